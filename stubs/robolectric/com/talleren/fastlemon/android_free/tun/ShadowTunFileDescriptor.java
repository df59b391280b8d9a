// Stand-in for the device's descriptor hand-over: ParcelFileDescriptor.detachFd needs libcore, so
// the descriptor's number is handed on as it is, and Java forgets it so that only the taker closes
// it. fromSocket and fromDatagramSocket answer, as on a device, a duplicate of the JDK socket's fd.
package com.talleren.fastlemon.android_free.tun;

import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileDescriptor;
import java.net.DatagramSocket;
import java.net.Socket;
import java.net.SocketImpl;

@Implements(ParcelFileDescriptor.class)
public class ShadowTunFileDescriptor extends ShadowParcelFileDescriptor {
    @Implementation
    protected int detachFd() {
        FileDescriptor fd = getFileDescriptor();
        int number = ReflectionHelpers.getField(fd, "fd");
        ReflectionHelpers.callInstanceMethod(fd, "unregisterCleanup");
        ReflectionHelpers.setField(fd, "fd", -1);
        return number;
    }

    @Implementation
    protected static ParcelFileDescriptor fromSocket(Socket socket) {
        Object impl = ReflectionHelpers.getField(socket, "impl");
        return duplicate((FileDescriptor) ReflectionHelpers.callInstanceMethod(SocketImpl.class, impl, "getFileDescriptor"));
    }

    @Implementation
    protected static ParcelFileDescriptor fromDatagramSocket(DatagramSocket socket) {
        Object channel = ReflectionHelpers.getField(ReflectionHelpers.getField(socket, "delegate"), "dc");
        return duplicate((FileDescriptor) ReflectionHelpers.getField(channel, "fd"));
    }

    /** dup(2) through the JDK's own native helper. */
    private static ParcelFileDescriptor duplicate(FileDescriptor original) {
        int number = ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(ShadowTunFileDescriptor.class.getClassLoader(), "sun.nio.ch.InheritedChannel"),
                "dup", ClassParameter.from(int.class, ReflectionHelpers.getField(original, "fd")));
        FileDescriptor copy = new FileDescriptor();
        ReflectionHelpers.setField(copy, "fd", number);
        return new ParcelFileDescriptor(copy);
    }
}
