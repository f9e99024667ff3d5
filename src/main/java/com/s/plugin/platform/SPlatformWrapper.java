package com.s.plugin.platform;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mitanor.sdk.SDK;
import com.mitanor.sdk.SdkCallback;
import com.s.plugin.platform.base.PlatformBase;
import com.s.plugin.platform.common.ErrorActions;
import com.s.plugin.platform.common.PayOrder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public final class SPlatformWrapper extends PlatformBase {

    protected long mLastTimeOfCallDoLoginMethod = 0;

    @Override
    public String getPlatformSDKVersion() {
        return "1.4.0";
    }

    @Override
    public String getPlatformName() {
        return "byfenwang";
    }

    @Override
    protected void initSdk() {
        // The initStarted guard makes repeat calls a no-op, so SDK.init runs at most once even
        // when doLogin calls initSdk again before sdkReady.
        if (!initStarted) {
            initStarted = true;

            // This default is used only when config has no readable "appid"; the exception is
            // logged and init still proceeds.
            String appid="007";
            try {
                 appid = config.getString("appid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SDK.init(getActivity(),  appid, new SdkCallback.Callback() {

                @Override
                public void onPay(String orderNo, String gameOrderNo, String msg) {
                    onPaySuccess();
                }

                @Override
                public void onLogout(boolean isSwitchAccount) {
                    // 游戏退出到登陆界面
                    if (isSwitchAccount) {
                        Log.d("1111", "isSwitchAccount是切换账号");
                        onSwitchAccount();//执行游戏的注销
                        SDK.login(false);//直接弹出登陆窗口
                    }
                }

                @Override
                public void onLogin(HashMap<String, String> loginFields) {
                    // The SDK's "userId" is passed on as "uid"; a missing field becomes a null
                    // value.
                    Map<String, String> userInfo = new HashMap<>();
                    userInfo.put("uid",loginFields.get("userId"));
                    userInfo.put("token",loginFields.get("token"));
                    submitLogin(userInfo);
                }

                @Override
                public void onError(int errorCode, String msg) {
                    switch (errorCode) {
                        case 201:
                             ErrorActions.onErrorCode201();
                            break;
                        case 101:
                             ErrorActions.onErrorCode101();
                            break;
                        case 202:
                             ErrorActions.onErrorCode202();
                            break;
                        case 106:
                             ErrorActions.onErrorCode106();
                            break;
                        default:

                    }
                    Log.d("sysdk", "code:" + errorCode + "message:" + msg);
                }

                @Override
                public void initSuccess() {
                    onInitSuccess();
                    Log.d("1111", "initSuccess: 初始化成功回调");
                }
            });
        }
    }

    /**
     * 执行登录
     */
    @Override
    public void doLogin() {
        super.doLogin();
        loginRequested = true; // 标记尝试自动登录
        if (!sdkReady) {//sdk未准备好，则初始化sdk
            initSdk();
        } else {

            // Calls within 2000 ms of the last accepted call are dropped, and the timestamp moves
            // only when a call passes. It starts at 0, so the first call always passes.
            if (System.currentTimeMillis() - mLastTimeOfCallDoLoginMethod <= 2000) {
                Log.d("1111", "防止连续点击");
                return;
            }
            mLastTimeOfCallDoLoginMethod = System.currentTimeMillis();
            Log.d("1111", "time:"+mLastTimeOfCallDoLoginMethod);

            // Login runs on the main thread 2000 ms later, not at once.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
               @Override
               public void run() {
                   Log.d("1111", "开始调用登录:1");
                   SDK.login(true);

                   Log.d("1111", "调用登录完成:2");
               }
           },2000);

        }
    }

    /**
     * 帐号切换
     */
    @Override
    public void doAccountSwitch() {
        super.doAccountSwitch();
        SDK.logout(true);
    }


    @Override
    public void setRoleInfo(Map<String, String> roleInfo) {
        super.setRoleInfo(roleInfo);

    }

    /**
     * 执行支付逻辑
     */
    @Override
    protected void pay(PayOrder order) {
        // serverId is narrowed to int, and orderId fills both order arguments.
        SDK.pay((int) gameData.serverId,order.orderId,order.orderId,gameData.roleName,appInfo.appKey);
    }

    @Override
    public void doExit() {
        super.doExit();
        SDK.exit();
    }

    /*
     * 登录状态变化逻辑处理
     */
    @Override
    protected void notifyLoginState() {
        // The status is always 2, whatever the actual login state.
        setLoginStatus(2);
    }


    @Override
    protected void onStart() {
        super.onStart();

        SDK.onStart(getActivity());
    }



    @Override
    protected void onResume() {
        super.onResume();

        SDK.onResume(getActivity());
    }


    @Override
    protected void onPause() {
        super.onPause();

        SDK.onPause();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();

        SDK.onDestroy();
    }

    @Override
    protected void onBackPressed() {
        super.onBackPressed();
       SDK.exit();
    }
}
