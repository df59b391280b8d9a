/*
 * Robolectric tests of how the home screen loads and shows ads, checked through tab-separated
 * event lines in flsv5.log such as AdStartLoad, AdLoadSuccess, AdLoadFail, AdShow and AdShowFail.
 * Each test starts MainActivity through TestApp, often with LoadProfile set in kmgKvdb first. It
 * then drives taps, back presses and connects or disconnects, and waits on log lines or line
 * counts. One test sets AdRequest.failLoads so loads fail, and the @After hook clears it again.
 */
package com.talleren.fastlemon.android_free;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.kmgAndroid.kmgKvdb;
import com.talleren.fastlemon.android_free.AdManager.AdObjectManager;

import github.com.bronze1man.kmg.kmgVpnV2.UiInterfaceAndroid;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.FutureTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void adsLoadAgain() {
        // failLoads is static, so without this reset the failure setting would carry into every
        // later test.
        AdRequest.failLoads = false;
    }

    private static int count(String line) throws Exception {
        // Counts whole-line matches only, so a line with extra fields, such as AdShow with a
        // reason, is not counted.
        return Collections.frequency(TestApp.lines("flsv5.log"), line);
    }

    private static void pressBack(Activity activity) {
        // Calls onKeyDown directly, so only the activity's own back handling runs.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Taps the window at the centre of view, as a finger would. */
    private static void touch(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's centre in window coordinates: a 100x40 view at (20,300) is tapped at
        // (70,320).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Dispatched from the decor view, so whatever lies on top at that point gets the touch,
        // not necessarily view itself.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        TestApp.idle();
    }

    /** Taps connect and waits for status, doing the host's part when it connects. */
    private static void tapConnect(MainActivity home, String status) throws Exception {
        // The app drops taps that come within 500 ms of the last accepted one, so the gate is
        // passed before each click.
        TestApp.passClickGate();
        home.findViewById(R.id.button_connect).performClick();
        // Only a connect starts an activity that must be answered; a disconnect just waits for the
        // status.
        if (status.equals("Connected")) {
            TestApp.answerConnect(TestApp.awaitStartedActivity(), Activity.RESULT_OK);
        }
        TestApp.await(() -> UiInterfaceAndroid.GetCurrentStatus().equals(status));
    }

    @Test
    public void nativeAdsLoadAndWatchVideoShowsTheReadyInterstitial() throws Exception {
        // "1" is the value ConnectTest finds stored after a first connect; it is set here before
        // start.
        kmgKvdb.Set("LoadProfile", "1");
        MainActivity home = TestApp.start().get();
        TestApp.awaitLine("flsv5.log", "AdLoadSuccess\tAdmobNative");
        // Counted rather than awaited as a line, because both native load starts log the same
        // text.
        TestApp.await(() -> count("AdStartLoad\tAdmobNative") == 2);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.main_page_bottom).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.Banner_wrap).getVisibility());

        TestApp.awaitLine("flsv5.log", "AdLoadSuccess\tAdmob");
        // With an Admob ad loaded, tapping the bottom area shows it with reason
        // AdReasonClickWatchVideo.
        home.findViewById(R.id.main_page_bottom).performClick();
        TestApp.awaitLine("flsv5.log", "AdShow\tAdmob\tAdReasonClickWatchVideo\tAdmob");
    }

    @Test
    public void backKeyShowsTheOverlayWhoseButtonsCancelOrExit() throws Exception {
        MainActivity home = TestApp.start().get();
        View overlay = home.findViewById(R.id.ad_wrap_parent);
        Button exit = home.findViewById(R.id.ad_disconnectbutton);
        // Back on the home screen opens the overlay rather than leaving, and the overlay's button
        // reads Exit.
        pressBack(home);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Exit", exit.getText().toString());
        TestApp.awaitLine("flsv5.log", "AdShow\tAdmobNative\tAdReasonExitApp\tAdmobNative");

        home.findViewById(R.id.ad_cancelbutton).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        // Closing the overlay starts a third native load.
        TestApp.await(() -> count("AdStartLoad\tAdmobNative") == 3);

        // The overlay lies above the connect button: a tap there closes the overlay only.
        pressBack(home);
        TestApp.passClickGate();
        // If the tap had reached the connect button, mLastClickTime would have moved; equality
        // shows the overlay took it.
        long lastClick = FastLemonApplication.mLastClickTime;
        touch(home, home.findViewById(R.id.button_connect));
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(lastClick, FastLemonApplication.mLastClickTime);

        pressBack(home);
        exit.performClick();
        // Exit finishes the activity, while the same button reads Disconnect in the connected test
        // below.
        assertTrue(home.isFinishing());
    }

    @Test
    public void adsFollowTheUsersConnectAndDisconnect() throws Exception {
        kmgKvdb.Set("LoadProfile", "1");
        MainActivity home = TestApp.start().get();
        TestApp.awaitLine("flsv5.log", "AdLoadSuccess\tAdmob");
        tapConnect(home, "Connected");
        TestApp.awaitLine("flsv5.log", "AdShow\tAdmob\tAdReasonVpnConnected\tAdmob");
        // A second Admob success shows that a new ad loads after the connected show uses the
        // first.
        TestApp.await(() -> count("AdLoadSuccess\tAdmob") == 2);
        tapConnect(home, "DisConnected");
        TestApp.awaitLine("flsv5.log", "AdShow\tAdmob\tAdReasonVpnDisconnected\tAdmob");

        tapConnect(home, "Connected");
        // Once connected, the overlay button reads Disconnect; it ends the connection and keeps
        // the app open.
        Button disconnect = home.findViewById(R.id.ad_disconnectbutton);
        assertEquals("Disconnect", disconnect.getText().toString());
        disconnect.performClick();
        TestApp.await(() -> UiInterfaceAndroid.GetCurrentStatus().equals("DisConnected"));
        assertFalse(home.isFinishing());
    }

    @Test
    public void failedLoadsRetryAtMostTwentyTimesAndNoAdIsReported() throws Exception {
        AdRequest.failLoads = true;
        kmgKvdb.Set("LoadProfile", "1");
        MainActivity home = TestApp.start().get();
        // 42 is two native loads, matching the two starts seen in the first test, each making one
        // try plus twenty retries: 2 × (1 + 20).
        TestApp.await(() -> count("AdLoadFail\tAdmobNative") == 42);
        // The pause gives any further retry time to start, so the count below shows 42 is a
        // ceiling, not just a point passed.
        Thread.sleep(200);
        TestApp.idle();
        assertEquals(42, count("AdStartLoad\tAdmobNative"));
        // With no native ad, the bottom area stays visible, the reverse of the loaded case above.
        assertEquals(View.VISIBLE, home.findViewById(R.id.main_page_bottom).getVisibility());

        // Taken before the click, so the await below can see the new Admob load that the failed
        // show starts.
        final int loads = count("AdStartLoad\tAdmob");
        home.findViewById(R.id.main_page_bottom).performClick();
        TestApp.awaitLine("flsv5.log", "AdShowFail\tAdReasonClickWatchVideo");
        TestApp.await(() -> "We are sorry there's no video for you.Please come back later.".equals(ShadowToast.getTextOfLatestToast()));
        TestApp.await(() -> count("AdStartLoad\tAdmob") > loads);

        // Exiting with no native ad logs a failed show for AdReasonExitApp.
        pressBack(home);
        TestApp.awaitLine("flsv5.log", "AdShowFail\tAdReasonExitApp");
    }

    @Test
    public void adObjectManagerCachesShowsAndReportsReasons() throws Exception {
        MainActivity home = TestApp.start().get();
        final AdObjectManager manager = AdObjectManager.getInstance(home, home);
        manager.LoadAd();
        TestApp.await(manager::IsAdReady);
        // IsAdReady is called on a plain thread rather than the main looper, and its result comes
        // back through the FutureTask.
        FutureTask<Boolean> fromLoop = new FutureTask<>(manager::IsAdReady);
        new Thread(fromLoop).start();
        TestApp.await(fromLoop::isDone);
        assertTrue("a loaded ad is ready off the main thread too", fromLoop.get());

        // Each show logs the reason set just before it; the second show fails and logs only the
        // reason.
        AdObjectManager.flsv5AddAdShowReason("AdReasonVpnConnected");
        manager.ShowAd();
        TestApp.awaitLine("flsv5.log", "AdShow\tAdmob\tAdReasonVpnConnected\tAdmob");
        AdObjectManager.flsv5AddAdShowReason("AdReasonExitApp");
        manager.ShowAd();
        TestApp.awaitLine("flsv5.log", "AdShowFail\tAdReasonExitApp");
    }
}
