/*
 * Holds the data for one list row: an optional icon, an array of strings (two or three, or as
 * passed in), and flags for icon sizing, answer marking, touch lock and selection. Each
 * constructor fills a different subset, and any field it skips keeps its default of false, 0 or
 * null. getData(int) reads one string with a bounds guard, and compareTo tests two items for equal
 * contents.
 */
package LORLEVIO.Layer;

import android.graphics.drawable.Drawable;

public class IconTextItem
{
	/**
	 * Strings by position: index 0 is the first text and index 1 the second.
	 */
	private String[] mData;
	private Drawable mIcon;	
	private boolean mSelectable = false;
	private boolean mAnswerCheck = false;
	private boolean mUse_iconSize = false;
	private boolean mtouchLock = false;
	
	/**
	 * Set only by the first constructor; the others leave it at 0.
	 */
	private int mItemIndex = 0;

	public int getmItemIndex() {
		return mItemIndex;
	}

	public boolean ismUse_iconSize() {
		return mUse_iconSize;
	}

	public boolean isMtouchLock() {
		return mtouchLock;
	}

	public boolean ismAnswerCheck() {
		return mAnswerCheck;
	}

	public void setmAnswerCheck(boolean mAnswerCheck) {
		this.mAnswerCheck = mAnswerCheck;
	}

	public boolean isSelectable() {
		return mSelectable;
	}

	public void setSelectable(boolean selectable) {
		mSelectable = selectable;
	}

	public IconTextItem(int index,Drawable icon, String text01, String text02, boolean use_iconsize, boolean is_Answer, boolean touch_isLock) {
		mIcon = icon;
		mItemIndex = index;
		mData = new String[2];
		mData[0] = text01;
		mData[1] = text02;

		mUse_iconSize = use_iconsize;
		mAnswerCheck = is_Answer;
		mtouchLock = touch_isLock;
	}
	
	public IconTextItem(Drawable icon, String text01, String text02, String text03, boolean use_iconsize, boolean is_Answer, boolean touch_isLock) {
		mIcon = icon;
		mData = new String[3];
		mData[0] = text01;
		mData[1] = text02;
		mData[2] = text03;

		mUse_iconSize = use_iconsize;
		mAnswerCheck = is_Answer;
		mtouchLock = touch_isLock;
	}
	
	public IconTextItem(Drawable icon, String text01, String text02,boolean touch_isLock) {
		mIcon = icon;
		mData = new String[2];
		mData[0] = text01;
		mData[1] = text02;
		mtouchLock = touch_isLock;
	}	

	public IconTextItem(Drawable icon, String text01, String text02, boolean use_iconsize, boolean is_Answer, boolean touch_isLock) {
		mIcon = icon;
		mData = new String[2];
		mData[0] = text01;
		mData[1] = text02;
		mUse_iconSize = use_iconsize;
		mAnswerCheck = is_Answer;
		mtouchLock = touch_isLock;
	}

	/**
	 * The caller's array is stored as given, so its length and contents are the caller's choice.
	 */
	public IconTextItem(Drawable icon, String[] obj) {
		mIcon = icon;
		mData = obj;
	}

	/**
	 * Slot 0 is left null, so getData(0) returns null for such an item.
	 */
	public IconTextItem(String obj) {
		mIcon = null;
		mData = new String[2];
		mData[0] = null;
		mData[1] = obj;
	}

	public String[] getData() {
		return mData;
	}

	/**
	 * Returns null when there is no data or the index is past the end; a negative index is not
	 * checked.
	 */
	public String getData(int index) {
		return mData != null && index < mData.length ? mData[index]
				: null;
	}

	public void setData(String[] obj) {
		mData = obj;
	}

	public void setIcon(Drawable icon) {
		mIcon = icon;

	}

	public Drawable getIcon() {
		return mIcon;
	}
	
	/**
	 * Returns 0 only when both arrays have the same length and every string is equal, and -1
	 * otherwise, never a positive value, so it works as an equality test rather than an ordering.
	 * It throws IllegalArgumentException when this item has no data, and it calls equals on this
	 * item's strings, so those must be non-null.
	 */
	public int compareTo(IconTextItem other) {
		if (mData != null) {
			String[] otherData = other.getData();
			if (mData.length == otherData.length) {
				for (int i = 0; i < mData.length; i++) {
					if (!mData[i].equals(otherData[i])) {
						return -1;
					}
				}
				return 0;
			} else {
				return -1;
			}
		} else {
			throw new IllegalArgumentException();
		}
	}
}
