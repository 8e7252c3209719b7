// Stand-in for the QuickSDK channel SDK's entry point, not rebuilt here: init and exit succeed at
// once through their notifiers; the lifecycle calls are only logged.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Init and exit call their notifiers on QuickSDK without checking them, so both notifiers must be
 * set first, or the call throws NullPointerException.
 */
public class Sdk {
    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String productCode, String productKey) {
        QuickSDK.log("Sdk.init", productCode, productKey);
        QuickSDK.getInstance().initNotifier.onSuccess();
    }

    public void exit(Activity activity) {
        QuickSDK.log("Sdk.exit");
        QuickSDK.getInstance().exitNotifier.onSuccess();
    }

    public void onStart(Activity activity) {
        QuickSDK.log("Sdk.onStart");
    }

    public void onRestart(Activity activity) {
        QuickSDK.log("Sdk.onRestart");
    }

    public void onResume(Activity activity) {
        QuickSDK.log("Sdk.onResume");
    }

    public void onPause(Activity activity) {
        QuickSDK.log("Sdk.onPause");
    }

    public void onStop(Activity activity) {
        QuickSDK.log("Sdk.onStop");
    }

    public void onDestroy(Activity activity) {
        QuickSDK.log("Sdk.onDestroy");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        QuickSDK.log("Sdk.onActivityResult", requestCode, resultCode, data);
    }

    public void onNewIntent(Intent intent) {
        QuickSDK.log("Sdk.onNewIntent", intent);
    }
}
