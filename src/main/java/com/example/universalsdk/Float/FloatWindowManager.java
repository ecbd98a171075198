/*
 * Keeps one shared list of FloatWindowLayout views, each identified by its uniqueStr, and attaches
 * or detaches them from the system WindowManager. getInstance builds the single manager on the
 * first call. addWindowLayout registers a layout once. Only registered layouts can later be bound
 * to a window token or unbound, so registration must come first. Binding re-adds a layout with its
 * parameters updated for the given token, and detaches it first if it is already attached.
 */
package com.example.universalsdk.Float;

import android.content.Context;
import android.os.IBinder;
import android.view.WindowManager;

import java.util.ArrayList;

public class FloatWindowManager {
    private Context context;
    private WindowManager windowManager;

    /**
     * Created by the first getInstance call; the context passed on any later call is ignored.
     */
    static private FloatWindowManager instance = null;
    private ArrayList<FloatWindowLayout> windowViewList = new ArrayList<FloatWindowLayout>();

    public static FloatWindowManager getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, so the singleton does not keep the caller's
            // Activity alive.
            instance = new FloatWindowManager(context.getApplicationContext());
        }
        return instance;
    }

    //构造函数
    public FloatWindowManager(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    //是否添加
    private Boolean hasWindowLayout(String packageName) {
        for (FloatWindowLayout lw : windowViewList) {
            // Layouts are matched by uniqueStr; the parameter name is only the key being looked
            // for.
            if (lw.uniqueStr().equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    //添加FloatWindowLayout
    void addWindowLayout(FloatWindowLayout lw) {
        // The first layout registered under a key stays, and later layouts with the same uniqueStr
        // are not added.
        if (!hasWindowLayout(lw.uniqueStr())) {
            windowViewList.add(lw);
        }
    }

    //绑定FloatWindowLayout
    void bindWindowLayout(String packageName, IBinder token) {
        for (FloatWindowLayout lw : windowViewList) {
            if (lw.uniqueStr().equals(packageName)) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) lw.getLayoutParams();
                System.out.println("报表");
                System.out.println(lw.isAttachedToWindow());
                // WindowManager rejects adding a view that is already attached, so the layout is
                // detached first; this lets the same layout be bound again with a new token.
                if (lw.isAttachedToWindow()) {
                    System.out.println("删除了");
                    try {
                        windowManager.removeView(lw);
                    } catch (Exception e) {
                    }
                }
                System.out.println("添加了");
                try {
                    windowManager.addView(lw, FloatWindowUtils.getInstance().updateLayoutParams(lp, token));
                    // The flag is set only when addView returned without throwing.
                    lw.setAddToWindowManager(true);
                } catch (Exception e) {
                }
            }
        }
    }

    //解绑
    public void unbindWindowLayout(String packageName) {
        for (FloatWindowLayout lw : windowViewList) {
            if (lw.uniqueStr().equals(packageName)) {
                // Removal is attempted only when the layout has a Handler; the flag is then
                // cleared even if removeView threw.
                if (lw.getHandler() != null) {
                    try {
                        windowManager.removeView(lw);
                    } catch (Exception e) {
                    }
                    lw.setAddToWindowManager(false);
                }
            }
        }
    }

}
