/*
 * init stores the activity and config, then calls subclass's initSdk; the game's calls forward to
 * hooks that are abstract or empty here; each host callback from the plug-in appends a line to
 * answers and prints it, and onInitSuccess runs doLogin if loginRequested was set.
 */
package com.s.plugin.platform.base;

import android.app.Activity;

import com.s.plugin.platform.common.PayOrder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the game's platform framework that loads a channel plug-in: what the plug-in uses,
 * and the calls a game makes into it. What reaches the host is recorded and printed.
 */
public abstract class PlatformBase {

    public static class GameData {
        public long serverId;
        public String roleName;
    }

    public static class AppInfo {
        public String appKey;
    }

    protected boolean initStarted;
    protected boolean sdkReady;
    protected boolean loginRequested;
    protected JSONObject config;
    protected GameData gameData = new GameData();
    protected AppInfo appInfo = new AppInfo();
    private Activity activity;

    public final List<String> answers = new ArrayList<>();
    public Map<String, String> loginInfo;

    public abstract String getPlatformSDKVersion();

    public abstract String getPlatformName();

    protected abstract void initSdk();

    protected abstract void pay(PayOrder order);

    protected abstract void notifyLoginState();

    public void init(Activity activity, JSONObject config) {
        this.activity = activity;
        this.config = config;
        appInfo.appKey = config.optString("appkey");
        initSdk();
    }

    public void setRoleInfo(Map<String, String> roleInfo) {
        gameData.serverId = Long.parseLong(roleInfo.get("serverId"));
        gameData.roleName = roleInfo.get("roleName");
    }

    public void startPay(PayOrder order) { pay(order); }

    public void doLogin() {}

    public void doAccountSwitch() {}

    public void doExit() {}

    public void activityStart() { onStart(); }

    public void activityResume() { onResume(); }

    public void activityPause() { onPause(); }

    public void activityDestroy() { onDestroy(); }

    public void activityBackPressed() { onBackPressed(); }

    protected void onStart() {}

    protected void onResume() {}

    protected void onPause() {}

    protected void onDestroy() {}

    protected void onBackPressed() {}

    public Activity getActivity() { return activity; }

    protected void onInitSuccess() {
        sdkReady = true;
        record("initSuccess");
        if (loginRequested) {
            doLogin();
        }
    }

    protected void submitLogin(Map<String, String> userInfo) {
        loginInfo = userInfo;
        record("login " + userInfo);
        notifyLoginState();
    }

    protected void onSwitchAccount() { record("switchAccount"); }

    protected void onPaySuccess() { record("paySuccess"); }

    protected void setLoginStatus(int status) { record("loginStatus " + status); }

    private void record(String answer) {
        answers.add(answer);
        System.out.println("host: " + answer);
    }
}
