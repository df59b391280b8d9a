/*
 * Robolectric tests of choosing a server from the home screen. openChooser taps the chooser area,
 * checks that ChooseServerActivity was the activity requested and builds it from that intent; row
 * finds a list row by its name text. One test picks Japan and follows the result back to the home
 * screen, through a reconnect, to the shown name and flag icon. The other backs out and checks
 * that the status, the stored server and the started activities are unchanged.
 */
package com.talleren.fastlemon.android_free;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import github.com.bronze1man.kmg.kmgVpnV2.UiInterfaceAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import weldaNor.IosUiProcessFrameworkEntryPoint.UiProcessApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseServerTest {

    /** Taps the server chooser on the home screen and opens the chooser it starts. */
    private static ChooseServerActivity openChooser(MainActivity home) {
        TestApp.passClickGate();
        home.findViewById(R.id.chooseServerWrap).performClick();
        // Robolectric records the intent instead of launching it, so the chooser is built below
        // from that same intent.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ChooseServerActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ChooseServerActivity.class, started).setup().get();
    }

    private static View row(ChooseServerActivity chooser, String name) {
        ViewGroup list = chooser.findViewById(R.id.server_list);
        // getChildCount counts only laid-out rows, and the first test asserts that these are all
        // six.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        // A missing name fails the test rather than returning null.
        throw new AssertionError("no row " + name);
    }

    @Test
    public void choosingJapanStoresItReconnectsAndShowsIt() throws Exception {
        ActivityController<MainActivity> controller = TestApp.start();
        MainActivity home = controller.get();
        ChooseServerActivity chooser = openChooser(home);
        // On a fresh start, Optimal Location is marked as the current server and Japan is not.
        assertEquals(6, ((ViewGroup) chooser.findViewById(R.id.server_list)).getChildCount());
        assertEquals(View.VISIBLE, row(chooser, "Optimal Location").findViewById(R.id.icon_choose).getVisibility());
        assertEquals(View.GONE, row(chooser, "Japan").findViewById(R.id.icon_choose).getVisibility());

        row(chooser, "Japan").performClick();
        // The row tap sets RESULT_OK, finishes the chooser and stores Japan through the UI process
        // API.
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertTrue(chooser.isFinishing());
        assertEquals("Japan", UiProcessApi.goForOcChooseServerGetName());

        // Robolectric does not deliver the chooser's result, so receiveResult hands RESULT_OK to
        // the home screen as the system would.
        shadowOf(home).receiveResult(new Intent(home, ChooseServerActivity.class), Activity.RESULT_OK, null);
        // The home screen reconnects on that result, which again starts an activity that must be
        // answered.
        TestApp.answerConnect(TestApp.awaitStartedActivity(), Activity.RESULT_OK);
        TestApp.await(() -> UiInterfaceAndroid.GetCurrentStatus().equals("Connected"));
        // Pausing and resuming lets the home screen show the new server, checked by name and by
        // the icon's resource id.
        controller.pause().resume();
        assertEquals("Japan", ((TextView) home.findViewById(R.id.chooseServerName)).getText().toString());
        ImageView icon = home.findViewById(R.id.chooseServerIcon);
        assertEquals(R.drawable.country_japan, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Leaves the connection down so the Connected state does not reach the next test.
        UiInterfaceAndroid.DisConnect();
    }

    @Test
    public void backWithoutAChoiceChangesNothing() throws Exception {
        MainActivity home = TestApp.start().get();
        String server = UiProcessApi.goForOcChooseServerGetName();
        openChooser(home).onBackPressed();
        // A cancelled result must start nothing, leaving the status DisConnected and the stored
        // server as before.
        shadowOf(home).receiveResult(new Intent(home, ChooseServerActivity.class), Activity.RESULT_CANCELED, null);
        TestApp.idle();
        assertEquals("DisConnected", UiInterfaceAndroid.GetCurrentStatus());
        assertEquals(server, UiProcessApi.goForOcChooseServerGetName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
