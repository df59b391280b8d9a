/*
 * Collects device and locale facts for the running Android app: a persistent device id, the
 * default time zone ID, language and country codes, OS release, model and package name. The
 * getters are static and read from the app context or platform defaults. Only the id getter writes
 * anything: when no id is cached, it stores a newly built one in private SharedPreferences.
 */
package github.com.bronze1man.kmg.kmgDeviceInfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.kmgAndroid.kmgCache;
import com.kmgAndroid.kmgContext;
import com.kmgAndroid.kmgRand;
import com.kmgAndroid.kmgString;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * some device information
 */
public final class AndroidDeviceInfo {

	/**
	 * Used both as the SharedPreferences file name and as the key inside that file, and passed
	 * twice to the cache lookup.
	 */
	private static final String DeviceIdKey = "DeviceId";

	/**
	 *
	 * get the cached id that identifies the device; if none is cached,
	 * build one from android_id (or a random id) and store it
	 *
	 * 获取用来标识设备的id, 没有缓存时用android_id或随机id生成并保存
	 */
	public static String kmgGetDeviceId() {

		String id = kmgCache.GetLocalCache(kmgContext.GetAppContext(), DeviceIdKey, DeviceIdKey);
		// A new id is built only when the cached value is empty; otherwise the cached string is
		// returned unchanged.
		if (kmgString.IsEqual(id, "")) {
			if (kmgString.isNullOrEmpty(id)) {
				// ANDROID_ID can come back null or empty, in which case id stays empty and the
				// random fallback below is used.
				String androidId = Settings.Secure.getString(kmgContext.GetAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
				if (!kmgString.isNullOrEmpty(androidId)) {
					id = "Android" + androidId;
				}
			}
			if (kmgString.isNullOrEmpty(id)) {
				// Both sources get the same prefix, e.g. an ANDROID_ID of abc yields Androidabc.
				id = "Android" + kmgRand.RandNewId();
			}
			SharedPreferences sp = kmgContext.GetAppContext().getSharedPreferences(DeviceIdKey, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(DeviceIdKey, id);
			// apply() updates the in-memory preferences at once and writes to disk in the
			// background, so the id is returned without waiting for storage.
			editor.apply();
		}
		return id;

	}

	public static String kmgGetTimeZone() {
		// Calendar.getInstance() uses the default time zone, so this yields a zone ID such as
		// Europe/Paris.
		Calendar cal = Calendar.getInstance();
		TimeZone tz = cal.getTimeZone();
		return tz.getID();
	}

	public static String kmgGetLanguage() {
		// Lowercase ISO 639 language code such as en.
		return Locale.getDefault().getLanguage();
	}

	public static String kmgGetCountryCode() {
		// Uppercase ISO 3166 region code such as US, or an empty string when the default locale
		// has no country.
		return Locale.getDefault().getCountry();
	}

	public static String kmgGetOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String kmgGetDeviceModel() {
		return Build.MODEL;
	}

	public static String kmgGetPackageName() {
		return kmgContext.GetAppContext().getPackageName();
	}
}
