/*
 * Keeps a random UUID in the private preferences file "device" under the key "uuid". apply()
 * updates memory at once and disk later, so even an immediate second call returns the same id.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class YileUtil {
    /** 设备ID：首次使用时生成并保存，同一安装始终相同 */
    public static String getUUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
