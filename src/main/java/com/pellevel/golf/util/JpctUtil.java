/*
 * Holds shared constants and small lookups for the jPCT 3D swing model: action, gender, arm and
 * club codes, joint numbers, sign and axis strings, club proportion tables, physical and unit
 * factors, and error codes with their messages. The sign getters read one character of a per-arm
 * sign string. The axis getters map one character of mAxis to an axis of a jPCT Matrix or
 * Object3D. The sign and axis strings are public static but not final, so assigning them changes
 * the result of every later getter call.
 */
package com.pellevel.golf.util;

import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * This class holds generic orientation settings and basic parameters for the 3D simulation
 *
 */
public class JpctUtil
{
	/**
	 * FAST_ACTION and GENDER_FEMALE both equal "F", so a code must be compared only against
	 * constants of its own kind.
	 */
	public static final String FAST_ACTION = "F";
	public static final String OFF_SPIN_ACTION = "OS";
	public static final String LEG_SPIN_ACTION = "LS";
	public static final String LEFT_ORTHODOX_SPIN_ACTION = "OXS";
	public static final String LEFT_CHINAMAN_SPIN_ACTION = "CM";
	public static final String GENDER_MALE = "M";
	public static final String GENDER_FEMALE = "F";
	public static final String RIGHT_ARM = "R";
	public static final String LEFT_ARM = "L";
	public static final String CLUB_NAME = "I1";
	public static final String CLUB_PUTTER = "P";

	// Body Joint Values
	public static int jointPelvis = 1;
	public static int jointChest = 2;
	public static int jointHead = 4;

	public static int jointNumR = 11;

	public static int jointNumL = 6;

	// Left Leg Joint Values
	public static int jointHipL = 14;
	public static int jointKneeL = 15;
	public static int jointAnkleL = 16;

	// Right Leg Joint Values
	public static int jointHipR = 17;
	public static int jointKneeR = 18;
	public static int jointAnkleR = 19;

	public static String mRotation = "Y2";
	public static String mAxis = "YXZ";
	/**
	 * Each sign string holds one '+' or '-' for each of positions 0 to 2, read by the getters
	 * below.
	 */
	public static String mSign_R = "+--";
	public static String mSign_L = "-+-";

	public static String rpSign_R = "+++";
	public static String rpSign_L = "--+";
	public static String rcSign_R = "-++";
	public static String rcSign_L = "+-+";

	/**
	 * Returns 1 when character index of the arm's sign string is '+', and -1 otherwise. Any Arm
	 * other than "R", ignoring case, uses the left string. For example, index 1 with "r" reads '-'
	 * from "+--" and gives -1. index must be 0 to 2 and Arm must be non-null.
	 */
	public static float getSign(int index,String Arm)
	{
		float sign;
		if(Arm.equalsIgnoreCase(RIGHT_ARM))
		{
			sign = mSign_R.toCharArray()[index] == '+' ? 1 : -1;
		}
		else
		{
			sign = mSign_L.toCharArray()[index] == '+' ? 1 : -1;
		}
		return sign;

	}

	/**
	 * Same rule as getSign, using the rpSign strings: with "R" every index gives 1, while the left
	 * string gives -1, -1, 1.
	 */
	public static float getRevPSign(int index,String Arm)
	{
		float sign;
		if(Arm.equalsIgnoreCase(RIGHT_ARM))
		{
			sign = rpSign_R.toCharArray()[index] == '+' ? 1 : -1;
		}
		else
		{
			sign = rpSign_L.toCharArray()[index] == '+' ? 1 : -1;
		}
		return sign;

	}
	/**
	 * Same rule with the rcSign strings, so the right arm gives -1, 1, 1 and the left arm 1, -1,
	 * 1.
	 */
	public static float getRevCSign(int index,String Arm)
	{
		float sign;
		if(Arm.equalsIgnoreCase(RIGHT_ARM))
		{
			sign = rcSign_R.toCharArray()[index] == '+' ? 1 : -1;
		}
		else
		{
			sign = rcSign_L.toCharArray()[index] == '+' ? 1 : -1;
		}
		return sign;

	}
	/**
	 * Picks the axis named by mAxis character 0: 'X' and 'Y' map to the matching axis and any
	 * other character to Z, so "YXZ" returns the Y axis. The W and H getters do the same with
	 * characters 1 and 2, giving X and Z.
	 */
	public static SimpleVector getLAxis(Matrix wrist)
	{
		return (mAxis.charAt(0) == 'X') ? wrist.getXAxis() :
				  mAxis.toCharArray()[0] == 'Y' ? wrist.getYAxis() : wrist.getZAxis();
	}

	/**
	 * Makes the same choice for an Object3D, so both overloads agree as long as mAxis is unchanged
	 * between calls.
	 */
	public static SimpleVector getLAxis(Object3D wrist)
	{
		return mAxis.toCharArray()[0] == 'X' ? wrist.getXAxis() :
				  mAxis.toCharArray()[0] == 'Y' ? wrist.getYAxis() : wrist.getZAxis();
	}

	public static SimpleVector getWAxis(Matrix wrist)
	{
		return (mAxis.toCharArray()[1] == 'X') ? wrist.getXAxis() :
				  mAxis.toCharArray()[1] == 'Y' ? wrist.getYAxis() : wrist.getZAxis();
	}

	public static SimpleVector getWAxis(Object3D wrist)
	{
		return mAxis.toCharArray()[1] == 'X' ? wrist.getXAxis() :
				  mAxis.toCharArray()[1] == 'Y' ? wrist.getYAxis() : wrist.getZAxis();
	}

	public static SimpleVector getHAxis(Matrix wrist)
	{
		return (mAxis.toCharArray()[2] == 'X') ? wrist.getXAxis() :
				  mAxis.toCharArray()[2] == 'Y' ? wrist.getYAxis() : wrist.getZAxis();
	}

	public static SimpleVector getHAxis(Object3D wrist)
	{
		return mAxis.toCharArray()[2] == 'X' ? wrist.getXAxis() :
				  mAxis.toCharArray()[2] == 'Y' ? wrist.getYAxis() : wrist.getZAxis();
	}

	/**
	 * The rows are unit vectors along X, Z and Y, in that order.
	 */
	public static float[][] startAxis = new float[][]{{1,0,0},{0,0,1},{0,1,0}};

	/**
	 * Sixteen values laid out as a 4x4 matrix; the left-arm version differs only by negating
	 * entries 2 and 5.
	 */
	public static final float[] initMatDump_R =
			new float[]{0,0,1,0,0,1,0,0,-1,0,0,0,0,0,0,1};

	public static final float[]initMatDump_L =
			new float[]{0,0,-1,0,0,-1,0,0,-1,0,0,0,0,0,0,1};

	public static final float[] ironLengths = new float[]{0,0,1,0.98f,0.97f,0.96f,0.95f,0.93f,0.92f,0.91f};
	public static final float[] ironAngles = new float[]{0,0,0.32f,0.37f,0.42f,0.47f,0.53f,0.59f,0.66f,0.73f};
	public static final float[] woodLengths = new float[]{0,1,1,1,1,1,1,0.6f,1,1};
	public static final float[] woodAngles = new float[]{0,1,1,1,1,1,1,0.6f,1,1};
	public static final float[] wedgeLengths = new float[]{0,1,1};
	public static final float[] wedgeAngles = new float[]{0,1,1};


	public static final float marginStop = 8;
	public static final int marginSpin = 5;
	public static final int marginBack = 10;

	public static final float ACCEL_DUE_GRAVITY = 9.81f;
	/**
	 * Puts gravity along negative X, while SIDEGVECTOR puts it along positive Y, both with
	 * magnitude 9.8.
	 */
	public static final SimpleVector UPGVECTOR = new SimpleVector(-9.8f, 0, 0);
	public static final SimpleVector SIDEGVECTOR = new SimpleVector(0, 9.8f, 0);

	/**
	 * Multiply by these factors to convert: 10 m/s times 3.6 is 36 km/h, and 2 m times MTR2FEET is
	 * about 6.56 ft.
	 */
	public static final float MPS2KMPH = 3.6f;
	public static final float KM2MILES = 0.62f;
	public static final float J2KCAL = 0.00024f;
	public static final float FACT2 = 2.0f;

	public static final float DAMPINGFACTOR = 4.1f;
	public static final float COEFF = 0.0f;
	public static final int FACT_RUN = 5;
	public static final int FACT_HAND = 20;
	public static final float FACT_SHOULDERHEIGHT = 0.84375f;
	public static final float FACT_ARMLENGTH = 0.34375f;
	public static final float FACT_ARMWEIGHT = 0.057f;
	public static final long FACT_TS = 5000000;
	public static final float CM2MTR = 0.01f;
	public static final float GAP = 0.005f;

	/**
	 * DEG2RAD and RAD2DEG approximate pi/180 and 180/pi, and DEG90RAD approximates pi/2, so 90 *
	 * DEG2RAD is about DEG90RAD.
	 */
	public static final float DEG2RAD = 0.0174533f;
	public static final float DEG90RAD = 1.570796f;
	public static final float RAD2DEG = 57.29578f;
	public static final float GAP_ALGO = 0.005f;
	public static final float MTR2FEET = 3.28084f;
	public static final float MTR2YARD = 1.09361f;
	public static final float AMPLIFICATIONFACTOR = 8f;
	/**
	 * The names of these negative codes match the message strings below; for example, -5 goes with
	 * IMPROPER_ACTION_GENERIC_PUTT.
	 */
	public static final int CODE_IMPROPER_ACTION_GENERIC = -1;
	public static final int CODE_IMPROPER_ACTION_NO_IMPACT = -2;
	public static final int CODE_IMPROPER_MOTO_SENSOR_MALFUNCTION = -3;
	public static final int CODE_IMPROPER_GEAR_SENSOR_MALFUNCTION = -4;
	public static final int CODE_IMPROPER_ACTION_GENERIC_PUTT = -5;
	public final static String IMPROPER_ACTION_GENERIC = "Improper swing action detected";
	public final static String IMPROPER_ACTION_GENERIC_PUTT = "Improper putt action detected";
	public final static String IMPROPER_ACTION_NO_IMPACT = "No impact detected";
	public final static String IMPROPER_ACTION_GEAR_SENSOR = "Sensor Malfunction";
	public final static String IMPROPER_ACTION_MOTO_SENSOR = "Moto 360 Sensor Malfunction";


}
