package com.example.universalsdk.Float;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A float window: the host fills it with its float content. It registers itself with
 * FloatWindowManager, keyed by its package name.
 */
public class FloatWindowLayout extends FrameLayout {
    private boolean addToWindowManager = false;//是否已添加到窗口

    //构造函数
    public FloatWindowLayout(Context context) {
        super(context);
        setLayoutParams(new WindowManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT));
        FloatWindowManager.getInstance(context).addWindowLayout(this);
    }

    //唯一标识：应用包名
    public String uniqueStr() {
        return getContext().getPackageName();
    }

    public void setAddToWindowManager(boolean addToWindowManager) {
        this.addToWindowManager = addToWindowManager;
    }

    //显示在activity上
    public void show(Activity activity) {
        FloatWindowManager.getInstance(activity).bindWindowLayout(uniqueStr(), activity.getWindow().getDecorView().getWindowToken());
    }
}
