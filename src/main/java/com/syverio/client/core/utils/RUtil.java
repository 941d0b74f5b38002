/*
 * Looks up layout and view ids by name at run time, in the package of whatever Context is passed
 * in.
 */
package com.syverio.client.core.utils;

import android.content.Context;

/**
 * Finds the SDK's resources by name in the application's package.
 */
public class RUtil {

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Resources.getIdentifier returns 0 when nothing matches, so callers must treat 0 as not
        // found.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
