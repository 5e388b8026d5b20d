package com.ralbedor.iprofapp.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.network.VolleyManager;
import com.cyvivik.standin.StandInServer;

import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Test support: a fresh server stand-in for each test, the app pointed at it (app.server), and a
 * wait that lets the main looper and the app's background requests run.
 */
public final class StandIn {

    private StandIn() {
    }

    /**
     * Starts a fresh stand-in on a free port and points the app at it. The app keeps its database
     * helper and its request queue (with the answers it caches) in static fields, which would carry
     * one test's records and cached answers into the next: they start anew too.
     */
    public static int start() {
        ReflectionHelpers.setStaticField(CyvivikApplication.class, "dbHelper", null);
        ReflectionHelpers.setStaticField(VolleyManager.class, "instance", null);
        try {
            StandInServer.stop();
            int port = StandInServer.start(0);
            System.setProperty("app.server", "http://127.0.0.1:" + port);
            return port;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void stop() {
        StandInServer.stop();
        System.clearProperty("app.server");
    }

    /** Runs the main looper (and its timers) until the condition holds; fails after 30 s. */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
