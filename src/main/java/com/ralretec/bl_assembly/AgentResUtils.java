/*
 * Looks resources up by name at run time. Each method is a single Resources.getIdentifier call on
 * the calling context's package with a fixed type: layout, color, string, style, drawable or id.
 */
package com.ralretec.bl_assembly;

import android.content.Context;

/**
 * Resource ids are looked up by name in the app's own package. getIdentifier returns 0 when no
 * resource of that name and type exists, so callers must check for 0.
 */
public class AgentResUtils {
    public static int getLayoutId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "layout", context.getPackageName());
    }

    public static int getColorId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "color", context.getPackageName());
    }

    public static int getStringId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "string", context.getPackageName());
    }

    public static int getStyleId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "style", context.getPackageName());
    }

    public static int getDrawableId(Context context, String resName) {
        return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }

    public static int getViewId(Context context, String resName) {
        // The type here is "id", the ids of views declared in layouts rather than a resource file.
        // Like the others, it returns 0 for an unknown name.
        return context.getResources().getIdentifier(resName, "id", context.getPackageName());
    }
}
