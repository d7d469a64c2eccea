/*
 * Reports update status codes with progress, then a completion error code and message.
 */
package com.jallatix.tobservice.interfaces;

public interface SystemUpdateCallback {
  public void onUpdateStatusChanged(int statusCode, float progress);

  public void onUpdateComplete(int errCode, String errMessage);
}
