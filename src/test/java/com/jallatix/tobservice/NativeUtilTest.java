/*
 * Sets Build.DEVICE through Robolectric and expects NativeUtil.isPICODevice to give 1 for
 * "A8110Pico" and 0 for "generic_x86".
 */
package com.jallatix.tobservice;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class NativeUtilTest {
    @Test
    public void isPICODeviceMatchesPicoInAnyCase() {
        ShadowBuild.setDevice("A8110Pico");
        assertEquals(1, NativeUtil.isPICODevice());
        ShadowBuild.setDevice("generic_x86");
        assertEquals(0, NativeUtil.isPICODevice());
    }
}
