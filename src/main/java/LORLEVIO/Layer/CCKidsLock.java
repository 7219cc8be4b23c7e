/*
 * Modal lock layer that draws a dimmed background, a popup image and blue and red buttons over a
 * page layer. Holding the blue button arms a delayed Runnable that reports true to the
 * KidsLockListener and removes the layer. Releasing on red or outside both buttons reports false
 * and removes it, while releasing on blue only cancels. set_BGImg must run first, since it creates
 * the sprites and records the parent layer that the touch handlers and removeSelf use.
 */
package LORLEVIO.Layer;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;

import android.os.Handler;
import android.view.MotionEvent;

import taltemex.cont.POLI_ENGLISH.ContainerActivity;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor4B;

public class CCKidsLock extends CCLayer_{
	
	private int Option=0;
	private CCLayer pageLayer=null;
	private CCKidsLock ckidslock = null;
	private CCSprite m_kidspopup=null;
	private CCSprite m_blue_btn=null;
	private CCSprite m_red_btn=null;
	private CCColorLayer  m_bgcolor=null;
	/**
	 * True while a press on the blue button is armed; the touch handlers clear it, and the
	 * Runnable acts only while it is still set.
	 */
	private boolean m_CallFunction=false;
	private KidsLockListener kidslistener=null;
	/**
	 * Created at construction on that thread's Looper; it carries the delayed Runnable.
	 */
	public Handler m_handler=new Handler();
	
	public static final int Opiton_DELETE=1;
	public static final int Opiton_PURCHASE=2;

	public CCKidsLock(){
		super();
		ckidslock=this;
	}
	
	public void set_BGImg(CCLayer player,KidsLockListener kidslistener){
		this.setIsTouchEnabled(true);	
		this.kidslistener=kidslistener;
		pageLayer=player;
		// Black with opacity 180 of 255, dimming whatever lies beneath.
		m_bgcolor=CCColorLayer.node(new ccColor4B(0,0,0,0));		
		m_bgcolor.setOpacity(180);
		
		
		
		// The language flag picks which of the two popup images is loaded.
		if(ContainerActivity.language){
			m_kidspopup  =BMAImgClass.ImgLoad_Anchor_Start("saftyforkids/safepop_kor.png", 337, 727);	
		}else{			
			m_kidspopup  =BMAImgClass.ImgLoad_Anchor_Start("saftyforkids/safepop_eng.png", 337, 727);
		
		}
		
		
		m_blue_btn= BMAImgClass.ImgLoad_Anchor_Start("saftyforkids/btn_blue_nor.png", 670, 365);
		m_red_btn=BMAImgClass.ImgLoad_Anchor_Start("saftyforkids/btn_red_nor.png", 426, 365);

		this.addChild(m_blue_btn);
		this.addChild(m_red_btn);
		this.addChild(m_kidspopup);
		this.addChild(m_bgcolor);

		
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		try {
			CGPoint touch_p = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			// The touch is a 5 by 5 rectangle at the GL point, tested for overlap with each
			// button's bounding box.
			CGRect touchRect = CGRect.make(touch_p.x, touch_p.y, 5, 5);
			CGRect rect_1 = m_blue_btn.getBoundingBox();
			CGRect rect_2 = m_red_btn.getBoundingBox();
		

		if(CGRect.intersects(touchRect, rect_1)){
			m_CallFunction=true;
			m_blue_btn.setTexture(BMAImgClass.spriteLoad("saftyforkids/btn_blue_push.png").getTexture());
			// A press on blue arms the Runnable for 2000 ms; a press on red or anywhere else
			// cancels any pending run.
			m_handler.postDelayed(runnable, 2000);
			
		}else if(CGRect.intersects(touchRect, rect_2)){	
			m_CallFunction=false;
			m_handler.removeCallbacks(runnable);
			m_red_btn.setTexture(BMAImgClass.spriteLoad("saftyforkids/btn_red_push.png").getTexture());			
		}else{			
			m_handler.removeCallbacks(runnable);
			m_CallFunction=false;
		}
		}catch (java.lang.Exception e) {
		}
		return super.ccTouchesBegan(event);
	}
	
	/**
	 * Detaches the layer from BmaManager and from its parent page and cleans each sprite. It
	 * expects set_BGImg to have run, and it nulls the sprite fields, so it is meant to run once.
	 */
	@Override
	public void removeSelf() {	
		super.removeSelf();
		this.removeAllChildren(true);
		BmaManager.getInstance().kidslock = null;		
		m_bgcolor.cleanup();
		m_bgcolor=null;
		m_kidspopup.cleanup();
		m_kidspopup=null;
		m_blue_btn.cleanup();
		m_blue_btn=null;
		m_red_btn.cleanup();
        m_red_btn=null;
		this.cleanup();		
		pageLayer.removeChild(this, true);	
	}
	
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		try {
			CGPoint touch_p = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			CGRect touchRect = CGRect.make(touch_p.x, touch_p.y, 5, 5);
			CGRect rect_1 = m_blue_btn.getBoundingBox();
			CGRect rect_2 = m_red_btn.getBoundingBox();
		
			
		if(!CGRect.intersects(touchRect, rect_1) && !CGRect.intersects(touchRect, rect_2)){			
			m_blue_btn.setTexture(BMAImgClass.spriteLoad("saftyforkids/btn_blue_nor.png").getTexture());
			m_red_btn.setTexture(BMAImgClass.spriteLoad("saftyforkids/btn_red_nor.png").getTexture());	
			m_handler.removeCallbacks(runnable);
			m_CallFunction=false;
		}
			
		if(CGRect.intersects(touchRect, rect_2)){
					m_red_btn.setTexture(BMAImgClass.spriteLoad("saftyforkids/btn_red_push.png").getTexture());
					m_handler.removeCallbacks(runnable);
					m_CallFunction=false;			
		}		
		if(CGRect.intersects(touchRect, rect_1)){			
				m_blue_btn.setTexture(BMAImgClass.spriteLoad("saftyforkids/btn_blue_push.png").getTexture());
				// Re-arms only if not already armed, so sliding within blue keeps the first timer;
				// sliding off and back on posts a fresh 1000 ms timer.
				if(!m_CallFunction)
				m_handler.postDelayed(runnable, 1000);
				m_CallFunction=true;
			
		}	
		}catch (java.lang.Exception e) {
		}
		
		return super.ccTouchesMoved(event);
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		try {
			CGPoint touch_p = CCDirector.sharedDirector().convertToGL(CGPoint.ccp(event.getX(), event.getY()));
			CGRect touchRect = CGRect.make(touch_p.x, touch_p.y, 5, 5);
			CGRect rect_1 = m_blue_btn.getBoundingBox();
			CGRect rect_2 = m_red_btn.getBoundingBox();
			// Disarms and cancels before anything else, so lifting before the delay stops the lock
			// callback, e.g. press at 0 ms and lift at 1500 ms under a 2000 ms timer.
			m_CallFunction=false;		
			m_handler.removeCallbacks(runnable);
			// Lifting on blue keeps the layer open; lifting on red or outside reports false and
			// removes it.
			if(CGRect.intersects(touchRect, rect_1)){
				m_blue_btn.setTexture(BMAImgClass.spriteLoad("saftyforkids/btn_blue_nor.png").getTexture());
				
			}else if(CGRect.intersects(touchRect, rect_2)){
					m_red_btn.setTexture(BMAImgClass.spriteLoad("saftyforkids/btn_red_nor.png").getTexture());
					kidslistener.kidsLockMessge(false);
					removeSelf();							
			}else{
				
				kidslistener.kidsLockMessge(false);			
				removeSelf();	
			}	
			
			
		} catch (java.lang.Exception e) {
		}
		
		return super.ccTouchesEnded(event);
	}
	public interface KidsLockListener{	
		public void kidsLockMessge(boolean isLock);		
	}
	
	public void setKidslistener(KidsLockListener kidslistener){
		this.kidslistener = kidslistener;
	}
	
		
	
	public Runnable runnable = new Runnable(){
		public void run(){			
			// Checks the flag again at run time, so a touch that cleared it without removing the
			// callback still blocks the lock report.
			if(m_CallFunction){
				kidslistener.kidsLockMessge(true);	
				ckidslock.removeSelf();
			}
		}
	};

}
