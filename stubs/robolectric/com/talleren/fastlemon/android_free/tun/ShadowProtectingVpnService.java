// Stand-in for the device's socket protection: Robolectric answers VpnService.protect(Socket) but
// not protect(DatagramSocket), which needs libcore; both are answered true, as no tun routes here.
package com.talleren.fastlemon.android_free.tun;

import android.net.VpnService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVpnService;

import java.net.DatagramSocket;

@Implements(VpnService.class)
public class ShadowProtectingVpnService extends ShadowVpnService {
    @Implementation
    protected boolean protect(DatagramSocket socket) {
        return true;
    }
}
