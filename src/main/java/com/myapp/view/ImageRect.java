/*
 * Builds a GL ES 2 program and two vertex buffers once, then draws a textured, alpha-blended quad
 * on each drawSelf call. The quad's placement comes from MatrixState at draw time, so transforms
 * must be set before drawSelf.
 */
package com.myapp.view;

import android.opengl.GLES20;

import com.myapp.coverflow.Constant;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * One textured quad of the carousel, UNIT_SIZE wide and UNIT_SIZE * pic_ratio high, drawn with
 * the current MatrixState matrices and a given alpha. Must be built and drawn on the GL thread.
 */
public class ImageRect {
	private static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;attribute vec3 aPosition;"
			+ "attribute vec2 aTexCoor;varying vec2 vTexCoor;"
			+ "void main(){gl_Position=uMVPMatrix*vec4(aPosition,1);vTexCoor=aTexCoor;}";
	private static final String FRAGMENT_SHADER = "precision mediump float;uniform sampler2D sTexture;"
			+ "uniform float uAlpha;varying vec2 vTexCoor;"
			+ "void main(){vec4 c=texture2D(sTexture,vTexCoor);gl_FragColor=vec4(c.rgb,c.a*uAlpha);}";

	private final int program;
	private final int muMVPMatrixHandle, muAlphaHandle, maPositionHandle, maTexCoorHandle;
	private final FloatBuffer vertexBuffer, texCoorBuffer;

	public ImageRect(MySurfaceView view) {
		// The vertices span -w..w and -h..h, which centers the quad on the origin.
		float w = Constant.UNIT_SIZE, h = Constant.UNIT_SIZE * Constant.pic_ratio;
		// Bottom-left, bottom-right, top-left, top-right: the order GL_TRIANGLE_STRIP needs to
		// form two triangles.
		vertexBuffer = buffer(new float[] { -w, -h, 0, w, -h, 0, -w, h, 0, w, h, 0 });
		// t runs from 1 at the bottom to 0 at the top, so bitmap rows, which are stored top first,
		// show upright.
		texCoorBuffer = buffer(new float[] { 0, 1, 1, 1, 0, 0, 1, 0 });
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
		GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
		GLES20.glLinkProgram(program);
		muMVPMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
		muAlphaHandle = GLES20.glGetUniformLocation(program, "uAlpha");
		maPositionHandle = GLES20.glGetAttribLocation(program, "aPosition");
		maTexCoorHandle = GLES20.glGetAttribLocation(program, "aTexCoor");
	}

	public void drawSelf(int textureId, float alpha) {
		GLES20.glUseProgram(program);
		// Standard alpha blending, so an alpha below 1 lets what is already drawn show through.
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, MatrixState.getFinalMatrix(), 0);
		GLES20.glUniform1f(muAlphaHandle, alpha);
		// Strides are in bytes: 3 floats x 4 = 12 here and 2 floats x 4 = 8 below.
		GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, 12, vertexBuffer);
		GLES20.glVertexAttribPointer(maTexCoorHandle, 2, GLES20.GL_FLOAT, false, 8, texCoorBuffer);
		GLES20.glEnableVertexAttribArray(maPositionHandle);
		GLES20.glEnableVertexAttribArray(maTexCoorHandle);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	private static FloatBuffer buffer(float[] values) {
		// GL reads from a direct buffer in native byte order, at 4 bytes per float.
		FloatBuffer fb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		// Rewinds after put, or GL would start reading past the data.
		fb.put(values).position(0);
		return fb;
	}

	private static int shader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}
}
