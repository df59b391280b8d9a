/*
 * Static facade for the UI: it registers the error and status callbacks with
 * LayerVpnSyscallAndroidService and passes connect, disconnect, toggle, reconnect, uptime and
 * status requests to the native bindings.
 */
package github.com.bronze1man.kmg.kmgVpnV2;

public final class UiInterfaceAndroid {

    public interface ConnectRequestInterface {
        public void OnError(String msg);

        public void OnStatusChange(String status);
    }

    public static void Init
            (ConnectRequestInterface cb) {
        LayerVpnSyscallAndroidService.Init(cb);
    }

    /**
     * Installs callbacks that ignore everything, used when the service starts without a UI
     * registering its own.
     */
    public static void InitEmpty() {
        LayerVpnSyscallAndroidService.Init(new ConnectRequestInterface() {
            @Override
            public void OnError(String msg) {

            }

            @Override
            public void OnStatusChange(String status) {

            }
        });
    }

    public static void Connect
            () {
        LayerVpnSyscall_android__Gen.Connect();
    }

    /**
     * The native disconnect runs first, then the service instance, if one is running, is stopped.
     */
    public static void DisConnect
            () {
        LayerVpnSyscall_android__Gen.DisConnect();
        LayerVpnSyscallAndroidService.stopVpnService();
    }

    public static void ToggleConnect
            () {
        LayerVpnSyscall_android__Gen.ToggleConnect();
    }

    public static void Reconnect
            () {
        LayerVpnSyscall_android__Gen.Reconnect();
    }

    public static long GetUptimeSecond
            () {
        return LayerVpnSyscall_android__Gen.GetUptimeDurationInt();
    }

    public static String GetCurrentStatus() {
        return LayerVpnSyscall_android__Gen.GetCurrentStatusAndroid();
    }
}
