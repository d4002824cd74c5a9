/*
 * Shows a GL ES 2.0 carousel of ten textured images that scrolls one step per left or right swipe
 * or D-pad press, while a tap or the centre key opens MainActivity for the centred item. Input
 * becomes a message for a background HandlerThread, whose handler calls SceneRenderer.next. next
 * animates by setting slideIndex, requesting a render and waiting on a lock until DrawPics has
 * drawn that frame on the GL thread, then rotates textureIds by one slot and moves imgPos.
 * Rendering happens only on request, and every drawn frame broadcasts the centred item's name.
 */
package com.myapp.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ks.starwartv.MainActivity;
import com.ks.starwartv.R;
import com.myapp.coverflow.Constant;

import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MySurfaceView extends GLSurfaceView
{
    
   /**
    * Touch x from ACTION_DOWN, kept until ACTION_UP to measure the drag.
    */
   private float ox;
   private HandlerThread ht = new HandlerThread("MyGLSurfaceView");
   /**
    * Message codes for the handler: next runs next(false), which moves imgPos up, and any other
    * code, such as front, runs next(true).
    */
   private int next = 1;
   private int front  = 2;
   /**
    * Animation frame that DrawPics shows: 0 at rest, 1 to slideFrames-1 while next is scrolling.
    */
   private int slideIndex=0;
   /**
    * Direction of the running scroll; next resets it to true at rest, and DrawPics uses it to
    * choose where to draw its extra end item.
    */
   private boolean leftToRightDirection=true;
   private SceneRenderer mRenderer;
   private Context context;
   /**
    * 1-based position of the centred item in drawableNames, starting at 3 and wrapping within 1 to
    * 10; slot 2 of textureIds holds the same item.
    */
   private int imgPos=3;
   private static String tag = "MySurfaceView";
   private int[] drawableIDs=new int[]{
     R.drawable.a,
     R.drawable.b,
     R.drawable.c,
     R.drawable.d,
     R.drawable.e,
     R.drawable.f,
     R.drawable.g,
     R.drawable.h,
     R.drawable.i,
     R.drawable.j};
   private String[] drawableNames=new String[]{
     "家庭影院","影视频道","星际争霸","健康之路",
     "养生气功","电视直播","教育学习","体育军事",
     "百家讲坛","新闻播报"};
   /**
    * Ring size: textureIds is rotated within it and drawableIDs and drawableNames are indexed by
    * it, so both arrays need this many entries.
    */
   static final int TexturesCount = 10;
   /**
    * GL texture names kept as a ring; onSurfaceCreated fills it, next rotates it, and DrawPics
    * draws slot i on imgRect slot i.
    */
   int[] textureIds = null;
   
   private Handler handler;
    
	public MySurfaceView(Context context)
	{
	   super(context);
	   this.context = context;
	   // Started here so that getLooper below returns this thread's looper.
	   ht.start();
	   this.setEGLContextClientVersion(2);  
	   mRenderer = new SceneRenderer();	//创建场景渲染器
       setRenderer(mRenderer);				//设置渲染器
       setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);//设置渲染模式为按需渲染
	   // next blocks for a whole animation, so it runs on this thread rather than the UI thread;
	   // messages queue, so quick presses play one scroll after another.
	   handler = new Handler(ht.getLooper()){
          public void handleMessage(Message msg) {
             if (msg.what == next) {
                mRenderer.next(false);
             }else{
                mRenderer.next(true);
          } 
        }
	 };
	   Constant.pic_ratio=0.72727275f;
	}
	
	 @Override
     public boolean onTouchEvent(MotionEvent e) {
       float x = e.getX();
       switch (e.getAction()) {
          case MotionEvent.ACTION_DOWN:{
            ox = x;
            break;
          }
        case MotionEvent.ACTION_UP:{
          Message message;
           float dx = x - ox;
           // A horizontal drag of more than slide_length px either way scrolls. Anything shorter
           // counts as a tap on the centre item.
           if(dx < -Constant.slide_length) {
        	   // A leftward drag sends next, as D-pad right does; a rightward drag sends front, as
        	   // D-pad left does.
        	   message = handler.obtainMessage(next);
        	   handler.sendMessage(message);
           }else if(dx > Constant.slide_length){
        	   message = handler.obtainMessage(front);
        	   handler.sendMessage(message);
           }else{
        	   openMain(imgPos);
           }
          break;
        } 
     }
     // Every action is consumed, ACTION_DOWN included, so the view keeps receiving the gesture
     // through to ACTION_UP.
     return true;
   }
	 

	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	     Message message;
		 switch (keyCode) {
	    case KeyEvent.KEYCODE_DPAD_LEFT:
	    	 message = handler.obtainMessage(front);
	    	 handler.sendMessage(message);
	        break;
	    case KeyEvent.KEYCODE_DPAD_RIGHT:
	    	message = handler.obtainMessage(next);
	    	handler.sendMessage(message);
	    	break;
	    case KeyEvent.KEYCODE_DPAD_CENTER:
	    	openMain(imgPos);
	        break;
	    default:
	        return super.onKeyDown(keyCode, event);
	    }
	   return true;
	}
    
	
	 @Override
//	  创建游戏暂停方法
     public void onPause()
     {
    	super.onPause();
     }

     @Override
    //  创建游戏恢复的方法
     public void onResume()
     {
    	 super.onResume();
     }
     
     /**
      * pos is the 1-based imgPos; the Intent carries it as a string extra and its drawableNames
      * entry as the title, so pos must be 1 to 10.
      */
     private void openMain(int pos){
    	 Log.d(tag, "open=pos="+pos);
    	 Intent i;
    	 switch(pos){
	    	 case 3:pos=3;break;
    	     case 4:pos=4;break;
    	     case 5:pos=5;break;
    	     case 6:pos=6;break;
    	     case 1:pos=1;break;	 
    	 }
    	 i = new Intent(context, MainActivity.class);
    	 i.putExtra("action", pos+"");
    	 i.putExtra("title", drawableNames[pos-1]);
    	 context.startActivity(i);
     }
     
  //纹理初始化方法
    public int initTexture(int drawableId)//textureId
    {
     //生成纹理ID
     int[] textures = new int[1];
     // Must run on the GL thread with a current context, as it does when called from
     // onSurfaceCreated.
     GLES20.glGenTextures
     (
          1,          //产生的纹理id的数量
          textures,   //纹理id的数组
          0           //偏移量
     );    
     int textureId=textures[0];   
     GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
     // GL ES 2.0 requires clamp-to-edge wrapping and a non-mipmap min filter for textures whose
     // sides are not powers of two.
     GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_NEAREST);
     GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
     GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, 
     		GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
     GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, 
     		GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
     //通过输入流加载图片===============begin===================
     InputStream is = this.getResources().openRawResource(drawableId);
    Bitmap bitmapTmp;
 	// The stream is closed in finally even if decoding throws; a failed close is only printed.
 	try 
 	{
 		bitmapTmp = BitmapFactory.decodeStream(is);
 	} 
 	finally 
 	{
 		try 
 		{
 			is.close();
 		} 
 		catch(IOException e) 
 		{
 			e.printStackTrace();
 		}
 	}
     //通过输入流加载图片===============end=====================  
     //实际加载纹理
     GLUtils.texImage2D
     (
      GLES20.GL_TEXTURE_2D,   //纹理类型，在OpenGL ES中必须为GL10.GL_TEXTURE_2D
      0, 					  //纹理的层次，0表示基本图像层，可以理解为直接贴图
      bitmapTmp, 			  //纹理图像
      0					      //纹理边框尺寸
     );
     bitmapTmp.recycle(); 	  //纹理加载成功后释放图片
     return textureId;
    }
	
	
	/**
	 * Renderer on the GL thread that also holds the scroll logic run on the handler thread; the
	 * lock field hands each frame between the two.
	 */
	private class SceneRenderer implements GLSurfaceView.Renderer
	{   
		private Bitmap bitmap;
	    FloatBuffer vertexBuffer;
 	    FloatBuffer coordBuffer;
 	    /**
 	     * One quad per carousel position, with slot 2 as the centre.
 	     */
 	    ImageRect[] imgRect=new ImageRect[Constant.MAX_IMG_COUNT];
 	    private Object lock=new Object();	
        private float[] vertex = new float[]{
             -1f, -1f, 0,
             1f, -1f, 0,
             -1f, 1f, 0,
             1f, 1f, 0,
         };
      private float[] coord = new float[]{
           0,1, 
           1,1, 
           0,0, 
           1,0
         };
      private int[] textures = new int[1];
	@Override
	public void onDrawFrame(GL10 gl) {
		// 清除深度缓冲与颜色缓冲
		GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);          
		MatrixState.setLightLocation(0, 5, 5);
        DrawPics();
    	// imgPos changes only after next finishes, so during a scroll every frame still broadcasts
    	// the old name.
    	Intent intent = new Intent();
        intent.putExtra("txt", drawableNames[imgPos-1]);
        intent.setAction("surfaceview.updatetxt");
        MySurfaceView.this.context.sendBroadcast(intent);
	}

	/**
	 * The frustum spans plus and minus ratio horizontally at unit height; a 1920x1080 surface
	 * gives a ratio of about 1.78.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// 设置视口
		GLES20.glViewport(0, 0, width, height);
        //计算GLSurfaceView的宽高比
      	Constant.ratio = (float) width / height;
        //调用此方法计算产生透视投影矩阵
        MatrixState.setProjectFrustum(-Constant.ratio, Constant.ratio, -1, 1, 4, 100);
     	//调用此方法产生摄像机9参数位置矩阵
        MatrixState.setCamera(0,0,10,0f,0f,0f,0f,1.0f,0.0f);
        MatrixState.setInitStack();
        
        
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// 设置屏幕背景色RGBA
        GLES20.glClearColor(0.0f,0.0f,0.0f, 1.0f);  
        // The quads are rebuilt on every surface creation, not only the first.
        for(int i=0;i<imgRect.length;i++){
          imgRect[i]=new ImageRect(MySurfaceView.this);
        }
        GLES20.glEnable(GL10.GL_DEPTH_TEST);
        GLES20.glEnable(GL10.GL_CULL_FACE);
        // Each new context (the first, or one after a pause, which has lost the textures) loads
        // them in the ring's current order, where slot i shows drawable i+imgPos-3.
        if (textureIds == null) {
          textureIds=new int[TexturesCount];
        }
        for(int i=0;i<TexturesCount;i++){
          // For example, with imgPos 5 slot 2 gets drawable 4 (imgPos-1) and slot 0 gets drawable
          // 2. Adding TexturesCount keeps the index non-negative, so with imgPos 1 slot 0 gets
          // drawable 8.
          textureIds[i]=initTexture(drawableIDs[(i+imgPos-3+TexturesCount)%TexturesCount]);
        }
	}
	
	 /**
	  * Places a slot at rest relative to centre slot 2. With ii = picIndex-2, x is xDistance*ii
	  * and z is pushed back by |zDistance*ii|, so slot 0 sits at x = -2*xDistance, z =
	  * -2*|zDistance|, and slot 2 sits at the origin.
	  */
	 public void originTransformPic(int picIndex){
		 int ii=picIndex-2;
	     float sx=Constant.xDistance*ii;
	     float sz=-Math.abs(Constant.zDistance*ii);
         MatrixState.translate(sx, 0, sz);
	}
	
	/**
	 * Adds frame rotateIndex's scroll offset to the rest position. x moves by
	 * rotateIndex*xFrameStep, negated for right to left. z moves by zFrameStep*rotateIndex, with
	 * the sign flipped for slots left of centre when moving left to right, or right of centre when
	 * moving right to left. Frame 0 gives the rest position.
	 */
	public void AnimationTransform(int picIndex,int rotateIndex,boolean leftToRightDirection){
		 originTransformPic(picIndex);
		 if(0!=rotateIndex){	
		  int ii=picIndex-2;
		  float sx=Constant.xFrameStep*rotateIndex;
		  float sz=-Constant.zFrameStep*rotateIndex;
		  if(!leftToRightDirection) sx=-sx;
		  if((leftToRightDirection && ii<0) ||(!leftToRightDirection &&  ii>0)) sz=-sz;
          MatrixState.translate(sx, 0, sz);
		}
	}
	/**
	 * Draws the side slots at half alpha, then one extra item at rest at slot 0 or at the last
	 * slot depending on direction, then the centre slot last at full alpha, and finally wakes
	 * next.
	 */
	public void DrawPics(){
		int mediaIndex=2;
		float iAlphoaValue=1;
		for(int i=0;i<imgRect.length;i++){
		  if(i==mediaIndex) continue;
		  iAlphoaValue=0.5f;
		  if(( i==0 && !leftToRightDirection) || i==imgRect.length-1 ) { }
  		  MatrixState.pushMatrix();
		  AnimationTransform(i,slideIndex,leftToRightDirection);
		  int textureid=i;
		  // Slots beyond the ring reuse textures: with 12 slots, slot 11 would show textureIds[1].
		  if(textureid>=TexturesCount) textureid=textureid%TexturesCount;
		  imgRect[i].drawSelf(textureIds[textureid],iAlphoaValue);
		  MatrixState.popMatrix();  
		}
		//处理头部或尾部绘制
		if(leftToRightDirection){
		  MatrixState.pushMatrix();
		  AnimationTransform(0,0,leftToRightDirection);
		  imgRect[0].drawSelf(textureIds[TexturesCount-1],iAlphoaValue);
		  MatrixState.popMatrix(); 
		}else{
		  MatrixState.pushMatrix();
		  AnimationTransform(imgRect.length-1,0,leftToRightDirection);
		  int textureid=5;
		  if(textureid>=TexturesCount) textureid=textureid%TexturesCount;
		  imgRect[imgRect.length-1].drawSelf(textureIds[textureid],iAlphoaValue);
		  MatrixState.popMatrix(); 
		}
		//绘制mediaIndex 
  		   iAlphoaValue=1.0f;
  		   MatrixState.pushMatrix();
  		   int textureid=mediaIndex;
		   if(textureid>=TexturesCount) textureid=textureid%TexturesCount;
		   AnimationTransform(mediaIndex,slideIndex,leftToRightDirection);
		   imgRect[mediaIndex].drawSelf(textureIds[textureid],iAlphoaValue);
		   MatrixState.popMatrix();  
	    // Wakes next, which requested this frame and waits on lock; a frame with no waiter wakes
	    // no one.
	    synchronized(lock){
	       lock.notifyAll();
	    }
	}
 
	/**
	 * Runs on the handler thread and blocks. For frames 1 to slideFrames-1 it passes slideIndex to
	 * the GL thread and waits for each frame to be drawn, then rotates the ring by one. With
	 * slideFrames 5, four animated frames are shown.
	 */
	public void next(boolean leftToRight){
		int tmpTextureid;
		int dstSlideIndex=Constant.slideFrames;
		for(int i=1;i<dstSlideIndex;i++){
		   // The frame is requested and waited for under one lock, so its notify cannot come first.
		   synchronized(lock){
		     MySurfaceView.this.slideIndex=i;
		     MySurfaceView.this.leftToRightDirection=leftToRight;
		     requestRender();
		     try {
			   lock.wait();
			   } catch (InterruptedException e) {
			   e.printStackTrace();
			 }	
		  }
		 
		}
		//处理循环后的临时数据
		if(!leftToRight) tmpTextureid=textureIds[0];
		else tmpTextureid=textureIds[TexturesCount-1];
		
		//位置索引
		if(!leftToRight){
		  //从右向左切换，向左循环
		  for(int i=0;i<TexturesCount-1;i++){
			  textureIds[i]=textureIds[i+1];
		  }
		  // The slot 0 texture, saved before the shift, goes to the far end, so the ring keeps all
		  // ten.
		  textureIds[TexturesCount-1]=tmpTextureid;
		  
		  // imgPos follows the ring and rises, wrapping from 10 to 1, so slot 2 still matches
		  // drawableNames[imgPos-1].
		  MySurfaceView.this.imgPos++;
		  if(MySurfaceView.this.imgPos>TexturesCount) MySurfaceView.this.imgPos=1;
		}else{
	      //从左向右切换	
		  for(int i=TexturesCount-1;i>0;i--){
			  textureIds[i]=textureIds[i-1];
		  }
		  // The last texture, saved before the shift, moves into slot 0.
		  textureIds[0]=tmpTextureid;
		  
		  // imgPos falls with the ring shifted up, wrapping from 1 to 10.
		  MySurfaceView.this.imgPos--;
		  if(MySurfaceView.this.imgPos<1) MySurfaceView.this.imgPos=TexturesCount;
		}
		// Returns to rest and asks for one last render, which is not waited for, so the rotated
		// ring is drawn at its new rest positions.
		MySurfaceView.this.slideIndex=0;
		MySurfaceView.this.leftToRightDirection=true;
		requestRender();
	}
	
   }	
}
