/*
 * Stand-in for a data type of the headset's ToB system service, which is not here: only the
 * fields that this library uses.
 */
package com.pvr.tobservice.model;

public class SwiftDevice {
}
