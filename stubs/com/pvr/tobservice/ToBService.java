/*
 * Stand-in for the headset's ToB system service, which is not here: a plain Service that hands
 * each call on to Android's DisplayManager and keeps a copy of each injected event for a run to read.
 */
package com.pvr.tobservice;

import android.app.ActivityOptions;
import android.app.Service;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

public class ToBService extends Service {
    private static final int CREATE_FAILED = -101;
    private static final int UNKNOWN_DISPLAY = -1;

    private final SparseArray<VirtualDisplay> mDisplays = new SparseArray<>();
    private final List<InputEvent> mInjectedEvents = new ArrayList<>();

    private final IToBService.Stub mBinder = new IToBService.Stub() {
        @Override
        public int createVirtualDisplay(IBinder token, String name, Surface surface, int width, int height, int densityDpi, int flags) {
            VirtualDisplay display;
            try {
                display = getSystemService(DisplayManager.class)
                        .createVirtualDisplay(name, width, height, densityDpi, surface, flags);
            } catch (IllegalArgumentException e) {
                return CREATE_FAILED;
            }
            if (display == null) {
                return CREATE_FAILED;
            }
            int displayId = display.getDisplay().getDisplayId();
            mDisplays.put(displayId, display);
            return displayId;
        }

        @Override
        public int resizeVirtualDisplay(int displayId, int width, int height, int densityDpi) {
            VirtualDisplay display = mDisplays.get(displayId);
            if (display == null) {
                return UNKNOWN_DISPLAY;
            }
            display.resize(width, height, densityDpi);
            return 0;
        }

        @Override
        public int injectEvent(int displayId, InputEvent event) {
            if (mDisplays.get(displayId) == null) {
                return UNKNOWN_DISPLAY;
            }
            mInjectedEvents.add(event instanceof MotionEvent
                    ? MotionEvent.obtain((MotionEvent) event)
                    : new KeyEvent((KeyEvent) event));
            return 0;
        }

        @Override
        public int startApp(int displayId, Intent intent) {
            if (mDisplays.get(displayId) == null) {
                return UNKNOWN_DISPLAY;
            }
            ActivityOptions options = ActivityOptions.makeBasic().setLaunchDisplayId(displayId);
            startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), options.toBundle());
            return 0;
        }

        @Override
        public int setVirtualDisplaySurface(int displayId, Surface surface) {
            VirtualDisplay display = mDisplays.get(displayId);
            if (display == null) {
                return UNKNOWN_DISPLAY;
            }
            display.setSurface(surface);
            return 0;
        }

        @Override
        public int releaseVirtualDisplay(int displayId) {
            VirtualDisplay display = mDisplays.get(displayId);
            if (display == null) {
                return UNKNOWN_DISPLAY;
            }
            display.release();
            mDisplays.remove(displayId);
            return 0;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public VirtualDisplay getVirtualDisplay(int displayId) {
        return mDisplays.get(displayId);
    }

    public List<InputEvent> getInjectedEvents() {
        return mInjectedEvents;
    }
}
