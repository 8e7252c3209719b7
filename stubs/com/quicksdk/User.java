// Stand-in for the QuickSDK channel SDK's account calls, not rebuilt here: login signs in a guest
// account with a made-up uid and token, logout succeeds, role reports are only logged.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User INSTANCE = new User();

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        QuickSDK.log("User.login");
        UserInfo guest = new UserInfo(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        QuickSDK.getInstance().loginNotifier.onSuccess(guest);
    }

    public void logout(Activity activity) {
        QuickSDK.log("User.logout");
        if (QuickSDK.getInstance().logoutNotifier != null) {
            QuickSDK.getInstance().logoutNotifier.onSuccess();
        }
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        QuickSDK.log("User.setGameRoleInfo", roleInfo, isCreate);
    }
}
