/*
 * Computes the id at most once per process. A volatile field and a double-checked lock guard the
 * preferences read and write, so concurrent first calls agree and later calls skip the lock.
 */
package com.norviza.pushchat.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 设备唯一标识: 由 ANDROID_ID 生成的 UUID(取不到时为随机 UUID), 生成一次后保存在
 * SharedPreferences 里, 之后每次返回同一个值。
 */
public class DeviceUuidFactory {
    private static final String PREFS_FILE = "device_id";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static volatile String uuid;

    public static String getDeviceId(Context context) {
        if (uuid == null) {
            synchronized (DeviceUuidFactory.class) {
                if (uuid == null) {
                    SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    String id = prefs.getString(PREFS_DEVICE_ID, null);
                    if (id == null) {
                        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        // A missing, empty or literal "null" ANDROID_ID falls back to a random
                        // UUID.
                        if (androidId != null && !androidId.equals("null") && !androidId.isEmpty()) {
                            // nameUUIDFromBytes hashes the id, so the same ANDROID_ID always
                            // yields the same UUID, even after the stored value is cleared.
                            id = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
                        } else {
                            id = UUID.randomUUID().toString();
                        }
                        // commit writes synchronously, so the value is on disk before it is
                        // returned.
                        prefs.edit().putString(PREFS_DEVICE_ID, id).commit();
                    }
                    uuid = id;
                }
            }
        }
        return uuid;
    }
}
