/*
 * Robolectric tests of float window registration through FloatWindowManager, which is reset before
 * each test. The first test expects a second layout under the same package-name key to be ignored.
 * The second expects show to attach the layout and a show on another activity to move that single
 * copy to the new window. The third expects unbindWindowLayout to detach it.
 */
package com.example.universalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.IBinder;
import android.os.Looper;
import android.view.WindowManagerGlobal;

import com.example.universalsdk.Float.FloatWindowLayout;
import com.example.universalsdk.Float.FloatWindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
    private Activity activity;
    private Context context;//包名内容相同，但每次是新的字符串

    @Before
    public void setUp() throws Exception {
        // Clearing the private static field by reflection keeps layouts registered in one test
        // from being seen by the next.
        Field instance = FloatWindowManager.class.getDeclaredField("instance");//每个测试一个新的管理器
        instance.setAccessible(true);
        instance.set(null, null);
        activity = newActivity();
        context = new ContextWrapper(activity) {
            @Override
            public String getPackageName() {
                // A new String on each call makes the two layouts' keys equal in content but not
                // the same object, so the lookup in secondLayoutWithSameKeyIsIgnored only finds
                // the first layout if keys are compared with equals.
                return new String(super.getPackageName());
            }
        };
    }

    private Activity newActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Idling the main looper runs any work posted during activity setup or show before the
        // assertions read the window state.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void show(FloatWindowLayout layout, Activity activity) {
        layout.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void secondLayoutWithSameKeyIsIgnored() {
        FloatWindowLayout first = new FloatWindowLayout(context);
        FloatWindowLayout second = new FloatWindowLayout(context);
        show(second, activity);
        // first registered its key before second did, so first is the one attached even though
        // show was called on second.
        assertTrue(first.isAttachedToWindow());
        assertFalse(second.isAttachedToWindow());
    }

    @Test
    public void showAttachesAndShowAgainMovesTheOneCopy() {
        FloatWindowLayout layout = new FloatWindowLayout(context);
        show(layout, activity);
        assertTrue(layout.isAttachedToWindow());
        IBinder window = layout.getWindowToken();
        show(layout, newActivity());
        assertTrue(layout.isAttachedToWindow());
        assertNotSame(window, layout.getWindowToken());
        // Counting the layout among WindowManagerGlobal's views checks that the move removed it
        // from the old window instead of adding it a second time.
        assertEquals(1, Collections.frequency(WindowManagerGlobal.getInstance().getWindowViews(), layout));
    }

    @Test
    public void unbindDetaches() {
        FloatWindowLayout layout = new FloatWindowLayout(context);
        show(layout, activity);
        assertTrue(layout.isAttachedToWindow());
        FloatWindowManager.getInstance(activity).unbindWindowLayout(activity.getPackageName());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(layout.isAttachedToWindow());
    }
}
