/*
 * Base for the SDK's dialogs. It drops the window title, which must be requested before
 * setContentView, so subclasses set their content after super().
 */
package com.mitanor.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Window;

public class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
