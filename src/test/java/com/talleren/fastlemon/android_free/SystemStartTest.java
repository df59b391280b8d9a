/*
 * Imitates the system starting the VPN service with an intent carrying a saved vpnSetting of Japan
 * and no caller waiting. The test answers the permission activity the service starts, waits for
 * Connected with Japan chosen, lets uptime reach a second, then revokes.
 */
package com.talleren.fastlemon.android_free;

import android.app.Activity;
import android.content.Intent;

import github.com.bronze1man.kmg.kmgVpnV2.LayerVpnSyscallAndroidService;
import github.com.bronze1man.kmg.kmgVpnV2.UiInterfaceAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import weldaNor.IosUiProcessFrameworkEntryPoint.UiProcessApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The VPN service started by the system after its process died, with no caller waiting. */
@RunWith(RobolectricTestRunner.class)
public class SystemStartTest {
    @Test
    public void restoresTheConfigAndConnectsThenRevokeDisconnects() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LayerVpnSyscallAndroidService.class);
        intent.putExtra("vpnSetting", "Japan");
        ServiceController<LayerVpnSyscallAndroidService> service = Robolectric.buildService(LayerVpnSyscallAndroidService.class, intent).create();
        // START_REDELIVER_INTENT makes Android restart a killed service with this same intent, so
        // the setting survives another restart.
        assertEquals(android.app.Service.START_REDELIVER_INTENT, service.get().onStartCommand(intent, 0, 1));

        // answerConnect grants the permission with RESULT_OK and starts the service that the
        // permission activity starts.
        TestApp.answerConnect(TestApp.awaitStartedActivity(), Activity.RESULT_OK);
        TestApp.await(() -> UiInterfaceAndroid.GetCurrentStatus().equals("Connected"));
        assertEquals("Japan", UiProcessApi.goForOcChooseServerGetName());
        // Sleeping 1100 ms gives uptime a margin past one full second.
        Thread.sleep(1100);
        assertTrue(UiInterfaceAndroid.GetUptimeSecond() >= 1);

        service.get().onRevoke();
        // The revoke is checked at once, with no waiting.
        assertEquals("DisConnected", UiInterfaceAndroid.GetCurrentStatus());
        assertEquals(0, UiInterfaceAndroid.GetUptimeSecond());
    }
}
