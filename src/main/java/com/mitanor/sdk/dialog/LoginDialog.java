/*
 * Builds the login window from bf_dialog_login and wires its button. Empty fields only raise a
 * toast; otherwise account and password are posted to the server's login path. A 200 answer closes
 * the window and hands the returned fields to SDK.loginSuccess. Any other status reports error 201
 * and leaves the window open for another try.
 */
package com.mitanor.sdk.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitanor.sdk.SDK;
import com.mitanor.sdk.SdkContext;
import com.mitanor.sdk.utils.MResource;
import com.mitanor.sdk.utils.UI;

import java.util.HashMap;

/** 登录窗口: it stays open when the SDK server refuses the login. */
public class LoginDialog extends BaseDialog {

    public LoginDialog(@NonNull Context context) {
        super(context);
        setContentView(MResource.getLayoutId(context, "bf_dialog_login"));

        EditText account = findViewById(MResource.getId(context, "login_account"));
        EditText password = findViewById(MResource.getId(context, "login_password"));
        findViewById(MResource.getId(context, "login_btn")).setOnClickListener(v -> {
            // Only the account is trimmed, so "  alice " is sent as "alice"; the password is sent
            // exactly as typed, spaces included.
            String name = account.getText().toString().trim();
            String pwd = password.getText().toString();
            if (name.isEmpty() || pwd.isEmpty()) {
                UI.showToast(context, "账号和密码不能为空");
                return;
            }
            // Each click starts its own request.
            SDK.post("login", (code, body) -> {
                if (code != 200) {
                    SdkContext.getInstance().callback.onError(201, body);
                    return;
                }
                // Dismissed before loginSuccess, so the window is gone by the time the game hears
                // onLogin.
                dismiss();
                // The body must be a flat JSON object of strings holding at least userId and
                // token, which loginSuccess saves.
                SDK.loginSuccess(new Gson().fromJson(body, new TypeToken<HashMap<String, String>>() {}.getType()));
            }, "account", name, "password", pwd);
        });
    }
}
