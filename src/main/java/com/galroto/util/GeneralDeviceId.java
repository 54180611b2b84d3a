/*
 * Hashes ANDROID_ID plus the model into a name-based MD5 UUID, so equal inputs always give the
 * same id.
 */
package com.galroto.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

public class GeneralDeviceId {

	/**
	 * 由ANDROID_ID和机型生成的设备唯一标识，同一设备每次相同
	 */
	public static String getMobileUUID(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return UUID.nameUUIDFromBytes((androidId + Build.MODEL).getBytes()).toString();
	}
}
