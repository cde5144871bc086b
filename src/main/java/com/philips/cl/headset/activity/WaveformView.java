/*
 * Custom view that draws a waveform capture as a connected line across its full width. setWaveData
 * stores the bytes and requests a redraw. onDraw turns each pair of adjacent samples into one
 * four-float segment and draws all segments in a single drawLines call. Nothing is drawn until
 * data arrives.
 */
package com.philips.cl.headset.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

final class WaveformView extends View {
    private float[]    linePoints;
    private Rect    bounds = new Rect();
    private Paint    paint = new Paint();
    /**
     * Stays null until the first setWaveData call; onDraw draws nothing while it is null.
     */
    private byte[]    waveData = null;
    
    public WaveformView(Context context) {
        super(context);

        paint.setStrokeWidth(1f);
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(0, 128, 255));
    }
    
    public final void setWaveData(byte[] waveData) {
        this.waveData = waveData;
        invalidate();
    }
    
    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        if(waveData != null)
        {
            // Array grows only when too small and is reused otherwise; only the points of this
            // capture are drawn.
            if(linePoints == null || linePoints.length < waveData.length * 4)
            {
                // Each segment takes four floats (x0, y0, x1, y1). n samples give n-1 segments, so
                // a size of n*4 leaves one segment spare.
                linePoints = new float[waveData.length * 4];
            }
            
            // bounds is reused on every draw and sized to the view's current width and height.
            bounds.set(0, 0, getWidth(), getHeight());
            
            // With one sample the loop does not run and drawLines is given a count of 0.
            for(int i = 0; i < waveData.length - 1; i++)
            {
                // Integer arithmetic: with width 300 and 101 samples, sample 50 maps to x =
                // 300*50/100 = 150.
                linePoints[i * 4] = (bounds.width() * i) / (waveData.length - 1);
                // Adding 128 and narrowing to byte flips the top bit. With height 200, 0x80 gives
                // y = 100, 0xFF gives 100 + 127*100/128 = 199, and 0x00 gives 0.
                linePoints[i * 4 + 1] = (bounds.height() / 2) + (((byte)(waveData[i] + 128)) * (bounds.height() / 2)) / 128;
                linePoints[i * 4 + 2] = (bounds.width() * (i + 1)) / (waveData.length - 1);
                linePoints[i * 4 + 3] = (bounds.height() / 2) + (((byte)(waveData[i + 1] + 128)) * (bounds.height() / 2)) / 128;
            }
            
            canvas.drawLines(linePoints, 0, (waveData.length - 1) * 4, paint);
        }
    }
}
