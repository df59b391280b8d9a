/*
 * Wraps native functions in Java methods that pass values through a GoBuffer. Most wrappers
 * allocate a fresh buffer, write their arguments in parameter order, call the matching native
 * method, read the results in a fixed order, and free the buffer. A few native methods take no
 * arguments and return nothing, so they are called directly. The buffer carries no field names, so
 * both sides must agree on the order and type of every value. GoBuffer.init() runs once at class
 * load, before any wrapper.
 */
package weldaNor.IosUiProcessFrameworkEntryPoint;

import velsaTia.GoBuffer;

public final class UiProcessApi {
	/**
	 * Result of goForOcChooseServerGetNameList, filled field by field by the unmarshal helper at
	 * the end of the class.
	 */
	public static class GoForOcChooseServerGetNameListNameListResponse {
		/**
		 * Sized exactly by the count read from the buffer, so a count of zero gives an empty array
		 * rather than null.
		 */
		public String[] NameList;
		/**
		 * Read from the buffer right after the last list entry.
		 */
		public String Error;
	}

	static {
		GoBuffer.init();
	}

	private static native void kmgGaoc_java_InitStep1(GoBuffer _buf);

	public static String InitStep1() {
		GoBuffer _buf = new GoBuffer();
		// Nothing is written before the call; exactly one string is read back after it.
		kmgGaoc_java_InitStep1(_buf);
		String _ret = _buf.readString();
		// The buffer is freed only after the result has been read out of it.
		_buf.free();
		return _ret;
	}

	private static native void kmgGaoc_java_goForOcVerifyReceipt(GoBuffer _buf);

	public static boolean goForOcVerifyReceipt(String Receipt) {
		GoBuffer _buf = new GoBuffer();
		// The receipt is the only input; the boolean answer is read back from the same buffer
		// after the call.
		_buf.writeString(Receipt);
		kmgGaoc_java_goForOcVerifyReceipt(_buf);
		boolean _ret = _buf.readBool();
		_buf.free();
		return _ret;
	}

	private static native void kmgGaoc_java_goForOcIsVipUser(GoBuffer _buf);

	public static boolean goForOcIsVipUser() {
		GoBuffer _buf = new GoBuffer();
		kmgGaoc_java_goForOcIsVipUser(_buf);
		boolean _ret = _buf.readBool();
		_buf.free();
		return _ret;
	}

	private static native void kmgGaoc_java_goForOcGetProductId(GoBuffer _buf);

	public static String goForOcGetProductId() {
		GoBuffer _buf = new GoBuffer();
		kmgGaoc_java_goForOcGetProductId(_buf);
		String _ret = _buf.readString();
		_buf.free();
		return _ret;
	}

	/**
	 * Called directly with no buffer, since it takes no arguments and returns nothing.
	 */
	public static native void goForOcBecomeActivity();

	public static native void goForOcBecomeInactivity();

	private static native void kmgGaoc_java_goForOcIsInAppRemoveAd(GoBuffer _buf);

	public static boolean goForOcIsInAppRemoveAd() {
		GoBuffer _buf = new GoBuffer();
		kmgGaoc_java_goForOcIsInAppRemoveAd(_buf);
		boolean _ret = _buf.readBool();
		_buf.free();
		return _ret;
	}

	private static native void kmgGaoc_java_GetCurrentVersion(GoBuffer _buf);

	public static long GetCurrentVersion() {
		GoBuffer _buf = new GoBuffer();
		kmgGaoc_java_GetCurrentVersion(_buf);
		// The value from readInt is kept as a long here, while the unmarshal helper narrows the
		// same call to int for array lengths.
		long _ret = _buf.readInt();
		_buf.free();
		return _ret;
	}

	private static native void kmgGaoc_java_GetCurrentVersion1(GoBuffer _buf);

	public static String GetCurrentVersion1() {
		GoBuffer _buf = new GoBuffer();
		kmgGaoc_java_GetCurrentVersion1(_buf);
		String _ret = _buf.readString();
		_buf.free();
		return _ret;
	}

	private static native void kmgGaoc_java_GetCurrentVersionDetail(GoBuffer _buf);

	public static String GetCurrentVersionDetail() {
		GoBuffer _buf = new GoBuffer();
		kmgGaoc_java_GetCurrentVersionDetail(_buf);
		String _ret = _buf.readString();
		_buf.free();
		return _ret;
	}

	private static native void kmgGaoc_java_FcGetApiHostAndPort(GoBuffer _buf);

	public static String FcGetApiHostAndPort() {
		GoBuffer _buf = new GoBuffer();
		kmgGaoc_java_FcGetApiHostAndPort(_buf);
		String _ret = _buf.readString();
		_buf.free();
		return _ret;
	}

	private static native void kmgGaoc_java_goForOcChooseServerGetName(GoBuffer _buf);

	public static String goForOcChooseServerGetName() {
		GoBuffer _buf = new GoBuffer();
		kmgGaoc_java_goForOcChooseServerGetName(_buf);
		String _ret = _buf.readString();
		_buf.free();
		return _ret;
	}

	private static native void kmgGaoc_java_goForOcChooseServerSetName(GoBuffer _buf);

	public static void goForOcChooseServerSetName(String name) {
		GoBuffer _buf = new GoBuffer();
		// The name is the only value sent; nothing is read back before the buffer is freed.
		_buf.writeString(name);
		kmgGaoc_java_goForOcChooseServerSetName(_buf);
		_buf.free();
	}

	private static native void kmgGaoc_java_goForOcChooseServerGetNameList(GoBuffer _buf);

	public static GoForOcChooseServerGetNameListNameListResponse goForOcChooseServerGetNameList() {
		GoBuffer _buf = new GoBuffer();
		kmgGaoc_java_goForOcChooseServerGetNameList(_buf);
		GoForOcChooseServerGetNameListNameListResponse _ret = new GoForOcChooseServerGetNameListNameListResponse();
		// The response object is created first and then filled in place by the helper, which reads
		// the list and then the error string.
		_kmgGaoc_Unmarshal_GoForOcChooseServerGetNameListNameListResponse(_buf, _ret);
		_buf.free();
		return _ret;
	}

	private static native void kmgGaoc_java_flsv5Add1(GoBuffer _buf);

	public static void flsv5Add1(String value) {
		GoBuffer _buf = new GoBuffer();
		_buf.writeString(value);
		kmgGaoc_java_flsv5Add1(_buf);
		_buf.free();
	}

	private static native void kmgGaoc_java_flsv5Add2(GoBuffer _buf);

	public static void flsv5Add2(String k, String v) {
		GoBuffer _buf = new GoBuffer();
		_buf.writeString(k);
		// Key is written before value; the receiving side must read them in that same order.
		_buf.writeString(v);
		kmgGaoc_java_flsv5Add2(_buf);
		_buf.free();
	}

	private static native void kmgGaoc_java_flsv5Add3(GoBuffer _buf);

	public static void flsv5Add3(String value, String k, String reserve1) {
		GoBuffer _buf = new GoBuffer();
		// The three strings go in the order value, k, reserve1; reordering these writes would
		// shift every field on the reading side.
		_buf.writeString(value);
		_buf.writeString(k);
		_buf.writeString(reserve1);
		kmgGaoc_java_flsv5Add3(_buf);
		_buf.free();
	}

	private static native void kmgGaoc_java_flsv5AddAdShowL1(GoBuffer _buf);

	public static void flsv5AddAdShowL1(String adType, String adReason, String[] readyPlatformList) {
		GoBuffer _buf = new GoBuffer();
		_buf.writeString(adType);
		_buf.writeString(adReason);
		// Arrays are sent as a count followed by each element, e.g. {"a","b"} becomes 2, "a", "b".
		// A null array is sent as count 0, so the receiver cannot tell null from empty.
		if (readyPlatformList != null) {
			_buf.writeInt(readyPlatformList.length);
			for (String _i0 : readyPlatformList) {
				_buf.writeString(_i0);

			}
		} else {
			_buf.writeInt(0);
		}
		kmgGaoc_java_flsv5AddAdShowL1(_buf);
		_buf.free();
	}

	private static native void kmgGaoc_java_FcGoApiInitDeviceTokenMap(GoBuffer _buf);

	public static void FcGoApiInitDeviceTokenMap(String DeviceToken) {
		GoBuffer _buf = new GoBuffer();
		_buf.writeString(DeviceToken);
		kmgGaoc_java_FcGoApiInitDeviceTokenMap(_buf);
		_buf.free();
	}

	private static native void kmgGaoc_java_FcGoApiFrontFeedbackAddFromUser(GoBuffer _buf);

	public static String FcGoApiFrontFeedbackAddFromUser(String UserInput) {
		GoBuffer _buf = new GoBuffer();
		_buf.writeString(UserInput);
		kmgGaoc_java_FcGoApiFrontFeedbackAddFromUser(_buf);
		String _ret = _buf.readString();
		_buf.free();
		return _ret;
	}

	private static native void kmgGaoc_java_FcGoApiGetClientActiveDayNum(GoBuffer _buf);

	public static long FcGoApiGetClientActiveDayNum() {
		GoBuffer _buf = new GoBuffer();
		kmgGaoc_java_FcGoApiGetClientActiveDayNum(_buf);
		// Same readInt-to-long read as GetCurrentVersion.
		long _ret = _buf.readInt();
		_buf.free();
		return _ret;
	}

	private static native void kmgGaoc_java_FcGoApiGetClientId(GoBuffer _buf);

	public static String FcGoApiGetClientId() {
		GoBuffer _buf = new GoBuffer();
		kmgGaoc_java_FcGoApiGetClientId(_buf);
		String _ret = _buf.readString();
		_buf.free();
		return _ret;
	}

	private static native void kmgGaoc_java_FcGoApiGetClientHasReadFeedback(GoBuffer _buf);

	public static boolean FcGoApiGetClientHasReadFeedback() {
		GoBuffer _buf = new GoBuffer();
		kmgGaoc_java_FcGoApiGetClientHasReadFeedback(_buf);
		boolean _ret = _buf.readBool();
		_buf.free();
		return _ret;
	}

	/**
	 * No buffer is involved: the call has no arguments and no result.
	 */
	public static native void FcGoApiUpdateUserInfo();

	private static native void kmgGaoc_java_FcGoApiShouldShowRateUs(GoBuffer _buf);

	public static boolean FcGoApiShouldShowRateUs() {
		GoBuffer _buf = new GoBuffer();
		kmgGaoc_java_FcGoApiShouldShowRateUs(_buf);
		boolean _ret = _buf.readBool();
		_buf.free();
		return _ret;
	}

	private static native void kmgGaoc_java_FLFUploadImgToServer(GoBuffer _buf);

	public static String FLFUploadImgToServer(String imageUrl) {
		GoBuffer _buf = new GoBuffer();
		_buf.writeString(imageUrl);
		kmgGaoc_java_FLFUploadImgToServer(_buf);
		String _ret = _buf.readString();
		_buf.free();
		return _ret;
	}

	private static void _kmgGaoc_Unmarshal_GoForOcChooseServerGetNameListNameListResponse(GoBuffer _buf, GoForOcChooseServerGetNameListNameListResponse response) {
		// Reads a count, then that many strings, then the error string. For example, a buffer
		// holding 2, "x", "y", "" gives NameList {"x", "y"} and an empty Error. The cast narrows
		// the value read to int so it can size the array.
		int l0 = (int) _buf.readInt();
		String[] v0 = new String[l0];
		for (int i = 0; i < l0; i++) {
			String v1 = _buf.readString();
			v0[i] = v1;
		}
		response.NameList = v0;
		String Error;
		Error = _buf.readString();
		response.Error = Error;
	}
}
