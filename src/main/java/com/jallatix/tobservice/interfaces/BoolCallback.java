/*
 * Single-method callback delivering a boxed Boolean, which may be null.
 */
package com.jallatix.tobservice.interfaces;

public interface BoolCallback {
    void CallBack(Boolean success);
}
