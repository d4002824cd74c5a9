/*
 * Repeats Constant's values field for field, but the two classes share no state, so assigning
 * pic_ratio or ratio in one leaves the other's copy unchanged.
 */
package com.myapp.coverflow;

public class CoverFlowConstants 
{   
	public final static float UNIT_SIZE=1.1f;
	public static  float pic_ratio;//图片影射高比例
	public static float ratio;//图片宽高比例
	public static final float xFrameStep=0.11000001f;//图片x轴偏移量
	public static final float zFrameStep=0.11000001f;//图片z轴偏移量
	/**
	 * As in Constant, each distance is the per-frame step times slideFrames (0.11 × 15 = 1.65).
	 */
	public static final float xDistance=1.6500001f;//图片x轴偏移量
	public static final float zDistance=1.6500001f;//图片z轴偏移量
	public static final float frameRotateAngel=10;//图片初始化倾斜角
	public static final int slideFrames=15;//图片滑过的frame数，rotation和translation的动画数
	public final static int slide_length=100;//滑动缓冲最短距离
	public final static int MAX_TEXTURES_COUNT=10;//一共的纹理
	public final static int MAX_IMG_COUNT=5;//一共能同时存在5个图片
}
