/*
 * Single-method callback that hands a long value to the listener.
 */
package com.jallatix.tobservice.interfaces;

public interface LongCallback {
    void CallBack(long value);
}
