/*
 * Static entry points forward virtual-display requests to the service binder from ToBServiceUtils:
 * create, resize, inject input, start an app, swap the surface, and release. setUnityActivity asks
 * that helper to bind. Each successful create is recorded in a static SparseArray keyed by display
 * id, and each release removes its entry. The instance methods resume and pause post messages to a
 * main-thread Handler. That handler walks the same array and either reattaches each stored surface
 * or sets every surface to null. Every instance shares the array with the static calls.
 */
package com.jallatix.tobservice.VirtualDisplay;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import com.jallatix.tobservice.ToBServiceUtils;

public class VirtualDisplayPlugin
{
    private static final String TAG               = "VirtualDisplayPlugin";
    /**
     * Holds only displays created through CreateVirtualDisplay, keyed by the id the service
     * returned. A repeated id replaces the earlier entry.
     */
    private static final SparseArray<MultiDisplay> mMultiDisplayArray = new SparseArray<>();

    public static void setUnityActivity(Context activity)
    {
        Log.e(TAG,  " setUnityActivitysetUnityActivitysetUnityActivity" );
        ToBServiceUtils.getInstance().bindService(activity);
    }

    public static int CreateVirtualDisplay(String displayName, Surface surface, int width, int height, int densityDpi, int displayFlag)
    {
        Log.i(TAG, "createDisplay, displayName = "+displayName
            +", width = "+width
            +", height = "+height
            +", densityDpi = "+densityDpi);
        int displayID = ToBServiceUtils.getInstance().getServiceBinder().createVirtualDisplay(new Binder(), displayName, surface, width, height, densityDpi, displayFlag);
        // -101 is treated as failure. It is returned unchanged and nothing is recorded, so callers
        // must check for it before using the value as a display id.
        if (displayID == -101)
        {
            Log.i(TAG, "create VirtualDisplay error");
            return displayID;
        }

        Log.i(TAG, "displayID= "+displayID);
        // The Surface is stored with the id so the resume handler can attach this same Surface
        // again later.
        MultiDisplay multiDisplay = new MultiDisplay(displayID, surface);
        mMultiDisplayArray.put(displayID, multiDisplay);
        return displayID;
    }

    public static int ResizeVirtualDisplay(int displayId, int width, int height, int densityDpi)
    {
        Log.i(TAG, "resizeDisplay, displayId = "+displayId
            +", width = "+width
            +", height = "+height
            +", densityDpi = "+densityDpi);
        int ret = ToBServiceUtils.getInstance().getServiceBinder().resizeVirtualDisplay(displayId, width, height, densityDpi);
        Log.i(TAG, "resizeDisplay, ret = "+ret);
        return ret;
    }

    public static int InjectEvent(int displayId, int action, int source, float x, float y)
    {
        Log.i(TAG, "injectMotionEvent, displayId = "+displayId
            +", action = "+action
            +", source = "+source
            +", x = "+x
            +", y = "+y);

        // Both timestamps are read from the uptime clock, the base MotionEvent expects. Taking
        // them together makes the event look like a gesture that has just begun.
        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis();
        // The final argument is meta state 0. The event carries one pointer at (x, y).
        MotionEvent motionEvent = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
        motionEvent.setSource(source);

        int ret = ToBServiceUtils.getInstance().getServiceBinder().injectEvent(displayId, motionEvent);
        // Recycled only after injectEvent returns, which gives the object back to the MotionEvent
        // pool. It must not be used after this line.
        motionEvent.recycle();
        Log.i(TAG, "injectMotionEvent, ret = "+ret);
        return ret;
    }

    public static int InjectEvent(int displayId, int action, int source, int keycode)
    {
        Log.i(TAG, "injectKeyEvent, displayId = "+displayId
            +", action = "+action
            +", source = "+source
            +", keycode = "+keycode);

        long downTime = SystemClock.uptimeMillis();
        long eventTime = SystemClock.uptimeMillis();
        // After keycode come repeat count 0, meta state 0, device id 110000 and scan code 0.
        KeyEvent keyEvent = new KeyEvent(downTime, eventTime, action, keycode, 0,
                                        0, 110000, 0);
        keyEvent.setSource(source);
        int ret = ToBServiceUtils.getInstance().getServiceBinder().injectEvent(displayId, keyEvent);
        Log.i(TAG, "injectKeyEvent, ret = "+ret);
        return ret;
    }

    public static int StartApp(int displayId, Intent intent)
    {
        Log.i(TAG, "startApp, displayId = "+displayId);

        int ret = ToBServiceUtils.getInstance().getServiceBinder().startApp(displayId, intent);
        Log.i(TAG, "startApp, ret = "+ret);
        return ret;
    }
    
    public static int SetVirtualDisplaySurface(int displayId, Surface surface)
    {
        Log.i(TAG, "setVirtualDisplaySurface, displayId = "+displayId);

        // A null surface detaches the display's output, which is how the pause handler uses this
        // call.
        int ret = ToBServiceUtils.getInstance().getServiceBinder().setVirtualDisplaySurface(displayId, surface);
        Log.i(TAG, "setVirtualDisplaySurface, ret = "+ret);
        return ret;
    }

    public static int ReleaseVirtualDisplay(int displayId)
    {
        Log.i(TAG, "releaseDisplay, displayId = "+displayId);
        int ret = ToBServiceUtils.getInstance().getServiceBinder().releaseVirtualDisplay(displayId);
        Log.i(TAG, "setVirtualDisplaySurface, ret = "+ret);

        // The entry is removed whatever the service returned, so a later resume will not touch
        // this id again, even after a failed release.
        mMultiDisplayArray.remove(displayId);
        return ret;
    }

    protected Context mActivity;
    private final int WHAT_RESUME = 1;
    private final int WHAT_PAUSE = 2;
    /**
     * Bound to the main looper, so surface swaps from resume and pause run on the main thread in
     * the order posted, whichever thread called them.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.i(TAG, "handleMessage, "+Thread.currentThread().toString());
            if (msg.what == WHAT_RESUME) {
                Log.i(TAG, "Display size is " + mMultiDisplayArray.size());
                // keyAt visits stored ids in ascending order, and each display gets its saved
                // Surface back. Example: with ids 3 and 7 stored, SetVirtualDisplaySurface runs
                // for 3 and then for 7.
                for (int i = 0; i < mMultiDisplayArray.size(); i++) {
                    MultiDisplay multiDisplay = mMultiDisplayArray.get(mMultiDisplayArray.keyAt(i));
                    if (multiDisplay != null) {
                        SetVirtualDisplaySurface(multiDisplay.getDisplayId(), multiDisplay.getSurface());
                    }
                }
            } else if (msg.what == WHAT_PAUSE) {
                Log.i(TAG, "Display size is " + mMultiDisplayArray.size());
                for (int i = 0; i < mMultiDisplayArray.size(); i++) {
                    MultiDisplay multiDisplay = mMultiDisplayArray.get(mMultiDisplayArray.keyAt(i));
                    if (multiDisplay != null) {
                        // Sends null for each display but keeps its registry entry, so the next
                        // resume can restore the same Surface.
                        SetVirtualDisplaySurface(multiDisplay.getDisplayId(), null);
                    }
                }
            }
        }
    };

    /**
     * Only posts a message, so this returns before any surface is reattached.
     */
    public void resume() {
        Log.i(TAG, "resume");
        mHandler.sendEmptyMessage(WHAT_RESUME);
    }

    public void pause() {
        Log.i(TAG, "pause");
        mHandler.sendEmptyMessage(WHAT_PAUSE);
    }

}
