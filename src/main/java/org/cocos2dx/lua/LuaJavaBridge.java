/*
 * Static entry points that luaj invokes from Lua, plus the one path back: pushPlatformFunc hands a
 * single string to the Lua global platformFunc. Each entry reads AppActivity.instance at the
 * moment it is called, so onCreate must have run first. The two JSON entries parse their argument
 * here, so PlatformSDK receives a JSONObject.
 */
package org.cocos2dx.lua;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both ways between Lua and Java. luaj calls only static methods with String, int, float or
 * boolean arguments, so each entry here hands AppActivity.instance and parsed JSON to PlatformSDK.
 */
public class LuaJavaBridge {

    /** Java 调 Lua：消息交给 Lua 全局函数 platformFunc */
    public static void pushPlatformFunc(String arg) {
        // All Java-to-Lua traffic shares this one global. The event name comes before the first
        // bar, as in onBattery|80 or onNetwork|wifi.
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("platformFunc", arg);
    }

    public static void init() {
        PlatformSDK.init(AppActivity.instance);
    }

    public static void loginSDK() {
        PlatformSDK.loginSDK(AppActivity.instance);
    }

    public static void logoutSDK() {
        PlatformSDK.logoutSDK(AppActivity.instance);
    }

    public static void checkCanPermission(int requestCode) {
        PlatformSDK.checkCanPermission(AppActivity.instance, requestCode);
    }

    public static void copyClipboard(String text) {
        PlatformSDK.copyClipboard(AppActivity.instance, text);
    }

    public static void payForVcoin(String json) {
        // Malformed JSON only prints a stack trace: PlatformSDK is not called and Lua receives no
        // answer.
        try {
            PlatformSDK.payForVcoin(AppActivity.instance, new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void submitUserInfo(String json) {
        // As in payForVcoin, unparsable JSON is printed and the call is dropped.
        try {
            PlatformSDK.submitUserInfo(AppActivity.instance, new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void showExit(boolean force) {
        PlatformSDK.showExit(AppActivity.instance, force);
    }
}
