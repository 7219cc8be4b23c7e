/*
 * Builds one horizontal list row from an IconTextItem: an optional icon, the first string as black
 * text, and the second string as blue text when it is not empty. Sizes go through the
 * GetSizeResolution helper. Font sizes scale by the smaller of the screen's width and height
 * ratios to a 1280 by 752 reference. setlayerOption then styles the row by the item's answer flag,
 * and the item is kept for getIconTextItem.
 */
package LORLEVIO.Layer;

import LORLEVIO.Util.GetSizeResolution;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class IconTextView extends LinearLayout{
	private Context mContext = null;
	private ImageView mIcon;
	private TextView mText01;
	private TextView mText02;
	/**
	 * Holds the display's scaledDensity, which turns the base size 26 into an sp value.
	 */
	private float FONT_SCALE = 0;
	
    private int screenWidth;
    private int screenHeight;
    /**
     * Ratios of the screen size to the 1280 by 752 reference, set once in the constructor.
     */
    private float mRateX;
    private float mRateY;
    
    IconTextItem aItem;



    
    public IconTextView(Context context, IconTextItem aItem)
    {
         super(context);
         
         mContext = context;
         setOrientation(HORIZONTAL);
         
         screenWidth = 0;
         screenHeight = 0;
         WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
         Display display = wm.getDefaultDisplay();
         
         FONT_SCALE = mContext.getResources().getDisplayMetrics().scaledDensity;         
         // Both values were just set to 0, so this is always true and the display size is always
         // read.
         if (screenWidth <= 0 || screenHeight <= 0)
         {
        	 screenWidth=display.getWidth();
     	     screenHeight=display.getHeight();     	    
         }
         // Example: a 1920 by 1080 screen gives a ratio of 1.5 across and about 1.436 down.
         mRateX = (float) screenWidth / 1280;
         mRateY = (float) screenHeight / 752;
        //mIcon
        if(aItem.getIcon() != null) {
	        mIcon = new ImageView(context);
			LinearLayout.LayoutParams mIcon_Param = null;

			// With the flag set, the icon box is the drawable's own size plus 80 in width and 50
			// in height before conversion; without it, the box is a fixed 40 by 40.
			if (aItem.ismUse_iconSize()) {
				mIcon_Param = new LinearLayout.LayoutParams(
						(int) GetSizeResolution.getInstance().GetOperaterWidth(aItem.getIcon().getIntrinsicWidth()+(40+40)),
						(int) GetSizeResolution.getInstance().GetOperaterHeight(aItem.getIcon().getIntrinsicHeight()+(30+20)));
			} else {
				mIcon_Param = new LinearLayout.LayoutParams(
						(int) GetSizeResolution.getInstance().GetOperaterWidth(40),
						(int) GetSizeResolution.getInstance().GetOperaterHeight(40));
			}
	        
	        mIcon_Param.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
	        
	        mIcon.setLayoutParams(mIcon_Param);
	        mIcon.setImageDrawable(aItem.getIcon());
	        addView(mIcon);	
        }
                  

        //mText01
        LinearLayout.LayoutParams mText_Param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mText_Param.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

        mText01 = new TextView(context);
        mText01.setLayoutParams(mText_Param);
        mText01.setPadding((int) GetSizeResolution.getInstance().GetOperaterWidth(10), 0, 0, 0);
        // This can be null, for example for an item built from a single string.
        mText01.setText(aItem.getData(0));
        // measure(0, 0) uses an UNSPECIFIED spec, which yields the text's natural size.
        mText01.measure(0, 0);
        addView(mText01);
          
       
       //mText02
        if(!aItem.getData(1).equals(""))
        {
        	// Example: a scaledDensity of 2 gives 13, and 13 × 1.436 ≈ 18.67 rounds to 19 sp,
        	// about 38 px, which tracks 26 × 1.436 ≈ 37 px.
        	float fontSize = GetMinRate(26.0f / FONT_SCALE);
        	
        	LinearLayout.LayoutParams mText_Param_02 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        mText_Param_02.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
	
	        mText02 = new TextView(context);
	        mText02.setLayoutParams(mText_Param_02);
	        mText02.setTextColor(Color.BLUE);
	        mText02.setText(aItem.getData(1));
	        mText02.setTextSize(fontSize);
	        addView(mText02);
        }

        // Must run after mText01 is created, because it styles that view.
        setlayerOption(aItem);
        
        this.aItem = aItem;
    }
    
    /**
     * Answer rows get a gray background, wrap-content height and 15 padding on the first text.
     * Other rows are white with a fixed height from GetOperaterHeight(100). Both use AbsListView
     * params, as the row is meant to sit in a list.
     */
    public void setlayerOption(IconTextItem aItem) {
    	float fontSize = GetMinRate(26.0f / FONT_SCALE);

		if (aItem.ismAnswerCheck()) {
			setBackgroundColor(Color.GRAY);
			AbsListView.LayoutParams remParam = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			setLayoutParams(remParam);
			mText01.setPadding(
					(int) GetSizeResolution.getInstance().GetOperaterWidth(15),
					(int) GetSizeResolution.getInstance().GetOperaterHeight(15),
					0,
					(int) GetSizeResolution.getInstance().GetOperaterHeight(15));
			mText01.setTextColor(Color.BLACK);
			mText01.setTextSize(fontSize);
		} else {
			mText01.setTextColor(Color.BLACK);
			mText01.setTextSize(fontSize);
			setBackgroundColor(Color.WHITE);
			AbsListView.LayoutParams mParam = new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT,(int) GetSizeResolution.getInstance().GetOperaterHeight(100));
			setLayoutParams(mParam);
		}
	}
    
    /**
     * The result is rounded to a whole number but returned as a float.
     */
    private float GetMinRate(float source)
    {
    	return  Math.round(GetMinRate() * source);
    }
    
    private float GetMinRate()
    {
    	// The smaller ratio is used so text fits both screen dimensions.
    	return mRateX > mRateY ? mRateY : mRateX;
    }


    public void setText(int index,  String data )
    {
        if (index == 0)
            mText01.setText(data);
        else if (index == 1)
            mText02.setText(data);
    }

    /**
     * Returns the second-line view, which is null when the item's second string was empty.
     */
    public TextView getText1()
    {
        return mText02;
    }

    public IconTextItem getIconTextItem()
    {
        return aItem;
    }

    /**
     * mIcon exists only if the item had an icon when the row was built.
     */
    public void setIcon(Drawable icon )
    {
    	mIcon.setImageDrawable(icon);
    }



}
