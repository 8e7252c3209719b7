// Stand-in for the QuickSDK channel SDK (not rebuilt here): the LoginNotifier callback it answers through.
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String code, String message);
}
