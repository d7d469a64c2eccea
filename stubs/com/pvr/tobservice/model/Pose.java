/*
 * Stand-in for a data type of the headset's ToB system service, which is not here: only the
 * fields that this library uses.
 */
package com.pvr.tobservice.model;

public class Pose {
    public double x;
    public double y;
    public double z;
    public double rw;
    public double rx;
    public double ry;
    public double rz;
}
