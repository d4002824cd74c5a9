/*
 * Holds the carousel's matrices as static state shared by every caller. setInitStack resets the
 * model matrix, pushMatrix and popMatrix save and restore it around each translate, and
 * getFinalMatrix combines it with the camera and projection matrices.
 */
package com.myapp.view;

import android.opengl.Matrix;

/**
 * The GL ES 2 matrices of the carousel: projection, camera, and a stack of model matrices.
 */
public class MatrixState {
	private static final float[] mProjMatrix = new float[16];
	private static final float[] mVMatrix = new float[16];
	private static float[] currMatrix = new float[16];
	/**
	 * Ten slots, so at most ten pushes may be open at once.
	 */
	private static final float[][] mStack = new float[10][16];
	/**
	 * -1 means the stack is empty.
	 */
	private static int stackTop = -1;
	public static final float[] lightLocation = new float[3];

	public static void setInitStack() {
		Matrix.setIdentityM(currMatrix, 0);
		stackTop = -1;
	}

	public static void pushMatrix() {
		stackTop++;
		System.arraycopy(currMatrix, 0, mStack[stackTop], 0, 16);
	}

	public static void popMatrix() {
		System.arraycopy(mStack[stackTop], 0, currMatrix, 0, 16);
		stackTop--;
	}

	public static void translate(float x, float y, float z) {
		Matrix.translateM(currMatrix, 0, x, y, z);
	}

	public static void setCamera(float cx, float cy, float cz, float tx, float ty, float tz, float upx, float upy,
			float upz) {
		Matrix.setLookAtM(mVMatrix, 0, cx, cy, cz, tx, ty, tz, upx, upy, upz);
	}

	public static void setProjectFrustum(float left, float right, float bottom, float top, float near, float far) {
		Matrix.frustumM(mProjMatrix, 0, left, right, bottom, top, near, far);
	}

	public static void setLightLocation(float x, float y, float z) {
		lightLocation[0] = x;
		lightLocation[1] = y;
		lightLocation[2] = z;
	}

	/**
	 * Projection x camera x current model matrix.
	 */
	public static float[] getFinalMatrix() {
		float[] mvp = new float[16];
		Matrix.multiplyMM(mvp, 0, mVMatrix, 0, currMatrix, 0);
		// multiplyMM leaves results undefined when the output overlaps an input, hence the clone;
		// the product is projection x (camera x model).
		Matrix.multiplyMM(mvp, 0, mProjMatrix, 0, mvp.clone(), 0);
		return mvp;
	}
}
