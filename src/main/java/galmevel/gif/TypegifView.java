/*
 * Shows an animated GIF by making the current decoded frame the view's background. setSrc builds a
 * decoder and takes its first frame, and setStart runs this object on a thread. That thread's loop
 * raises frameReady, then sleeps the decoder's delay divided by delay. Every onDraw posts another
 * invalidate, and the overridden postInvalidate swaps in the ready frame and fetches the next one.
 * The view's size comes only from setSrc(w, h), and setDelta must give a nonzero divisor before
 * the thread starts.
 */
package galmevel.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import java.io.InputStream;

import unnamed.GifDecoder;

public class TypegifView extends View implements Runnable {
	
	private Bitmap frame; //帧
	private GifDecoder decoder; //gif解码器
	
	private int width;
	private int height;
	/**
	 * Divisor for each frame's sleep in run, e.g. a decoder delay of 100 with a delay of 2 gives a
	 * 50 ms sleep.
	 */
	private int delay;
	
	private boolean running = true;
	/**
	 * Raised by the run loop after each sleep and cleared once postInvalidate has shown a frame,
	 * so frames advance at most once per loop pass rather than on every redraw.
	 */
	private boolean frameReady = true;
	private Thread thread = null; //线程	
		
	public TypegifView(Context context){
		super(context);
	}
	
	public void setStop() {
		running = false;
	}
	
	public void setStart() {
		running = true;
		// A thread that ended after setStop is replaced.
		if (thread == null || !thread.isAlive()) {
			thread = new Thread(this);
			thread.start();
		}	
	}	
	
	public void setSrc(int resId) {
		decoder = new GifDecoder();
		decoder.read(getResources().openRawResource(resId));
		frame = decoder.getImage();
	}
	
	public void setSrc(InputStream is) {
		decoder = new GifDecoder();
		decoder.read(is);
		frame = decoder.getImage();
	}
	
	public void setSrc(int w, int h) {
		width = w;
		height = h;
	}
	
	public void setDelta(int delta) {
		delay = delta;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored: the size is whatever setSrc(w, h) stored, 0 by 0 until it
		// is called.
		setMeasuredDimension(width, height);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Each draw schedules another one, so the view redraws continuously and postInvalidate
		// below gets repeated chances to advance the frame.
		postInvalidate();
	}
	
	@Override
	public void run() {
		while (running) {	//一侦一侦的变化gif图
			try {
				frameReady = true;
				Thread.sleep(decoder.getDelay()/delay);
			} catch (Exception e) {
			}		
		}
	}
	
	@Override
	public void postInvalidate() {
		super.postInvalidate();
		// The frame set here was fetched on the previous pass, and nextBitmap prepares the one for
		// the next pass.
		if (decoder != null && frameReady) {
			setBackgroundDrawable( new BitmapDrawable(frame));
			frame = decoder.nextBitmap();
			frameReady = false;
		}
	}
}
