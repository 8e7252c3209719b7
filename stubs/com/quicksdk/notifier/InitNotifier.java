// Stand-in for the QuickSDK channel SDK (not rebuilt here): the InitNotifier callback it answers through.
package com.quicksdk.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
