/*
 * Pairs a cocos2d menu image item with a load id and a part index, and writes the id into the
 * item's tag.
 */
package IU.Util;

import org.cocos2d.menus.CCMenuItemImage;

public class CCMenuimgItem {
	private int m_Load_ID = 0;
	private int m_Load_Part = 0;
	private CCMenuItemImage m_Menuimg = null;

	public CCMenuimgItem(int id, int part_index, CCMenuItemImage menuimg) {
		m_Load_ID = id;
		m_Menuimg = menuimg;
		// menuimg must not be null; the id can later be read back from the item's tag.
		m_Menuimg.setTag(id);
		m_Load_Part = part_index;
	}

	public int getM_Load_ID() {
		return m_Load_ID;
	}

	/**
	 * Changes only the field, not the tag on the menu item.
	 */
	public void setM_Load_ID(int m_Load_ID) {
		this.m_Load_ID = m_Load_ID;
	}

	public CCMenuItemImage getM_Menuimg() {
		return m_Menuimg;
	}

	public void setM_Menuimg(CCMenuItemImage m_Menuimg) {
		this.m_Menuimg = m_Menuimg;
	}

	public int getM_Load_Part() {
		return m_Load_Part;
	}

	/**
	 * Cleans up the item and drops it; the part index stays as it was.
	 */
	public void Clear() {
		if (m_Menuimg != null)
			m_Menuimg.cleanup();
		m_Menuimg = null;
		m_Load_ID = 0;
	}
}
