package com.pelvevan.gamespeed;

import android.content.Context;

public class Speed {


    static {

        System.loadLibrary("substrate");
        System.loadLibrary("speedup");

    }
    public native void setSpeed(Context context, int multiplier);

    public static Speed INSTANCE = null;

    /**
     * Lazily creates one shared instance on the first call; INSTANCE stays public and
     * reassignable.
     */
    public static Speed getInstance() {
        if (null == INSTANCE)
            INSTANCE = new Speed();
        return INSTANCE;
    }


}
