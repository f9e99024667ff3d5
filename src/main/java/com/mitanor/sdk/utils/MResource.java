/*
 * Resolves resource ids by name and type at run time through Resources.getIdentifier, in whatever
 * package hosts the SDK; an unknown name gives 0.
 */
package com.mitanor.sdk.utils;

import android.content.Context;

/** Looks resources up by name in the context's package. */
public class MResource {

    public static int getLayoutId(Context context, String name) {
        return getIdByName(context, "layout", name);
    }

    public static int getId(Context context, String name) {
        return getIdByName(context, "id", name);
    }

    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
