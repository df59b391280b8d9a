package com.talleren.fastlemon.android_free;

import android.os.SystemClock;

import com.kmgAndroid.kmgContext;

import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Helpers that do the host's part for the tests. */
final class TestApp {

    /** Starts the launcher activity as Android would and lets its first posts run. */
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Lets the 500 ms click gate pass. */
    static void passClickGate() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static List<String> lines(String file) throws Exception {
        File f = new File(kmgContext.GetAppContext().getApplicationInfo().dataDir, file);
        return f.exists() ? Files.readAllLines(f.toPath(), StandardCharsets.UTF_8) : Collections.<String>emptyList();
    }

    /** Waits, running the main looper, until file holds the line; fails after five seconds. */
    static void awaitLine(String file, String line) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!lines(file).contains(line)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no line '" + line + "' in " + file + ": " + lines(file));
            }
            idle();
            Thread.sleep(20);
        }
    }

    /** Waits, running the main looper, until condition holds; fails after five seconds. */
    static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            idle();
            Thread.sleep(20);
        }
    }
}
