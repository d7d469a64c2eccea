/*
 * Returns 1 when the upper-cased device name contains the checked marker, otherwise 0, after
 * logging the name.
 */
package com.jallatix.tobservice;

import android.util.Log;

public class NativeUtil {
    public static int isPICODevice() {
        Log.d("NativeUtil","isPICODevice: " + android.os.Build.DEVICE);
        return android.os.Build.DEVICE.toUpperCase().contains("PICO") ? 1 : 0;
    }
}
