/*
 * Draws a horizontal bar by cropping a bitmap to the share m_Pos holds of m_Max and stretching it
 * to the view's layout size, with an optional marker bitmap and white caption at the fill edge.
 * Setters store the bitmaps and values and request a redraw, and onDraw reads them. onDraw paints
 * nothing of its own until setPosImage has supplied a bitmap. onMeasure and onDraw both read
 * getLayoutParams(), so the view needs layout params with fixed pixel width and height before it
 * is measured.
 */
package LORLEVIO.GraphicUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class HorizontalProgress extends View {
	
	/**
	 * Caption drawn beside the marker; init sets it empty, and it is drawn only when it is
	 * non-empty and both the bar and marker bitmaps are set.
	 */
	String m_SymbolText;

	
	public String getSymbolText() {
		return m_SymbolText;
	}

	public void setSymbolText(String mSymbolText) {
		this.m_SymbolText = mSymbolText;
	}

	Bitmap	m_BackgroundImage;

	Bitmap	m_PosImage;
	
	Bitmap  m_SymbolImage;
	
	int		m_Max;
	int		m_Pos;
	int     m_PosChecker;
	
	public HorizontalProgress(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
		
		init();
	}
	
	public HorizontalProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public HorizontalProgress(Context context) {
		super(context);
		init();
	}

	/**
	 * Shared by all three constructors: a 0 to 100 range starting empty.
	 */
	private void init() {
		m_Max   = 100;
		m_Pos   = 0;
		m_PosChecker = 0;
		
		m_SymbolText = "";
	}
	
	public int getPosChecker() {
		return m_PosChecker;
	}

	public void setPosChecker(int nValue) {
		this.m_PosChecker = nValue;
	}
	
	public int getMax() {
		return m_Max;
	}
	
	public void setMax(int mMax) {
		this.m_Max = mMax;
		invalidate();
	}
	
	public int getPos() {
		return m_Pos;
	}

	/**
	 * Values outside 0 to m_Max - 1 are dropped with no change, so with the default max of 100 a
	 * call with 100 leaves the bar where it was; postInvalidate queues the redraw, so the call
	 * also works off the UI thread.
	 */
	public void setPos(int mPos) {
		if (mPos >= 0 && mPos < m_Max) {
			this.m_Pos = mPos;
			Log.d("HorizontalProgress", "setPos : " + m_Pos);
			
			postInvalidate();
		}
		
	}

	public Bitmap getBackgroundImage() {
		return m_BackgroundImage;
	}

	@Override
	public void setBackgroundDrawable(Drawable drawable) {
		// Only a BitmapDrawable leaves a bitmap here; any other drawable still becomes the view
		// background, but getBackgroundImage then returns null.
		m_BackgroundImage = (drawable instanceof BitmapDrawable) ? ((BitmapDrawable) drawable).getBitmap() : null;
		
		super.setBackgroundDrawable(drawable);
	}
	
	public Bitmap getPosImage() {
		return m_PosImage;
	}

	public void setPosImage(Drawable drawable) {

		// The cast means a drawable that is not a BitmapDrawable throws ClassCastException.
		m_PosImage = ((BitmapDrawable) drawable).getBitmap();
		
		invalidate();
	}	
	
	public Bitmap getSymbolImage() {
		return m_SymbolImage;
	}

	public void setSymbolImage(Drawable drawable) {

		m_SymbolImage = ((BitmapDrawable) drawable).getBitmap();
		
		invalidate();
	}	

	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (m_PosImage != null) {
		    
		    int nPosWidth   = m_PosImage.getWidth();
		    int nPosHeight  = m_PosImage.getHeight();
		    // Fill width in source pixels: m_Pos 50 of max 100 on a 200-pixel bitmap gives 100, so
		    // the left half of the bitmap is copied.
		    int nNewPos     = (int) ((float) m_Pos * nPosWidth / m_Max);   
            
		    // These factors map bitmap pixels to the layout size; a 200-pixel bitmap in a
		    // 400-pixel-wide view gives 2.0, so the 100-pixel crop is drawn 200 pixels wide.
		    final float WidthScale    = (float)getLayoutParams().width / (float)nPosWidth;
		    final float HeightScale   = (float)getLayoutParams().height / (float)nPosHeight;
		    canvas.drawBitmap(m_PosImage, new Rect(0, 0, nNewPos, nPosHeight),
		            new RectF(0, 0, nNewPos * WidthScale, nPosHeight * HeightScale),
	            null);
		    
		    if( m_SymbolImage != null )
		    {
		        int nSymbolWidth    = m_SymbolImage.getWidth();
		        int nSymbolHeight   = m_SymbolImage.getHeight();
		        
		        // keep the symbol inside the bar once it would run past the end
		        if( (nNewPos + nSymbolWidth) < nPosWidth ){
		            canvas.drawBitmap(m_SymbolImage,
		                    null,
		                    new RectF(nNewPos * WidthScale, 0, (nSymbolWidth + nNewPos) * WidthScale, nPosHeight * HeightScale),
		                    null);
		        }else{
	                // With a 200-pixel bar, fill at 190 and a 20-pixel marker, 210 is not below
	                // 200, so the marker is pinned to span 180 to 200 before scaling.
	                canvas.drawBitmap(m_SymbolImage,
	                        null,
	                        new RectF((nPosWidth - nSymbolWidth) * WidthScale, 0, (nPosWidth) * WidthScale, nPosHeight * HeightScale),
	                        null);
		        }
		        
		        if( m_SymbolText.equals("") == false )
		        {
		            Paint paint = new Paint();
		            paint.setColor(Color.WHITE);
		            paint.setAntiAlias(true);  
		            
		            // The text x is scaled like the bar, but the baseline y is the unscaled bitmap
		            // height plus 5.
		            canvas.drawText(m_SymbolText,  nNewPos * WidthScale + 6,  nPosHeight + 5, paint);
		        }
		        
		    }
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		
		// Measure specs from the parent are ignored; the layout params width and height are taken
		// as the exact size.
		setMeasuredDimension(getLayoutParams().width, getLayoutParams().height);
		
	}
	
}
