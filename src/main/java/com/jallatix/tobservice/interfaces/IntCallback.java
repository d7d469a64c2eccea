/*
 * Single-method callback that hands an int value to the listener.
 */
package com.jallatix.tobservice.interfaces;

public interface IntCallback {
    void CallBack(int value);
}
