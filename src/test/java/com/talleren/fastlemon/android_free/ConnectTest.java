/*
 * Robolectric tests of the connect button and the VPN layer behind it. A connect starts
 * LayerVpnSyscallActivity, which TestApp answers as the permission prompt would. After that, the
 * button label, the home image's selected state and the LoadProfile key follow the status. Other
 * tests cover the half-second tap gate, a refused permission, the alerts that the core's errors
 * raise, and kmgVpnV2JavaProtectDialer, whose returned descriptors are inspected through
 * /proc/self/fd.
 */
package com.talleren.fastlemon.android_free;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.kmgAndroid.kmgKvdb;

import github.com.bronze1man.kmg.kmgVpnV2.LayerVpnSyscallActivity;
import github.com.bronze1man.kmg.kmgVpnV2.LayerVpnSyscallAndroidService;
import github.com.bronze1man.kmg.kmgVpnV2.LayerVpnSyscall_android__Gen.FdAndError;
import github.com.bronze1man.kmg.kmgVpnV2.UiInterfaceAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    private static String label(Activity activity) {
        return ((Button) activity.findViewById(R.id.button_connect)).getText().toString();
    }

    @Test
    public void connectThroughPermissionAndServiceThenDisconnect() throws Exception {
        final MainActivity activity = TestApp.start().get();
        TestApp.passClickGate();
        activity.findViewById(R.id.button_connect).performClick();

        Intent started = TestApp.awaitStartedActivity();
        assertEquals(LayerVpnSyscallActivity.class.getName(), started.getComponent().getClassName());
        // The started intent must carry the activity class's psk as its psk extra.
        assertEquals(LayerVpnSyscallActivity.psk, started.getStringExtra("psk"));
        TestApp.answerConnect(started, Activity.RESULT_OK);

        // The label changes asynchronously after the answer, so it is awaited rather than
        // asserted.
        TestApp.await(() -> label(activity).equals("Disconnect"));
        assertTrue(activity.findViewById(R.id.homeImageView).isSelected());
        // A successful connect stores LoadProfile as "1", which other tests set up front to skip
        // this step.
        assertEquals("1", kmgKvdb.Get("LoadProfile", String.class));

        // The second tap would otherwise fall inside the 500 ms gate and be dropped.
        TestApp.passClickGate();
        activity.findViewById(R.id.button_connect).performClick();
        TestApp.await(() -> label(activity).equals("Connect"));
        assertFalse(activity.findViewById(R.id.homeImageView).isSelected());
    }

    /** This process's open descriptors, by what each one reads as a link. */
    private static List<String> openFiles() throws Exception {
        List<String> files = new ArrayList<>();
        // Each entry is a link whose target names what the descriptor refers to, for example
        // socket:[12345] for a socket.
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    // A descriptor can close between listing and reading, for instance the one the
                    // directory stream itself uses; such failures are skipped.
                    files.add(Files.readSymbolicLink(fd).toString());
                } catch (IOException closedMeanwhile) {
                }
            }
        }
        return files;
    }

    /** How many open descriptors share the socket that fd is. */
    private static int sharing(long fd) throws Exception {
        // Counts descriptors whose link names the same socket: 1 means fd is the only holder, 2
        // would mean a copy stayed open.
        return Collections.frequency(openFiles(), Files.readSymbolicLink(Paths.get("/proc/self/fd/" + fd)).toString());
    }

    private static long sockets() throws Exception {
        // Counts every open socket in the process, whatever it is connected to.
        return openFiles().stream().filter(f -> f.startsWith("socket:")).count();
    }

    @Test
    public void protectDialerDialsTcpAndUdpOnly() throws Exception {
        MainActivity activity = TestApp.start().get();
        TestApp.passClickGate();
        activity.findViewById(R.id.button_connect).performClick();
        TestApp.answerConnect(TestApp.awaitStartedActivity(), Activity.RESULT_OK);
        TestApp.await(() -> UiInterfaceAndroid.GetCurrentStatus().equals("Connected"));

        byte[] loopback = {127, 0, 0, 1};
        // Port 0 picks a free port with a backlog of 1; the timeout stops accept from hanging the
        // test if no connection arrives.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByAddress(loopback))) {
            server.setSoTimeout(5000);
            // The arguments are network, the address to bind, the destination and the port, as the
            // failing bind below shows.
            FdAndError tcp = LayerVpnSyscallAndroidService.kmgVpnV2JavaProtectDialer("tcp", loopback, loopback, server.getLocalPort());
            assertNull(tcp.Error);
            assertEquals("only the handed-over descriptor holds the socket", 1, sharing(tcp.Fd));
            // Accepting a connection proves the returned descriptor really dialled the server.
            server.accept().close();
        }
        FdAndError udp = LayerVpnSyscallAndroidService.kmgVpnV2JavaProtectDialer("udp", loopback, loopback, 1194);
        assertNull(udp.Error);
        // No listener is needed here; the test checks only that a positive descriptor comes back.
        assertTrue(udp.Fd > 0);
        assertEquals("only the handed-over descriptor holds the socket", 1, sharing(udp.Fd));
        byte[] notThisMachine = {(byte) 192, 0, 2, 1};
        // Comparing the socket count before and after shows that the failed dial closed what it
        // opened.
        long before = sockets();
        assertTrue(LayerVpnSyscallAndroidService.kmgVpnV2JavaProtectDialer("tcp", notThisMachine, loopback, 1194).Error != null);
        assertEquals("a dial that cannot bind leaves no socket open", before, sockets());
        // Any network other than tcp or udp is refused with this exact text.
        assertEquals("[ProtectDialer] android only support network udp/tcp get sctp",
                LayerVpnSyscallAndroidService.kmgVpnV2JavaProtectDialer("sctp", loopback, loopback, 1194).Error);

        // Disconnects so the Connected state does not reach other tests.
        UiInterfaceAndroid.DisConnect();
        TestApp.await(() -> UiInterfaceAndroid.GetCurrentStatus().equals("DisConnected"));
    }

    @Test
    public void tapWithinHalfASecondIsDropped() throws Exception {
        MainActivity activity = TestApp.start().get();
        // Without passClickGate, this tap falls inside the 500 ms gate and is dropped.
        activity.findViewById(R.id.button_connect).performClick();
        TestApp.idle();
        assertEquals("DisConnected", UiInterfaceAndroid.GetCurrentStatus());
        // No activity was requested, so no permission prompt began.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void refusedPermissionShowsAlert() throws Exception {
        kmgKvdb.Set("LoadProfile", "1");
        final MainActivity activity = TestApp.start().get();
        TestApp.passClickGate();
        activity.findViewById(R.id.button_connect).performClick();
        // Answering RESULT_CANCELED stands for the user refusing the VPN permission.
        TestApp.answerConnect(TestApp.awaitStartedActivity(), Activity.RESULT_CANCELED);

        TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Permission denied! Please choose OK when Install Profile!",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After the refusal alert, the button returns to Connect and the status stays
        // DisConnected.
        TestApp.await(() -> label(activity).equals("Connect"));
        assertEquals("DisConnected", UiInterfaceAndroid.GetCurrentStatus());
    }

    /** Waits for the alert that an error from the core shows; answers it and gives its text. */
    private static String alertFor(String error) throws Exception {
        // Cleared first so the await below cannot pick up an alert from an earlier call.
        ShadowAlertDialog.reset();
        LayerVpnSyscallAndroidService.kmgVpnV2JavaOnError(error);
        TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Joins the title and message with |; an expected value that starts with | means the alert
        // had an empty title.
        String text = shadowOf(dialog).getTitle() + "|" + ((TextView) dialog.findViewById(android.R.id.message)).getText();
        // Dismissing each alert keeps it from being counted in the next call.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return text;
    }

    @Test
    public void errorsFromTheCoreShowTheirAlerts() throws Exception {
        TestApp.start().get();
        assertEquals("|Connection lost. Please check your network and retry.",
                alertFor("dial: ENETUNREACH after time out"));
        assertEquals("|Connection timed out. Please check your network and retry.", alertFor("read time out"));
        assertEquals("Prompt|For policy reasons this server is closed", alertFor("For policy reasons this server is closed"));
        assertEquals("Error|Please give us a reply in [Feedback] page, we will fix the bug and give you better service. \nerror: boom",
                alertFor("boom"));
    }
}
