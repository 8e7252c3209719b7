/*
 * Robolectric tests that drive AppActivity the way Android and Lua would, then read two logs. One
 * is what Lua received: the Cocos2dxLuaJavaBridge tag with the platformFunc prefix removed. The
 * other is every call that reached the com.quicksdk classes, under QuickSDK.TAG. PlatformSDK and
 * those classes keep their state in statics that outlive a test in the same JVM, so each test
 * resets them first. The start helpers clear the log after setting up. Answers that come through a
 * Handler or a broadcast appear only after the main looper is idled.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;

import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Starts AppActivity as Android does and calls LuaJavaBridge as Lua does. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Same order as the array in AppActivity.checkCanPermission, so assertArrayEquals against a
     * request works, and the grant results in start line up with it index by index.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The role fields shared by ORDER and REPORT, without braces; every value is a string. The
     * tests expect zoneId, zoneName, roleName, roleId, balance, roleLevel and guildName to reach
     * GameRoleInfo as serverID, serverName, gameRoleName, gameRoleID, gameBalance, gameUserLevel
     * and partyName.
     */
    private static final String ROLE = "\"zoneId\":\"1\",\"zoneName\":\"S1\",\"roleName\":\"Hero\",\"roleId\":\"7\","
            + "\"balance\":\"5\",\"vipLevel\":\"2\",\"roleLevel\":\"30\",\"guildName\":\"G\",\"roleCreateTime\":\"100\"";
    /**
     * Price 6.0 times ratio 10 gives the count of 60 that the pay test expects. The id becomes
     * goodsID, except on channel types 29 and 43, where productId is used instead.
     */
    private static final String ORDER = "{" + ROLE + ",\"id\":\"gem60\",\"productId\":\"com.gem60\",\"orderId\":\"CP1\","
            + "\"goodsName1\":\"Gems\",\"price\":6.0,\"ratio\":10,\"desc\":\"60 gems\",\"extra\":\"x=1\"}";
    /**
     * A String.format template whose %s fills subType: 3 is reported as a creation, 4 as an
     * update, and 2 not at all.
     */
    private static final String REPORT = "{" + ROLE + ",\"guildId\":\"3\",\"sex\":\"1\",\"power\":\"900\","
            + "\"guildTitle\":\"4\",\"guildTitleName\":\"Elder\",\"job\":\"2\",\"jobName\":\"Mage\",\"subType\":\"%s\"}";

    /** PlatformSDK and the stand-ins keep their state per process, as on a device. */
    @Before
    public void freshProcess() throws Exception {
        // Each name must match a private static field of PlatformSDK. If one is renamed,
        // getDeclaredField throws and every test here fails.
        for (String name : new String[]{"sdkInitSuccess", "sdkInited", "isLogin", "realName",
                "permissionsAnswered"}) {
            // The target is null because the fields are static. Field.set unboxes false, so each
            // of these fields must be a boolean.
            platformField(name).set(null, false);
        }
        platformField("checkCount").set(null, 0);
        platformField("realAge").set(null, 0);
        platformField("userId").set(null, null);
        // Restores the settings that tests change: channel 0, a real-name answer of false with age
        // 0, and no channel exit dialog.
        Extend.getInstance().setChannelType(0);
        Extend.getInstance().setRealNameState(new JSONObject("{\"realName\":false,\"age\":0}"));
        QuickSDK.getInstance().setShowExitDialog(false);
    }

    private static Field platformField(String name) throws Exception {
        Field field = PlatformSDK.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Launches AppActivity and allows both permissions it asks for, as a player would. */
    private static AppActivity start() {
        // setup() runs create, start and resume, which is when the activity asks for both
        // permissions. Granting them and replaying the answer with both results 0
        // (PERMISSION_GRANTED) lets sign-in proceed, unlike in
        // sdkStartsOnceBothPermissionsAreAnswered before its answer.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, 0});
        ShadowLog.clear();
        return activity;
    }

    private static AppActivity startAndLogin() {
        AppActivity activity = start();
        login();
        // Clears the login messages too, so a test starts signed in with empty logs.
        ShadowLog.clear();
        return activity;
    }

    /** Signs in as Lua does, and lets the SDK's real-name answer come back. */
    private static void login() {
        LuaJavaBridge.loginSDK();
        // The real-name answer is posted to the main looper. Without idling, only the first
        // onLogin message reaches Lua.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What Lua's platformFunc received. */
    private static List<String> lua() {
        List<String> messages = log(Cocos2dxLuaJavaBridge.TAG);
        messages.replaceAll(message -> message.replace("platformFunc ", ""));
        return messages;
    }

    private static String last(List<String> messages) {
        // On an empty list this throws IndexOutOfBoundsException, which fails the test.
        return messages.get(messages.size() - 1);
    }

    /** What reached the SDK, a call a line. */
    private static String sdk() {
        // The trailing newline lets endsWith(", false]\n") match only the last call.
        return String.join("\n", log(QuickSDK.TAG)) + "\n";
    }

    @Test
    public void initTellsLuaTheDeviceAndBuildAndKeepsTheDeviceId() {
        start();
        LuaJavaBridge.init();
        // The -1 limit keeps trailing empty fields, so the twelve-field comparison also catches a
        // message that ends in an empty field.
        String[] fields = lua().get(0).split("\\|", -1);
        // fields[5] is compared with itself, so this check accepts any id there. The regex then
        // requires 36 characters of hex digits and hyphens.
        assertArrayEquals(new String[]{"onInit", "10", "1001", Build.VERSION.RELEASE, Build.MANUFACTURER,
                fields[5], Build.MODEL, "1.0.0", "1", "0", "1111", "false"}, fields);
        assertTrue(fields[5].matches("[-0-9a-f]{36}"));

        // A second launch in the same test must report the same id as the first.
        start();
        LuaJavaBridge.init();
        assertEquals(fields[5], lua().get(0).split("\\|")[5]);
    }

    @Test
    public void sdkStartsOnceBothPermissionsAreAnswered() {
        // Built without start(), so neither permission is granted and the request made during
        // setup can be inspected.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // Before the permission answer arrives, sign-in pushes nothing to Lua.
        LuaJavaBridge.loginSDK();
        assertTrue(lua().isEmpty());

        // The second permission is denied. Lua hears onRefuseWrite|1, no new request is made (the
        // last request is the same object), and Sdk.init is still called.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{0, PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("onRefuseWrite|1"), lua());
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertTrue(sdk().contains("Sdk.init"));
        login();
        assertTrue(last(lua()).startsWith("onLogin|"));
    }

    @Test
    public void loginTellsLuaTheAccountAndASecondOneAnswersAtOnce() {
        start();
        login();
        List<String> messages = lua();
        // The first message holds two 36-character ids from the sign-in, an empty field, 1111 and
        // 0. Idling then adds a second message equal to the first plus age and real-name flag,
        // which is |0|false by default.
        assertTrue(messages.get(0).matches("onLogin\\|[-0-9a-f]{36}\\|[-0-9a-f]{36}\\|\\|1111\\|0"));
        assertEquals(List.of(messages.get(0), messages.get(0) + "|0|false"), messages);

        // A second sign-in does not call User.login again; split with -1 yields one more part than
        // there are occurrences. Lua gets the full message at once.
        login();
        assertEquals(1, sdk().split("User.login", -1).length - 1);
        assertEquals(messages.get(0) + "|0|false", last(lua()));
    }

    @Test
    public void loginCarriesTheRealNameAnswerAndKeepsAnAgeNotSentAgain() throws Exception {
        // Age 20 with realName true gives the ending |0|20|true: the first message's last field 0,
        // followed by age and flag.
        Extend.getInstance().setRealNameState(new JSONObject("{\"realName\":true,\"age\":20}"));
        start();
        LuaJavaBridge.loginSDK();
        assertTrue(lua().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(last(lua()).endsWith("|0|20|true"));

        // This answer has no age, so the stored 20 stays while the flag turns false.
        Extend.getInstance().setRealNameState(new JSONObject("{\"realName\":false}"));
        login();
        assertTrue(last(lua()).endsWith("|0|20|false"));
    }

    @Test
    public void logoutTellsLuaAndStopsPayAndRoleReports() {
        startAndLogin();
        LuaJavaBridge.logoutSDK();
        // onLogout| carries an empty field after the bar.
        assertEquals(List.of("onLogout|"), lua());
        // While logged out, neither pay nor role reports reach the SDK.
        LuaJavaBridge.payForVcoin(ORDER);
        LuaJavaBridge.submitUserInfo(String.format(REPORT, "3"));
        assertFalse(sdk().contains("Payment.pay"));
        assertFalse(sdk().contains("setGameRoleInfo"));

        login();
        ShadowLog.clear();
        // A successful switch from the channel's own account screen is reported to Lua as a
        // logout.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "t2"));
        assertEquals(List.of("onLogout|"), lua());
    }

    @Test
    public void payHandsTheWholeOrderToTheSdkAndHearsItUnpaid() {
        startAndLogin();
        LuaJavaBridge.payForVcoin(ORDER);
        // The whole mapping in one string: orderId, goodsName1, desc and extra become cpOrderID,
        // goodsName, goodsDesc and extrasParams. Both amount and price are 6.0, and the role map
        // lists ROLE's fields in GameRoleInfo's insertion order.
        assertTrue(sdk().contains("Payment.pay, answered unpaid [{cpOrderID=CP1, goodsName=Gems, count=60, "
                + "amount=6.0, goodsID=gem60, goodsDesc=60 gems, price=6.0, extrasParams=x=1}, {serverID=1, "
                + "serverName=S1, gameRoleName=Hero, gameRoleID=7, gameBalance=5, vipLevel=2, gameUserLevel=30, "
                + "partyName=G, roleCreateTime=100}]"));
        // The unpaid answer is logged under the GameSdk tag as exactly this text.
        assertEquals("支付失败", last(log("GameSdk")));
    }

    @Test
    public void payCountsTruncatedTakesProductIdOnTwoChannelsAndNeedsEveryKey() throws Exception {
        startAndLogin();
        // 6.5 × 3 = 19.5 is sent as count 19, so the count is truncated, not rounded.
        LuaJavaBridge.payForVcoin(new JSONObject(ORDER).put("price", 6.5).put("ratio", 3).toString());
        assertTrue(sdk().contains("count=19,"));
        for (int channelType : new int[]{29, 43}) {
            Extend.getInstance().setChannelType(channelType);
            // Cleared on each round so the check sees only that channel's order.
            ShadowLog.clear();
            LuaJavaBridge.payForVcoin(ORDER);
            assertTrue(sdk().contains("goodsID=com.gem60,"));
        }
        ShadowLog.clear();
        JSONObject order = new JSONObject(ORDER);
        // Without extra, the order never reaches Payment.pay.
        order.remove("extra");
        LuaJavaBridge.payForVcoin(order.toString());
        assertFalse(sdk().contains("Payment.pay"));
    }

    @Test
    public void roleReportTellsTheSdkOfACreationOrAnUpdate() {
        startAndLogin();
        LuaJavaBridge.submitUserInfo(String.format(REPORT, "3"));
        // friendlist is sent as a fixed value that the report does not carry. subType 3 gives
        // true, a creation.
        assertTrue(sdk().contains("User.setGameRoleInfo [{serverID=1, serverName=S1, gameRoleName=Hero, "
                + "gameRoleID=7, gameBalance=5, vipLevel=2, gameUserLevel=30, partyName=G, roleCreateTime=100, "
                + "partyId=3, gameRoleGender=1, gameRolePower=900, partyRoleId=4, partyRoleName=Elder, "
                + "professionId=2, profession=Mage, friendlist=无}, true]"));
        LuaJavaBridge.submitUserInfo(String.format(REPORT, "4"));
        // subType 4 gives false, an update. endsWith looks only at the last logged call.
        assertTrue(sdk().endsWith(", false]\n"));
    }

    @Test
    public void roleReportSkipsOtherSubTypesAndMissingKeys() throws Exception {
        startAndLogin();
        // Neither a subType 2 report nor a subType 4 report missing jobName reaches
        // setGameRoleInfo.
        LuaJavaBridge.submitUserInfo(String.format(REPORT, "2"));
        JSONObject report = new JSONObject(String.format(REPORT, "4"));
        report.remove("jobName");
        LuaJavaBridge.submitUserInfo(report.toString());
        assertFalse(sdk().contains("setGameRoleInfo"));
    }

    /** Runs the action with System.exit trapped; returns what it would have exited with, or null. */
    private static String exitOf(Runnable action) {
        // System.exit would end the test JVM, so a SecurityManager turns it into an exception
        // carrying the status. checkPermission is empty, so every other check passes, including
        // restoring the previous manager. On Java 18 and later, setSecurityManager throws
        // UnsupportedOperationException unless the JVM runs with -Djava.security.manager=allow.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            // Idling runs exits that were posted to the main looper, so those are trapped too.
            shadowOf(Looper.getMainLooper()).idle();
            return null;
        } catch (SecurityException e) {
            return e.getMessage();
        } finally {
            // Restored in finally, so System.exit works again after the action whether or not it
            // tried to exit.
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void exitConfirmedEndsTheGame() {
        AppActivity activity = start();
        // With no channel exit dialog, showExit(false) shows the game's own AlertDialog.
        // Confirming it calls Sdk.exit, finishes the activity and exits with status 0.
        LuaJavaBridge.showExit(false);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("exit 0", exitOf(() -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
        assertTrue(sdk().contains("Sdk.exit"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitCancelKeepsTheGameAndAChannelDialogGoesStraightToTheSdk() {
        AppActivity activity = start();
        LuaJavaBridge.showExit(false);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Cancelling dismisses the dialog without exiting or finishing.
        assertEquals(null, exitOf(() -> dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()));
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // When the channel has its own exit dialog, showExit exits at once and shows no new
        // AlertDialog, so the latest dialog is still the cancelled one.
        QuickSDK.getInstance().setShowExitDialog(true);
        assertEquals("exit 0", exitOf(() -> LuaJavaBridge.showExit(false)));
        assertEquals(dialog, ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void copyClipboardPutsTheTextThere() {
        AppActivity activity = start();
        LuaJavaBridge.copyClipboard("INVITE-1234");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the first item of the primary clip.
        assertEquals("INVITE-1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void enterWaitingSceneTellsLua() {
        // No activity is started: the message goes straight to Lua.
        PlatformSDK.enterWaitingScene();
        assertEquals(List.of("onEnterWaiting|true"), lua());
    }

    @Test
    public void checkCanPermissionAsksForWhatIsNotGrantedUnderItsCode() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Only READ_PHONE_STATE is granted, so the request under code 7 names only
        // WRITE_EXTERNAL_STORAGE. It replaces setup's earlier request as the last one.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LuaJavaBridge.checkCanPermission(7);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    }

    @Test
    public void batteryAndNetworkChangesReachLua() {
        AppActivity activity = start();
        // init comes before the broadcasts, and the log is cleared to drop its onInit message.
        LuaJavaBridge.init();
        ShadowLog.clear();
        // Level 40 of scale 50 must arrive as onBattery|80.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 50));
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper, so each idle lets the queued ones reach Lua
        // in order: battery, wifi, then none for a null active network.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("onBattery|80", "onNetwork|wifi", "onNetwork|none"), lua());
    }

    @Test
    public void lifecycleReachesTheSdk() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // setup has already started and resumed the activity. restart produces onRestart then
        // onStart, and destroy follows from the started state.
        controller.pause().stop().restart().destroy();
        // Calls without arguments are logged ending in " []", which is stripped here. Only the
        // last seven lines are compared, because init and notifier registration are logged first.
        String[] calls = sdk().replace(" []", "").split("\n");
        assertArrayEquals(new String[]{"Sdk.onStart", "Sdk.onResume", "Sdk.onPause", "Sdk.onStop", "Sdk.onRestart",
                "Sdk.onStart", "Sdk.onDestroy"}, Arrays.copyOfRange(calls, calls.length - 7, calls.length));
    }
}
