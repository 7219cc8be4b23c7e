// Stand-in for cocos2d-android's CCLabel (not served by any registry): a text node sized by measuring the text with android.graphics.Paint.
package org.cocos2d.nodes;

import android.graphics.Paint;
import android.graphics.Typeface;

public class CCLabel extends CCSprite {
	private CharSequence string_;
	private final String fontName_;
	private final float fontSize_;

	public static CCLabel makeLabel(String string, String fontName, float fontSize) { return new CCLabel(string, fontName, fontSize); }

	protected CCLabel(CharSequence string, String fontName, float fontSize) {
		fontName_ = fontName;
		fontSize_ = fontSize;
		setString(string);
	}

	public void setString(CharSequence string) {
		string_ = string == null ? "" : string;
		Paint p = new Paint();
		p.setTypeface(Typeface.create(fontName_, Typeface.NORMAL));
		p.setTextSize(fontSize_);
		// Unlike cocos2d-android, height is fontSize, not the measured text height.
		setContentSize((float) Math.ceil(p.measureText(string_.toString())), fontSize_);
	}

	public String getString() { return string_.toString(); }
}
