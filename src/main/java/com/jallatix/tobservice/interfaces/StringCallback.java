/*
 * Single-method callback delivering a String, which may be null, to the listener.
 */
package com.jallatix.tobservice.interfaces;

public interface StringCallback {
    void CallBack(String str);
}
