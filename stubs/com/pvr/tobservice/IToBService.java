/*
 * Stand-in for the interface of the headset's ToB system service, which is not here: the six calls
 * that VirtualDisplayPlugin makes, and a Stub that serves them in this process.
 */
package com.pvr.tobservice;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.view.InputEvent;
import android.view.Surface;

public interface IToBService extends IInterface {
    int createVirtualDisplay(IBinder token, String name, Surface surface, int width, int height, int densityDpi, int flags);

    int resizeVirtualDisplay(int displayId, int width, int height, int densityDpi);

    int injectEvent(int displayId, InputEvent event);

    int startApp(int displayId, Intent intent);

    int setVirtualDisplaySurface(int displayId, Surface surface);

    int releaseVirtualDisplay(int displayId);

    abstract class Stub extends Binder implements IToBService {
        private static final String DESCRIPTOR = "com.pvr.tobservice.IToBService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IToBService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // This stub only returns a Stub living in this process and gives null for any other
            // binder; an AIDL-generated asInterface wraps a remote binder in a proxy instead.
            return (IToBService) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
