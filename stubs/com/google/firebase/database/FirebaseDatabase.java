// Replacement for the Firebase Realtime Database client (not served by the registry here): a working
// database kept in memory for the life of the process, with only the members this app calls.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /** Children in key order: integer-like keys numerically first, then the rest lexicographically. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        boolean ia = a.matches("0|-?[1-9][0-9]{0,17}"), ib = b.matches("0|-?[1-9][0-9]{0,17}");
        if (ia && ib) return Long.compare(Long.parseLong(a), Long.parseLong(b));
        if (ia != ib) return ia ? -1 : 1;
        return a.compareTo(b);
    };

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Object[]> listeners = new ArrayList<>(); // {path, ValueEventListener}
    /** The whole tree. Maps are never changed once stored: a write copies the maps along its path. */
    private Object root;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    synchronized Object read(String path) {
        return at(root, path);
    }

    /** Writes each path's value (null deletes), then tells the listeners whose value changed. */
    synchronized Task<Void> write(Map<String, Object> values) {
        Object old = root;
        for (Map.Entry<String, Object> e : values.entrySet()) {
            root = with(root, segments(e.getKey()), 0, toStored(e.getValue()));
        }
        for (Object[] l : listeners) {
            String path = (String) l[0];
            Object before = at(old, path), now = read(path);
            if (before == null ? now != null : !before.equals(now)) post(now, (ValueEventListener) l[1]);
        }
        return Tasks.forResult(null);
    }

    synchronized void listen(String path, ValueEventListener listener, boolean keep) {
        if (keep) listeners.add(new Object[]{path, listener});
        post(read(path), listener);
    }

    synchronized void unlisten(String path, ValueEventListener listener) {
        listeners.removeIf(l -> l[0].equals(path) && l[1] == listener);
    }

    private void post(Object value, ValueEventListener listener) {
        DataSnapshot snapshot = new DataSnapshot(value);
        main.post(() -> listener.onDataChange(snapshot));
    }

    private static Object at(Object node, String path) {
        for (String s : segments(path)) node = node instanceof Map ? ((Map<?, ?>) node).get(s) : null;
        return node;
    }

    private static Object with(Object node, String[] path, int i, Object value) {
        if (i == path.length) return value;
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) copy.putAll((Map<String, Object>) node);
        Object child = with(copy.get(path[i]), path, i + 1, value);
        if (child == null) copy.remove(path[i]); else copy.put(path[i], child);
        return copy.isEmpty() ? null : copy;
    }

    /** Strings, Booleans, Longs (whole numbers), Doubles, and sorted Maps for children; null when empty. */
    static Object toStored(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean) return v;
        if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            boolean whole = !(v instanceof Float || v instanceof Double) || d == Math.rint(d) && Math.abs(d) < 1e18;
            return whole ? (Object) ((Number) v).longValue() : (Object) d;
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (v instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) map.put(String.valueOf(e.getKey()), e.getValue());
        } else { // a model object: its public getters and public fields
            try {
                for (Method m : v.getClass().getMethods()) {
                    String n = m.getName();
                    int p = n.startsWith("get") ? 3 : n.startsWith("is") ? 2 : 0;
                    if (p > 0 && n.length() > p && m.getParameterCount() == 0 && !Modifier.isStatic(m.getModifiers())
                            && m.getDeclaringClass() != Object.class) {
                        map.put(Character.toLowerCase(n.charAt(p)) + n.substring(p + 1), m.invoke(v));
                    }
                }
                for (Field f : v.getClass().getFields()) {
                    if (!Modifier.isStatic(f.getModifiers())) map.put(f.getName(), f.get(v));
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        map.replaceAll((k, c) -> toStored(c));
        map.values().removeIf(c -> c == null);
        return map.isEmpty() ? null : map;
    }
}
