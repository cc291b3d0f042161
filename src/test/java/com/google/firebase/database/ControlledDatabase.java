package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The in-memory database with two of the real one's conditions that tests bring about: reads
 * under a denied path are cancelled and writes there fail, as security rules or a lost connection
 * refuse them, and reads under a held path wait until released, as a slow connection delivers them
 * late.
 */
public class ControlledDatabase extends FirebaseDatabase {
    private final List<String> denied = new ArrayList<>();
    private final List<String> held = new ArrayList<>();
    private final List<Object[]> waiting = new ArrayList<>(); // {path, listener, keep}

    public void deny(String path) {
        denied.add(path);
    }

    public void hold(String path) {
        held.add(path);
    }

    /** Delivers the held reads, with the values stored now. */
    public void release() {
        held.clear();
        for (Object[] w : waiting) super.listen((String) w[0], (ValueEventListener) w[1], (Boolean) w[2]);
        waiting.clear();
    }

    @Override
    synchronized Task<Void> write(Map<String, Object> values) {
        for (String path : values.keySet()) {
            if (under(denied, path)) return Tasks.forException(new DatabaseException("Permission denied"));
        }
        return super.write(values);
    }

    @Override
    synchronized void listen(String path, ValueEventListener listener, boolean keep) {
        if (under(denied, path)) {
            DatabaseError error;
            try {
                Constructor<DatabaseError> made = DatabaseError.class.getDeclaredConstructor();
                made.setAccessible(true);
                error = made.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            new Handler(Looper.getMainLooper()).post(() -> listener.onCancelled(error));
        } else if (under(held, path)) {
            waiting.add(new Object[]{path, listener, keep});
        } else {
            super.listen(path, listener, keep);
        }
    }

    private static boolean under(List<String> paths, String path) {
        for (String p : paths) if (path.equals(p) || path.startsWith(p + "/")) return true;
        return false;
    }
}
