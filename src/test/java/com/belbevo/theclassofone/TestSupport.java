package com.belbevo.theclassofone;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.belbevo.theclassofone.activities.MainActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.SchoolServer;
import stubs.SignedInStudent;

/** Shared steps of the tests: the seeded student, the stand-in server and the app's clock. */
public final class TestSupport {
    private TestSupport() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the stand-in server and seeds the signed-in student pointing at it. */
    public static SchoolServer signIn() throws Exception {
        SchoolServer server = SchoolServer.start(0);
        SignedInStudent.seed(app(), server.baseUrl());
        return server;
    }

    /** Signs the seeded student in before each test and stops the stand-in server after it. */
    public static class SignedIn extends ExternalResource {
        private SchoolServer server;

        @Override
        protected void before() throws Exception {
            server = signIn();
        }

        @Override
        protected void after() {
            server.stop();
        }

        public String baseUrl() {
            return server.baseUrl();
        }
    }

    /** Runs the main thread's due work, and again while background work (database, server) ends. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Settles until the condition holds, for at most about five seconds. */
    public static boolean settleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    /** MainActivity shown and its dashboard filled (the dashboard waits 2 s before loading). */
    public static MainActivity startDashboard() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        settle();
        return activity;
    }
}
