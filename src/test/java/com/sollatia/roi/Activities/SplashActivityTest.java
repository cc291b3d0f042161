/*
 * Checks where the splash screen sends the user after its timed pause: onboarding with no stored
 * login, the admin panel for the admin id, and the home screen for any other id. The second test
 * stores three intro banners and pages through them until the get-started button leads to login.
 */
package com.sollatia.roi.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sollatia.roi.Admin.AdminMainActivity;
import com.sollatia.roi.AppTestBase;
import com.sollatia.roi.Helper.Constants;
import com.sollatia.roi.MainActivity;
import com.sollatia.roi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest extends AppTestBase {

    /** The screen the splash opens once its pause is over. */
    private static String next() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash starts the next screen after a delay; advancing the paused main looper two
        // seconds runs it without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startRoutesByTheStoredLogin() {
        assertEquals(OnBoardActivity.class.getName(), next());
        // logIn stores a login between calls, and each next() builds a new splash that routes by
        // the latest one.
        logIn(Constants.ADMIN_ID);
        assertEquals(AdminMainActivity.class.getName(), next());
        logIn("RROI10000001");
        assertEquals(MainActivity.class.getName(), next());
    }

    @Test
    public void onboardingPagesThroughTheIntroBannersToLogin() {
        for (int i = 1; i <= 3; i++) {
            // Keys 1 to 3 give the page order that the titles and messages below are checked
            // against.
            write("Introbanners/" + i, Map.of("title", "Title " + i, "message", "Message " + i, "image", "https://img.placeholder.example/" + i + ".png"));
        }
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        OnBoardActivity onBoard = follow(splash, OnBoardActivity.class);
        // The banners are delivered through callbacks, so the looper is idled before the first
        // title is read.
        idle();
        TextView title = onBoard.findViewById(R.id.infoSlider_txt_title);
        assertEquals("Title 1", title.getText().toString());
        View next = onBoard.findViewById(R.id.next_btn), getStarted = onBoard.findViewById(R.id.get_start_btn);
        assertEquals(View.GONE, getStarted.getVisibility());

        next.performClick();
        assertEquals("Title 2", ((TextView) onBoard.findViewById(R.id.infoSlider_txt_title)).getText().toString());
        next.performClick();
        assertEquals("Message 3", ((TextView) onBoard.findViewById(R.id.infoSlider_txt_body)).getText().toString());
        // On the last page the next button hides and get started shows in its place.
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, getStarted.getVisibility());

        getStarted.performClick();
        assertTrue(onBoard.isFinishing());
        follow(onBoard, LoginOtpActivity.class);
    }
}
