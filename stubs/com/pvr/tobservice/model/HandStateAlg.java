/*
 * Stand-in for a data type of the headset's ToB system service, which is not here: only the
 * fields that this library uses.
 */
package com.pvr.tobservice.model;

public class HandStateAlg {
    public static class HandJointsLocation {
        public int locationFloags;
        public Pose pose;
        public float radius;
    }

    public int status;
    public HandJointsLocation rootPose;
    public HandJointsLocation[] bonePose;
    public int pinches;
    public float[] pinchStrength;
    public float clickStrength;
    public Pose pointerPose;
    public float handScale;
    public int handConfidence;
    public int[] fingerConfidence;
    public long requestedTimeStamp;
    public long sampleTimeStamp;
    public long outputTimeStamp;
    public int poseType;
    public int handType;
    public Pose rootPoseVel;
    public Pose[] bonePoseVel;
    public Pose rootPoseAcc;
    public Pose[] bonePoseAcc;
    public int clickType;
    public boolean[] pinchActionReadyOpenxr;
    public boolean aimActionReadyOpenxr;
    public boolean gripActionReadyOpenxr;
    public float[] pinchActionValueOpenxr;
    public float aimActionValueOpenxr;
    public float gripActionValueOpenxr;
    public Pose[] pinchPoseOpenxr;
    public Pose aimPoseOpenxr;
    public Pose pokePoseOpenxr;
    public Pose gripPoseOpenxr;
    public Pose gripSurfacePoseOpenxr;
}
