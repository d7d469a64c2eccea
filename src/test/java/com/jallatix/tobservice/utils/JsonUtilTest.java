/*
 * Pins the JSON that JsonUtil gives for the model types and its null rules. A single object gives
 * null for null. A list gives null for null or empty. Hand state must come back field by field
 * through jsonToHandStateAlg, and malformed text must give null. pose() builds a Pose with only x
 * and rw set, so each element's x tells them apart.
 */
package com.jallatix.tobservice.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pvr.tobservice.model.HandStateAlg;
import com.pvr.tobservice.model.IMUData;
import com.pvr.tobservice.model.Pose;
import com.pvr.tobservice.model.SwiftDevice;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;

public class JsonUtilTest {
    private static Pose pose(double x) {
        Pose pose = new Pose();
        pose.x = x;
        pose.rw = 1.0;
        return pose;
    }

    @Test
    public void posesToJson() {
        // The exact string fixes the field order x, y, z, rw, rx, ry, rz and that doubles print
        // with a decimal point, such as 0.0 rather than 0.
        assertEquals("{\"x\":1.5,\"y\":0.0,\"z\":0.0,\"rw\":1.0,\"rx\":0.0,\"ry\":0.0,\"rz\":0.0}",
                JsonUtil.poseToJson(pose(1.5)));
        assertNull(JsonUtil.poseToJson(null));
        String json = JsonUtil.posesToJson(Arrays.asList(pose(1.0), pose(2.0)));
        // The pattern fixes only the brackets and the first field of each element; the single-pose
        // check above covers the rest of the layout.
        assertTrue(json, json.matches("\\[\\{\"x\":1\\.0,.*\\},\\{\"x\":2\\.0,.*\\}\\]"));
    }

    @Test
    public void devicesAndImuSamplesToJson() {
        // A model object with no fields gives {}, so a one-element list gives [{}].
        assertEquals("[{}]", JsonUtil.swiftDeviceToJson(Collections.singletonList(new SwiftDevice())));
        assertEquals("{}", JsonUtil.IMUToJson(new IMUData()));
        assertNull(JsonUtil.IMUToJson(null));
        assertEquals("[{},{}]", JsonUtil.IMUsToJson(Arrays.asList(new IMUData(), new IMUData())));
    }

    @Test
    public void nullAndEmptyListsGiveNull() {
        assertNull(JsonUtil.posesToJson(null));
        assertNull(JsonUtil.posesToJson(Collections.<Pose>emptyList()));
        assertNull(JsonUtil.swiftDeviceToJson(null));
        assertNull(JsonUtil.swiftDeviceToJson(Collections.<SwiftDevice>emptyList()));
        assertNull(JsonUtil.IMUsToJson(null));
        assertNull(JsonUtil.IMUsToJson(Collections.<IMUData>emptyList()));
    }

    @Test
    public void handStateSurvivesTheRoundTrip() {
        HandStateAlg hand = new HandStateAlg();
        hand.status = 1;
        hand.rootPose = new HandStateAlg.HandJointsLocation();
        hand.rootPose.pose = pose(3.0);
        hand.rootPose.radius = 0.5f;
        hand.pinchPoseOpenxr = new Pose[] {pose(4.0)};
        hand.fingerConfidence = new int[] {1, 0, 1, 0, 1};
        // 1620000000000 is above the int maximum of 2147483647, so reading it back intact shows
        // the timestamp is not cut to int.
        hand.outputTimeStamp = 1620000000000L;

        HandStateAlg back = JsonUtil.jsonToHandStateAlg(JsonUtil.handStateAlgToJson(hand));
        assertEquals(1, back.status);
        assertEquals(3.0, back.rootPose.pose.x, 0.0);
        assertEquals(0.5f, back.rootPose.radius, 0f);
        assertEquals(4.0, back.pinchPoseOpenxr[0].x, 0.0);
        // Arrays.equals compares the elements, since the object read back is a new array.
        assertTrue(Arrays.equals(hand.fingerConfidence, back.fingerConfidence));
        assertEquals(1620000000000L, back.outputTimeStamp);
        assertNull(JsonUtil.handStateAlgToJson(null));
    }

    @Test
    public void jsonToHandStateAlgGivesNullForEmptyOrMalformedJson() {
        assertNull(JsonUtil.jsonToHandStateAlg(null));
        assertNull(JsonUtil.jsonToHandStateAlg(""));
        // JSON cut off after a key must give null rather than throw.
        assertNull(JsonUtil.jsonToHandStateAlg("{\"status\":"));
    }

    @Test
    public void testHandStateAlgJsonConversionPrintsTheRoundTrip() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures System.out so the printed round trip can be read; the finally block restores it
        // even if the call throws.
        System.setOut(new PrintStream(printed, true));
        try {
            JsonUtil.testHandStateAlgJsonConversion();
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().contains("\"pinchPoseOpenxr\":[{\"x\":1.0"));
        // The last printed line must be the x of the first pinch pose read back, 1.0.
        assertTrue(printed.toString(), printed.toString().trim().endsWith("pinchPoseOpenxr[0].x: 1.0"));
    }
}
