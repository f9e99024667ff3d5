/*
 * Error codes used with onError here: 101 config refused, 106 no answer, 201 login refused, 202
 * pay refused.
 */
package com.mitanor.sdk;

import java.util.HashMap;

public class SdkCallback {

    /** The SDK's answers to the game, on the main thread. */
    public interface Callback {

        void onPay(String orderNo, String gameOrderNo, String msg);

        void onLogout(boolean isSwitchAccount);

        void onLogin(HashMap<String, String> loginFields);

        void onError(int errorCode, String msg);

        void initSuccess();
    }
}
