// Stand-in for the device's descriptor hand-over: ParcelFileDescriptor.detachFd needs libcore,
// so the descriptor's number is handed on as it is.
package com.talleren.fastlemon.android_free.tun;

import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcelFileDescriptor;

@Implements(ParcelFileDescriptor.class)
public class ShadowTunFileDescriptor extends ShadowParcelFileDescriptor {
    @Implementation
    protected int detachFd() {
        return getFd();
    }
}
