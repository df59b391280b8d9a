/*
 * Bridge between Java and native code over a GoBuffer. The public methods allocate a buffer, write
 * any argument, call a native function, read the result and free the buffer. The private
 * kmgGaoc_java_kmg* handlers go the other way: they read arguments from the buffer they are given,
 * call the matching LayerVpnSyscallAndroidService method, then reset the buffer and write any
 * result into it.
 */
package github.com.bronze1man.kmg.kmgVpnV2;

import velsaTia.GoBuffer;

/*
Package against: github.com/bronze1man/kmg/kmgVpnV2
Android Bindings for gaoc

please do not modify
 */
public final class LayerVpnSyscall_android__Gen {

    public static native void Connect();

    public static native void ToggleConnect();

    public static native void DisConnect();

    public static native void Reconnect();

    /**
     * free comes only after the result has been read out of the buffer.
     */
    public static String GetCurrentStatusAndroid() {
        GoBuffer _buf=new GoBuffer();
        kmgGaoc_java_GetCurrentStatusAndroid(_buf);
        String _ret=_buf.readString();
        _buf.free();
        return _ret;
    }

    public static String GetVpnConfigSerializeString() {
        GoBuffer _buf=new GoBuffer();
        kmgGaoc_java_GetVpnConfigSerializeString(_buf);
        String _ret=_buf.readString();
        _buf.free();
        return _ret;
    }

    public static void SetVpnConfigFromSerialzeString(String s) {
        GoBuffer _buf=new GoBuffer();
        _buf.writeString(s);
        kmgGaoc_java_SetVpnConfigFromSerialzeString(_buf);
        _buf.free();
    }

    public static long GetUptimeDurationInt() {
        GoBuffer _buf=new GoBuffer();
        kmgGaoc_java_GetUptimeDurationInt(_buf);
        long _ret=_buf.readInt();
        _buf.free();
        return _ret;
    }

    static {
        GoBuffer.init();
    }

    /**
     * Result of a tun or dial call: Fd holds the descriptor on success and stays 0 on failure,
     * Error holds the exception message on failure and stays null on success.
     */
    public static class FdAndError{
        public long Fd;

        public String Error;
    }

    private static native void kmgGaoc_java_GetCurrentStatusAndroid(GoBuffer _buf);

    private static native void kmgGaoc_java_GetVpnConfigSerializeString(GoBuffer _buf);

    private static native void kmgGaoc_java_SetVpnConfigFromSerialzeString(GoBuffer _buf);

    private static native void kmgGaoc_java_GetUptimeDurationInt(GoBuffer _buf);

    private static void kmgGaoc_java_kmgVpnV2JavaEstablishTun(GoBuffer _buf) {
        // All arguments are read, mtu then clientIp, before ResetToWrite, and the result is
        // written only after it.
        long _kmgGaoc_read_mtu=_buf.readInt();

        String _kmgGaoc_read_clientIp=_buf.readString();

        LayerVpnSyscall_android__Gen.FdAndError _ret=LayerVpnSyscallAndroidService.kmgVpnV2JavaEstablishTun(_kmgGaoc_read_mtu, _kmgGaoc_read_clientIp);

        _buf.ResetToWrite();

        _kmgGaoc_Marshal_FdAndError(_buf, _ret);
    }

    /**
     * Fields are read as network, srcIp, dstIp, port, the port coming back from readInt as a long.
     */
    private static void kmgGaoc_java_kmgVpnV2JavaProtectDialer(GoBuffer _buf) {
        String _kmgGaoc_read_network=_buf.readString();

        byte[] _kmgGaoc_read_srcIp=_buf.readByteSlice();

        byte[] _kmgGaoc_read_dstIp=_buf.readByteSlice();

        long _kmgGaoc_read_port=_buf.readInt();

        LayerVpnSyscall_android__Gen.FdAndError _ret=LayerVpnSyscallAndroidService.kmgVpnV2JavaProtectDialer(_kmgGaoc_read_network, _kmgGaoc_read_srcIp, _kmgGaoc_read_dstIp, _kmgGaoc_read_port);

        _buf.ResetToWrite();

        _kmgGaoc_Marshal_FdAndError(_buf, _ret);
    }

    private static void kmgGaoc_java_kmgVpnV2JavaCanConnectAndInit(GoBuffer _buf) {
        String _ret=LayerVpnSyscallAndroidService.kmgVpnV2JavaCanConnectAndInit();

        _buf.ResetToWrite();

        _buf.writeString(_ret);
    }

    /**
     * OnError and OnStatusChange write nothing back to the buffer.
     */
    private static void kmgGaoc_java_kmgVpnV2JavaOnError(GoBuffer _buf) {
        String _kmgGaoc_read_msg=_buf.readString();

        LayerVpnSyscallAndroidService.kmgVpnV2JavaOnError(_kmgGaoc_read_msg);
    }

    private static void kmgGaoc_java_kmgVpnV2JavaOnStatusChange(GoBuffer _buf) {
        String _kmgGaoc_read_status=_buf.readString();

        LayerVpnSyscallAndroidService.kmgVpnV2JavaOnStatusChange(_kmgGaoc_read_status);
    }

    /**
     * Writes Fd then Error; the reading side must expect this order.
     */
    private static void _kmgGaoc_Marshal_FdAndError(GoBuffer _buf,LayerVpnSyscall_android__Gen.FdAndError _fdAndError){
        _buf.writeInt(_fdAndError.Fd);
        _buf.writeString(_fdAndError.Error);
    }
}
