/*
 * Shows the game speed kept on the SdkContext singleton, with two buttons that step it down or up.
 * Each step writes the new value back to SdkContext, passes it to Speed.setSpeed and refreshes the
 * label. Because the value lives on the singleton, the next dialog opens with the same speed.
 * Starting from -1, 1, 2 or 3, the steps run -1, 1, 2, 3 and skip 0. At -1 or 3 a toast is shown
 * and nothing changes.
 */
package com.mitanor.sdk.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitanor.sdk.SdkContext;
import com.mitanor.sdk.utils.MResource;
import com.mitanor.sdk.utils.UI;
import com.pelvevan.gamespeed.Speed;

public class SpeedDialog extends BaseDialog {

    private int hd_btn_add;
    private int hd_btn_del;
    private int hd_txt_speed_num;

    private ImageButton btnAdd;
    private ImageButton btnDel;
    private TextView speedNum;

    private Context mContext;

    public SpeedDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
        // The layout is set here, before initView, because every findViewById call in initView and
        // setTitle depends on it.
        setContentView(MResource.getLayoutId(mContext, "bf_layout_speed"));

        initView();
    }

    private void initView() {

        setTitle();

        hd_txt_speed_num = MResource.getId(mContext, "hd_txt_speed_num");
        hd_btn_del = MResource.getId(mContext, "hd_btn_del");
        hd_btn_add = MResource.getId(mContext, "hd_btn_add");

        speedNum = findViewById(hd_txt_speed_num);
        btnDel = findViewById(hd_btn_del);
        btnAdd = findViewById(hd_btn_add);

        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedDown(v);
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedUp(v);
            }
        });

        // The label shows "X " followed by the current speed, for example "X 2".
        speedNum.setText("X " + SdkContext.getInstance().speed);
    }

    private void setTitle() {
        TextView title = findViewById(MResource.getId(mContext, "dialog_title"));
        title.setText("游戏加速");

        ImageView close = findViewById(MResource.getId(mContext, "dialog_close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeedDialog.this.dismiss();
            }
        });
    }


    private void speedDown(View v) {
        // -1 is the lower limit, so pressing down at -1 only shows a toast.
        if (SdkContext.getInstance().speed == -1) {
            UI.showToast(mContext, "已达减速下限");
        } else {

            // From 1 the next step down is -1, not 0, so 0 is never set on this path; for example
            // 2 goes to 1, then to -1.
            if (SdkContext.getInstance().speed == 1) {
                SdkContext.getInstance().speed = -1;
                Speed.getInstance().setSpeed(v.getContext(), SdkContext.getInstance().speed);
            } else {
                SdkContext.getInstance().speed = SdkContext.getInstance().speed - 1;
                Speed.getInstance().setSpeed(v.getContext(), SdkContext.getInstance().speed);
            }
            // The label is refreshed after either branch, so it always shows the value just passed
            // to Speed.
            speedNum.setText("X " + SdkContext.getInstance().speed);
        }
    }

    private void speedUp(View v) {
        // 3 is the upper limit, so pressing up at 3 only shows a toast.
        if (SdkContext.getInstance().speed == 3) {
            UI.showToast(mContext, "已达加速上限");
        } else {
            // From -1 the next step up goes straight to 1, which mirrors the step down and keeps 0
            // out of the range.
            if (SdkContext.getInstance().speed == -1) {
                SdkContext.getInstance().speed = 1;
                Speed.getInstance().setSpeed(v.getContext(), SdkContext.getInstance().speed);
            } else {
                SdkContext.getInstance().speed = SdkContext.getInstance().speed + 1;
                Speed.getInstance().setSpeed(v.getContext(), SdkContext.getInstance().speed);
            }

            speedNum.setText("X " + SdkContext.getInstance().speed);

        }
    }

}
