/*
 * Callbacks for a file copy's start, progress value and integer result.
 */
package com.jallatix.tobservice.interfaces;

public interface FileCopyCallback {
    void OnCopyStart();
    void OnCopyProgress(double progress);
    void OnCopyFinish(int result);
}
