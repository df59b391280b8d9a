/*
 * Starts the VPN service with an intent that has no vpnSetting. It expects START_NOT_STICKY, so
 * Android will not restart the service after a kill, and a status that stays DisConnected.
 */
package com.talleren.fastlemon.android_free;

import android.app.Service;
import android.content.Intent;

import github.com.bronze1man.kmg.kmgVpnV2.LayerVpnSyscallAndroidService;
import github.com.bronze1man.kmg.kmgVpnV2.UiInterfaceAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Its own class: the service handles only the first system start of a process. */
@RunWith(RobolectricTestRunner.class)
public class SystemStartWithoutSettingTest {
    @Test
    public void withoutSettingTheServiceDoesNotStick() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LayerVpnSyscallAndroidService.class);
        // The service is only created; onStartCommand is then called directly, as the system would
        // call it.
        LayerVpnSyscallAndroidService service = Robolectric.buildService(LayerVpnSyscallAndroidService.class, intent).create().get();
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(intent, 0, 1));
        // The status is read right away, with no waiting.
        assertEquals("DisConnected", UiInterfaceAndroid.GetCurrentStatus());
    }
}
