// Stand-in for the QuickSDK channel SDK (not rebuilt here): the ExitNotifier callback it answers through.
package com.quicksdk.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
