// Stand-in for the QuickSDK channel SDK (not rebuilt here): the LogoutNotifier callback it answers through.
package com.quicksdk.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String code, String message);
}
