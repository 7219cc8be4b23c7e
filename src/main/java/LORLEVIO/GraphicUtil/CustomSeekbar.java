/*
 * Draws a slider as an Android View from a background, a progress-fill and a thumb bitmap, plus an
 * optional download overlay, laid out horizontally or vertically according to SeekBarMode. Touch
 * events set the thumb position mThumbX or mThumbY and then redraw the view. onDraw picks one of
 * three layouts depending on whether the thumb lies past the start and whether isContain finds it
 * inside the background. Progress values map to pixels through mStepDistance, which setMinValue,
 * setMaxValue and setmOffset recompute. Those setters therefore need to run before setProgress or
 * getProgress give meaningful values, since the step otherwise stays at 1 pixel until a setter
 * runs. An optional listener is told of progress and of the start and end of each touch gesture.
 */
package LORLEVIO.GraphicUtil;

import Bluepin.lib.FileWriteRead;
import Bluepin.lib.GetSizeResolution;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class CustomSeekbar extends View implements View.OnTouchListener
{

	public static final int SEEKBARMODE_HOR = 10000;
	public static final int SEEKBARMODE_VER = 20000;

	Bitmap mBackground;
	Bitmap mProgress;
	public Bitmap mThumb;
	Bitmap mDownloadProgress;
	/**
	 * Fraction of the download overlay to show. Values above 0.01 draw something, and 1 draws the
	 * whole bitmap.
	 */
	float DownloadProgressPer;

	public int SeekBarMode;

	int mMinValue = 0, mMaxValue = 1;
	/**
	 * Pixel shift applied to thumb positions and rectangles. mOffsetValue is the multiple of this
	 * shift that setStepDistance takes off the track length.
	 */
	int mOffset = 0;
	float mOffsetValue = 2;
	/**
	 * Half the thumb size along the slider axis. The track is inset by this much so the thumb's
	 * centre can reach both ends.
	 */
	int mDrawOffset = 0;
	/**
	 * Thumb position along the axis, in pixels from the track start. In horizontal mode mThumbY is
	 * the vertical centre line instead.
	 */
	public int mThumbX = 0, mThumbY = 0;
	float mStepDistance = 1f;

	OnSeekBarChangeListener mListener;

	public CustomSeekbar( Context context, Bitmap background, Bitmap progress, Bitmap thumb, Bitmap Download, int seekbar_mode )
	{
		super( context );
		SeekBarMode = seekbar_mode;
		mDownloadProgress = Download;
		DownloadProgressPer = 0;
		mBackground = background;
		mProgress = progress;
		mThumb = thumb;
		if( seekbar_mode == SEEKBARMODE_HOR )
		{
			// Half the thumb's width becomes the horizontal track inset.
			mDrawOffset = mThumb.getWidth() / 2;
		}
		else
		{
			mDrawOffset = mThumb.getHeight() / 2;
		}
		// Width is the background plus the thumb width after GetSizeResolution's get_BSC_width.
		// Height is the background height.
		setLayoutParams( new FrameLayout.LayoutParams( background.getWidth() + (int)GetSizeResolution.getinstance().get_BSC_width( mThumb.getWidth() ), background.getHeight() ) );
		mThumbY = background.getHeight() / 2;
		setOnTouchListener( this );
		invalidate();
	}

	public void setdownloadper( float per )
	{
		DownloadProgressPer = per;
		invalidate();
	}

	public void DrawDownloadPer( Canvas canvas )
	{
		if( mDownloadProgress != null && DownloadProgressPer > 0.01f )
		{
			if( DownloadProgressPer == 1f )
			{
				canvas.drawBitmap( mDownloadProgress, null, new Rect( mDrawOffset, 0, mDrawOffset + mDownloadProgress.getWidth(), mDownloadProgress.getHeight() ), null );
			}
			else
			{
				// Example: an overlay 200 px wide at 0.25 gives a 50 px crop, drawn from the left
				// inset.
				int drawposition = (int)( (float)mDownloadProgress.getWidth() * DownloadProgressPer );
				if( drawposition > mDownloadProgress.getWidth() )
					drawposition = mDownloadProgress.getWidth();

				Bitmap downloadprogressbitmap;
				try
				{
					// A crop width of 0, for example a 50 px bitmap at 0.015, makes createBitmap
					// throw, and the catch below just skips the overlay.
					downloadprogressbitmap = Bitmap.createBitmap( mDownloadProgress, 0, 0, mDownloadProgress.getWidth() > drawposition ? drawposition
							: mDownloadProgress.getWidth(), mDownloadProgress.getHeight() );
					canvas.drawBitmap( downloadprogressbitmap, null,
							new Rect( mDrawOffset, 0, mDrawOffset + downloadprogressbitmap.getWidth(), downloadprogressbitmap.getHeight() ), null );
					downloadprogressbitmap.recycle();
				}
				catch( RuntimeException e )
				{

				}
				;
			}
		}
	}

	@Override
	protected void onDraw( Canvas canvas )
	{
		super.onDraw( canvas );
		int mThumb_Draw_x;
		int mThumb_Draw_y;

		boolean isbiggerthenzero;
		// Horizontal: the thumb counts as past the start only when mThumbX is greater than 0.
		if( SeekBarMode == SEEKBARMODE_HOR )
		{
			mThumb_Draw_x = mOffset + mThumbX;
			mThumb_Draw_y = mThumbY - mThumb.getHeight() / 2;
			isbiggerthenzero = mThumb_Draw_x > 0 + mOffset ? true : false;
		}
		else
		{
			mThumb_Draw_x = mThumbX - mThumb.getWidth() / 2 < mThumb.getWidth() ? mThumb.getWidth() : mThumbX - mThumb.getWidth() / 2;
			mThumb_Draw_y = mOffset + mThumbY;
			isbiggerthenzero = mThumb_Draw_y > 0 + mOffset ? true : false;

		}
		// Thumb beyond the background's end: the full fill is drawn, and the thumb is pinned at
		// the far end.
		if( !isContain() && isbiggerthenzero )
		{
			try
			{
				if( SeekBarMode == SEEKBARMODE_HOR )
				{
					FileWriteRead.Log( "i", "!!!!!!!", "!!!!!!!! SEEKBAR 1 : " + mDrawOffset + ", OFF : " + mOffset + ", ISCONTAIN : " + isContain() );
					canvas.drawBitmap( mBackground, null, new Rect( mDrawOffset, 0, mDrawOffset + mBackground.getWidth(), mBackground.getHeight() ), null );
					DrawDownloadPer( canvas );
					canvas.drawBitmap( mProgress, null, new Rect( mDrawOffset, 0, mDrawOffset + mProgress.getWidth(), mProgress.getHeight() ), null );
					canvas.drawBitmap(
							mThumb,
							null,
							new Rect( mDrawOffset + mProgress.getWidth() - mThumb.getWidth() / 2 - mOffset, mThumb_Draw_y, mDrawOffset + mProgress.getWidth() - mThumb.getWidth() / 2 + mThumb.getWidth() - mOffset, mThumb_Draw_y + mThumb.getHeight() ),
							null );
				}
				else
				{
					FileWriteRead.Log( "i", "!!!!!!!", "!!!!!!!! SEEKBAR 1 VER : " + mThumb_Draw_y );
					canvas.drawBitmap( mBackground, null, new Rect( 0, mDrawOffset, mBackground.getWidth(), mBackground.getHeight() - mDrawOffset ), null );
					DrawDownloadPer( canvas );
					if( mThumb_Draw_y > mProgress.getHeight() - mDrawOffset - mThumb.getHeight() / 2 )
					{
						// Keeps the thumb from running below the bottom inset.
						mThumb_Draw_y = mProgress.getHeight() - mDrawOffset - mThumb.getHeight() / 2;
					}
					canvas.drawBitmap( mThumb, null, new Rect( 0 + mOffset, mThumb_Draw_y, mOffset + mThumb.getWidth(), mThumb_Draw_y + mThumb.getHeight() ), null );
				}
			}
			catch( RuntimeException e )
			{
			}
			;
		}
		else if( !isbiggerthenzero )
		{
			try
			{
				if( SeekBarMode == SEEKBARMODE_HOR )
				{
					FileWriteRead.Log( "i", "!!!!!!!", "!!!!!!!! SEEKBAR 2 HOR" );
					canvas.drawBitmap( mBackground, null, new Rect( mDrawOffset, 0, mDrawOffset + mBackground.getWidth(), mBackground.getHeight() ), null );
					DrawDownloadPer( canvas );
					canvas.drawBitmap( mThumb, null, new Rect( 0 + mOffset, mThumb_Draw_y, mOffset + mThumb.getWidth(), mThumb_Draw_y + mThumb.getHeight() ), null );
				}
				else
				{
					FileWriteRead.Log( "i", "!!!!!!!", "!!!!!!!! SEEKBAR 2 VER" );
					canvas.drawBitmap( mBackground, null, new Rect( 0, mDrawOffset, mBackground.getWidth(), mBackground.getHeight() - mDrawOffset ), null );
					DrawDownloadPer( canvas );
					if( mThumb_Draw_y < 0 )
						mThumb_Draw_y = 0;
					canvas.drawBitmap( mProgress, null, new Rect( 0, mDrawOffset, mProgress.getWidth(), mProgress.getHeight() - mDrawOffset ), null );
					canvas.drawBitmap( mThumb, null, new Rect( 0 + mOffset, mThumb_Draw_y, mOffset + mThumb.getWidth(), mThumb_Draw_y + mThumb.getHeight() ), null );
				}
			}
			catch( RuntimeException e )
			{
			}
			;
		}
		else
		{
			try
			{
				Bitmap progressbitmap;
				if( SeekBarMode == SEEKBARMODE_HOR )
				{
					canvas.drawBitmap( mBackground, null, new Rect( mDrawOffset, 0, mDrawOffset + mBackground.getWidth(), mBackground.getHeight() ), null );
					DrawDownloadPer( canvas );
					FileWriteRead.Log( "i", "!!!!!!!", "!!!!!!!! SEEKBAR 3 HOR" );
					// Example: mOffset 0, mThumbX 80 and a 300 px fill give an 80 px crop, and the
					// thumb is drawn at x = 80.
					progressbitmap = Bitmap.createBitmap( mProgress, 0, 0, mThumb_Draw_x >= mProgress.getWidth() ? mProgress.getWidth() : mThumb_Draw_x, mProgress.getHeight() );
					canvas.drawBitmap( progressbitmap, null, new Rect( mDrawOffset, 0, mDrawOffset + progressbitmap.getWidth(), progressbitmap.getHeight() ), null );
					progressbitmap.recycle();

					canvas.drawBitmap( mThumb, null, new Rect( mThumb_Draw_x, mThumb_Draw_y, mThumb_Draw_x + mThumb.getWidth(), mThumb_Draw_y + mThumb.getHeight() ), null );
				}
				else
				{
					canvas.drawBitmap( mBackground, null, new Rect( 0, mDrawOffset, mBackground.getWidth(), mBackground.getHeight() - mDrawOffset ), null );
					DrawDownloadPer( canvas );
					if( mThumb_Draw_y >= mProgress.getHeight() )
						mThumb_Draw_y = mProgress.getHeight();
					FileWriteRead.Log( "i", "!!!!!!!", "!!!!!!!! SEEKBAR 3 VER ORI HEIGHT : " + mProgress.getHeight() + ", IMG HEIGHT : " + mThumb_Draw_y );
					if( mThumb_Draw_y > mProgress.getHeight() - mDrawOffset - mThumb.getHeight() / 2 )
					{
						mThumb_Draw_y = mProgress.getHeight() - mDrawOffset - mThumb.getHeight() / 2;
					}
					// The vertical fill is cropped from just below the thumb down to the bitmap's
					// bottom, then drawn between the thumb and the bottom inset.
					progressbitmap = Bitmap.createBitmap( mProgress, 0, mDrawOffset + mThumb_Draw_y, mProgress.getWidth(), mProgress.getHeight() - mThumb_Draw_y - mDrawOffset );
					canvas.drawBitmap( progressbitmap, null, new Rect( 0, mDrawOffset + mThumb_Draw_y, progressbitmap.getWidth(), mProgress.getHeight() - mDrawOffset ), null );
					progressbitmap.recycle();

					canvas.drawBitmap( mThumb, null, new Rect( 0, mThumb_Draw_y, mThumb.getWidth(), mThumb_Draw_y + mThumb.getHeight() ), null );
				}
			}
			catch( RuntimeException e )
			{
				FileWriteRead.Log( "i", "!!!!!!!!!", "!!!!!!!!!! SEEKBAR 3 ERROR : " + e.getMessage() );
			}
			;
		}

	}

	@Override
	public boolean onTouch( View v, MotionEvent event )
	{
		switch( event.getAction() )
		{
		case MotionEvent.ACTION_DOWN:
			// On ACTION_DOWN the listener hears the progress before the thumb moves. On MOVE and
			// UP it hears the value after the move.
			if( mListener != null )
				mListener.onProgressChanged( this, getProgress(), true );
			if( SeekBarMode == SEEKBARMODE_HOR )
				mThumbX = (int)event.getX() - mThumb.getWidth() / 2;
			else
				mThumbY = (int)event.getY() - mThumb.getHeight() / 2;
			if( mListener != null )
				mListener.onStartTrackingTouch( this );
			break;

		case MotionEvent.ACTION_MOVE:
			if( SeekBarMode == SEEKBARMODE_HOR )
				mThumbX = (int)event.getX() - mThumb.getWidth() / 2;
			else
				mThumbY = (int)event.getY() - mThumb.getHeight() / 2;
			if( mListener != null )
				mListener.onProgressChanged( this, getProgress(), true );
			break;

		case MotionEvent.ACTION_UP:
			if( SeekBarMode == SEEKBARMODE_HOR )
				mThumbX = (int)event.getX() - mThumb.getWidth() / 2;
			else
				mThumbY = (int)event.getY() - mThumb.getHeight() / 2;
			if( mListener != null )
				mListener.onProgressChanged( this, getProgress(), true );

			if( mListener != null )
				mListener.onStopTrackingTouch( this );
			break;
		}

		//다시 그려줍시다.
		invalidate();

		// Returning true consumes the gesture, so the later MOVE and UP events keep arriving here.
		return true;
	}

	/**
	 * Tests the thumb's centre, shifted by mOffset, against the background area. Rect.contains
	 * excludes the right and bottom edges, so a centre exactly at the end counts as outside.
	 */
	private boolean isContain()
	{
		if( SeekBarMode == SEEKBARMODE_HOR )
			return new Rect( mDrawOffset - mOffset, 0, mBackground.getWidth(), mBackground.getHeight() ).contains( mThumbX + mThumb.getWidth() / 2 + mOffset,
					mThumbY );
		else
			return new Rect( 0, mDrawOffset - mOffset, mBackground.getWidth(), mBackground.getHeight() ).contains( mThumbX, mThumbY + mThumb.getHeight() / 2
					+ mOffset );

	}

	/**
	 * Pixels per value step. Example: a 300 px background, mOffset 10, mOffsetValue 2, min 0 and
	 * max 9 give (300 - 20) / 10 = 28 px. Vertical mode also subtracts mDrawOffset.
	 */
	private void setStepDistance()
	{
		if( SeekBarMode == SEEKBARMODE_HOR )
			mStepDistance = ( mBackground.getWidth() - ( mOffset * mOffsetValue ) ) / ( (float)mMaxValue - mMinValue + 1f );
		else
			mStepDistance = ( mBackground.getHeight() - ( mOffset * mOffsetValue ) - mDrawOffset ) / ( (float)mMaxValue - mMinValue + 1f );
	}

	public void setMinValue( int MinValue )
	{
		mMinValue = MinValue;
		setStepDistance();
	}

	public void setMaxValue( int MaxValue )
	{
		mMaxValue = MaxValue;
		setStepDistance();
	}

	public void setmOffset( int Offset, float value )
	{
		mOffset = Offset;
		mOffsetValue = value;
		setStepDistance();
	}

	/**
	 * Example: with a 28 px step, progress 3 puts the thumb at 84 px. The value is not shifted by
	 * mMinValue.
	 */
	public void setProgress( int progress )
	{
		if( SeekBarMode == SEEKBARMODE_HOR )
			mThumbX = Math.round( mStepDistance * progress );
		else
			mThumbY = Math.round( mStepDistance * progress );
		invalidate();
	}

	public int getProgress()
	{
		if( SeekBarMode == SEEKBARMODE_HOR )
		{
			// Inverse of setProgress, 84 / 28 = 3. The result is rounded, then clamped to the
			// range 0 to mMaxValue.
			int mThumb_Draw_x = Math.round( (float)mThumbX / mStepDistance );
			return ( mThumb_Draw_x <= 0 ? 0 : mThumb_Draw_x ) > mMaxValue ? mMaxValue : mThumb_Draw_x > 0 ? mThumb_Draw_x : 0;
		}
		else
		{
			int mThumb_Draw_y = Math.round( (float)mThumbY / mStepDistance );
			return ( mThumb_Draw_y <= 0 ? 0 : mThumb_Draw_y ) > mMaxValue ? mMaxValue : mThumb_Draw_y > 0 ? mThumb_Draw_y : 0;
		}
	}

	/**
	 * Callbacks fired from onTouch; fromUser is always true there.
	 */
	interface OnSeekBarChangeListener
	{
		public void onProgressChanged( CustomSeekbar seekBar, int progress, boolean fromUser );

		public void onStartTrackingTouch( CustomSeekbar seekBar );

		public void onStopTrackingTouch( CustomSeekbar seekBar );
	}

	public void setOnSeekBarChangeListener( OnSeekBarChangeListener listener )
	{
		mListener = listener;
	}
}
