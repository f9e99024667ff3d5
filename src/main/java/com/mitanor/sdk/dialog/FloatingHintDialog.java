/*
 * Asks the player whether to hide the floating button, with every view and listener wired in
 * initView once onCreate runs. Cancel only closes this dialog. Hide turns the button off through
 * SDK.floatingVisible(false), calls addSensorHelper, then closes this dialog and the main menu
 * dialog passed in. The checkbox saves the inverse of its state through
 * SdkPrefs.setFloatingDialog.
 */
package com.mitanor.sdk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mitanor.sdk.Fragment.MainFragmentDialog;
import com.mitanor.sdk.SDK;
import com.mitanor.sdk.SdkContext;
import com.mitanor.sdk.utils.MResource;
import com.mitanor.sdk.utils.prefs.SdkPrefs;

public class FloatingHintDialog extends BaseDialog {

    private CheckBox noHint;
    private TextView cancelBtn;
    private TextView hiddenBtn;

    private Context mContext;
    private MainFragmentDialog mainDialog;

    public FloatingHintDialog(@NonNull Context context, MainFragmentDialog mainDialog) {
        super(context);
        this.mContext = context;
        this.mainDialog = mainDialog;
    }

    private void initView() {
        // Layout and view ids are looked up by name through MResource at run time, so these names
        // must match the resource files or the lookups find nothing.
        setContentView(MResource.getLayoutId(mContext, "bf_dialog_floating_hint"));

        noHint = findViewById(MResource.getId(mContext, "no_hint"));
        cancelBtn = findViewById(MResource.getId(mContext, "cancel_btn"));
        hiddenBtn = findViewById(MResource.getId(mContext, "hidden_btn"));

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        hiddenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the button and calls addSensorHelper before closing; mainDialog may be null
                // and is then left alone.
                SDK.floatingVisible(false);
                SdkContext.getInstance().addSensorHelper();
                dismiss();
                if (mainDialog != null) {
                    mainDialog.dismiss();
                }
            }
        });

        noHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the opposite of the box on every click: ticking it saves false, unticking
                // saves true, whether or not a button is pressed afterwards.
                SdkPrefs.setFloatingDialog(!noHint.isChecked());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView calls setContentView, so findViewById can return these views only after
        // onCreate has reached this point.
        initView();
    }
}
