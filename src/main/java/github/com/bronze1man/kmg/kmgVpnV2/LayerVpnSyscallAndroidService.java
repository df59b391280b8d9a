/*
 * Android VPN side for native code: it gets user permission, starts itself as a VpnService, builds
 * the tun interface and dials sockets kept out of the tunnel. kmgVpnV2JavaCanConnectAndInit
 * creates establishTunChan, launches LayerVpnSyscallActivity and blocks on the channel. A refused
 * dialog signals the channel directly, while a granted one leads to connectL3, whose
 * onStartCommand sets isLastPermissionOk and signals it. All state is static, and self holds the
 * running instance that the tun and dial methods need.
 */
package github.com.bronze1man.kmg.kmgVpnV2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import com.kmgAndroid.kmgContext;
import com.kmgAndroid.kmgLog;
import com.kmgAndroid.kmgSignalChan;
import com.kmgAndroid.kmgString;
import com.kmgAndroid.kmgThread;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public final class LayerVpnSyscallAndroidService extends VpnService {
    public static final boolean debugConnect = false;

    /**
     * Set by onStartCommand; EstablishTun and ProtectDialer are reached through it, so the service
     * must have started first.
     */
    private static LayerVpnSyscallAndroidService self = null;
    /**
     * Non-null once kmgVpnV2JavaCanConnectAndInit has run; onStartCommand treats null as a start
     * with no caller waiting.
     */
    private static kmgSignalChan establishTunChan = null;
    private static boolean isLastPermissionOk = false;
    private static boolean hasOsCallOnStartCommand = false;

    private static UiInterfaceAndroid.ConnectRequestInterface req = null;

    public static void Init(UiInterfaceAndroid.ConnectRequestInterface cb) {
        req = cb;
    }

    /**
     * Posted to the main thread because it starts an activity; FLAG_ACTIVITY_NEW_TASK is needed
     * since the application context is not an activity.
     */
    private static void Connect() {
        kmgThread.RunOnMainThread(new Runnable() {
            @Override
            public void run() {
                Context context = kmgContext.GetAppContext();
                Intent it = new Intent(context, LayerVpnSyscallActivity.class);
                it.putExtra("psk", LayerVpnSyscallActivity.psk);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
            }
        });
    }

    /**
     * prepare returns null when permission is already granted, so the service starts directly and
     * false is returned; otherwise the dialog is shown and true is returned.
     */
    public static boolean ConnectL2(Activity context) {
        Intent it = VpnService.prepare(context);
        if (it == null) {
            connectL3(context);
        } else {
            context.startActivityForResult(it, 0);
            return true;
        }
        return false;
    }

    public static void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        // prepare is asked again rather than trusting resultCode alone, so an already-granted
        // permission starts the service whatever the result.
        Intent it = VpnService.prepare(context);
        if (it == null) {
            kmgLog.Log("VpnClient", "intent is null,用户已经给过权限了.");
            connectL3(context);
        } else {
            // On refusal the blocked caller is woken with isLastPermissionOk false so it can
            // report the denial.
            if (resultCode != Activity.RESULT_OK) {
                kmgLog.Log("VpnClient", "Result not ok");
                isLastPermissionOk = false;
                if (establishTunChan == null) {
                    kmgLog.Log("error", "LayerVpnSyscallAndroidService.establishTunChan== null");
                } else {
                    establishTunChan.send();
                }
            } else {
                connectL3(context);
            }
        }
    }

    /**
     * The current config travels in the start Intent so that a start with no waiting caller can
     * restore it through SetVpnConfigFromSerialzeString.
     */
    private static void connectL3(Context context) {
        Intent it = new Intent(context, LayerVpnSyscallAndroidService.class);
        String setting = LayerVpnSyscall_android__Gen.GetVpnConfigSerializeString();
        it.putExtra("vpnSetting", setting);
        context.startService(it);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        self = this;
        isLastPermissionOk = true;
        // With no waiting caller, such as a redelivered Intent, the config is restored from the
        // Intent and the native Connect runs with no-op UI callbacks.
        if (establishTunChan == null) {
            // 每个进程只处理第一次启动
            if (hasOsCallOnStartCommand) {
                kmgLog.Log("debug", "[LayerVpnSyscallAndroidService.onStartCommand] android" +
                        " call onStartCommand twice on same process");
                return START_REDELIVER_INTENT;
            } else {
                hasOsCallOnStartCommand = true;
            }
            String setting = intent.getStringExtra("vpnSetting");
            if (kmgString.IsEmpty(setting)) {
                kmgLog.Log("error", "intent.getStringExtra(\"vpnSetting\") == null");
                return START_NOT_STICKY;
            }
            LayerVpnSyscall_android__Gen.SetVpnConfigFromSerialzeString(setting);
            UiInterfaceAndroid.InitEmpty();
            UiInterfaceAndroid.Connect();
        } else {
            // onStartCommand runs on the main thread, so the channel send is moved to another
            // thread to keep the main thread free.
            kmgThread.RunOnAsyncThread(new Runnable() {
                @Override
                public void run() {
                    establishTunChan.send();
                }
            });
        }

        // START_REDELIVER_INTENT makes the system restart the service with the same Intent,
        // vpnSetting included, if its process is killed.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onRevoke() {
        UiInterfaceAndroid.DisConnect();
    }

    public static void stopVpnService() {
        if (self != null) {
            self.stopSelf();
        }
    }

    /**
     * Returns a raw connected descriptor owned by the caller; protect keeps the socket out of this
     * VPN's own tun so it cannot loop back into the tunnel. For tcp it is first bound to srcIp
     * with port 0, an ephemeral port.
     */
    private long ProtectDialer(String network, byte[] srcIp, byte[] dstIp, long port) throws Exception {
        if (network.equals("udp")) {
            DatagramSocket conn = new DatagramSocket();
            try {
                protect(conn);
                conn.connect(new InetSocketAddress(InetAddress.getByAddress(dstIp), (int) port));
                // The descriptor is a duplicate; detachFd hands it to the caller, and the socket's
                // own descriptor is closed below.
                return ParcelFileDescriptor.fromDatagramSocket(conn).detachFd();
            } finally {
                conn.close();
            }
        } else if (network.equals("tcp")) {
            Socket conn = new Socket();
            try {
                conn.bind(new InetSocketAddress(InetAddress.getByAddress(srcIp), 0));
                protect(conn);
                conn.connect(new InetSocketAddress(InetAddress.getByAddress(dstIp), (int) port));
                return ParcelFileDescriptor.fromSocket(conn).detachFd();
            } finally {
                conn.close();
            }
        } else {
            throw new Exception("[ProtectDialer] android only support network udp/tcp get " + network);
        }
    }

    private long EstablishTun(long mtu, String clientIp) throws Exception {
        VpnService.Builder builder = new VpnService.Builder();
        builder.addAddress("172.21.0.1", 31);
        builder.addDnsServer("8.8.8.8");
        // 所有流量都走vpn
        builder.addRoute("0.0.0.0", 0);
        builder.setMtu((int) mtu);
        ParcelFileDescriptor tunConn = builder.establish();
        if (tunConn == null) {
            throw new Exception("tunConn==null");
        }
        return tunConn.detachFd();
    }

    /** ****gaoc生成用Java**** */
    public static LayerVpnSyscall_android__Gen.FdAndError kmgVpnV2JavaEstablishTun
    (long mtu, String clientIp) {
        // Failures, including a null self, come back in Error with Fd left at 0 rather than being
        // thrown across the bridge.
        try {
            LayerVpnSyscall_android__Gen.FdAndError _out;
            long ret = self.EstablishTun(mtu, clientIp);
            _out = new LayerVpnSyscall_android__Gen.FdAndError();
            _out.Fd = ret;
            return _out;
        } catch (Exception e) {
            LayerVpnSyscall_android__Gen.FdAndError _out = new LayerVpnSyscall_android__Gen.FdAndError();
            _out.Error = e.getMessage();
            return _out;
        }
    }

    /** ****gaoc生成用Java**** */
    public static LayerVpnSyscall_android__Gen.FdAndError kmgVpnV2JavaProtectDialer
    (String network, byte[] srcIp, byte[] dstIp, long port) {
        try {
            LayerVpnSyscall_android__Gen.FdAndError _out;
            long ret = self.ProtectDialer(network, srcIp, dstIp, port);
            _out = new LayerVpnSyscall_android__Gen.FdAndError();
            _out.Fd = ret;
            return _out;
        } catch (Exception e) {
            LayerVpnSyscall_android__Gen.FdAndError _out = new LayerVpnSyscall_android__Gen.FdAndError();
            _out.Error = e.getMessage();
            return _out;
        }
    }

    /** ****gaoc生成用Java**** */
    public static String kmgVpnV2JavaCanConnectAndInit() {
        // A fresh channel and a reset flag for each call keep an earlier attempt's result from
        // leaking into this one.
        establishTunChan = kmgSignalChan.New();
        isLastPermissionOk = false;
        LayerVpnSyscallAndroidService.Connect();
        // Blocks until onStartCommand or a refused permission dialog sends; an empty return means
        // permission was granted.
        establishTunChan.recv();
        if (!isLastPermissionOk) {
            return "用户不给vpn连接权限";
        } else {
            return "";
        }
    }


    /** ****gaoc生成用Java**** */
    public static void kmgVpnV2JavaOnError(String msg) {
        if (req != null) {
            req.OnError(msg);
        }
    }

    /** ****gaoc生成用Java**** */
    public static void kmgVpnV2JavaOnStatusChange(String status) {
        if (req != null) {
            req.OnStatusChange(status);
        }
    }
}
