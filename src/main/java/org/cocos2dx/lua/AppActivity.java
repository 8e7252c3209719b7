/*
 * Android entry point for the Lua game. onCreate publishes the activity in a static field so the
 * static LuaJavaBridge methods can reach it. Each framework callback, including activity results,
 * new intents and permission answers, then goes to PlatformSDK after the superclass has handled
 * it. Three helpers run on request: two broadcast receivers turn battery and connectivity changes
 * into onBattery and onNetwork strings for Lua's platformFunc, and checkCanPermission asks for
 * whichever of two permissions is still missing.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** The activity Android launches; it hands its lifecycle to PlatformSDK. */
public class AppActivity extends Activity {
    /**
     * Every LuaJavaBridge entry reads this when it is called. It holds the most recently created
     * activity and is not cleared in onDestroy, so a bridge call made before the first onCreate
     * sees null.
     */
    public static AppActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate and initSDK, so anything those reach through
        // LuaJavaBridge already finds this activity.
        instance = this;
        super.onCreate(savedInstanceState);
        PlatformSDK.initSDK(this);
    }

    /**
     * This forwarder and the ones below call the superclass first and PlatformSDK second, so the
     * SDK sees callbacks in Android's own order. AppActivityTest.lifecycleReachesTheSdk expects
     * onStart, onResume, onPause, onStop, onRestart, onStart, onDestroy for a pause, stop, restart
     * and destroy.
     */
    @Override
    protected void onStart() {
        super.onStart();
        PlatformSDK.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PlatformSDK.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformSDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformSDK.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlatformSDK.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlatformSDK.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlatformSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PlatformSDK.onNewIntent(this, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers to checkCanPermission's request, and to any other request, arrive here with the
        // caller's request code. AppActivityTest shows the SDK is only initialised once this
        // answer has come in.
        PlatformSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /** 电量变化时通知 Lua：onBattery|百分比 */
    public void monitorBatteryState() {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver also gets the current
        // state right after it registers. Each call adds one more receiver, and each receiver
        // pushes its own message.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // Gives an integer percent of the scale, truncated: level 40 of scale 50 gives
                // 4000 / 50 = 80, and 2 of 3 gives 66. A missing level reads as 0.
                LuaJavaBridge.pushPlatformFunc("onBattery|" + level * 100 / scale);
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /** 网络变化时通知 Lua：onNetwork|wifi、mobile 或 none */
    public void monitorNetworkState() {
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The active network is read when each broadcast is handled, not taken from the
                // intent. A null result means there is no network.
                ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                String network = "none";
                if (info != null && info.isConnected()) {
                    // Any connected type other than Wi-Fi is reported as mobile, whether or not it
                    // is mobile data.
                    network = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
                }
                LuaJavaBridge.pushPlatformFunc("onNetwork|" + network);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** 申请尚未授予的权限，结果回到 onRequestPermissionsResult */
    public void checkCanPermission(int requestCode) {
        // Only permissions not yet granted are requested, under the caller's code. If both are
        // already granted nothing is requested, so onRequestPermissionsResult is never called for
        // that code.
        List<String> missing = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }
}
