/*
 * Draws a vertical strip of letters, centered and right-aligned, and reports the letter under a
 * touch or drag to a listener while highlighting it. onDraw places each letter and records a
 * matching hit Region in listRegion. dispatchTouchEvent looks touches up in those regions, so
 * touches resolve only after a draw has happened. choose holds the highlighted index, or -1 when
 * none is highlighted.
 */
package com.galroto.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galroto.util.Common;
import com.wmw.c.R;

import java.util.ArrayList;
import java.util.List;

public class MyLetterListView extends View
{
	/**
	 * Letters in top-to-bottom order. The default has one entry.
	 */
	public String[] arrLetter={"A"};
	OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	int choose = -1;
	Paint paint=new Paint();
	boolean showBkg = false;
	List<Region> listRegion=new ArrayList<Region>();
	/**
	 * Both sizes are in dp and are converted to pixels on each draw. nSingleHeight is the vertical
	 * step between letters.
	 */
	int nTextSize=16; //dp 单位
	int nSingleHeight=23;
	
    public MyLetterListView(Context context) {
        super(context);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        listRegion.clear();
        int height = getHeight();
        int width = getWidth();
        int singleHeight=Common.dip2px(getContext(),nSingleHeight);
        int right_dip = 7;//距离右边7dp
        for (int i = 0; i < arrLetter.length; i++) {
            paint.setColor(getResources().getColor(R.color.black));
            paint.setAntiAlias(true);
            paint.setTextSize(Common.dip2px(getContext(), nTextSize));
            if (i == choose) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            float xPos = width - paint.measureText(arrLetter[i]) - Common.dip2px(getContext(), right_dip);  //以右边为基准
            // With height 460px, four letters and a 46px step, the first baseline is 230 - 92 + 46
            // = 184. The next line lifts it by (46 - 32) / 2 = 7 to 177, centering the 16dp glyph
            // in its row.
            float yPos = height/2 - arrLetter.length*singleHeight/2 + (i+1) * singleHeight;
            yPos = yPos - (singleHeight - Common.dip2px(getContext(), 16))/2;
            // After drawing, a full-width band from 20dp above the baseline to 4dp below it is
            // stored at the letter's index.
            canvas.drawText(arrLetter[i], xPos, yPos, paint);
            //判断此区域在哪一个item
            listRegion.add(new Region(0,(int) (yPos-Common.dip2px(getContext(), 20)),width,(int) (yPos) + Common.dip2px(getContext(), 4)));
            // reset clears the highlight color and fake bold, which is why color, anti-aliasing
            // and size are set again for every letter.
            paint.reset();
        }

    }



	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		// Find the letter region under the touch point
		int c = -1;
		// The first band containing the point wins. c stays -1 for touches outside every band.
		int i = 0;
		for (Region r : listRegion) {
			if (r.contains((int) event.getX(), (int) y)) {
				c = i;
				break;
			}
			i++;
		}
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				showBkg = true; 
				// The highlight and callback change only when the index actually changes and a
				// listener is set. Without a listener, choose is never updated.
				if (oldChoose != c && listener != null) {
					 if(c >= 0 && c < arrLetter.length) {
						 listener.onTouchingLetterChanged(arrLetter[c]);
						 choose = c;
						 invalidate();
					 }
				}
				
				break;
	
			case MotionEvent.ACTION_MOVE:
				
				if (oldChoose != c && listener != null) {
					if(c >= 0 && c < arrLetter.length) {
						listener.onTouchingLetterChanged(arrLetter[c]);
						choose = c;
						invalidate();
					}
				}				
				
				break;
				
			// Lifting the finger clears the highlight.
			case MotionEvent.ACTION_UP:
				showBkg = false;
				choose = -1;
				invalidate();
				
				break;
		}
		// Every event is consumed, so this view keeps receiving the whole gesture.
		return true;
	}

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String s);
    }
    
}
