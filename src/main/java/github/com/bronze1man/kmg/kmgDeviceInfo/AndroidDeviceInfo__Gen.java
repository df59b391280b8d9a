/*
 * Adapts AndroidDeviceInfo getters to a GoBuffer calling convention. Each private method calls one
 * getter, resets the buffer it is handed, and writes the returned string as the only value.
 * GoBuffer.init() runs once when the class loads, before any of these methods can run.
 */
package github.com.bronze1man.kmg.kmgDeviceInfo;

import velsaTia.GoBuffer;

public final class AndroidDeviceInfo__Gen {
	static {
		GoBuffer.init();
	}

	private static void kmgGaoc_java_kmgGetDeviceId(GoBuffer _buf) {
		String _ret = AndroidDeviceInfo.kmgGetDeviceId();
		// Resetting after the getter returns discards whatever the buffer held, so the string
		// written next is the only reply content.
		_buf.ResetToWrite();
		_buf.writeString(_ret);
	}

	private static void kmgGaoc_java_kmgGetTimeZone(GoBuffer _buf) {
		String _ret = AndroidDeviceInfo.kmgGetTimeZone();
		_buf.ResetToWrite();
		_buf.writeString(_ret);
	}

	private static void kmgGaoc_java_kmgGetLanguage(GoBuffer _buf) {
		String _ret = AndroidDeviceInfo.kmgGetLanguage();
		_buf.ResetToWrite();
		_buf.writeString(_ret);
	}

	private static void kmgGaoc_java_kmgGetCountryCode(GoBuffer _buf) {
		String _ret = AndroidDeviceInfo.kmgGetCountryCode();
		_buf.ResetToWrite();
		_buf.writeString(_ret);
	}

	private static void kmgGaoc_java_kmgGetOsVersion(GoBuffer _buf) {
		String _ret = AndroidDeviceInfo.kmgGetOsVersion();
		_buf.ResetToWrite();
		_buf.writeString(_ret);
	}

	private static void kmgGaoc_java_kmgGetDeviceModel(GoBuffer _buf) {
		String _ret = AndroidDeviceInfo.kmgGetDeviceModel();
		_buf.ResetToWrite();
		_buf.writeString(_ret);
	}

	private static void kmgGaoc_java_kmgGetPackageName(GoBuffer _buf) {
		String _ret = AndroidDeviceInfo.kmgGetPackageName();
		_buf.ResetToWrite();
		_buf.writeString(_ret);
	}
}
