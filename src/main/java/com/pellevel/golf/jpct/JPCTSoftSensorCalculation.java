/*
 * Turns raw sensor samples into gravity and linear-acceleration lists. calcGravity seeds the jPCT
 * sphere's rotation from one accelerometer sample, then rotates it step by step with integrated
 * gyroscope data, reading gravity from its rotated matrix. calcLinearAcceleration then subtracts
 * such a gravity list from raw acceleration, sample by sample. The sphere and angularVelocity are
 * instance state reused across calls, but calcGravity resets the sphere's matrix first and each
 * integration step overwrites angularVelocity.
 */
package com.pellevel.golf.jpct;

import android.util.Log;

import com.pellevel.golf.model.SensorDataBean;
import com.pellevel.golf.util.JpctUtil;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

/**
 * 
 * @Summary Sensor raw-data를 가공하여 가속도센서의 중력값, 선형가속도를 산출한다.
 *
 */
public class JPCTSoftSensorCalculation {
	
	private final String logTag = JPCTSoftSensorCalculation.class.getSimpleName();
	
	private Object3D sphere;
	
	/**
	 * Scales each integrated gyroscope step into the rotation angle, so a larger value turns the
	 * sphere faster.
	 */
	private float filterCoefficient = 0.005f;
	/**
	 * Per-axis angle for the current step, written by integrateGyro and read by rotateObject.
	 */
	private float [] angularVelocity  = {0,0,0};
	
	public JPCTSoftSensorCalculation() {
		super();
		
		// Used here only for its rotation matrix and axes.
		sphere = Primitives.getSphere(10, 0.01f);
		sphere.build();
		
		Log.v(logTag, "JPCTSoftSensorCalculation started");
	}

	/**
	 * 
	 * @Summary 가속도 값으로 초기 좌표계를 잡고, gyrosensor 값을 적분하여 회전시킨 좌표계로부터 중력값을 산출
	 * @param	acceleroSensorList
	 * @param	orientationSensorList
	 * @return	gravityOrientationArray
	 *
	 */
	public ArrayList<SensorDataBean> calcGravity(ArrayList<SensorDataBean> acceleroSensorList, ArrayList<SensorDataBean> orientationSensorList) {
		ArrayList<SensorDataBean> gravityOrientationArray = new ArrayList<SensorDataBean>();
				
		// With 50 or fewer samples nothing is computed and an empty list is returned.
		if (acceleroSensorList.size() > 50) {
			SensorDataBean gravity = new SensorDataBean();
			gravity.setX(acceleroSensorList.get(50).getX());
			gravity.setY(acceleroSensorList.get(50).getY());
			gravity.setZ(acceleroSensorList.get(50).getZ());
			// Takes the first orientation sample's time, so orientationSensorList must not be
			// empty here.
			gravity.setT(orientationSensorList.get(0).getT());
			gravityOrientationArray.add(gravity);
			
			// The accelerometer sample is negated and normalised into the unit vector vy; if all
			// three components are zero the division gives NaN.
			float GravityVectorX = -1 * acceleroSensorList.get(50).getX();
			float GravityVectorY = -1 * acceleroSensorList.get(50).getY();
			float GravityVectorZ = -1 * acceleroSensorList.get(50).getZ();
			
			float GravityVectorLen = (float)Math.sqrt((GravityVectorX * GravityVectorX)
					+ (GravityVectorY * GravityVectorY) + (GravityVectorZ * GravityVectorZ));
			
			SimpleVector vy = new SimpleVector(GravityVectorX  / GravityVectorLen , GravityVectorY / GravityVectorLen, GravityVectorZ / GravityVectorLen);
			
			// center scanner
			float centerScanX = 0;
			// (0, vy.z, -vy.y) has zero dot product with vy, so vz is perpendicular to it; e.g.
			// vy=(0,1,0) gives vz=(0,0,-1).
			float centerScanY = vy.z;
			float centerScanZ = -1 * vy.y;
			
			float centerScanVectorLen = (float)Math.sqrt((centerScanX * centerScanX)
					+ (centerScanY * centerScanY) + (centerScanZ * centerScanZ));
			
			SimpleVector vz= new SimpleVector(centerScanX / centerScanVectorLen, centerScanY / centerScanVectorLen, centerScanZ / centerScanVectorLen);
			
			// vz × vy completes the basis; with vz=(0,0,-1) and vy=(0,1,0) this gives vx=(1,0,0).
			SimpleVector vx = vz.calcCross(vy);
			
			Matrix m = new Matrix();
			
			// Columns are vx, vz, vy, so the third column starts as vy, the column read back as
			// gravity below.
			float[] dump = {
		            vx.x,vz.x,vy.x, 0,
		            vx.y,vz.y,vy.y, 0,
		            vx.z,vz.z,vy.z, 0,
		            0,0,0,1
		        };
			
			m.setDump(dump);
			
			sphere.setRotationMatrix(m);
			
			// Starts at 1 because each step averages a sample with the one before it, giving one
			// gravity value per gyroscope sample after the first.
			for (int i = 1; i < orientationSensorList.size(); i++) {
				// 적분
				integrateGyro(orientationSensorList.get(i), orientationSensorList.get(i-1));
				// 로테이션
				rotateObject(sphere, -1.0f);
				
				// Before any rotation this is -vy scaled by ACCEL_DUE_GRAVITY, i.e. accelerometer
				// sample 50 rescaled to gravity's magnitude.
				String gx = String.valueOf(sphere.getRotationMatrix().get(0, 2) * -1.0f * JpctUtil.ACCEL_DUE_GRAVITY);
				String gy = String.valueOf(sphere.getRotationMatrix().get(1, 2) * -1.0f * JpctUtil.ACCEL_DUE_GRAVITY);
				String gz = String.valueOf(sphere.getRotationMatrix().get(2, 2) * -1.0f * JpctUtil.ACCEL_DUE_GRAVITY);
				
				SensorDataBean singleVal = new SensorDataBean();
				singleVal.setX(Float.parseFloat(gx));
				singleVal.setY(Float.parseFloat(gy));
				singleVal.setZ(Float.parseFloat(gz));
				singleVal.setT(orientationSensorList.get(i).getT());
				gravityOrientationArray.add(singleVal);
			}
			Log.v(logTag, "finished calculating gravity values size= "+gravityOrientationArray.size());
		}
		
		return gravityOrientationArray;
	}
	
	/**
	 * 
	 * @Summary gyroscope 센서 데이터 적분
	 * @param	gyroBean		gyroscope-데이터빈
	 * @param	prevGyroData	이전 gyroscope-데이터빈
	 *
	 */
	private void integrateGyro(SensorDataBean gyroBean, SensorDataBean prevGyroData) {
		float avgDtValue = 0;
		
		// The current sample's T is used directly as the step's time interval.
		avgDtValue = gyroBean.getT();
		
		// Averages the current and previous rates (trapezoidal step).
		float A = (gyroBean.getX() + prevGyroData.getX()) / 2;
		float B = (gyroBean.getY() + prevGyroData.getY()) / 2;
		float C = (gyroBean.getZ() + prevGyroData.getZ()) / 2;
		
		// The old value is multiplied by 0, so nothing carries over; e.g. average rate 2 and T 10
		// give 0.005·2·10 = 0.1.
		angularVelocity[0] = (filterCoefficient * (A * avgDtValue * 1.0f)) + (angularVelocity[0] * 0.0f);
		angularVelocity[1] = (filterCoefficient * (B * avgDtValue * 1.0f)) + (angularVelocity[1] * 0.0f);
		angularVelocity[2] = (filterCoefficient * (avgDtValue * C * 1.0f)) + (angularVelocity[2] * 0.0f);
	}
	
	private void rotateObject(Object3D object, float direction) {
		// All three axes are read before rotating, so each rotation uses the axes from the start
		// of this step.
		SimpleVector vx = object.getXAxis();
		SimpleVector vy = object.getYAxis();
		SimpleVector vz = object.getZAxis();
		
		object.rotateAxis(vx, angularVelocity[0] * direction);
		object.rotateAxis(vy, angularVelocity[1] * direction);
		object.rotateAxis(vz, angularVelocity[2] * direction);
	}
	
	/**
	 * 
	 * @Summary 가속도 값에서 gravity값을 빼서 선형가속도 산출
	 * @param	rawAccBeans	accelerometer 데이터빈객체 리스트
	 * @param	gravityBeans	gravity값 데이터빈객체 리스트
	 * @return	linearAccBeansList 	선형가속도 데이터빈객체 리스트
	 *
	 */
	public ArrayList<SensorDataBean> calcLinearAcceleration(ArrayList<SensorDataBean> rawAccBeans, ArrayList<SensorDataBean> gravityBeans) {
		int minLen = 0;
		ArrayList<SensorDataBean> linearAccBeansList = new ArrayList<SensorDataBean>();
		
		// Pairs samples by index up to the shorter list; extra entries in the longer list are
		// ignored.
		minLen = rawAccBeans.size() < gravityBeans.size() ? rawAccBeans.size() : gravityBeans.size();

		for (int i = 0; i != minLen; i++) {
			SensorDataBean linearAccBean = new SensorDataBean();
			SensorDataBean rawAccelero = rawAccBeans.get(i);
			SensorDataBean gravityBean = gravityBeans.get(i);
			linearAccBean.setX(rawAccelero.getX()-gravityBean.getX());
			linearAccBean.setY(rawAccelero.getY()-gravityBean.getY());
			linearAccBean.setZ(rawAccelero.getZ()-gravityBean.getZ());
			// The output takes the gravity sample's timestamp.
			linearAccBean.setT(gravityBean.getT());
			linearAccBeansList.add(linearAccBean);
		}
		Log.v(logTag, "finished calculating linear acceleration values size= "+linearAccBeansList.size());
		
		return linearAccBeansList;
	}
}
