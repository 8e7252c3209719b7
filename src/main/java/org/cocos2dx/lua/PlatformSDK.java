/*
 * Connects the Lua game layer to the QuickSDK channel SDK through static methods that push
 * pipe-delimited messages with LuaJavaBridge.pushPlatformFunc. All state is held in static fields
 * shared by every caller: login credentials, the real-name result and the SDK init and permission
 * flags. The expected order starts with init, which reports device data, and then initSDK, which
 * may wait for a permission answer and re-run from onRequestPermissionsResult. Next comes
 * loginSDK, which needs a successful SDK init, and finally payForVcoin and submitUserInfo, which
 * are skipped while userId is empty. The remaining methods forward the activity lifecycle to the
 * SDK or detect a screen notch.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.DisplayCutout;

import com.bzdl.xy.quick.R;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.lang.reflect.Method;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSDK {
    private static Activity mainActivity = null;
    private static String TAG = "GameSdk";
    /**
     * Set by the login and switch-account callbacks. onLogout resets it to "", the marker that
     * payForVcoin and submitUserInfo treat as logged out.
     */
    private static String userId;
    private static String userToken;
    /**
     * Sent as a field in both the onInit and onLogin messages.
     */
    public static String channel = "1111";
    private static String appName;

    private static String mZoneId;
    private static String mZoneName;
    private static String mRoleId;
    private static String mRoleName;
    private static String mRoleLevel;
    private static int mRoleVipLevel;
    private static long mRoleCreateTime;
    private static int mSex;
    private static int mJob;
    private static String mJobName;
    private static int mGuildId;
    private static String mGuildName;
    private static int mGuildTitle;
    private static String mGuildTitleName;
    private static String mDeviceId;
    private static boolean mShowExit;

    /**
     * Default to 0 and false until verifyRealName parses a reply. They are sent as the last two
     * fields of the longer onLogin message.
     */
    private static int realAge;
    private static boolean realName;
    /**
     * Set true only by the init notifier's onSuccess. While it is false, loginSDK does nothing.
     */
    private static boolean sdkInitSuccess = false;
    /**
     * Set just before Sdk init is called, so that a later permission result does not start a
     * second init.
     */
    private static boolean sdkInited = false;
    /**
     * Counts permission answers across separate callbacks, because one request may come back in
     * pieces. It is reset to 0 once it reaches 2 and a re-init runs.
     */
    private static int checkCount = 0;
    /**
     * Once true, initSDK initialises even if the permissions were denied, so the game does not ask
     * again.
     */
    private static boolean permissionsAnswered = false;

    /**
     * Builds the onInit message from package version data, string resources and Build fields, then
     * starts the battery and network monitors.
     */
    public static void init(Activity activity) {
        String versionName = "";
        String versionCode = "";
        mainActivity = activity;
        // If the package lookup fails, versionName and versionCode stay empty and the message is
        // still sent with empty fields.
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode + "";
        } catch (Exception e) {
        }

        appName = activity.getString(R.string.app_name);
        String parentPid = activity.getString(R.string.parent_pid);
        String pid = activity.getString(R.string.platform_id);
        String systemVersion = Build.VERSION.RELEASE;
        String manufacturer = Build.MANUFACTURER;

        // Reads the device id through AppActivity.instance rather than the activity argument, so
        // that instance must already be set.
        mDeviceId = YileUtil.getUUID(AppActivity.instance);
        String model = Build.MODEL;
        String debug = activity.getString(R.string.debug);
        // On API 28 and above this reads the decor view's window insets, so the window should
        // already be attached when init runs.
        boolean hasNotch = hasNotchInScreen(activity);

        // The receiver splits on '|', so a '|' inside any value would shift every later field. The
        // result looks like "onInit|<parentPid>|<pid>|...|1111|true", with hasNotch last.
        String arg = "onInit|" + parentPid + "|" + pid + "|" + systemVersion
                + "|" + manufacturer + "|" + mDeviceId + "|" + model + "|" + versionName
                + "|" + versionCode + "|" + debug + "|" + channel + "|" + hasNotch;
        LuaJavaBridge.pushPlatformFunc(arg);
        Log.d(TAG, "初始化成功");
        AppActivity.instance.monitorBatteryState();
        AppActivity.instance.monitorNetworkState();
        Log.d(TAG, "设置电池、网络状态成功");
    }

    /**
     * When the debug resource is "1", the SDK is never initialised. sdkInitSuccess then stays
     * false and loginSDK returns without doing anything.
     */
    public static void initSDK(final Activity activity) {
        mainActivity = activity;
        if (activity.getString(R.string.debug).equals("1")) {
             return;
        }

        Log.i(TAG, "initSDK 111");
        // The notifier is registered before Sdk init so the result callback has a target. A
        // failure only logs, which leaves sdkInitSuccess false and makes later loginSDK calls
        // no-ops.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "初始化成功");
                sdkInitSuccess = true;
            }

            @Override
            public void onFailed(String code, String msg) {
                //初始化失败
                Log.i(TAG, "初始化失败");
            }
        });

        // && binds tighter than ||, so this reads as permissionsAnswered OR (both permissions
        // granted).
        try {
            //检查权限，已授予或已答过申请则初始化SDK
            if (permissionsAnswered
                    ||
                    AppActivity.instance.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED
                    &&
                    AppActivity.instance.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                sdkInited = true;
                // Reached either with both permissions granted or after the user has answered the
                // request, whatever the answer was.
                Sdk.getInstance().init(activity, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
                Log.i(TAG, "initSDK 3333");
            } else {
                //使用权限申请
                AppActivity.instance.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                Log.i(TAG, "initSDK 22222");
            }
        } catch (Exception e) {
            //权限检查遇到错误，重新申请权限
            Log.i(TAG, "initSDK 44444");
            // Any exception during the check falls back to the same permission request.
            AppActivity.instance.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }


    /** 登陆SDK */
    public static void loginSDK(final Activity sActivity){
        // Both guards return without pushing anything, so Lua gets no login reply when the SDK has
        // not initialised.
        if(sActivity == null){
            return;
        }
        if (!sdkInitSuccess) {
            return;
        }
        //判断是否已经登陆
        if(isLogin){
            LuaJavaBridge.pushPlatformFunc("onLogin|" + userId + "|" + userToken + "||" + channel + "|" + "0");
            verifyRealName(sActivity);
            return;
        }

        //注册登陆回调接口
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                //登陆成功
                Log.i(TAG, "登录成功：" + userInfo.getUID());
                userId = userInfo.getUID();
                Log.i(TAG, "登录成功 " + userId);
                userToken = userInfo.getToken();
                // verifyRealName calls onLogin once the real-name answer is in.
                verifyRealName(sActivity);

            }

            // A cancel is reported to Lua as a logout, which also clears userId.
            @Override
            public void onCancel() {
                //登陆取消
                Log.i(TAG, "登录取消");
                onLogout();
            }

            @Override
            public void onFailed(String code, String message) {
                //登陆失败
                Log.i(TAG, "登录失败");
                onLogout();
            }
        });
        //注册注销回调
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "注销成功");
                onLogout();
            }

            @Override
            public void onFailed(String code, String msg) {
                //登出失败
                Log.i(TAG, "注销失败");
            }

        });
        //注册切换账号回调
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            // The new uid and token are stored, but onLogout then clears userId to "" and sends
            // onLogout, so the game goes back through its login flow with only the token kept.
            @Override
            public void onSuccess(UserInfo userInfo) {
                Log.i(TAG, "切换账号成功：" + userInfo.getUID());
                userId = userInfo.getUID();
                userToken = userInfo.getToken();
                onLogout();
            }

            @Override
            public void onCancel() {
                //取消切换账号
                Log.i(TAG, "切换账号取消");
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.i(TAG, "切换账号失败");
            }


        });
        // The SDK login is started on the UI thread. Its result comes back through the
        // LoginNotifier above.
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().login(sActivity);
            }
        });
    }

    /**
     * Queries the real-name status through extended function 105, only when the channel reports it
     * supports that function, then calls onLogin with realName and realAge. Without that function,
     * or when the query fails, onLogin is called with the values already held.
     */
    private static void verifyRealName(final Activity sActivity){
        // Runs on the UI thread because loginSDK can reach this from an SDK callback thread.
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("sdkjson 是否支持", "==========" + Extend.getInstance().isFunctionSupported(105) );
                if (Extend.getInstance().isFunctionSupported(105)) {
                    //查询实名制
                    Extend.getInstance().callFunctionWithParamsCallBack(sActivity, 105, new BaseCallBack() {
                        @Override
                        public void onSuccess(Object... objects) {
                            // A missing key throws JSONException after any earlier field was
                            // already set. For example, a reply without "age" updates realName but
                            // leaves the previous realAge.
                            if (objects != null && objects.length > 0) {
                                JSONObject jsonObject = (JSONObject) objects[0];
                                Log.d("sdkjson", "==========" + jsonObject.toString());
                                try {
                                    realName = jsonObject.getBoolean("realName");
                                    realAge = jsonObject.getInt("age");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // onLogin is called whether or not parsing succeeded, so login always
                            // completes once the query answers.
                            onLogin();
                        }

                        @Override
                        public void onFailed(Object... objects) {
                            onLogin();
                        }
                    });
                } else {
                    onLogin();
                }
            }
        } );
    }

    /** 切换账号 */
    public static void reloginSDK(final Activity activity){
    }

    /** 检查权限 */
    public static void checkCanPermission(final Activity activity, int requestCode){
        AppActivity.instance.checkCanPermission(requestCode);
    }

    public static void submitGiftCode(final Activity activity, final String text_gift) {
    }

    /**
     * A null clipboard manager means nothing is copied and no error is reported. "Label" is only
     * the clip's description.
     */
    public static void copyClipboard(final Activity activity, final String text) {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
        ClipData cd = ClipData.newPlainText("Label", text);
        if (cmb != null) {
            cmb.setPrimaryClip(cd);
        }
    }

    /**
     * Tells Lua to enter its waiting state. It has no SDK call of its own.
     */
    public static void enterWaitingScene() {
        String arg = "onEnterWaiting|true";
        LuaJavaBridge.pushPlatformFunc(arg);
    }

    /**
     * Set by onLogin and cleared by onLogout. loginSDK uses it to skip a second SDK login.
     */
    private static boolean isLogin = false; // 是否登陆成功

    /**
     * Pushes two onLogin messages: a five-field one, then one extended with realAge and realName.
     * For uid "u1", token "t", age 20 and a verified name, the second is
     * "onLogin|u1|t||1111|0|20|true", with an empty fourth field.
     */
    public static void onLogin(){
        isLogin = true;
        Log.i(TAG, "onLogin " + userId);
        LuaJavaBridge.pushPlatformFunc("onLogin|" + userId + "|" + userToken + "||" + channel + "|" + "0");
        String arg = "onLogin|" + userId + "|" + userToken + "||" + channel + "|" + "0" + "|" + realAge + "|" + realName;
        LuaJavaBridge.pushPlatformFunc(arg);
    }

    /**
     * userToken is not cleared here. Only userId is, and that is what gates paying and role
     * reporting.
     */
    public static void onLogout(){
        Log.i(TAG, "onLogout  111");
        isLogin = false;
        userId = "";
        LuaJavaBridge.pushPlatformFunc("onLogout|");
    }

    /**
     * The result arrives through the LogoutNotifier that loginSDK registers. Before any loginSDK
     * call, this class has set no such notifier.
     */
    public static void logoutSDK(final Activity sActivity){
        //注销
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().logout(sActivity);
            }
        });
    }

    /**
     * On exit success the activity is finished and the process ends with System.exit(0). A failure
     * only logs, and the game keeps running.
     */
    static void showExit(final Activity sActivity, boolean force) {
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "退出成功");
                // 执行CP的退出操作
                sActivity.finish();
                System.exit(0);
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.i(TAG, "退出失败");
            }
        });
        //判断渠道是否存在退出接口
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(sActivity);
        } else {
            new AlertDialog.Builder(sActivity).setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Sdk.getInstance().exit(sActivity);
                        }
                    })
                    .setNegativeButton("取消", null).show();
        }
    }

    public static void switchToolBar(final Activity activity,boolean isVisible){
    }

    /**
     * Reads the order and role fields from the JSON on the UI thread. Any missing key throws
     * JSONException, which is caught and printed, so no payment starts and Lua is not told.
     */
    public static void payForVcoin(final Activity sActivity, final JSONObject jsonObject) {
        if("".equals(userId)){
            return;
        }

        //注册支付回调
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String orderId, String goodsID, String extra) {
                Log.i(TAG, "支付成功：" + orderId + "===========" + goodsID + "===============" + extra);
            }

            @Override
            public void onCancel(String orderId) {
                Log.i(TAG, "支付取消");
            }

            @Override
            public void onFailed(String orderId, String goodsID, String extra) {
                Log.i(TAG, "支付失败");
            }
        });

        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    String key = jsonObject.getString("id");
                    int chtype = Extend.getInstance().getChannelType();
                    //渠道 29 与 43 使用 productId 作为商品ID
                    if (chtype==29||chtype==43){
                        key = jsonObject.getString("productId");
                    }

                    GameRoleInfo roleInfo = new GameRoleInfo();
                    roleInfo.setServerID(jsonObject.getString("zoneId"));// 区/服ID
                    roleInfo.setServerName(jsonObject.getString("zoneName")); // 游戏服名称
                    roleInfo.setGameRoleName(jsonObject.getString("roleName")); // 角色名称
                    roleInfo.setGameRoleID(jsonObject.getString("roleId")); // 角色ID
                    roleInfo.setGameBalance(jsonObject.getString("balance")); // 用户游戏币余额
                    roleInfo.setVipLevel(jsonObject.getString("vipLevel")); // VIP等级
                    roleInfo.setGameUserLevel(jsonObject.getString("roleLevel")); // 角色等级
                    roleInfo.setPartyName(jsonObject.getString("guildName")); // 工会、帮派、家族等阵营名称
                    roleInfo.setRoleCreateTime(jsonObject.getString("roleCreateTime")); // 角色创建时间

                    OrderInfo orderInfo = new OrderInfo();
                    orderInfo.setCpOrderID(jsonObject.getString("orderId"));//CP订单号
                    orderInfo.setGoodsName(jsonObject.getString("goodsName1"));// 商品名称
                    // The product of price and ratio is truncated toward zero. Price 6.0 with
                    // ratio 10 gives 60, and price 6.5 with ratio 3 gives 19.5, which becomes 19.
                    int count = (int) (jsonObject.getDouble("price") * jsonObject.getInt("ratio"));
                    orderInfo.setCount(count);// 购买数量
                    orderInfo.setAmount(jsonObject.getDouble("price"));//商品总价
                    orderInfo.setGoodsID(jsonObject.getString("id"));// 商品ID
                    // This second call overwrites the first, so the goods ID sent is key: "id"
                    // normally, "productId" on the listed channel types.
                    orderInfo.setGoodsID(key);// 商品ID
                    orderInfo.setGoodsDesc(jsonObject.getString("desc"));// 商品描述
                    orderInfo.setPrice(jsonObject.getDouble("price"));// 商品单价
                    orderInfo.setExtrasParams(jsonObject.getString("extra"));// 支付额外参数
                    Log.i(TAG, "setGameRoleID:" + jsonObject.getString("roleId"));
                    Log.i(TAG, "setGameRoleName:" + jsonObject.getString("roleName"));

                    Log.i(TAG, "getGameRoleID:" + roleInfo.getGameRoleID());
                    Log.i(TAG, "getGameRoleName:" + roleInfo.getGameRoleName());

                    //发起支付
                    Payment.getInstance().pay(sActivity, orderInfo, roleInfo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only subType "3", "4" and "5" are reported to the SDK. Other values are dropped silently,
     * and a missing key aborts the whole report with only a log.
     */
    public static void submitUserInfo(final Activity sActivity, final JSONObject jsonObject) {
        if("".equals(userId)){
            return;
        }


        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String subType = jsonObject.getString("subType");

                    if ("5".equals(subType)||"3".equals(subType)||"4".equals(subType)) {
                        Log.d("sdkjson","submitUserInfo" + jsonObject.toString());
                        GameRoleInfo roleInfo = new GameRoleInfo();
                        roleInfo.setServerID(jsonObject.getString("zoneId"));// 区/服ID
                        roleInfo.setServerName(jsonObject.getString("zoneName")); // 游戏服名称
                        roleInfo.setGameRoleName(jsonObject.getString("roleName")); // 角色名称
                        roleInfo.setGameRoleID(jsonObject.getString("roleId")); // 角色ID
                        roleInfo.setGameBalance(jsonObject.getString("balance")); // 用户游戏币余额
                        roleInfo.setVipLevel(jsonObject.getString("vipLevel")); // VIP等级
                        roleInfo.setGameUserLevel(jsonObject.getString("roleLevel")); // 角色等级
                        roleInfo.setPartyName(jsonObject.getString("guildName")); // 工会、帮派、家族等阵营名称
                        roleInfo.setRoleCreateTime(jsonObject.getString("roleCreateTime")); // 角色创建时间
                        roleInfo.setPartyId(jsonObject.getString("guildId")); // 工会ID
                        roleInfo.setGameRoleGender(jsonObject.getString("sex")); // 用户性别
                        roleInfo.setGameRolePower(jsonObject.getString("power")); // 角色战力
                        roleInfo.setPartyRoleId(jsonObject.getString("guildTitle")); // 角色工会职位
                        roleInfo.setPartyRoleName(jsonObject.getString("guildTitleName")); // 角色工会称号
                        roleInfo.setProfessionId(jsonObject.getString("job")); // 角色职业ID
                        roleInfo.setProfession(jsonObject.getString("jobName")); // 角色职业名
                        // The friend list is always sent as a fixed placeholder text, not data
                        // from the JSON.
                        roleInfo.setFriendlist("无"); // 好友关系列表

                        //角色信息上报，subType 为 3 时按创建角色上报
                        if ("3".equals(subType)){
                            User.getInstance().setGameRoleInfo(sActivity, roleInfo, true);
                        }else{
                            User.getInstance().setGameRoleInfo(sActivity, roleInfo, false);
                        }

                    }
                } catch (JSONException e) {
                    Log.e(TAG, "【-----原始数据错误-----】");
                    e.printStackTrace();
                    Log.e(TAG, "【-----end-----】");
                }
            }
        });
    }

    /**
     * These forwarders only have effect if the host activity calls each one from the matching
     * lifecycle callback. onNewIntent passes just the intent.
     */
    public static void onStart(Activity activity) {
        Sdk.getInstance().onStart(activity);
    }

    public static void onRestart(Activity activity) {
        Sdk.getInstance().onRestart(activity);
    }

    public static void onResume(Activity activity) {
        Sdk.getInstance().onResume(activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        Sdk.getInstance().onNewIntent(intent);
    }

    public static void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    public static void onPause(Activity activity) {
        Sdk.getInstance().onPause(activity);
    }

    public static void onStop(Activity activity) {
        Sdk.getInstance().onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        Sdk.getInstance().onDestroy(activity);
    }

    public static void onSaveInstanceState(Activity activity, Bundle outState) {

    }

    public static void checkUpdate(Activity activity) {

    }

    /**
     * grantResults[i] is the answer for permissions[i]. Only a denied write permission is reported
     * to Lua, as "onRefuseWrite|1". A denied phone-state permission still counts toward the two
     * answers.
     */
    public static void onRequestPermissionsResult(Activity activity,int requestCode,
                                           String[] permissions,int[] grantResults){
        for (int i = 0; i < permissions.length; i++) {
            if (Objects.equals(permissions[i], Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    LuaJavaBridge.pushPlatformFunc("onRefuseWrite|" + 1);
                    Log.i(TAG, "You denied the permission");
                }
                checkCount++;
            } else if (Objects.equals(permissions[i], Manifest.permission.READ_PHONE_STATE)) {
                checkCount++;
            }
        }
        Log.i(TAG, "onRequestPermissionsResult " + checkCount);
        // 两个权限都有结果且 SDK 尚未初始化时，重新初始化；拒绝也不再申请
        if (!sdkInited && checkCount == 2) {
            Log.i(TAG, "权限申请成功 重新初始化");
            checkCount = 0;
            permissionsAnswered = true;
            initSDK(activity);
        }

    }

    /**
     * 判断屏幕是否有刘海屏
     */
    public static boolean hasNotchInScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout cutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
            return cutout != null;
        }

        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            return false;
        }

        if ("".equals(manufacturer)) {
            return false;
        } else if (manufacturer.equalsIgnoreCase("HUAWEI")) {
            return hasNotchHw(activity);
        } else if (manufacturer.equalsIgnoreCase("xiaomi")) {
            return hasNotchXiaoMi(activity);
        } else if (manufacturer.equalsIgnoreCase("oppo")) {
            return hasNotchOPPO(activity);
        } else if (manufacturer.equalsIgnoreCase("vivo")) {
            return hasNotchVIVO(activity);
        } else {
            return false;
        }
    }

    /**
     * VIVO判断是否有刘海屏
     */
    private static boolean hasNotchVIVO(Activity activity) {
        // Calls a hidden system class by reflection. Any failure, such as the class not existing,
        // is printed and treated as no notch.
        try {
            Class<?> c = Class.forName("android.util.FtFeature");
            Method get = c.getMethod("isFeatureSupport", int.class);
            return (boolean) (get.invoke(c, 0x00000020));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * OPPO判断是否有刘海屏
     */
    private static boolean hasNotchOPPO(Activity activity) {
        // Only a system feature flag is checked, so no reflection or exception handling is needed.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * 小米判断是否有刘海屏
     */
    private static boolean hasNotchXiaoMi(Activity activity) {
        // Reads the system property "ro.miui.notch" by reflection with a default of 0, and only
        // the value 1 counts as a notch.
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("getInt", String.class, int.class);
            return (int) (get.invoke(c, "ro.miui.notch", 0)) == 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * HuaWei判断是否有刘海屏，通过反射调用 HwNotchSizeUtil
     */
    private static boolean hasNotchHw(Activity activity) {
        // Loads the helper through the activity's class loader. Unlike the other probes, any
        // exception here is swallowed without being printed, and the result is false.
        try {
            ClassLoader cl = activity.getClassLoader();
            Class notchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = notchSizeUtil.getMethod("hasNotchInScreen");
            return (boolean) get.invoke(notchSizeUtil);
        } catch (Exception e) {
        }
        return false;
    }

}
