// Stand-in for the QuickSDK channel SDK (not rebuilt here): the PayNotifier callback it answers through.
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String orderId, String goodsID, String extra);

    void onCancel(String orderId);

    void onFailed(String orderId, String goodsID, String extra);
}
