/*
 * Converts pose, device, hand-state and IMU model objects to JSON, and hand-state JSON back to
 * objects, through one shared Gson instance. Each serialiser returns null for null input, and the
 * list versions also return null for an empty list, so callers cannot tell empty from absent. Only
 * the hand-state pair catches exceptions: it logs them and returns null. The other methods let
 * Gson errors reach the caller. A self-test builds a populated hand state, round-trips it and
 * prints the outcome.
 */
package com.jallatix.tobservice.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pvr.tobservice.model.HandStateAlg;
import com.pvr.tobservice.model.IMUData;
import com.pvr.tobservice.model.Pose;
import com.pvr.tobservice.model.SwiftDevice;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class JsonUtil {
  /**
   * Gson instances are thread-safe, so one static instance serves every caller. With default
   * settings, null fields are left out of the output.
   */
  private static final Gson GSON = new GsonBuilder().create();

  public static String poseToJson(Pose pose) {
    if (pose == null) {
      return null;
    }
    return GSON.toJson(pose);
  }
  public static String posesToJson(List<Pose> poseList) {
    if (poseList == null || poseList.isEmpty()) {
      return null;
    }
    return GSON.toJson(poseList);
  }

  public static String swiftDeviceToJson(List<SwiftDevice> devices) {
    if (devices == null || devices.isEmpty()) {
      return null;
    }
    return GSON.toJson(devices);
  }

  public static String handStateAlgToJson(HandStateAlg handStateAlg) {
    if (handStateAlg == null) {
      return null;
    }
    // Any Exception is logged at SEVERE through java.util.logging and becomes null. A null result
    // therefore means either null input or a failed conversion.
    try {
      return GSON.toJson(handStateAlg);
    } catch (Exception e) {
      Logger.getLogger(JsonUtil.class.getName()).log(Level.SEVERE, "Failed to convert HandStateAlg to JSON", e);
      return null;
    }
  }

  public static HandStateAlg jsonToHandStateAlg(String json) {
    // An empty string is treated like null and skipped before parsing.
    if (json == null || json.isEmpty()) {
      return null;
    }
    try {
      // Malformed JSON makes Gson throw, which the catch below handles. The text "null" parses to
      // null without any exception.
      return GSON.fromJson(json, HandStateAlg.class);
    } catch (Exception e) {
      Logger.getLogger(JsonUtil.class.getName()).log(Level.SEVERE, "Failed to parse JSON to HandStateAlg", e);
      return null;
    }
  }
  /**
   * Fills every field of a hand state, serialises it, parses the JSON back, and prints the first
   * pinch pose's x. That value should read 1.0 when the round trip succeeds.
   */
  public static void testHandStateAlgJsonConversion() {
    // 构造一个示例的 HandStateAlg 对象
    HandStateAlg handStateAlg = new HandStateAlg();
    handStateAlg.status = 1;

    HandStateAlg.HandJointsLocation rootPose = new HandStateAlg.HandJointsLocation();
    rootPose.locationFloags = 15;
    Pose rootPosePose = new Pose();
    rootPosePose.x = 1.0;
    rootPosePose.y = 2.0;
    rootPosePose.z = 3.0;
    rootPosePose.rw = 1.0;
    rootPosePose.rx = 1.0;
    rootPosePose.ry = 1.0;
    rootPosePose.rz = 1.0;
    rootPose.pose = rootPosePose;
    rootPose.radius = 0.015f;
    handStateAlg.rootPose = rootPose;

    // rootPose is reused as the single bone entry. Gson does not track shared references, so the
    // JSON holds two equal copies and parsing yields two distinct objects.
    handStateAlg.bonePose = new HandStateAlg.HandJointsLocation[1];
    handStateAlg.bonePose[0] = rootPose;

    handStateAlg.pinches = 0;
    handStateAlg.pinchStrength = new float[]{0, 0, 0, 0, 0};
    handStateAlg.clickStrength = 0;

    Pose pointerPose = new Pose();
    pointerPose.x = 1.0;
    pointerPose.y = 2.0;
    pointerPose.z = 3.0;
    pointerPose.rw = 1.0;
    pointerPose.rx = 1.0;
    pointerPose.ry = 1.0;
    pointerPose.rz = 1.0;
    handStateAlg.pointerPose = pointerPose;

    handStateAlg.handScale = 1.0f;
    handStateAlg.handConfidence = 1;
    handStateAlg.fingerConfidence = new int[]{1, 1, 1, 1, 1};
    handStateAlg.requestedTimeStamp = 1620000000000L;
    handStateAlg.sampleTimeStamp = 1620000000000L;
    handStateAlg.outputTimeStamp = 1620000000000L;
    handStateAlg.poseType = 0;
    handStateAlg.handType = -1;

    // pointerPose is shared by many fields, and each field is written out as its own copy.
    handStateAlg.rootPoseVel = pointerPose;
    handStateAlg.bonePoseVel = new Pose[1];
    handStateAlg.bonePoseVel[0] = pointerPose;
    handStateAlg.rootPoseAcc = pointerPose;
    handStateAlg.bonePoseAcc = new Pose[1];
    handStateAlg.bonePoseAcc[0] = pointerPose;

    handStateAlg.clickType = -1;
    handStateAlg.pinchActionReadyOpenxr = new boolean[]{false, false, false, false};
    handStateAlg.aimActionReadyOpenxr = false;
    handStateAlg.gripActionReadyOpenxr = false;

    handStateAlg.pinchActionValueOpenxr = new float[]{0, 0, 0, 0};
    handStateAlg.aimActionValueOpenxr = 0;
    handStateAlg.gripActionValueOpenxr = 0;

    // Only a one-element pinch pose array is filled, so the read of index 0 below stays in range.
    handStateAlg.pinchPoseOpenxr = new Pose[1];
    Pose pinchPose = new Pose();
    pinchPose.x = 1.0;
    pinchPose.y = 2.0;
    pinchPose.z = 3.0;
    pinchPose.rw = 1.0;
    pinchPose.rx = 0.0;
    pinchPose.ry = 0.0;
    pinchPose.rz = 0.0;
    handStateAlg.pinchPoseOpenxr[0] = pinchPose;

    handStateAlg.aimPoseOpenxr = pointerPose;
    handStateAlg.pokePoseOpenxr = pointerPose;
    handStateAlg.gripPoseOpenxr = pointerPose;
    handStateAlg.gripSurfacePoseOpenxr = pointerPose;

    // 将 HandStateAlg 对象转换为 JSON
    String json = JsonUtil.handStateAlgToJson(handStateAlg);
    // On Android, System.out output goes to logcat under the System.out tag.
    System.out.println("pbsSetHandTrackingHookData HandStateAlg 转换为 JSON: " + json);

    // 将 JSON 转换回 HandStateAlg 对象
    HandStateAlg convertedHandStateAlg = JsonUtil.jsonToHandStateAlg(json);
    if (convertedHandStateAlg != null) {
      // pinchPoseOpenxr is present in the parsed object because it was set before serialising. Its
      // x should match pinchPose.x, which is 1.0.
      System.out.println("pbsSetHandTrackingHookData JSON 转换回 HandStateAlg 成功，pinchPoseOpenxr[0].x: " + convertedHandStateAlg.pinchPoseOpenxr[0].x);
    } else {
      System.out.println("pbsSetHandTrackingHookData JSON 转换回 HandStateAlg 失败");
    }
  }

  public static String IMUToJson(IMUData imuData) {
    if (imuData == null) {
      return null;
    }
    return GSON.toJson(imuData);
  }

  /**
   * Uses the same null-or-empty rule as the pose list, and catches no exceptions here.
   */
  public static String IMUsToJson(List<IMUData> imuDatas) {
    if (imuDatas == null || imuDatas.isEmpty()) {
      return null;
    }
    return GSON.toJson(imuDatas);
  }

}
