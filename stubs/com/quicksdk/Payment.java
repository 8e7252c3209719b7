// Stand-in for the QuickSDK channel SDK's billing, not rebuilt here: every order is logged and
// answered unpaid.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment INSTANCE = new Payment();

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        QuickSDK.log("Payment.pay, answered unpaid", orderInfo, roleInfo);
        QuickSDK.getInstance().payNotifier.onFailed(orderInfo.getCpOrderID(), orderInfo.getGoodsID(),
                orderInfo.getExtrasParams());
    }
}
