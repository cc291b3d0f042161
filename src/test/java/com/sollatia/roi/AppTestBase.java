package com.sollatia.roi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.ControlledDatabase;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sollatia.roi.Helper.MySingleton;
import com.sollatia.roi.Helper.Validate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.net.ssl.HttpsURLConnection;

import backend.Backend;

/**
 * What the screen tests share: each test starts with an empty database, a fresh backend
 * replacement (only the company account) and no request queue left from an earlier test.
 */
public abstract class AppTestBase {

    @Before
    public void startFresh() throws Exception {
        Field db = FirebaseDatabase.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, new ControlledDatabase());
        Backend.start();
    }

    /** Drops the requests still under way, so that no answer reaches a later test's screens. */
    @After
    public void stopBackend() throws Exception {
        Field queue = MySingleton.class.getDeclaredField("mInstance");
        queue.setAccessible(true);
        if (queue.get(null) != null) {
            requestQueue().cancelAll(request -> true);
            requestQueue().stop();
            queue.set(null, null);
        }
        Backend.stop();
    }

    private static RequestQueue requestQueue() throws ReflectiveOperationException {
        Field requestQueue = MySingleton.class.getDeclaredField("requestQueue");
        requestQueue.setAccessible(true);
        return (RequestQueue) requestQueue.get(MySingleton.getInstance(context()));
    }

    /** Runs the main looper until every request sent has had its answer handled. */
    protected static void waitForRequests() {
        waitFor(() -> {
            try {
                Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
                current.setAccessible(true);
                return ((Set<?>) current.get(requestQueue())).isEmpty();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The database the screens use, which can refuse or hold back reads. */
    protected static ControlledDatabase database() {
        return (ControlledDatabase) FirebaseDatabase.getInstance();
    }

    /** How many listeners the screens have left on the database. */
    protected static int listeners() throws ReflectiveOperationException {
        return listeners("");
    }

    /** How many listeners the screens have left at the path or below it. */
    protected static int listeners(String path) throws ReflectiveOperationException {
        Field listeners = FirebaseDatabase.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        int count = 0;
        for (Object listener : (List<?>) listeners.get(database())) {
            if (((String) ((Object[]) listener)[0]).startsWith(path)) count++;
        }
        return count;
    }

    /**
     * Opens the screen and uses it twice, leaves it and comes back to it, then ends it: its database
     * listeners, its rows' among them, must neither pile up nor outlive it. Returns the ended screen.
     */
    protected static <T extends Activity> T returnThenEnd(Class<T> screen, Intent intent, Consumer<T> use) throws ReflectiveOperationException {
        int before = listeners();
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        settle();
        use.accept(controller.get());
        settle();
        int open = listeners();
        use.accept(controller.get());
        settle();
        assertEquals("listeners after using the screen again", open, listeners());
        controller.pause().stop().restart().resume(); // restart() starts it again
        settle();
        assertEquals("listeners after a return", open, listeners());
        controller.pause().stop().destroy();
        assertEquals("listeners left after the screen ended", before, listeners());
        return controller.get();
    }

    /** Lets the answers come in and the next frame lay the lists out. */
    private static void settle() {
        waitForRequests();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs the member in as the login screen does. */
    protected static void logIn(String userid) {
        context().getSharedPreferences(Validate.LOGGED_IN_STATUS_DB, Context.MODE_PRIVATE).edit()
                .putString(Validate.LOGGED_IN_STATUS, "yes")
                .putString(Validate.LOGGED_USERID, userid)
                .putString(Validate.LOGGED_AS_ADMIN, userid.equals(com.sollatia.roi.Helper.Constants.ADMIN_ID) ? "yes" : "")
                .commit();
    }

    /** Runs the main looper until the condition holds: network answers arrive from other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met in time");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the callbacks already posted run. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap, which a disabled view ignores, and the time the tap takes. */
    protected static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Pulls the list down, as a finger does, so that it asks for a refresh. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** The text that the view with the id shows. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A list's row at the position, after the next frame lays the list out. */
    protected static View row(View root, int list, int position) {
        RecyclerView rows = root.findViewById(list);
        rows.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Writes a value into the database the screens use, and lets its listeners run. */
    protected static void write(String path, Object value) {
        FirebaseDatabase.getInstance().getReference().child(path).setValue(value);
        idle();
    }

    /** The value stored at the path now (null when absent). */
    protected static Object read(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return value[0];
    }

    /** Posts a form to the backend replacement, as the app's requests do, and returns its answer. */
    protected static JSONObject post(String script, String... namesAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            body.append(namesAndValues[i]).append('=')
                    .append(URLEncoder.encode(namesAndValues[i + 1], "UTF-8")).append('&');
        }
        HttpsURLConnection connection = (HttpsURLConnection) new URL("https://app-server.example/" + script).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** Registers a member under the sponsor through api.php and returns the new id. */
    protected static String register(String name, String sponsor) throws Exception {
        JSONObject answer = post("api.php", "name", name, "phone", "9000000000", "email", name + "@mail.example",
                "password", "secret1", "sponsor", sponsor);
        assertEquals(answer.toString(), "true", answer.getString("status"));
        return answer.getString("id");
    }

    /** The member's home screen on its "more" tab (the profile), as a member reaches it after signing in. */
    protected static MainActivity openProfile(String member) {
        logIn(member);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        while (shadowOf(main).getNextStartedActivity() != null) ; // the permissions and battery settings asked for at start
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.more);
        idle();
        return main;
    }

    /** The screen the given one started, started as the app starts it. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
