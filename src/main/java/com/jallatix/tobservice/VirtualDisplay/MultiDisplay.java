/*
 * Holds a fixed pairing of a display id and its Surface. VirtualDisplayPlugin stores these so it
 * can reattach or detach each display's surface on resume and pause.
 */
package com.jallatix.tobservice.VirtualDisplay;

import android.view.Surface;

public class MultiDisplay {
    private final int mDisplayId;
    private final Surface mSurface;

    public MultiDisplay(int displayId, Surface surface) {
        mDisplayId = displayId;
        mSurface = surface;
    }

    public int getDisplayId() {
        return mDisplayId;
    }

    public Surface getSurface() {
        return mSurface;
    }
}
