package com.talleren.fastlemon.android_free;

import android.app.Activity;
import android.content.Intent;

import com.kmgAndroid.kmgContext;

import github.com.bronze1man.kmg.kmgVpnV2.LayerVpnSyscallActivity;
import github.com.bronze1man.kmg.kmgVpnV2.LayerVpnSyscallAndroidService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowVpnService;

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

    /**
     * Starts the launcher activity as Android would, in a process that has no VPN callback yet,
     * and waits until the activity has registered its own.
     */
    static ActivityController<MainActivity> start() throws Exception {
        // req is a static field of the service; it is cleared so that each start begins as in a
        // new process.
        final java.lang.reflect.Field req = LayerVpnSyscallAndroidService.class.getDeclaredField("req");
        req.setAccessible(true);
        req.set(null, null);
        ActivityController<MainActivity> activity = Robolectric.buildActivity(MainActivity.class).setup();
        // The activity registers its callback asynchronously, so the wait comes before any test
        // step.
        await(() -> req.get(null) != null);
        // Runs main-looper work posted while waiting.
        idle();
        return activity;
    }

    /** Waits for the next activity that the app starts. */
    static Intent awaitStartedActivity() throws Exception {
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is read once per pass and
        // kept in the array.
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Does the host's part of a connect: opens the VPN activity that the app started, answers its
     * permission request with result and, when granted, starts the service that it starts.
     */
    static void answerConnect(Intent started, int result) throws Exception {
        // A non-null prepare result makes VpnService.prepare return an intent, so the activity
        // asks for permission.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        ShadowActivity vpnActivity = shadowOf(Robolectric.buildActivity(LayerVpnSyscallActivity.class, started).setup().get());
        // Delivers result as if the system permission dialog had answered.
        vpnActivity.receiveResult(vpnActivity.getNextStartedActivity(), result, null);
        if (result == Activity.RESULT_OK) {
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            // Robolectric only records startService, so the started service is built and run by
            // hand.
            Robolectric.buildService(LayerVpnSyscallAndroidService.class, service).create().startCommand(0, 1);
        }
    }

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    /** Lets the 500 ms click gate pass. */
    static void passClickGate() {
        // 600 ms is more than the 500 ms gate; this moves the looper's clock on, not the wall
        // clock.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static List<String> lines(String file) throws Exception {
        File f = new File(kmgContext.GetAppContext().getApplicationInfo().dataDir, file);
        // A missing file reads as no lines, so waits keep polling until it is written.
        return f.exists() ? Files.readAllLines(f.toPath(), StandardCharsets.UTF_8) : Collections.<String>emptyList();
    }

    /** Waits, running the main looper, until file holds the line; fails after ten seconds. */
    static void awaitLine(String file, String line) throws Exception {
        try {
            await(() -> lines(file).contains(line));
        } catch (AssertionError e) {
            // Rethrown with the file's lines, to show what was written instead.
            throw new AssertionError("no line '" + line + "' in " + file + ": " + lines(file));
        }
    }

    /** Waits, running the main looper, until condition holds; fails after ten seconds. */
    static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Wall-clock limit of 10000 ms; the looper clock does not count toward it.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // Idling runs main-thread work posted by background threads; the 20 ms sleep lets them
            // go on.
            idle();
            Thread.sleep(20);
        }
    }
}
