/*
 * Lazily created singleton that points a float window's layout params at an activity window's
 * token and sets the application panel type. It changes and returns the same params object it was
 * given, rather than a copy.
 */
package com.example.universalsdk.Float;

import android.os.IBinder;
import android.view.WindowManager;

/**
 * Prepares a float window's layout params for an activity's window.
 */
public class FloatWindowUtils {
    static private FloatWindowUtils instance = null;

    public static FloatWindowUtils getInstance() {
        if (instance == null) {
            instance = new FloatWindowUtils();
        }
        return instance;
    }

    //设置窗口令牌和类型
    public WindowManager.LayoutParams updateLayoutParams(WindowManager.LayoutParams lp, IBinder token) {
        lp.token = token;
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        return lp;
    }
}
