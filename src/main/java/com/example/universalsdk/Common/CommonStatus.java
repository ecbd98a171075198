package com.example.universalsdk.Common;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared settings of the SDK: text sizes, the length the screens scale by, the background thread
 * and the account server's address.
 */
public class CommonStatus {
    static private CommonStatus instance = null;

    public float SizeSmall = 12;//小号字体
    public float SizeCommon = 14;//常规字体
    public float SizeBig = 16;//大号字体
    public float universalFloat;//适配基准：屏幕短边
    public final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();//后台线程
    public String serverUrl = "http://localhost:8080";//服务器地址

    public static CommonStatus getInstance() {
        if (instance == null) {
            instance = new CommonStatus();
        }
        return instance;
    }

    //构造函数
    private CommonStatus() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        universalFloat = Math.min(metrics.widthPixels, metrics.heightPixels);
    }
}
