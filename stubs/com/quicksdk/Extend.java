// Stand-in for the QuickSDK channel SDK's extended functions, not rebuilt here: channel type 0, and
// function 105 answers the account's real-name state later, on the main thread, as a channel server's
// answer comes back.
package com.quicksdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Map;

public class Extend {
    private static final Extend INSTANCE = new Extend();
    private int channelType = 0;
    private JSONObject realNameState = new JSONObject(Map.of("realName", false, "age", 0));

    public static Extend getInstance() {
        return INSTANCE;
    }

    public int getChannelType() {
        QuickSDK.log("Extend.getChannelType", channelType);
        return channelType;
    }

    public boolean isFunctionSupported(int functionType) {
        QuickSDK.log("Extend.isFunctionSupported", functionType);
        return functionType == 105;
    }

    public void callFunctionWithParamsCallBack(Activity activity, int functionType, BaseCallBack callBack) {
        QuickSDK.log("Extend.callFunctionWithParamsCallBack", functionType);
        if (functionType == 105) {
            new Handler(Looper.getMainLooper()).post(() -> callBack.onSuccess(realNameState));
        }
    }

    /** For tests only: another channel. */
    public void setChannelType(int type) {
        channelType = type;
    }

    /** For tests only: another real-name answer. */
    public void setRealNameState(JSONObject state) {
        realNameState = state;
    }
}
