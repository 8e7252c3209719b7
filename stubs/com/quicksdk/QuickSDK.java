// Stand-in for the QuickSDK channel SDK, not rebuilt here: it keeps the notifiers it is given,
// and the other stand-ins answer through them. Every stand-in call logs under TAG.
package com.quicksdk;

import android.util.Log;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.Arrays;

public class QuickSDK {
    public static final String TAG = "QuickSDK";
    private static final QuickSDK INSTANCE = new QuickSDK();

    InitNotifier initNotifier;
    LoginNotifier loginNotifier;
    LogoutNotifier logoutNotifier;
    SwitchAccountNotifier switchAccountNotifier;
    PayNotifier payNotifier;
    ExitNotifier exitNotifier;
    private boolean showExitDialog = false;

    public static QuickSDK getInstance() {
        return INSTANCE;
    }

    static void log(String call, Object... values) {
        Log.i(TAG, call + " " + Arrays.toString(values));
    }

    public void setInitNotifier(InitNotifier notifier) {
        log("setInitNotifier");
        initNotifier = notifier;
    }

    public void setLoginNotifier(LoginNotifier notifier) {
        log("setLoginNotifier");
        loginNotifier = notifier;
    }

    public void setLogoutNotifier(LogoutNotifier notifier) {
        log("setLogoutNotifier");
        logoutNotifier = notifier;
    }

    public void setSwitchAccountNotifier(SwitchAccountNotifier notifier) {
        log("setSwitchAccountNotifier");
        switchAccountNotifier = notifier;
    }

    public void setPayNotifier(PayNotifier notifier) {
        log("setPayNotifier");
        payNotifier = notifier;
    }

    public void setExitNotifier(ExitNotifier notifier) {
        log("setExitNotifier");
        exitNotifier = notifier;
    }

    public boolean isShowExitDialog() {
        log("isShowExitDialog", showExitDialog);
        return showExitDialog;
    }

    /** For tests only: a channel with its own exit dialog. */
    public void setShowExitDialog(boolean show) {
        showExitDialog = show;
    }

    /** For tests only: plays the channel's own switch-account screen. */
    public SwitchAccountNotifier getSwitchAccountNotifier() {
        return switchAccountNotifier;
    }
}
