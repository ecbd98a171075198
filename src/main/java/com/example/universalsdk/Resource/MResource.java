package com.example.universalsdk.Resource;

import android.content.Context;

/**
 * Looks resources up by name, so the SDK works inside the host's package.
 */
public class MResource {
    //按名称获取资源id
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
