/*
 * A drag pad for a sound equalizer: the user moves a cursor image inside a margin of the view, and
 * its position, scaled to -1 to 1 on each axis around the centre, becomes five band levels sent to
 * HeadsetAppService. onLayout must run first, because it sets the bounds, corners and centre that
 * every conversion uses. resetCursorPosition goes the other way, placing the cursor from the
 * selected headset's saved position and loading its custom bands. A pulsing cursor animation
 * follows the player state through runnables posted to the UI thread, and setAnimating starts or
 * stops a poll thread.
 */
package com.philips.cl.headset.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.philips.cl.headset.AudioState;
import com.philips.cl.headset.HeadsetApplication;
import com.philips.cl.headset.R;
import com.philips.cl.headset.activity.BaseActivity;
import com.philips.cl.headset.activity.SoundActivity;
import com.philips.cl.headset.pojo.HeadsetInfo;
import com.philips.cl.headset.service.HeadsetAppService;

import java.math.BigDecimal;

public class CursorView extends FrameLayout {
	
	
	private Context context;
	
	private ImageView cursorImage;
	
	private Paint strokePaint;
	private Paint textPaint = new Paint();
	
	private int viewLeft;
	private int viewRight;
	private int viewTop;
	private int viewBottom;
	private int cursorWidth;
	private int cursorHeight;
	
	private int topBound;
	private int leftBound;
	private int rightBound;
	private int bottomBound;
	/**
	 * Index of the band that takes the lower half of the vertical range; computeBands reloads it
	 * from the application on every call, so 2 is only the starting value.
	 */
	private int bottomBandIndex = 2;
	
	private long lastSendTime;
	/**
	 * Minimum gap between equalizer updates while a finger is down or moving; updates closer
	 * together than this are dropped.
	 */
	private long sendInterval = 70;	// ms
	
	/**
	 * Margin in pixels between the view edge and the furthest cursor centre; onLayout turns it
	 * into the four bounds.
	 */
	private int cursorDifference = 47;
	
	private int[] center = new int[2];
	
	/**
	 * Band levels before the headset offsets are added; resetCursorPosition replaces them with the
	 * headset's custom bands.
	 */
	private short[] bands = new short[5];
	private int[] cursorPos = new int[2];
	private int[] touchPos = new int[2];
	/**
	 * Each axis runs from -1 to 1, with x growing to the right and y growing upwards, so the top
	 * bound is y = 1.
	 */
	private float[] normalizedPos = new float[2];
	private int[] topLeft = new int[2];
	private int[] topRight = new int[2];
	private int[] bottomLeft = new int[2];
	private int[] bottomRight = new int[2];
	
	private Intent serviceIntent;
	private CursorPollThread animationThread;
	private CompletionCallback touchListener;
	private HeadsetInfo headsetInfo;
	
	/**
	 * Makes the first-touch callback fire once; setupViews clears it again.
	 */
	private boolean touchNotified = false;
	
	// internal state of the View
	boolean animationActive = false;
	private boolean dragging = false;
	private boolean sizeReady = false;
	
	String label = "";
	
	public CursorView(Context context) {
		super(context);
		this.context = context;
		setupViews();
	}
	
	public CursorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setupViews();
	}
	
	public CursorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setupViews();
	}
	
	/**
	 * Truncates towards zero to two decimals: 0.567 becomes 0.56 and -0.567 becomes -0.56. new
	 * BigDecimal(float) takes the exact binary value, so 0.29f, stored just below 0.29, comes out
	 * as 0.28.
	 */
	private static float round2(float val) {
		BigDecimal bigDecimal = new BigDecimal(val);
		bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_DOWN);
		return bigDecimal.floatValue();
	}
	
	/**
	 * Centres the cursor image on pos and keeps pos as cursorPos by reference, so cursorPos shares
	 * the array it is given; onTouchEvent passes touchPos, which it rewrites on each event.
	 */
	private void moveCursor(int[] pos) {
		cursorPos = pos;
		int left = pos[0] - cursorWidth / 2;
		int top = pos[1] - cursorHeight / 2;
		int right = pos[0] + cursorWidth / 2;
		int bottom = pos[1] + cursorHeight / 2;
		cursorImage.layout(left, top, right, bottom);
	}
	
	/**
	 * Shifts x by -0.2 and y by +0.2, clamps both to -1..1, then maps left to band 0, right to
	 * band 4, up to a negative band 2 and down to a positive bottom band, each up to 700, and
	 * lowers all five by a common gain. Example with bottomBandIndex 1 and input (-1, 1): band 0 =
	 * 700, band 2 = -700, gain = -400, giving 300, -400, -1100, -400, -400. getVoicesBoostNum must
	 * return 0 to 4 or the array access throws; when it returns 2, both vertical halves write band
	 * 2 and the gain counts it twice.
	 */
	private short[] computeBands(float x_scalar, float y_scalar) {
		bottomBandIndex = getHeadsetApp().getVoicesBoostNum();

		x_scalar -= 0.2f;
		y_scalar += 0.2f;
		
		if (x_scalar > 1.f) x_scalar = 1.f;
		if (x_scalar < -1.f) x_scalar = -1.f;
		if (y_scalar > 1.f) y_scalar = 1.f;
		if (y_scalar < -1.f) y_scalar = -1.f;
		
		short[] newbands = new short[5];
		
		if (x_scalar < 0) {
			newbands[4] = 0;
			newbands[0] = (short) (-x_scalar * 700);
		} else {
			newbands[0] = 0;
			newbands[4] = (short) (x_scalar * 700);
		}
		
		if (y_scalar < 0) {
			newbands[2] = 0;
			newbands[bottomBandIndex] = (short) (-y_scalar * 700);
		} else {
			newbands[bottomBandIndex] = 0;
			newbands[2] = (short) (-y_scalar * 700);
		}
		
		float gain = -400 + (newbands[0] * -0.3f + newbands[4] * -0.15f
				+ newbands[2] * -0.3f + newbands[bottomBandIndex] * -0.3f);
		
		// The compound addition narrows back to short, truncating any fraction towards zero.
		for (int i = 0; i < newbands.length; i++) {
			newbands[i] += gain;
		}
		
		return newbands;
	}
	
	/**
	 * Scales each half axis by its own distance from the centre to the bound: with centre x 200
	 * and topRight x 350, cursor x 275 gives x = 0.5. y is positive above the centre, because
	 * screen y grows downwards. headsetInfo must already be loaded by resetCursorPosition, and its
	 * bands need at least five entries.
	 */
	private void sendEqualizerUpdate() {
		float x;
		float y;
		
		if (cursorPos[0] < center[0]) {
			x = (cursorPos[0] - center[0]) / (float) (center[0] - topLeft[0]);
		} else {
			x = (cursorPos[0] - center[0]) / (float) (topRight[0] - center[0]);
		}
		
		if (cursorPos[1] < center[1]) {
			y = (center[1] - cursorPos[1]) / (float) (center[1] - topLeft[1]);
		} else {
			y = (center[1] - cursorPos[1]) / (float) (bottomLeft[1] - center[1]);
		}
				
		if (x > 1.f) {
			x = 1.f;
		} else if (x < -1.f)  {
			x = -1.f; 
		}
		
		if (y > 1.f) {
			y = 1.f;
		} else if (y < -1.f) {
			y = -1.f;
		}
		
		normalizedPos[0] = x;
		normalizedPos[1] = y;
		
		x = round2(x);
		y = round2(y);
		
		Log.i("CursorView", "x: " + x + " y: " + y);
		
		bands = computeBands(x, y);
		
		// The intent is built once and reused; each call replaces its bands extra and starts the
		// service again, which hands the new extra to the running service.
		if (serviceIntent == null) {
			serviceIntent = new Intent(context, HeadsetAppService.class);
			serviceIntent.setAction("com.philips.cl.headset.service.service_equalizer");
		}
		
		// A copy, so getBands keeps the custom offsets that SaveSettingsTask stores.
		short[] nbands = bands.clone();
		
		short[] hbands = headsetInfo.getBands();
		
		for(int i=0; i<nbands.length; i++) {
			// Short addition wraps around if a sum passes the short range.
			nbands[i] += hbands[i];
		}
		
		serviceIntent.putExtra("bands", nbands);
		context.startService(serviceIntent);
	}
	
	/**
	 * The context must be a BaseActivity, or the cast throws ClassCastException.
	 */
	private HeadsetApplication getHeadsetApp() {
		return ((BaseActivity) context).getHeadsetApplication();
	}
	
	/**
	 * The cast assumes cursor_anim loads as an AnimationDrawable.
	 */
	final void startAnimation() {
		Log.v("CursorView", "startCursorAnimation");
		cursorImage.setBackgroundResource(R.drawable.cursor_anim);
		((AnimationDrawable) cursorImage.getBackground()).start();
	}

	/**
	 * Stops any running frames before swapping back to the still cursor image.
	 */
	final void stopAnimation() {
		Log.v("CursorView", "stopCursorAnimation");
		if (cursorImage.getBackground() instanceof AnimationDrawable) {
			AnimationDrawable anim = (AnimationDrawable) cursorImage.getBackground();
			if (anim.isRunning()) {
				anim.stop();
			}
		}
		cursorImage.setBackgroundResource(R.drawable.personalize_sound_cursor);
	}
	
	/**
	 * Starts the animation only once the size is known, and stops it when music is no longer
	 * playing. The work is posted so it runs on the UI thread whichever thread calls this; the
	 * context must be a SoundActivity.
	 */
	final void postAnimationUpdate() {
		if (((SoundActivity) context).getHeadsetApplication().getPlayerState().equals(
				AudioState.PLAYING_MUSIC)) {
			if (!this.animationActive && sizeReady) {
				this.post(new CursorStartRunnable(this));
			}
		} else if (animationActive) {
			this.post(new CursorStopRunnable(this));
		}
	}
	
	/**
	 * Inverse of the mapping in sendEqualizerUpdate: with centre x 200 and topLeft x 50, a saved x
	 * of -0.5 gives 200 - 150 * 0.5 = 125. Needs the bounds from onLayout, and it loads bands
	 * straight from the headset instead of recomputing them.
	 */
	public final void resetCursorPosition() {
		headsetInfo = HeadsetApplication.getSelectedHeadset(getHeadsetApp());
		normalizedPos = new float[] {
				headsetInfo.getCursorX(),
				headsetInfo.getCursorY() 
		};
		bands = headsetInfo.getCustomBands();
	    float x = normalizedPos[0];
	    float y = normalizedPos[1];
	    int[] npos = new int[2];
	    
	    if (x < 0) {
	    	npos[0] = (int) (center[0] - (center[0] - topLeft[0]) * -x);
	    } else {
	    	npos[0] = (int) (center[0] + (topRight[0] - center[0]) * x);
	    }
	    
	    if (y < 0) {
	    	npos[1] = (int) (center[1] + (bottomLeft[1] - center[1]) * -y);
	    } else {
	    	npos[1] = (int) (center[1] - (center[1] - topLeft[1]) * y);
	    }
	    
	    cursorPos = npos;
	    moveCursor(cursorPos);
	}
	
	/**
	 * Stopping clears the running flag and interrupts the thread so a sleep or wait ends early; a
	 * thread that has already finished is left alone.
	 */
	public final void setAnimating(boolean animate) {
		if (animate) {
			animationThread = new CursorPollThread(this);
			animationThread.running = true;
			animationThread.start();
		} else if(animationThread != null && !animationThread.getState().equals(Thread.State.TERMINATED)) {
			animationThread.running = false;
			animationThread.interrupt();
		}
	}
	
	public final short[] getBands() {
		return bands;
	}
	
	public final float[] getNormalizedPos() {
		return normalizedPos;
	}
	
	public final HeadsetInfo getHeadsetInfo() {
		return headsetInfo;
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
    }
	
	@Override
    protected void onLayout(boolean changed, int left, int top,
            int right, int bottom) {
	    super.onLayout(changed, left, top, right, bottom);
	    
	    viewLeft = left;
	    viewRight = right;
	    viewTop = top;
	    viewBottom = bottom;
	    
	    
	    // Bounds, center and touch points are all in this view's own coordinates, whatever its
	    // position in the parent.
	    leftBound = cursorDifference;
	    topBound = cursorDifference;
	    
	    // Example: a 400 by 300 view with margin 47 gives x bounds 47 to 353, y bounds 47 to 253
	    // and centre (200, 150).
	    rightBound = viewRight - viewLeft - cursorDifference;
	    bottomBound = viewBottom - viewTop - cursorDifference;
	    
	    topLeft[0] = leftBound;
	    topLeft[1] = topBound;
	    
	    topRight[0] = rightBound;
	    topRight[1] = topBound;
	    
	    bottomLeft[0] = leftBound;
	    bottomLeft[1] = bottomBound;
	    
	    bottomRight[0] = rightBound;
	    bottomRight[1] = bottomBound;
	    
	    center[0] = (viewRight - viewLeft) / 2;
		center[1] = (viewBottom - viewTop) / 2;
		
		// Read after super.onLayout has laid out the children, so the image already has its size.
		cursorWidth = cursorImage.getWidth();
		cursorHeight = cursorImage.getHeight();
		
		// A new size or place reloads the saved headset position; any other layout pass puts the
		// cursor back where the user dragged it.
		if (changed)
			resetCursorPosition();
		else
			moveCursor(cursorPos);
    }
	
	/**
	 * Marks the size as known so postAnimationUpdate may start the animation.
	 */
	@Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		Log.v("CursorView", "onSizeChanged");
		sizeReady = true;
		postAnimationUpdate();
	    super.onSizeChanged(w, h, oldw, oldh);
    }
	
	/**
	 * Every event moves the cursor, clamped into the bounds. Down and move events send at most one
	 * update per sendInterval; up, cancel and any other action always send one, so the final
	 * position gets past the throttle, and they restart the animation if it is active. Returns
	 * true so the view keeps getting the rest of the gesture.
	 */
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		if (!touchNotified && touchListener != null) {
			// The callback fires only while the application state is true; otherwise it is tried
			// again on later events.
			if (getHeadsetApp().getState()) {
				touchNotified = true;
				touchListener.onComplete();
			}
		}
		
		touchPos[0] = (int) event.getX();
		touchPos[1] = (int) event.getY();
		
		// bound the position of the cursor
		if (touchPos[0] < leftBound) {
			touchPos[0] = leftBound;
		}
		if (touchPos[0] > rightBound) {
			touchPos[0] = rightBound;
		}
		if (touchPos[1] < topBound) {
			touchPos[1] = topBound;
		}
		if (touchPos[1] > bottomBound) {
			touchPos[1] = bottomBound;
		}
		
		moveCursor(touchPos);
		
		if (event.getAction() == MotionEvent.ACTION_DOWN ||
				event.getAction() == MotionEvent.ACTION_MOVE) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// The pulsing stops while the finger is down.
				stopAnimation();
			}
			long current = System.currentTimeMillis();
			
			
			if (current - lastSendTime >= sendInterval) {
				this.sendEqualizerUpdate();
				lastSendTime = current;
			}
		} else  {
			dragging = false;
			this.sendEqualizerUpdate();
			if (animationActive) {
				startAnimation();
			}
		}
		
	    this.invalidate();
	    return true;
	    
	}

	
	/**
	 * Used at the next layout; the current bounds stay until then.
	 */
	public void setCursorDifference(int cursorDifference) {
		this.cursorDifference = cursorDifference;
	}
												
	
	/**
	 * Called at most once, on the first touch while the application state is true.
	 */
	public void setOnTouchFirstListener(CompletionCallback listener) {
		this.touchListener = listener;
	}
	
	/**
	 * The inflater comes from context, so each constructor sets context before calling this.
	 */
	public void setupViews() {
		this.setWillNotDraw(true);
		strokePaint = new Paint();
		strokePaint.setColor(Color.WHITE);
		strokePaint.setDither(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setAntiAlias(true);
		strokePaint.setFlags(Paint.DITHER_FLAG);
		strokePaint.setStrokeWidth(2);
		
		textPaint.setColor(Color.BLACK);
		textPaint.setTextSize(14);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textPaint.setAntiAlias(true);
		
		touchNotified = false;
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cursor_view, this);
		cursorImage = (ImageView)this.findViewById(R.id.cursor_view_image);
	}
	
}
