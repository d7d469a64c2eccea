/*
 * Tests VirtualDisplayPlugin's static calls against a ToBService registered as the bind target.
 * Results are read both from Android's DisplayManager and from what the service kept. Every test
 * starts from connect(), which binds through setUnityActivity and idles the main looper so the
 * binder is set before any call. The surface made there is the one resume should reattach.
 * touched() reads the plugin's log to tell whether pause or resume reached a given display id.
 */
package com.jallatix.tobservice.VirtualDisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import com.jallatix.tobservice.ToBServiceUtils;
import com.pvr.tobservice.ToBService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class VirtualDisplayPluginTest {
    private ToBService service;
    private Surface surface;

    @Before
    public void connect() {
        service = Robolectric.setupService(ToBService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.pvr.tobservice", "com.pvr.tobservice.ToBService"), service.onBind(null));
        VirtualDisplayPlugin.setUnityActivity(Robolectric.setupActivity(Activity.class));
        idle();
        surface = new Surface(new SurfaceTexture(0));
    }

    @Test
    public void setUnityActivityConnectsToTheService() {
        // The cached interface must be the very object the service's onBind hands out, which
        // proves the connection ran during connect().
        assertSame(service.onBind(null), ToBServiceUtils.getInstance().getServiceBinder());
    }

    @Test
    public void createKeepsTheDisplayAndRefusesZeroWidth() {
        int id = VirtualDisplayPlugin.CreateVirtualDisplay("a", surface, 640, 480, 160, 0);
        Display display = displayManager().getDisplay(id);
        assertEquals("a", display.getName());
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);
        assertEquals(640, metrics.widthPixels);
        assertEquals(480, metrics.heightPixels);

        // DisplayManager rejects a zero width with IllegalArgumentException, the service turns
        // that into -101, and the plugin must pass the code back unchanged.
        assertEquals(-101, VirtualDisplayPlugin.CreateVirtualDisplay("b", surface, 0, 480, 160, 0));
        // Clearing the log first means touched() below sees only lines written by this pause.
        ShadowLog.clear();
        new VirtualDisplayPlugin().pause();
        idle();
        // Pause must detach the surface of the display that was created.
        assertNull(service.getVirtualDisplay(id).getSurface());
        // The failed create must not have been remembered as a display, so pause must never have
        // tried to change a surface for id -101.
        assertFalse(touched(-101));
    }

    @Test
    public void resizeChangesTheDisplayAndPassesErrorsBack() {
        int id = VirtualDisplayPlugin.CreateVirtualDisplay("a", surface, 640, 480, 160, 0);
        // A resize to 320x240 at 120 dpi returns 0 and must show up in the display's real metrics.
        assertEquals(0, VirtualDisplayPlugin.ResizeVirtualDisplay(id, 320, 240, 120));
        DisplayMetrics metrics = new DisplayMetrics();
        displayManager().getDisplay(id).getRealMetrics(metrics);
        assertEquals(320, metrics.widthPixels);
        assertEquals(240, metrics.heightPixels);
        assertEquals(120, metrics.densityDpi);
        // An id the service never handed out makes it return -1, and the plugin must pass that
        // back.
        assertEquals(-1, VirtualDisplayPlugin.ResizeVirtualDisplay(id + 100, 320, 240, 120));
    }

    @Test
    public void injectsTouchAndKeyEvents() {
        int id = VirtualDisplayPlugin.CreateVirtualDisplay("a", surface, 640, 480, 160, 0);
        assertEquals(0, VirtualDisplayPlugin.InjectEvent(id, MotionEvent.ACTION_DOWN, InputDevice.SOURCE_TOUCHSCREEN, 10f, 20f));
        assertEquals(0, VirtualDisplayPlugin.InjectEvent(id, KeyEvent.ACTION_UP, InputDevice.SOURCE_KEYBOARD, KeyEvent.KEYCODE_BACK));

        // The service stores copies in call order, so index 0 is the touch and index 1 the key.
        MotionEvent touch = (MotionEvent) service.getInjectedEvents().get(0);
        assertEquals(MotionEvent.ACTION_DOWN, touch.getAction());
        assertEquals(InputDevice.SOURCE_TOUCHSCREEN, touch.getSource());
        assertEquals(10f, touch.getX(), 0f);
        assertEquals(20f, touch.getY(), 0f);
        KeyEvent key = (KeyEvent) service.getInjectedEvents().get(1);
        assertEquals(KeyEvent.ACTION_UP, key.getAction());
        assertEquals(KeyEvent.KEYCODE_BACK, key.getKeyCode());
        assertEquals(InputDevice.SOURCE_KEYBOARD, key.getSource());
        // The key must reach the service with device id 110000; the copy the service keeps
        // preserves it.
        assertEquals(110000, key.getDeviceId());
    }

    @Test
    public void startAppLaunchesTheIntentOnTheDisplay() {
        int id = VirtualDisplayPlugin.CreateVirtualDisplay("a", surface, 640, 480, 160, 0);
        Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.example", "com.example.Main");
        assertEquals(0, VirtualDisplayPlugin.StartApp(id, intent));

        IntentForResult started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult();
        // filterEquals ignores flags, so the NEW_TASK flag added on the way to startActivity does
        // not break the match.
        assertTrue(intent.filterEquals(started.intent));
        // The launch options recorded with the started activity must name the virtual display's
        // id.
        assertEquals(id, ActivityOptions.fromBundle(started.options).getLaunchDisplayId());
    }

    @Test
    public void pauseDetachesAndResumeReattachesTheCreationSurface() {
        int id = VirtualDisplayPlugin.CreateVirtualDisplay("a", surface, 640, 480, 160, 0);
        Surface other = new Surface(new SurfaceTexture(1));
        // Switching to a second surface first shows that resume restores the surface from
        // creation, not the last one set.
        assertEquals(0, VirtualDisplayPlugin.SetVirtualDisplaySurface(id, other));
        assertSame(other, service.getVirtualDisplay(id).getSurface());

        VirtualDisplayPlugin plugin = new VirtualDisplayPlugin();
        plugin.pause();
        idle();
        assertNull(service.getVirtualDisplay(id).getSurface());
        plugin.resume();
        idle();
        // The surface from connect() comes back after resume, even though other was the last one
        // set.
        assertSame(surface, service.getVirtualDisplay(id).getSurface());
    }

    @Test
    public void releaseDropsTheDisplayEverywhere() {
        int id = VirtualDisplayPlugin.CreateVirtualDisplay("a", surface, 640, 480, 160, 0);
        assertEquals(0, VirtualDisplayPlugin.ReleaseVirtualDisplay(id));
        // Release must also remove the display from DisplayManager, so its id no longer resolves.
        assertNull(displayManager().getDisplay(id));

        ShadowLog.clear();
        new VirtualDisplayPlugin().resume();
        idle();
        // A released display must be dropped from what resume reattaches, so no surface change is
        // logged for its id.
        assertFalse(touched(id));
    }

    private static DisplayManager displayManager() {
        return RuntimeEnvironment.getApplication().getSystemService(DisplayManager.class);
    }

    private static boolean touched(int id) {
        return ShadowLog.getLogsForTag("VirtualDisplayPlugin").stream()
                .anyMatch(log -> log.msg.equals("setVirtualDisplaySurface, displayId = " + id));
    }

    private static void idle() {
        // Runs every task queued on the main looper, such as the bind callback, before the test
        // reads results.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
