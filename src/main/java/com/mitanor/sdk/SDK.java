/*
 * Static entry points into the SDK, all working on the shared SdkContext singleton. init must run
 * first: it stores the activity, appid and callback, then fetches the game config through post.
 * That answer comes back on the main thread as initSuccess or error 101. Login, pay and the
 * lifecycle hooks reuse this state, with login and logout saving or clearing the login in SdkPrefs
 * and toggling the floating button. Every server call goes through post, which turns transport
 * failures into error 106.
 */
package com.mitanor.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.mitanor.sdk.data.model.Config;
import com.mitanor.sdk.dialog.LoginDialog;
import com.mitanor.sdk.floating.Floating;
import com.mitanor.sdk.utils.MResource;
import com.mitanor.sdk.utils.prefs.SdkPrefs;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Scanner;

public class SDK {

    /** The SDK server's HTTP status and body. */
    public interface Answer {
        /**
         * code is the HTTP status; body is the text of the response or error stream, empty when
         * there is none.
         */
        void onAnswer(int code, String body);
    }

    public static void init(Activity activity, String appid, SdkCallback.Callback callback) {
        SdkContext sdkContext = SdkContext.getInstance();
        // Set before post runs, because post reads the activity to build the server URL.
        sdkContext.mActivity = activity;
        sdkContext.appid = appid;
        sdkContext.callback = callback;
        post("config", (code, body) -> {
            // Any non-200 status reports 101 with the server's message, for example a 404 for an
            // unknown appid; config is left unchanged.
            if (code != 200) {
                sdkContext.callback.onError(101, body);
                return;
            }
            // Gson maps the body onto Config; the menu later reads config.system.menu.speed from
            // it.
            sdkContext.config = new Gson().fromJson(body, Config.class);
            sdkContext.callback.initSuccess();
        }, "appid", appid);
    }

    /** true logs the saved login in at once; without one, or with false, the login window shows. */
    public static void login(boolean auto) {
        String userId = SdkPrefs.getUserId();
        // Both must hold: auto is true and a userId is saved; the saved token may still be null.
        if (auto && userId != null) {
            HashMap<String, String> loginFields = new HashMap<>();
            loginFields.put("userId", userId);
            loginFields.put("token", SdkPrefs.getToken());
            // Goes straight to loginSuccess without asking the server, so the stored token is
            // passed on unchecked.
            loginSuccess(loginFields);
        } else {
            // Uses whichever activity init, onStart or onResume stored last.
            new LoginDialog(SdkContext.getInstance().mActivity).show();
        }
    }

    public static void loginSuccess(HashMap<String, String> loginFields) {
        // The login is saved first, so a later login(true) finds this account; the button is then
        // shown before the game hears onLogin.
        SdkPrefs.saveLogin(loginFields.get("userId"), loginFields.get("token"));
        floatingVisible(true);
        SdkContext.getInstance().callback.onLogin(loginFields);
    }

    public static void logout(boolean isSwitchAccount) {
        // Nulls clear the saved login, so the next login(true) shows the window.
        SdkPrefs.saveLogin(null, null);
        floatingVisible(false);
        SdkContext.getInstance().callback.onLogout(isSwitchAccount);
    }

    public static void pay(int serverId, String orderNo, String gameOrderNo, String roleName, String appKey) {
        SdkContext sdkContext = SdkContext.getInstance();
        // userId is read when pay is called; with no one logged in it is null, and post sends the
        // text "null".
        post("pay", (code, body) -> {
            // Only 200 counts as paid; any other status, such as 402 for unpaid, reports 202 with
            // the body.
            if (code == 200) {
                sdkContext.callback.onPay(orderNo, gameOrderNo, body);
            } else {
                sdkContext.callback.onError(202, body);
            }
        }, "appid", sdkContext.appid, "userId", SdkPrefs.getUserId(), "serverId", String.valueOf(serverId),
                "orderNo", orderNo, "gameOrderNo", gameOrderNo, "roleName", roleName, "appKey", appKey);
    }

    public static void exit() {
        Activity activity = SdkContext.getInstance().mActivity;
        // Only the positive button finishes the activity; the negative button has no listener and
        // just closes the dialog.
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("退出", (dialog, which) -> activity.finish())
                .show();
    }

    public static void onStart(Activity activity) {
        // Keeps mActivity on the activity now in front, since dialogs, prefs and post all use it.
        SdkContext.getInstance().mActivity = activity;
    }

    public static void onResume(Activity activity) {
        SdkContext.getInstance().mActivity = activity;
        // show runs on every resume and hide on every pause, so the button is off screen while the
        // activity is paused.
        Floating.show();
    }

    public static void onPause() {
        Floating.hide();
    }

    public static void onDestroy() {
        Floating.onDestroy();
    }

    public static void floatingVisible(boolean visible) {
        // login, logout, the menu's hide entry and the shake listener all change the button
        // through here, and the flag is set before show or hide runs.
        Floating.isVisible = visible;
        if (visible) {
            Floating.show();
        } else {
            Floating.hide();
        }
    }

    /** Posts the form (name, value, ...) to the SDK server off the main thread; no answer is error 106. */
    public static void post(String path, Answer answer, String... form) {
        Activity activity = SdkContext.getInstance().mActivity;
        // The path is appended as is, so the resource string must end with '/' for "config" to
        // reach /config.
        String url = activity.getString(MResource.getIdByName(activity, "string", "bf_server_url")) + path;
        // Each call gets its own thread, with no ordering between calls, so answers may arrive in
        // any order.
        new Thread(() -> {
            Runnable result;
            try {
                StringBuilder query = new StringBuilder();
                // Values are read in pairs, so form must have an even length; only values are
                // URL-encoded, for example "account","a b" becomes account=a+b.
                for (int i = 0; i < form.length; i += 2) {
                    query.append(i == 0 ? "" : "&").append(form[i]).append('=')
                            .append(URLEncoder.encode(String.valueOf(form[i + 1]), "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                connection.getOutputStream().write(query.toString().getBytes("UTF-8"));
                int code = connection.getResponseCode();
                // HttpURLConnection throws from getInputStream for status 400 and above, so those
                // bodies are read from the error stream instead.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                // The \A delimiter makes next() return the whole stream as one token; an empty
                // stream has no token, hence the empty body.
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                String body = scanner.hasNext() ? scanner.next() : "";
                result = () -> answer.onAnswer(code, body);
            } catch (IOException e) {
                // Only transport failures such as a refused connection become 106; any HTTP
                // status, even 500, goes to answer.
                result = () -> SdkContext.getInstance().callback.onError(106, e.toString());
            }
            // Both outcomes run on the main looper, so callbacks and dialog changes happen on the
            // UI thread.
            new Handler(Looper.getMainLooper()).post(result);
        }).start();
    }
}
