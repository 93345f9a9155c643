/*
 * Rebuilds a golf swing or putt from recorded accelerometer, gyroscope and gravity readings and
 * replays it on a jPCT club object to work out swing statistics. The fill methods turn the raw
 * readings into three lists that are indexed in parallel, about one entry per time unit. initData
 * then walks those lists to find the phase indices (start, hold, top, impact, stop), and it
 * reports any bad capture through listener.ImproperAction. updateJoints only has data to replay
 * after initData has run, and each call replays one sample: it integrates the sample into
 * velocities and rotation steps, moves and turns clubCube, and records club axes at the phase
 * indices. When frameIndex reaches the length of the shortest list, the accumulated angles,
 * speeds, times and energy go into a UserGolfStat, which is scored and passed to
 * listener.HandMotionEnd; resetJpct rewinds the replay.
 */
package com.pellevel.golf.jpct;

import android.util.Log;

import com.pellevel.golf.model.ClubModel;
import com.pellevel.golf.model.SensorDataBean;
import com.pellevel.golf.model.UserGolfStat;
import com.pellevel.golf.model.UserSwingDataBean;
import com.pellevel.golf.util.JpctUtil;
import com.pellevel.golf.util.PellevelScoreImpl;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class JpctAlgorithm {

    private String logTag = JpctAlgorithm.class.getSimpleName();
    /**
     * Index of the next sample updateJoints replays. integrateFrame and applyFrameMotion use it to
     * read the three sample lists, and resetJpct sets it back to 0.
     */
    private int frameIndex = 0;

    /**
     * Set only from the profile weight times 0.057, with a floor of 0. It stays 0 when no weight
     * is given, which makes both the kinetic term and the accumulated energy 0.
     */
    private float mass;
    private float handSign = 1; // sign to specify hand being used (1 = right, -1 = left)
    /**
     * Per-frame rotation step. integrateFrame overwrites each entry with the gyro reading times
     * 0.005 (the frame time step), so nothing carries over between frames.
     */
    private float[] rotationAngles;
    private float[] displacements;
    /**
     * Running velocity per axis. integrateFrame adds to it from the accelerations on every
     * replayed frame, and applyFrameMotion uses it to translate the club.
     */
    private float[] velocities;
    private float[] accelerations;

    /**
     * Resampled sensor lists indexed in parallel by frame. Each fill turns a raw reading with time
     * step t into about t entries, so index i refers to the same time slot in every list.
     */
    private ArrayList<SensorDataBean> accelSamples = null;
    private ArrayList<SensorDataBean> gyroSamples = null;
    private ArrayList<SensorDataBean> gravitySamples = null;
    private ArrayList<SimpleVector> orientationVectors = null;
    /**
     * Receives one speed magnitude per replayed frame from integrateFrame.
     */
    private ArrayList<Float> speedSamples = null;

    /**
     * maxGyroMagnitude is the largest raw gyro magnitude seen by fillGyroData. maxGyroIndex is the
     * resampled index of the last entry added for that reading, and findSwingIndices starts its
     * searches there.
     */
    private float maxGyroMagnitude = 0;
    private float peakSwingValue = 0;
    private float speed = 0;
    private int maxGyroIndex = 0;

    /**
     * Phase indices into the resampled lists, set by findSwingIndices or findPuttIndices and
     * compared against frameIndex in updateJoints. The putt search does not set endOfRiseIndex,
     * transitionIndex or preImpactIndex.
     */
    private int startIndex = 0;
    private int topIndex = 0;
    private int stopIndex = 0;
    private int impactIndex = 0;
    private int holdIndex = 0;
    private int transitionIndex = 0;
    private int endOfRiseIndex = 0;
    private int preImpactIndex = 0;

    /**
     * Both are set by fillAccelData. accelTimeStep is the time step of raw accel entry 10, and
     * timeThreshold is the running time counter up to that entry; the gyro and gravity fills skip
     * their own readings until their counters reach it.
     */
    private long accelTimeStep = 0;
    private long timeThreshold = 0;
    /**
     * Defaults used until setProfileData replaces them.
     */
    private float armLength = 0.6f;
    private float height = 1.35f;

    /**
     * Kept so the final score can use the same profile; null until setProfileData is called.
     */
    private HashMap<String, String> profileData;

    /**
     * jpctArmType selects the preset rotation dump and is passed to JpctUtil.getSign. A value of
     * "R" also makes updateJoints give the club a half turn at startIndex.
     */
    private String jpctArmType = "L"; // Should be opposite of armType
    private String armType = "R";

    /**
     * initialLAxis is the L axis at startIndex, the base for the back-swing and follow-through
     * arcs. pathStartLAxis is the L axis three frames before impact.
     */
    private SimpleVector initialLAxis;
    private SimpleVector pathStartLAxis;

    /**
     * lastLAxis holds the L axis from an earlier frame, so the angle between it and the current L
     * axis gives a per-frame rotation. releaseLAxis is taken at endOfRiseIndex and referenceHAxis
     * at startIndex.
     */
    private SimpleVector lastLAxis;
    private SimpleVector releaseLAxis;
    private SimpleVector referenceHAxis;
    /**
     * Results filled in during the replay and copied into UserGolfStat. energy and totalAngle are
     * running sums over every frame, added to by applyFrameMotion.
     */
    private float armSpeed = 0;
    private float swingSpeed = 0;
    private float impactAngle = 0;
    private float swingPathAngle = 0;
    private float swingPlaneAngle = 0;
    private float backSwingDistance = 0;
    private float followThroughDistance = 0;
    private float energy = 0;
    private float totalAngle = 0;

    /**
     * The constructor replaces these defaults from the ClubModel. A club name of "P" selects the
     * putt index search.
     */
    private float clubLength = 0.9f;
    private float loftAngle = 0.6f;
    private String clubName = "W1";

    private UserSwingDataBean swingData;
    /**
     * clubCube is the small cube whose rotation and translation model the club, and updateJoints
     * returns it. anchorCube is only built and cleared in this class.
     */
    private Object3D clubCube;
    private Object3D anchorCube;

    private ListenerInterface listener = null;

    /**
     * Indicates which device the sensor data was collected from (1 = Moto 360).
     */
    private int sensorMode = 0;
    private List<Float> floatBuffer = new ArrayList<Float>();

    /**
     * Builds both cubes and the empty sample lists, and copies loft angle, length and name from
     * clubModel, which must not be null. The profile-based values keep their defaults until
     * setProfileData runs.
     */
    public JpctAlgorithm(ListenerInterface listener, UserSwingDataBean swingData, ClubModel clubModel) {
        rotationAngles = new float[]{0, 0, 0};
        displacements = new float[]{0, 0, 0};
        velocities = new float[]{0, 0, 0};
        accelerations = new float[]{0, 0, 0};
        this.swingData = swingData;
        this.listener = listener;
        clubCube = Primitives.getCube(0.01f);
        clubCube.build();
        anchorCube = Primitives.getCube(0.3f);
        anchorCube.build();

        accelSamples = new ArrayList<>();
        gyroSamples = new ArrayList<>();
        gravitySamples = new ArrayList<>();
        orientationVectors = new ArrayList<>();
        speedSamples = new ArrayList<>();
        loftAngle = clubModel.getLoftAngle();
        clubLength = clubModel.getLength();
        clubName = clubModel.getClubName();
        Log.v(logTag, " club name " + clubModel.getClubName() + " clubAngle " + loftAngle + " clubLength : " + clubLength);
    }

    public void setProfileData(HashMap<String, String> profileData) {
        this.profileData = profileData;
        // The armLength, height and armType keys are required. A missing key makes parseFloat or
        // equals throw, and a non-numeric value throws NumberFormatException. An arm length of 60
        // gives 0.6.
        this.armLength = Float.parseFloat(profileData.get("armLength")) * 0.01f;
        // A height of 160 gives 160 × 0.84375 × 0.01 = 1.35, the same as the default.
        this.height = Float.parseFloat(profileData.get("height")) * 0.84375f * 0.01f;
        if (profileData.containsKey("weight")) {
            // A weight of 70 gives 70 × 0.057 = 3.99; a negative weight is raised to 0.
            float mass = Float.parseFloat(profileData.get("weight")) * 0.057f;
            if (mass < 0)
                mass = 0;
            this.mass = mass;
            Log.v(logTag, "profile weight = " + Float.parseFloat(profileData.get("weight")));

        }
        this.armType = profileData.get("armType");
        // Only "L" switches to left-hand mode. Any other value sets jpctArmType to "L" and leaves
        // handSign as it was.
        if (armType.equals("L")) {
            jpctArmType = "R";
            handSign = -1;
        } else
            jpctArmType = "L";
        Log.v(logTag, "profile armLength=" + this.armLength);
        Log.v(logTag, "profile jpctArmType=" + this.jpctArmType);
        Log.v(logTag, "profile shoul H=" + this.height);
    }

    /**
     * Initialize club transformation matrix from JpctUtil
     */
    public void initJoints() {
        // Replaces clubCube's rotation with a preset matrix chosen by jpctArmType. resetJpct calls
        // this after clearing the cube, and updateJoints later replaces the matrix at startIndex
        // with one built from gravity.
        Matrix matrix = new Matrix();
        if (jpctArmType.equalsIgnoreCase("R"))
            matrix.setDump(JpctUtil.initMatDump_R);
        else
            matrix.setDump(JpctUtil.initMatDump_L);
        clubCube.setRotationMatrix(matrix); // set rotation matrix
    }

    /**
     * Populates the sample lists that will be used to process the swing data.
     * Collects and computes values outside of data collection. (i.e. index frames, max value points etc.)
     *
     * @return Index of starting point for rotation matrix, -1 otherwise.
     */
    public int initData(int index) {
        // Returns -1 whenever a problem has been reported to the listener, and startIndex
        // otherwise. The accel fill must run first, because it sets timeThreshold and sensorMode,
        // which the later fills and checks read.
        int ret = -1;
        int sampleIndicesValue = 0;

        /** Populate sample lists with data and exit if data is invalid **/
        if (!fillAccelData())
            listener.ImproperAction("Sensor Malfunction");
        else if (accelSamples.size() < 40)
            listener.ImproperAction("Improper swing action detected");
        else {
            // In sensor mode 1, the raw gyro data is rejected when more than 10 readings after
            // entry 20 repeat that entry exactly.
            if (sensorMode == 1 && !hasRepeatingGyro()) {
                Log.v(logTag, "improper repeating values");
                listener.ImproperAction("Moto 360 Sensor Malfunction");
            } else if (!fillGyroData())
                listener.ImproperAction("Sensor Malfunction");
            else {
                // Sensor mode 0 uses the fill that back-fills runs of repeated gravity readings.
                // Mode 1 steps linearly from each stored value to the next reading.
                if (sensorMode == 0)
                    fillGravityInterpolated();
                else
                    fillGravityData();

                /** Return different indices for swing and putt **/
                if (clubName.equals("P")) sampleIndicesValue = findPuttIndices();
                else sampleIndicesValue = findSwingIndices();


                // A result of 1 means the phase search ran off the data or found no usable peak.
                // The listener gets a message that matches the club type, and ret stays -1.
                if (sampleIndicesValue == 1) {
                    if (clubName.equals("P"))
                        listener.ImproperAction("Improper putt action detected");
                    else
                        listener.ImproperAction("Improper swing action detected");
                } else if (sampleIndicesValue == 2) {
                    listener.ImproperAction("No impact detected");
                } else
                    ret = startIndex;
            }
        }
        return ret;
    }

    public int getHoldIndex() {
        return holdIndex;
    }

    public int getTopIndex() {
        return topIndex;
    }

    public int getImpactIndex() {
        return impactIndex;
    }

    public int getStopIndex() {
        return stopIndex;
    }

    private int findSwingIndices() {
        float z, cross;
        Log.v(logTag, "size gravity = " + gravitySamples.size());
        Log.v(logTag, "size gyro = " + gyroSamples.size());
        Log.v(logTag, "size accl = " + accelSamples.size());
        // Starting at the gyro peak, the search walks backward through the sign changes of gravity
        // x to find impact, end of rise, top, hold and start, then walks forward to find stop.
        // Returning 1 marks a failed search, and the backward loops check the index so they stop
        // before going below 0.
        int indexMax = maxGyroIndex;
        /** No peak found in data, invalid swing capture **/
        if (indexMax >= gravitySamples.size() || indexMax <= 0)
            return 1;
        // Gravity x is read at the peak; while it is positive, the index moves back until x turns
        // negative.
        z = gravitySamples.get(indexMax).getX();
        /**
         * Gravity (x > 0) means club is above swing arc head
         * Gravity(x < 0) means club is below swing arc head
         */
        while (z > 0) {
            if (indexMax == 1 || indexMax == 0)
                return 1;
            indexMax--;
            z = gravitySamples.get(indexMax).getX();
        }
        // Walking back through the negative run keeps the most negative x as impactIndex. Example:
        // with x at 10..13 = 2, -1, -3, -2 and the walk starting at 13, impact becomes 12 (x = -3)
        // and the walk stops at 10, which becomes endOfRiseIndex.
        float impactZ = 0;
        while (z < 0) {
            if (indexMax == 1 || indexMax == 0)
                return 1;
            if (z < impactZ) {
                impactIndex = indexMax;
                impactZ = z;
            }
            indexMax--;
            z = gravitySamples.get(indexMax).getX();
        }
        endOfRiseIndex = indexMax;
        // Before the end of rise, the walk goes back while the signed gyro z is positive. The
        // first non-positive sample ends the loop; topIndex is the sample after it, and holdIndex
        // starts at it.
        indexMax--;
        cross = gyroSamples.get(indexMax).getZ() * handSign;

        /** Gyro Z is < 0 in backswing **/
        while (cross > 0) {
            if (indexMax == 1 || indexMax == 0)
                return 1;
            indexMax--;
            cross = gyroSamples.get(indexMax).getZ() * handSign;
        }
        topIndex = indexMax + 1;
        holdIndex = indexMax;
        // Through the earlier run of positive gravity x, holdIndex moves to the earliest sample
        // whose signed gyro z is positive. transitionIndex is the first sample of that run.
        z = gravitySamples.get(indexMax).getX();

        /** Find the hold index (end of "real" back swing) **/
        while (z > 0) {
            indexMax--;
            if (indexMax < 0)
                return 1;

            cross = gyroSamples.get(indexMax).getZ() * handSign;
            if (cross > 0)
                holdIndex = indexMax;
            z = gravitySamples.get(indexMax).getX();
        }
        transitionIndex = indexMax + 1;

        Log.v(logTag, "holdIndex=" + holdIndex + ", topIndex=" + topIndex);

        indexMax--;
        if (indexMax < 0)
            return 1;
        cross = gyroSamples.get(indexMax).getZ() * handSign;
        // Further back, the first sample whose signed gyro z lies within ±0.1 becomes startIndex.
        while (Math.abs(cross) > 0.1f) {
            if (indexMax == 1 || indexMax == 0) return 1;
            z = gravitySamples.get(indexMax).getX();
            indexMax--;
            cross = gyroSamples.get(indexMax).getZ() * handSign;
        }
        startIndex = indexMax;
        Log.v(logTag, "startGravity = " + gravitySamples.get(startIndex).getX() +
                ", " + gravitySamples.get(startIndex).getY() +
                ", " + gravitySamples.get(startIndex).getZ());
        // The squared gravity magnitude at the start must not be zero, because updateJoints
        // divides by its square root when it builds the starting orientation.
        float normal = gravitySamples.get(startIndex).getX() * gravitySamples.get(startIndex).getX() +
                gravitySamples.get(startIndex).getY() * gravitySamples.get(startIndex).getY() +
                gravitySamples.get(startIndex).getZ() * gravitySamples.get(startIndex).getZ();
        if (normal == 0)
            return 1;

        // The stop search starts again at the gyro peak and moves forward while gravity x is
        // negative. If the list ends first, it stays on the last index.
        indexMax = maxGyroIndex;
        z = gravitySamples.get(indexMax).getX();
        while (z < 0) {
            indexMax++;
            if (indexMax == gravitySamples.size()) {
                indexMax--;
                break;
            }
            z = gravitySamples.get(indexMax).getX();
        }

        // preImpactIndex bounds the window of frames in which updateJoints tracks the peak club
        // speed.
        preImpactIndex = impactIndex - 1;
        float zAccel = z;
        stopIndex = indexMax;
        int size = 0;
        // stopIndex is kept below the length of the shortest of the three lists, the same bound
        // updateJoints replays to; a stopIndex of 0 is also moved to that last index.
        if (accelSamples.size() < gyroSamples.size()) {
            size = accelSamples.size();
        } else {
            size = gyroSamples.size();
        }

        if (gravitySamples.size() < size) {
            size = gravitySamples.size();
        }
        if (stopIndex == 0 || stopIndex >= size) {
            stopIndex = size - 1;
        }

        // zAccel holds gravity x here. stopIndex moves forward while the signed gyro y stays
        // negative and gravity x keeps rising, and it ends once x reaches 4, x falls, or a list
        // ends.
        while (zAccel < 4) {
            cross = gyroSamples.get(stopIndex).getY() * handSign;
            if (cross < 0) {
                stopIndex++;
                if (stopIndex == gyroSamples.size() || stopIndex == gravitySamples.size()) {
                    stopIndex--;
                    break;
                }
                if (gravitySamples.get(stopIndex).getX() < zAccel) {
                    break;
                }
                zAccel = gravitySamples.get(stopIndex).getX();
            } else {
                break;
            }
        }
        Log.v(logTag, "startIndex=" + startIndex);
        Log.v(logTag, "holdIndex=" + holdIndex);
        Log.v(logTag, "topIndex=" + topIndex + ", val=" + peakSwingValue);
        Log.v(logTag, "impactIndex=" + impactIndex + ", val=" + impactZ);
        Log.v(logTag, "releaseIndex=" + maxGyroIndex);
        return 0;
    }


    private int findPuttIndices() {
        int ret = 0;
        int i = 0;
        // Putt phases come from gyro y times handSign, which must rise to at least 1, fall to 0.5
        // or below (top), fall to 0 or below, then climb back to 0 or above (stop). Running out of
        // samples returns 1. startIndex defaults to 1.
        startIndex = 1;
        float x = gyroSamples.get(i).getY();
        while (x * handSign < 1) {
            i++;
            if (i < gyroSamples.size())
                x = gyroSamples.get(i).getY();
            else
                return 1;
        }
        while (x * handSign > 0.5) {
            i++;
            if (i < gyroSamples.size())
                x = gyroSamples.get(i).getY();
            else
                return 1;
        }
        // Gravity z must not be positive at the top, and it must not be negative at the stop, or
        // the putt is rejected.
        if (gravitySamples.get(i).getZ() > 0)
            return 1;

        topIndex = i;
        holdIndex = i - 1;
        while (x * handSign > 0) {
            i++;
            if (i < gyroSamples.size())
                x = gyroSamples.get(i).getY();
            else
                return 1;
        }
        while (x * handSign < 0) {
            i++;
            if (i < gyroSamples.size())
                x = gyroSamples.get(i).getY();
            else
                return 1;
        }
        if (gravitySamples.get(i).getZ() < 0)
            return 1;

        stopIndex = i;
        // Impact is the midpoint of top and stop: a top of 40 and a stop of 70 give 55.
        impactIndex = (topIndex + stopIndex) / 2;
        // startIndex is the nearest sample before holdIndex where all three gyro components are
        // within ±0.5. Index 0 is never examined, so startIndex stays 1 when no such sample is
        // found.
        for (i = holdIndex - 1; i > 0; i--) {
            if (Math.abs(gyroSamples.get(i).getX()) < 0.5 && Math.abs(gyroSamples.get(i).getY()) < 0.5 &&
                    Math.abs(gyroSamples.get(i).getZ()) < 0.5) {
                startIndex = i;
                break;
            }
        }
        Log.v(logTag, "startIndex=" + startIndex);
        Log.v(logTag, "holdIndex=" + holdIndex);
        Log.v(logTag, "topIndex=" + topIndex + ", val=" + this.peakSwingValue);
        Log.v(logTag, "impactIndex=" + impactIndex);
        Log.v(logTag, "stopIndex=" + stopIndex);
        return ret;
    }

    private void interpolateGyro() {
        float[] avg = new float[]{0, 0, 0};
        float[] newVal = new float[]{0, 0, 0};
        float[] oldVal = new float[]{0, 0, 0};
        int i;
        // Skips the leading run of samples whose x equals the next sample's x. It then spreads
        // each sample's change toward its successor over next.t minus 1 following positions and
        // moves i past them.
        for (i = 0; i < gyroSamples.size() - 1; i++) {
            SensorDataBean current = gyroSamples.get(i);
            SensorDataBean next = gyroSamples.get(i + 1);
            if (current.getX() != next.getX())
                break;
        }

        while (i < gyroSamples.size() - 1) {
            SensorDataBean current = gyroSamples.get(i);
            SensorDataBean next = gyroSamples.get(i + 1);
            Float time = (float) (next.getT() - 1);

            // Find the per-step difference for each element in array
            avg[0] = (current.getX() - next.getX()) / time;
            // Per-step difference. Going from x 0 to 6 with next.t 4 gives time 3 and avg -2, so
            // the repeated subtraction yields 2, 4, 6.
            avg[1] = (current.getY() - next.getY()) / time;
            avg[2] = (current.getZ() - next.getZ()) / time;

            oldVal[0] = current.getX();
            oldVal[1] = current.getY();
            oldVal[2] = current.getZ();

            // Set previous and interpolated values
            for (int j = 0; j < time; j++) {
                newVal[0] = oldVal[0] - avg[0];
                newVal[1] = oldVal[1] - avg[1];
                newVal[2] = oldVal[2] - avg[2];
                oldVal[0] = newVal[0];
                oldVal[1] = newVal[1];
                oldVal[2] = newVal[2];

                current.setX(newVal[0]);
                current.setY(newVal[1]);
                current.setZ(newVal[2]);
                // Writing stops at the end of the list, so the list never grows here.
                if (j + i + 1 >= gyroSamples.size()) {
                    break;
                }
                gyroSamples.set(j + i + 1, current);

            }
            i += time.intValue() + 1;
        }
    }

    private void interpolateGravity() {
        float[] avg = new float[]{0, 0, 0};
        float[] newVal = new float[]{0, 0, 0};
        float[] oldVal = new float[]{0, 0, 0};

        // Uses the same stepping as interpolateGyro, applied to gravitySamples.
        int i = 0;
        for (i = 0; i < gravitySamples.size() - 1; i++) {
            SensorDataBean current = gravitySamples.get(i);
            SensorDataBean next = gravitySamples.get(i + 1);
            if (current.getX() != next.getX())
                break;
        }

        while (i < gravitySamples.size() - 1) {
            SensorDataBean current = gravitySamples.get(i);
            SensorDataBean next = gravitySamples.get(i + 1);
            Float time = (float) (next.getT() - 1);

            // Find the per-step difference for each element in array
            avg[0] = (current.getX() - next.getX()) / time;
            avg[1] = (current.getY() - next.getY()) / time;
            avg[2] = (current.getZ() - next.getZ()) / time;

            oldVal[0] = current.getX();
            oldVal[1] = current.getY();
            oldVal[2] = current.getZ();

            // Set previous and interpolated values
            for (int j = 0; j < time; j++) {
                newVal[0] = oldVal[0] - avg[0];
                newVal[1] = oldVal[1] - avg[1];
                newVal[2] = oldVal[2] - avg[2];
                oldVal[0] = newVal[0];
                oldVal[1] = newVal[1];
                oldVal[2] = newVal[2];

                current.setX(newVal[0]);
                current.setY(newVal[1]);
                current.setZ(newVal[2]);
                if (j + i + 1 >= gravitySamples.size()) {
                    break;
                }
                gravitySamples.set(j + i + 1, current);

            }
            i += time.intValue() + 1;
        }
    }

    private void smoothGravity() {

        float[] avg = new float[]{0, 0, 0};
        float[] newVal = new float[]{0, 0, 0};
        float[] oldVal = new float[]{0, 0, 0};
        // Entries with t 0 act as anchors. The slope to the entry 8 positions ahead is divided by
        // 7, and each following entry with t above 0 is placed at the anchor plus the slope times
        // its t. The loop starts at 1 and ends 8 short of the end, so i + 8 stays in range.
        for (int i = 1; i < gravitySamples.size() - 8; i++) {
            SensorDataBean current = gravitySamples.get(i);
            if (0 == current.getT()) {
                SensorDataBean next = gravitySamples.get(i + 8);
                avg[0] = (next.getX() - current.getX()) / (7.0f);
                avg[1] = (next.getY() - current.getY()) / (7.0f);
                avg[2] = (next.getZ() - current.getZ()) / (7.0f);

                oldVal[0] = current.getX();
                oldVal[1] = current.getY();
                oldVal[2] = current.getZ();
            } else {
                // Set previous and interpolated values
                newVal[0] = oldVal[0] + avg[0] * current.getT();
                newVal[1] = oldVal[1] + avg[1] * current.getT();
                newVal[2] = oldVal[2] + avg[2] * current.getT();
                current.setX(newVal[0]);
                current.setY(newVal[1]);
                current.setZ(newVal[2]);
                gravitySamples.set(i, current);
            }
        }
    }


    private void fillGravityData() {
        try {
            ArrayList<SensorDataBean> gravityData = swingData.getGravityData();
            long currentIndex = 0;
            // The first raw entry only seeds currentIndex from its time value and is not stored.
            // Each later entry adds its t, and readings are skipped until the counter reaches the
            // threshold set by fillAccelData, which lines gravity up with the accel samples.
            for (int i = 0; i != gravityData.size(); i++) {
                if (i == 0) {
                    currentIndex = (long) gravityData.get(i).getT() / 5000000;
                    currentIndex = currentIndex % 10000;
                    continue;
                } else
                    currentIndex += gravityData.get(i).getT();

                if (currentIndex < timeThreshold)
                    continue;

                float x = gravityData.get(i).getX();
                float y = gravityData.get(i).getY();
                float z = gravityData.get(i).getZ();
                float time = gravityData.get(i).getT();

                // Negate values for left handed swing
                SensorDataBean current = new SensorDataBean();
                current.setX(handSign * x);
                current.setY(handSign * y);
                current.setZ(z);

                // Stepping starts from the last stored bean, or from zero for the first reading
                // that is kept.
                SensorDataBean previous = new SensorDataBean();
                if (gravitySamples.size() != 0)
                    previous = gravitySamples.get(gravitySamples.size() - 1);
                else {
                    previous.setX(0f);
                    previous.setY(0f);
                    previous.setZ(0f);
                    previous.setT(0);
                }

                // Example: a previous x of 0, a reading x of 3 and a t of 3 give slope 1 and store
                // 1, 2, 3. A reading with t 0 stores nothing.
                float lvalUsingSlope = (current.getX() - previous.getX()) / time;
                float mvalUsingSlope = (current.getY() - previous.getY()) / time;
                float nvalUsingSlope = (current.getZ() - previous.getZ()) / time;
                // Each reading is added t times, as separate beans stepping from the last stored
                // bean toward the new reading.
                for (int j = 0; j < time; j++) {
                    x = previous.getX() + lvalUsingSlope * (j + 1);
                    y = previous.getY() + mvalUsingSlope * (j + 1);
                    z = previous.getZ() + nvalUsingSlope * (j + 1);

                    SensorDataBean newBean = new SensorDataBean();
                    newBean.setX(x);
                    newBean.setY(y);
                    newBean.setZ(z);
                    // Each new bean copies the t of the previous bean, so when the list starts out
                    // empty every stored bean gets t 0.
                    newBean.setT(previous.getT());
                    gravitySamples.add(newBean);
                }
            }
        } catch (NumberFormatException e) {
            // Failures are printed and swallowed, leaving whatever was stored up to that point.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fillGravityInterpolated() {
        try {
            ArrayList<SensorDataBean> gravityData = swingData.getGravityData();
            long currentIndex = 0;
            // Aligns with the accel threshold in the same way as fillGravityData, but it marks
            // repeated readings with a counting t and back-fills them once the value changes.
            for (int i = 0; i != gravityData.size(); i++) {
                if (i == 0) {
                    currentIndex = (long) gravityData.get(i).getT() / 5000000;
                    currentIndex = currentIndex % 10000;
                    continue;
                } else
                    currentIndex += gravityData.get(i).getT();

                if (currentIndex < timeThreshold)
                    continue;

                float x = gravityData.get(i).getX();
                float y = gravityData.get(i).getY();
                float z = gravityData.get(i).getZ();
                float time = gravityData.get(i).getT();

                // Negate values for left handed swing
                SensorDataBean current = new SensorDataBean();
                current.setX(handSign * x);
                current.setY(handSign * y);
                current.setZ(z);

                SensorDataBean previous = new SensorDataBean();
                if (gravitySamples.size() != 0)
                    previous = gravitySamples.get(gravitySamples.size() - 1);
                else {
                    previous.setX(0f);
                    previous.setY(0f);
                    previous.setZ(0f);
                    previous.setT(0);
                }

                // A reading whose x differs from the last stored x ends a run of repeats. The t on
                // stored beans counts how far into that run each one lies.
                if (current.getX() != previous.getX()) {
                    // The run is rewritten backward as a straight line from its first value toward
                    // the new reading, and each bean is reset to t 0, until a bean with t 0 or
                    // index 0 is reached. Example: stored values 2 (t 0), 2 (t 1), 2 (t 2) and a
                    // reading of 5 with time 1 give slope 3 / 3 = 1, and the run becomes 2, 3, 4.
                    float totalTime = previous.getT() + time;
                    float totalX = current.getX() - previous.getX();
                    float totalY = current.getY() - previous.getY();
                    float totalZ = current.getZ() - previous.getZ();

                    float interpolatedSlopeX = totalX / (totalTime);
                    float interpolatedSlopeY = totalY / (totalTime);
                    float interpolatedSlopeZ = totalZ / (totalTime);
                    int index = gravitySamples.size() - 1;
                    while (previous.getT() != 0 && index > 0) {
                        float xVal = previous.getX() + previous.getT() * interpolatedSlopeX;
                        float yVal = previous.getY() + previous.getT() * interpolatedSlopeY;
                        float zVal = previous.getZ() + previous.getT() * interpolatedSlopeZ;

                        SensorDataBean newBean = new SensorDataBean();
                        newBean.setX(xVal);
                        newBean.setY(yVal);
                        newBean.setZ(zVal);
                        newBean.setT(0);
                        gravitySamples.set(index, newBean);
                        index--;
                        previous = gravitySamples.get(index);
                    }

                    // Adding all non zero time values to keep samples correct
                    if (gravitySamples.size() != 0) {
                        // Adds time minus 1 beans that step by the slope beyond the last stored
                        // bean. time is left at 1 or below, so the copy loop after this adds the
                        // reading itself once.
                        while (time > 1) {
                            SensorDataBean interpolatedBean = gravitySamples.get(gravitySamples.size() - 1);

                            // newBean2 is a new bean one step beyond the last stored bean.
                            SensorDataBean newBean2 = new SensorDataBean();
                            newBean2.setX(interpolatedBean.getX() + interpolatedSlopeX);
                            newBean2.setY(interpolatedBean.getY() + interpolatedSlopeY);
                            newBean2.setZ(interpolatedBean.getZ() + interpolatedSlopeZ);
                            newBean2.setT(0);
                            gravitySamples.add(newBean2);
                            time -= 1;
                        }
                    }

                    current.setT(0);
                } else {
                    // A repeated x extends the run, and the new copies continue the t count from
                    // the last stored bean.
                    current.setT((long) (previous.getT() + 1f));
                }
                // current is added t times as separate copies whose t counts up by one.
                for (int j = 0; j < time; j++) {
                    SensorDataBean copy = new SensorDataBean();
                    copy.setX(current.getX());
                    copy.setY(current.getY());
                    copy.setZ(current.getZ());
                    copy.setT(current.getT() + j);
                    gravitySamples.add(copy);
                }
            }
        } catch (NumberFormatException e) {
            // Errors, including running out of memory, are logged and swallowed; the list keeps
            // whatever was added.
            Log.v(logTag, Log.getStackTraceString(e));
        } catch (Exception e) {
            Log.v(logTag, Log.getStackTraceString(e));
        } catch (OutOfMemoryError e) {
            Log.v(logTag, Log.getStackTraceString(e));
        }
    }

    private boolean fillGyroData() {
        try {
            ArrayList<SensorDataBean> gyroData = swingData.getGyroData();
            long currentIndex = 0;
            // Gyro readings use the same threshold alignment. A reading with y above 70 stops the
            // fill with false, which initData reports as a sensor malfunction. Otherwise each
            // reading becomes t beans that step linearly from the last stored bean (zeros before
            // the first), each with t 1.
            for (int i = 0; i != gyroData.size(); i++) {
                if (i == 0) {
                    currentIndex = (long) gyroData.get(i).getT() / 5000000;
                    currentIndex = currentIndex % 10000;
                    continue;
                } else
                    currentIndex += gyroData.get(i).getT();

                if (currentIndex < timeThreshold)
                    continue;

                float x = gyroData.get(i).getX();

                float y = gyroData.get(i).getY();

                float z = gyroData.get(i).getZ();

                float time = gyroData.get(i).getT();
                if (y > 70) {
                    return false;
                }
                SensorDataBean previous = new SensorDataBean();
                if (gyroSamples.size() > 0) {
                    previous = gyroSamples.get(gyroSamples.size() - 1);
                } else {
                    previous.setX(0f);
                    previous.setY(0f);
                    previous.setZ(0f);
                    previous.setT(1);
                }
                float lvalUsingSlope = (x - previous.getX()) / time;
                float mvalUsingSlope = (y - previous.getY()) / time;
                float nvalUsingSlope = (z - previous.getZ()) / time;

                for (int j = 0; j < time; j++) {
                    SensorDataBean newBean = new SensorDataBean();

                    newBean.setX(previous.getX() + lvalUsingSlope * (j + 1));
                    newBean.setY(previous.getY() + mvalUsingSlope * (j + 1));
                    newBean.setZ(previous.getZ() + nvalUsingSlope * (j + 1));
                    newBean.setT(1);
                    gyroSamples.add(newBean);
                }


                // The peak is tracked on the raw reading's magnitude, not on the stepped values.
                // It is recorded as the index of the last bean added for that reading, which is
                // where the reading itself landed.
                float zVelocity = (float) Math.sqrt(x * x + y * y + z * z);
                if (zVelocity > maxGyroMagnitude) {
                    maxGyroIndex = gyroSamples.size() - 1;
                    maxGyroMagnitude = zVelocity;
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and true is still returned, so a failed parse leaves a partial
            // list for the later checks.
            Log.v(logTag, Log.getStackTraceString(e));
        } catch (OutOfMemoryError e) {
            Log.v(logTag, Log.getStackTraceString(e));
        }

        return true;
    }

    /**
     * Collects accelerometer data and inserts values based on timestamps.
     */
    private boolean fillAccelData() {
        try {
            ArrayList<SensorDataBean> accelData = swingData.getAccelData();
            for (int i = 0; i != accelData.size(); i++) {
                // Entry 0 seeds timeThreshold from its time value, and entries 1 to 10 add their
                // time steps to it. Entries 0 to 9 are never stored.
                if (i == 0) {
                    timeThreshold = accelData.get(i).getT();
                    timeThreshold = timeThreshold / 5000000;
                    timeThreshold = timeThreshold % 10000;
                    continue;
                }
                if (i < 10) {
                    timeThreshold += accelData.get(i).getT();
                    continue;
                } else if (i == 10) {
                    // Entry 10 decides the sensor mode: a step above 5 selects mode 1, and any
                    // step below 5 among entries 11 to 14 sets it back to 0.
                    timeThreshold += accelData.get(i).getT();
                    accelTimeStep = accelData.get(i).getT();
                    if (accelTimeStep > 5)
                        sensorMode = 1;
                } else if (i < 15) {
                    if (accelData.get(i).getT() < 5)
                        sensorMode = 0;
                }

                float timeNow = accelData.get(i).getT();

                // A negative step, or a y value above 627.84, rejects the capture.
                if (timeNow < 0 || accelData.get(i).getY() > 627.84f) {
                    return false;
                }
                // The same bean is added t times, so a step of 5 yields five identical entries and
                // the list length follows the elapsed time units.
                for (int j = 0; j < timeNow; j++) {
                    accelSamples.add(accelData.get(i));
                }

            }
        } catch (Exception e) {
            // Errors are logged and swallowed, and true is returned. initData then rejects a
            // capture with fewer than 40 entries.
            Log.v(logTag, Log.getStackTraceString(e));
        } catch (OutOfMemoryError e) {
            Log.v(logTag, Log.getStackTraceString(e));
        }
        return true;
    }


    public Object3D updateJoints() {
        // Each call replays one frame. The replay length is the length of the shortest of the
        // three lists, so every parallel read stays in range.
        int size = 0;
        if (accelSamples.size() < gyroSamples.size()) {
            size = accelSamples.size();
        } else {
            size = gyroSamples.size();
        }

        if (gravitySamples.size() < size) {
            size = gravitySamples.size();
        }

        if (frameIndex < size) {
            // integrateFrame must run before applyFrameMotion, because applyFrameMotion reads the
            // velocities and rotation steps that integrateFrame just computed.
            integrateFrame();
            applyFrameMotion(clubCube);

            // At startIndex the club orientation is rebuilt from the gravity direction. Rotations
            // applied on earlier frames are discarded, while their translation is kept.
            if (frameIndex == startIndex) {
                float[] vec1 = new float[16];
                vec1[15] = 1; // fill the 4th row/col

                /***  Compute initial orientation of club in one swing  ***/
                float gy = gravitySamples.get(frameIndex).getY();
                float gx = gravitySamples.get(frameIndex).getX();
                float gz = gravitySamples.get(frameIndex).getZ();
                float magnitude = (float) Math.sqrt(gy * gy + gx * gx + gz * gz);
                // vec1 is the 16-value matrix dump. Entries 4–6, 8–10 and 0–2 form three axis
                // rows.
                vec1[0] = gy / magnitude;
                vec1[4] = gx / magnitude;
                vec1[8] = gz / magnitude;

                vec1[4] *= -1;              // vec1[4] = -gx/magnitude
                vec1[10] = 0;
                // The row in entries 8–10 is made unit length: its first entry is gz/magnitude,
                // the second takes up the rest, and the sign of entry 9 follows entry 4. Example:
                // a gz/magnitude of 0.6 gives entry 9 = 0.8.
                float f = 1 - vec1[8] * vec1[8];
                vec1[9] = (float) Math.sqrt(f);

                if (vec1[4] * vec1[9] < 0)
                    vec1[9] *= -1;

                // Entry 5 is chosen so that, before the sign check, the row in entries 4–6 has a
                // zero dot product with the row in entries 8–10: entry4·entry8 + entry5·entry9 =
                // 0.
                vec1[5] = (-1 * vec1[4]) * vec1[8];
                vec1[5] /= vec1[9];

                if (vec1[8] * vec1[5] < 0)
                    vec1[5] *= -1;


                // Entry 6 completes the row in entries 4–6 to unit length, with a negative
                // remainder replaced by 0. Its sign is set from gy/magnitude (still in entry 0)
                // and handSign.
                float g = 1 - (vec1[4] * vec1[4] + vec1[5] * vec1[5]);
                if (g < 0)
                    vec1[6] = (float) Math.sqrt(0);
                else
                    vec1[6] = (float) Math.sqrt(g);

                if (vec1[0] * vec1[6] * handSign > 0)
                    vec1[6] *= -1;

                // The row in entries 0–2 is the cross product of the other two rows.
                SimpleVector vec2 = new SimpleVector(vec1[4], vec1[5], vec1[6]);
                vec2 = vec2.calcCross(new SimpleVector(vec1[8], vec1[9], vec1[10]));
                vec1[0] = vec2.x;
                vec1[1] = vec2.y;
                vec1[2] = vec2.z;


                Log.v(logTag, "start orientation = " + Arrays.toString(clubCube.getRotationMatrix().getDump()));
                Log.v(logTag, "new orientation = " + Arrays.toString(vec1));

                Matrix mat = new Matrix();
                mat.setDump(vec1);
                clubCube.clearRotation();
                clubCube.setRotationMatrix(mat);

                // For a jpctArmType of "R", the club is turned about its L axis by about pi.
                if (jpctArmType.equals("R"))
                    clubCube.rotateAxis(JpctUtil.getLAxis(clubCube), 3.141592f);

				    /* Reference H-axis vector defined when club is static */
                referenceHAxis = JpctUtil.getHAxis(clubCube);
                // The reference H axis has its x part dropped, so the later impact and path angles
                // compare only y and z.
                referenceHAxis.x = 0;

				    /* Initial L-axis at swing start */
                initialLAxis = JpctUtil.getLAxis(clubCube);
            } else if (frameIndex == endOfRiseIndex) {
                /* L-axis vector at endOfRiseIndex */
                releaseLAxis = JpctUtil.getLAxis(clubCube);
                // releaseLAxis is paired with the next frame to get the swing plane angle. The
                // change in the L axis, with y dropped, is measured against (0, 0, -1) in degrees.
                lastLAxis = JpctUtil.getLAxis(clubCube);
            } else if (frameIndex == endOfRiseIndex + 1) {
                // In the swing path topIndex is at or before endOfRiseIndex, so this value
                // replaces the one stored at topIndex.
                SimpleVector res = releaseLAxis.calcSub(JpctUtil.getLAxis(clubCube));
                res.y = 0;
                swingPlaneAngle = res.calcAngle(new SimpleVector(0, 0, -1));
                swingPlaneAngle *= JpctUtil.RAD2DEG;
            } else if (frameIndex == impactIndex) {
                /* Calculate arm speed as L-magnitude of angular velocity multiplied by arm length */
                SimpleVector leftVec = JpctUtil.getLAxis(clubCube);
                // Angular velocity is the angle between this frame's L axis and lastLAxis (set at
                // impactIndex - 1) divided by the 0.005 time step. Example: 0.02 rad gives 4; with
                // an arm of 0.6 and a club of 0.9, armSpeed is 2.4 before conversion and the lever
                // part of swingSpeed is 6.
                float angularVelocity = leftVec.calcAngle(lastLAxis) / 0.005f;

                armSpeed = armLength * angularVelocity;
                armSpeed *= 2.2319999f; // convert from m/s to mph

                /* Calculate clubhead speed as L-magnitude of angular velocity multiplied by (armLength + clubLength) */
                swingSpeed = angularVelocity * (armLength + clubLength);
                // A tenth of the gyro x reading is added before conversion. This assignment
                // replaces the maximum tracked during the earlier window.
                swingSpeed += 0.1f * gyroSamples.get(frameIndex).getX();
                swingSpeed *= 2.2319999f;


                /*** Calculate the impact angle ***/
                SimpleVector haxis = JpctUtil.getHAxis(clubCube); // H-axis at impact
                // The H axis at impact, with x dropped like the reference, gives the impact angle,
                // and its sign follows the z component.
                haxis.x = 0;

				    /* Impact angle is the angle between the reference haxis and impact haxis */
                impactAngle = haxis.calcAngle(referenceHAxis);
                if (haxis.z < 0)
                    impactAngle *= -1;
                impactAngle *= JpctUtil.RAD2DEG;	                    // Convert angle to degrees


                /*** Calculate the swing path angle ***/
                SimpleVector res = leftVec.calcSub(lastLAxis);  // impact L-axis vector - L-axis vector just before impact
                res.x = 0;

				    /* Swing path angle is the angle between the reference haxis and the L-axis change */
                swingPathAngle = res.calcAngle(referenceHAxis);
                // The path angle measures the one-frame change in the L axis against the reference
                // H axis, negated when the change points toward positive z. It is replaced at
                // impactIndex + 3 by the wider measurement below.
                if (res.z > 0)
                    swingPathAngle *= -1;
                swingPathAngle *= JpctUtil.RAD2DEG;	                // Convert angle to degrees
            }

            // This is a separate if, so it also runs on frames handled by the branches above. The
            // L axes at impactIndex - 3 and impactIndex + 3 span six frames for a steadier path
            // angle.
            if (frameIndex == impactIndex - 3) {
                pathStartLAxis = JpctUtil.getLAxis(clubCube);
            } else if (frameIndex == impactIndex + 3) {
                SimpleVector res = JpctUtil.getLAxis(clubCube).calcSub(pathStartLAxis);
                res.x = 0;
                swingPathAngle = res.calcAngle(referenceHAxis);
                if (res.z > 0)
                    swingPathAngle *= -1;

                swingPathAngle *= JpctUtil.RAD2DEG;	            // Convert angle to degrees

                Log.v(logTag, "pathAngle = " + swingPathAngle);
            }

            // Gives the impactIndex branch the L axis from the frame just before it.
            if (frameIndex == impactIndex - 1) {
                lastLAxis = JpctUtil.getLAxis(clubCube); // L-axis just before impact
            }

            /*** Capture back swing distance ***/
            if (frameIndex == topIndex) {
                // The back-swing distance is an arc length: the angle from the starting L axis
                // times the radius armLength + clubLength, converted with MTR2YARD. Example: 1.5
                // rad with a radius of 1.5 gives 2.25 before conversion.
                backSwingDistance = JpctUtil.getLAxis(clubCube).calcAngle(initialLAxis) * (armLength + clubLength) * JpctUtil.MTR2YARD;
                swingPlaneAngle = backSwingDistance;
                Log.v(logTag, "backswing distance = " + backSwingDistance);
            }

            /*** Capture follow through distance and set last frame ***/
            if (frameIndex == stopIndex) {
                followThroughDistance = JpctUtil.getLAxis(clubCube).calcAngle(initialLAxis) * (armLength + clubLength) * JpctUtil.MTR2YARD;
                Log.v(logTag, "followThrough distance = " + followThroughDistance);
                // Setting frameIndex to size - 1 makes the increment below land on size, so the
                // next call builds the stats instead of replaying the frames after stopIndex.
                frameIndex = size - 1;
            }

            /*** Continuously track the maximum club head speed between end of rise index and pre-impact index ***/
            else if (frameIndex > endOfRiseIndex && frameIndex < preImpactIndex) {
                // Between the end of rise and pre-impact, the club speed for each frame uses the
                // same formula as at impact, and the largest value is kept. lastLAxis advances
                // every frame, so each angle covers one step.
                float tempSwingSpeed = 0;
                SimpleVector leftVec = JpctUtil.getLAxis(clubCube);

                float angularVelocity = leftVec.calcAngle(lastLAxis) / 0.005f;
                tempSwingSpeed = angularVelocity * (armLength + clubLength);
                tempSwingSpeed += 0.1f * gyroSamples.get(frameIndex).getX();
                tempSwingSpeed *= 2.2319999f;

                if (tempSwingSpeed > swingSpeed)
                    swingSpeed = tempSwingSpeed;
                lastLAxis = leftVec;
            }
            frameIndex++;
        } else {
            Log.v(logTag, "index " + frameIndex + " size " + size);
            // The stats are built on a call where frameIndex equals size; frameIndex is not
            // advanced in this branch.
            if (frameIndex == size) {
                UserGolfStat userGolfStats = new UserGolfStat();
                userGolfStats.setSwingPlaneAngle(swingPlaneAngle);
                userGolfStats.setSwingSpeed(swingSpeed);
                userGolfStats.setArmSpeed(armSpeed);
                userGolfStats.setImpactAngle(impactAngle);
                userGolfStats.setSwingPathAngle(swingPathAngle);
                userGolfStats.setBackSwingDistance(backSwingDistance);
                userGolfStats.setFollowThroughDistance(followThroughDistance);

                // Phase times use 0.005 per frame. A hold - start of 150 gives a back-swing time
                // of 0.75, and an impact - top of 50 gives a down-swing time of 0.25, for a tempo
                // of 150 / 50 = 3. Tempo is 0 when impact equals top.
                float csb = (holdIndex - startIndex) * 0.005f;
                float csdw = (impactIndex - topIndex) * 0.005f;

                userGolfStats.setBackSwingTime(csb);
                userGolfStats.setDownSwingTime(csdw);

                float tempo = 0;
                float p1 = holdIndex - startIndex;
                float p2 = impactIndex - topIndex;

                if (impactIndex != topIndex)
                    tempo = p1 / p2;
                else
                    tempo = 0;

                userGolfStats.setTempo(tempo);

                Log.v(logTag, "calories mad = " + energy * JpctUtil.J2KCAL);

                // The kinetic energy uses the already converted swingSpeed: 0.5 × mass × speed².
                float d = 0.5f * mass;
                double k2 = swingSpeed * swingSpeed;
                float ke = (float) (d * k2);
                float calOfKe = JpctUtil.J2KCAL * ke;

                Log.v(logTag, "calories 1/2mv2 = " + calOfKe);

                // This potential-energy value is only logged. The calories come from the kinetic
                // term plus the energy summed in applyFrameMotion.
                float potentialEnergy = armLength * totalAngle;
                potentialEnergy *= 9.8f;
                potentialEnergy *= mass;
                float mdg = JpctUtil.J2KCAL * potentialEnergy;
                Log.v(logTag, "calories mgd = " + mdg);

                float cal = JpctUtil.J2KCAL * (ke + energy);

                userGolfStats.setCalories(cal);
                userGolfStats.setTimeCaptured(new Timestamp(Calendar.getInstance().getTime().getTime()).toString());

                Log.v(logTag, "path angle = " + swingPathAngle + ", swing plane = " + swingPlaneAngle);
                Log.v(logTag, "impact angle = " + impactAngle + ", swing speed = " + swingSpeed);

                Log.v(logTag, " Tempo " + userGolfStats.getTempo());
                Log.v(logTag, "Dana Calorie " + userGolfStats.getCalories());
                Log.v(logTag, "stats recal " + userGolfStats.toString());

                PellevelScoreImpl pellevelScoreImpl = new PellevelScoreImpl();
                // The score uses the profile only when one has been set.
                if (this.profileData != null)
                    pellevelScoreImpl.setProfileData(profileData);
                pellevelScoreImpl.setStats(userGolfStats);

                userGolfStats.setSlamScore(pellevelScoreImpl.calcPellevelScore());

                /** Notify parent and pass the stats **/
                listener.HandMotionEnd(userGolfStats);
            }
        }
        return clubCube;
    }

    private void integrateFrame() {
        // For every frame:
        // Get accelerometer readings, and use them to calculate position on three axes.
        SensorDataBean sdb = accelSamples.get(frameIndex);

        /** Noise values from phone **/
        accelerations[0] = sdb.getX();   // accelX
        // Readings between -0.5 and 0.5 are treated as noise and set to 0: 0.3 becomes 0, and 0.6
        // is kept.
        if (accelerations[0] > -0.5f && accelerations[0] < 0.5f)
            accelerations[0] = 0;

        accelerations[1] = sdb.getY();    // accelY
        if (accelerations[1] > -0.5f && accelerations[1] < 0.5f)
            accelerations[1] = 0;
        accelerations[2] = sdb.getZ();    // accelZ
        if (accelerations[2] > -0.5f && accelerations[2] < 0.5f)
            accelerations[2] = 0;

        //	Calculate movement along each axis using appropriate accelerations, velocities, and periods from lists.
        displacements[0] = velocities[0] * 0.005f + accelerations[0] * 0.005f * 0.005f / 2.0f;
        displacements[1] = velocities[1] * 0.005f + accelerations[1] * 0.005f * 0.005f / 2.0f;
        displacements[2] = velocities[2] * 0.005f + accelerations[2] * 0.005f * 0.005f / 2.0f;

        /** Velocity value based on accelerometer data **/
        velocities[0] = velocities[0] + accelerations[0] * 0.005f;
        velocities[1] = velocities[1] + accelerations[1] * 0.005f;
        velocities[2] = velocities[2] + accelerations[2] * 0.005f;

        speed = (float) Math.sqrt(velocities[0] * velocities[0] + velocities[1] * velocities[1] + velocities[2] * velocities[2]);
        speedSamples.add(speed);

        sdb = gyroSamples.get(frameIndex);
        // The old angle is multiplied by 0, so each entry is just this frame's gyro reading times
        // 0.005: a reading of 2.0 gives 0.01.
        rotationAngles[0] = rotationAngles[0] * 0 + 1 * sdb.getX() * 0.005f;
        rotationAngles[1] = rotationAngles[1] * 0 + 1 * sdb.getY() * 0.005f;
        rotationAngles[2] = rotationAngles[2] * 0 + 1 * sdb.getZ() * 0.005f;
    }

    private void applyFrameMotion(Object3D object) {
        // For every frame:
        //	Use velocity on each axis to translate the club.

        SimpleVector movement = JpctUtil.getLAxis(object);
        movement.normalize();  //normalize the axis to length 1
        // The club moves along its own L, W and H axes by sign × velocity × 0.005 × 2. Each sign
        // comes from JpctUtil.getSign for that axis and jpctArmType.
        movement.scalarMul(JpctUtil.getSign(0, jpctArmType) * velocities[0] * 0.005f * 2.0f);
        SimpleVector movement2 = JpctUtil.getWAxis(object);
        movement2.normalize();  //normalize the axis to length 1
        movement2.scalarMul(JpctUtil.getSign(1, jpctArmType) * velocities[1] * 0.005f * 2.0f);
        SimpleVector movement3 = JpctUtil.getHAxis(object);
        movement3.normalize();  //normalize the axis to length 1
        movement3.scalarMul(JpctUtil.getSign(2, jpctArmType) * velocities[2] * 0.005f * 2.0f);

        // Apply movement to the object
        object.translate(movement);
        object.translate(movement2);
        object.translate(movement3);

        // Get L,W,H axes after translations
        movement = JpctUtil.getLAxis(object);
        movement2 = JpctUtil.getWAxis(object);
        movement3 = JpctUtil.getHAxis(object);
        // Rotate based on angular velocity sampled

        object.rotateAxis(movement, JpctUtil.getSign(0, jpctArmType) * rotationAngles[0]);
        object.rotateAxis(movement2, JpctUtil.getSign(1, jpctArmType) * rotationAngles[1]);
        object.rotateAxis(movement3, JpctUtil.getSign(2, jpctArmType) * rotationAngles[2]);

        // Calculating total angle
        totalAngle += Math.abs(movement.calcAngle(JpctUtil.getLAxis(object)));

        // thetaTotal is the angle the L axis turned this frame, the same amount added to
        // totalAngle. energy then adds the magnitude of accel plus gravity times armLength × mass
        // × that angle.
        float thetaTotal = Math.abs(movement.calcAngle(JpctUtil.getLAxis(object)));
        float armLengthx = armLength * mass * (thetaTotal);

        float ax = accelSamples.get(frameIndex).getX() + gravitySamples.get(frameIndex).getX();
        float ay = accelSamples.get(frameIndex).getY() + gravitySamples.get(frameIndex).getY();
        float az = accelSamples.get(frameIndex).getZ() + gravitySamples.get(frameIndex).getZ();

        float totalAccel = (float) Math.sqrt(ax * ax + ay * ay + az * az);
        energy += (totalAccel * armLengthx);
    }

    public void resetJpct() {
        // Rewinds the replay to frame 0 and restores both cubes to the preset orientation. The
        // sample lists, phase indices, velocities and running totals keep their values.
        frameIndex = 0;
        anchorCube.clearTranslation();
        anchorCube.clearRotation();

        clubCube.clearTranslation();
        clubCube.clearRotation();

        initJoints();
    }

    private boolean hasRepeatingGyro() {
        ArrayList<SensorDataBean> gyroData = swingData.getGyroData();
        int repeatCount = 0;
        // Entry 20 is the reference, so the raw gyro list needs at least 21 entries or get throws.
        // The matches need not be consecutive, and the eleventh exact repeat returns false.
        SensorDataBean initial = gyroData.get(20);
        for (int i = 21; i < gyroData.size(); i++) {
            SensorDataBean current = gyroData.get(i);
            if (initial.getX() == current.getX() && initial.getY() == current.getY() && initial.getZ() == current.getZ()) {
                if (++repeatCount > 10)
                    return false;
            }
        }
        return true;
    }


}
