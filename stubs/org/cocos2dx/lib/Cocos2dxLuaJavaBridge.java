// Stand-in for the cocos2d-x engine's Lua bridge: no Lua VM runs here, so each call is logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static final String TAG = "Cocos2dxLua";

    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        // This stub only writes the name and value to the log, whereas the cocos2d-x bridge calls
        // the named Lua global function with the value.
        Log.i(TAG, luaFunctionName + " " + value);
    }
}
