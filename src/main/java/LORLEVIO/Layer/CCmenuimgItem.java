/*
 * Holds a menu image item together with an id and a part index, all set at construction.
 */
package LORLEVIO.Layer;

import org.cocos2d.menus.CCMenuItemImage;

public class CCmenuimgItem {
	
	public CCmenuimgItem(int id,int part_index ,CCMenuItemImage menuimg) {
		super();
		this.m_Load_ID = id;
		this.m_Menuimg = menuimg;
		this.m_Load_Part=part_index;
		
		}
	
	public int getM_Load_ID() {
		return m_Load_ID;
	}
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


	private int m_Load_ID=0;
	private int m_Load_Part=0;

	private CCMenuItemImage m_Menuimg=null;	
	
	
	/**
	 * Cleans up and drops the image and resets the id to 0; the part index is left unchanged.
	 */
	public void Clear(){
		if(m_Menuimg!=null)
		m_Menuimg.cleanup();
		m_Menuimg=null;
		m_Load_ID=0;
	}
	

}
