package com.cyvivik.schooleraglobal.userlist.userlist.activities;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.cyvivik.base.ui.Screens;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before public void up() { StandIn.start(); }
    @After public void down() { StandIn.stop(); }

    @Test
    public void explore() throws Exception {
        Screens.student();
        MainActivity a = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        long end = System.currentTimeMillis() + 5000;
        try { StandIn.until(() -> System.currentTimeMillis() > end); } catch (AssertionError e) {}
        System.out.println("FRAG " + a.getSupportFragmentManager().findFragmentById(R.id.content_frame));
        System.out.println("TEXTS " + Screens.texts(a.getWindow().getDecorView()));
        System.out.println("MENU " + a.getMenu());
        DrawerLayout d = a.findViewById(R.id.drawer_layout);
        d.openDrawer(GravityCompat.START);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        NavigationView nv = a.findViewById(R.id.navigation_view);
        System.out.println("NAV " + Screens.texts(nv) + " open=" + d.isDrawerOpen(GravityCompat.START));
        View s = Screens.withText(nv, "Settings");
        System.out.println("SETTINGS view " + s + " clickable parent " + (s == null ? null : s.getParent()));
        if (s != null) { View c = s; while (c != null && !c.isClickable()) c = (View) c.getParent(); System.out.println("click " + c); if (c != null) c.performClick(); }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        System.out.println("NEXT " + next);
        a.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        a.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("NEXT2 " + shadowOf(a).getNextStartedActivity() + " finishing=" + a.isFinishing());
    }
}
