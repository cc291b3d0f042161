package com.sollatia.roi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void mainLayoutInflatesWithTheCommittedIds() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        View root = LayoutInflater.from(context).inflate(R.layout.activity_main, null);

        for (int id : new int[]{R.id.toolbar, R.id.time_tv, R.id.promo_cart_layout, R.id.notifications_iv,
                R.id.main_reward, R.id.logo_iv, R.id.mainfram}) {
            assertNotNull(context.getResources().getResourceName(id), root.findViewById(id));
        }
        BottomNavigationView navigation = root.findViewById(R.id.navigation);
        for (int item : new int[]{R.id.home, R.id.redeem, R.id.spins, R.id.more}) {
            assertNotNull(navigation.getMenu().findItem(item));
        }
        assertTrue(context.getString(R.string.something_went_wrong).length() > 0);
        assertEquals("com.sollatia.roi:anim/enter_right_to_left",
                context.getResources().getResourceName(R.anim.enter_right_to_left));
    }
}
