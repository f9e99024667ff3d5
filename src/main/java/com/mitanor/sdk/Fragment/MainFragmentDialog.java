/*
 * Builds the floating button's menu from the bf_fragment_main layout. The speed entry opens a
 * SpeedDialog and shows only while the fetched config enables it. The hide entry either asks first
 * through a FloatingHintDialog or, when that prompt is off in SdkPrefs, hides the button at once
 * and listens for a shake.
 */
package com.mitanor.sdk.Fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitanor.sdk.SDK;
import com.mitanor.sdk.SdkContext;
import com.mitanor.sdk.dialog.FloatingHintDialog;
import com.mitanor.sdk.dialog.SpeedDialog;
import com.mitanor.sdk.utils.MResource;
import com.mitanor.sdk.utils.prefs.SdkPrefs;

/** 主菜单: speed, where the game's config allows it, and hiding the floating button. */
public class MainFragmentDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        View view = inflater.inflate(MResource.getLayoutId(activity, "bf_fragment_main"), container, false);

        View speed = view.findViewById(MResource.getId(activity, "menu_speed"));
        // Read each time the view is created, so a config change shows on the next menu;
        // SdkContext.config must already be set by a successful init.
        speed.setVisibility(SdkContext.getInstance().config.system.menu.speed ? View.VISIBLE : View.GONE);
        speed.setOnClickListener(v -> new SpeedDialog(activity).show());

        view.findViewById(MResource.getId(activity, "menu_hide")).setOnClickListener(v -> {
            if (SdkPrefs.isFloatingDialog()) {
                new FloatingHintDialog(activity, this).show();
            } else {
                // The button is hidden before the shake listener is registered, so a shake only
                // ever restores a hidden button; the menu closes last.
                SDK.floatingVisible(false);
                SdkContext.getInstance().addSensorHelper();
                dismiss();
            }
        });
        return view;
    }
}
