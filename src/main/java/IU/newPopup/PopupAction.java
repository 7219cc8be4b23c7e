/*
 * Plays frame-by-frame sprite animations for a popup from images under kidspopup_res/, keeping at
 * most one animated sprite on this layer at a time. setActionRes must run first to fill the three
 * frame lists. StartAction, EventAction and NoneEventAction each remove the current sprite and
 * start a new one, anchored at its top-left corner. The start animation is built with the name of
 * EventCallBack, which forwards this layer to the ActionCallback registered through
 * setactionCallback.
 */
package IU.newPopup;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Layer.CoCoimgUtill;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;

public class PopupAction extends CCLayer {
	private CCSprite  ActionSprite;
	private ArrayList<String> StartActionList;
	private ArrayList<String> EventActionList;
	private ArrayList<String> NoneEventActionList;
	/**
	 * Static, so every instance shares it; StartAction sets it to true and this class never clears
	 * it.
	 */
	public static boolean is_StartAction =false;
	/**
	 * Must be set before EventCallBack runs, since that method calls it without a null check.
	 */
	private ActionCallback actionCallback;
	private final static String actin_Dir = "kidspopup_res/";

	public PopupAction() { 
	}

	/**
	 * Creates all three lists afresh on each call, so calling it again rebuilds the same frames.
	 */
	public void setActionRes(){
		StartActionList = new ArrayList<String>();
		EventActionList = new ArrayList<String>(); 
		NoneEventActionList= new ArrayList<String>();
		// Start sequence: frames 01 through 35 in order, 35 images in all.
		StartActionList.add(actin_Dir+"01_white.png");
		StartActionList.add(actin_Dir+"02_white.png");
		StartActionList.add(actin_Dir+"03_white.png");
		StartActionList.add(actin_Dir+"04_white.png");
		StartActionList.add(actin_Dir+"05_white.png");
		StartActionList.add(actin_Dir+"06_white.png");
		StartActionList.add(actin_Dir+"07_white.png");
		StartActionList.add(actin_Dir+"08_white.png");
		StartActionList.add(actin_Dir+"09_crt.png");
		StartActionList.add(actin_Dir+"10_crt.png");
		StartActionList.add(actin_Dir+"11_crt.png");
		StartActionList.add(actin_Dir+"12_crt.png");
		StartActionList.add(actin_Dir+"13_crt.png");
		StartActionList.add(actin_Dir+"14_crt.png");
		StartActionList.add(actin_Dir+"15_crt.png");
		StartActionList.add(actin_Dir+"16_layered.png");
		StartActionList.add(actin_Dir+"17_layered.png");
		StartActionList.add(actin_Dir+"18_layered.png");
		StartActionList.add(actin_Dir+"19_layered.png");
		StartActionList.add(actin_Dir+"20_layered.png");
		StartActionList.add(actin_Dir+"21_layered.png");
		StartActionList.add(actin_Dir+"22_layered.png");
		StartActionList.add(actin_Dir+"23_layered.png");
		StartActionList.add(actin_Dir+"24_layered.png");
		StartActionList.add(actin_Dir+"25_layered.png");
		StartActionList.add(actin_Dir+"26_layered.png");
		StartActionList.add(actin_Dir+"27_layered.png");
		StartActionList.add(actin_Dir+"28_layered.png");
		StartActionList.add(actin_Dir+"29_txt.png");
		StartActionList.add(actin_Dir+"30_txt.png");
		StartActionList.add(actin_Dir+"31_txt.png");
		StartActionList.add(actin_Dir+"32_txt.png");
		StartActionList.add(actin_Dir+"33_txt.png");
		StartActionList.add(actin_Dir+"34_txt.png");
		StartActionList.add(actin_Dir+"35_txt.png");
		
		// Event sequence: the start frames backwards from 35 down to 14, then 16, 15, 14 twice
		// more, 28 frames in all.
		EventActionList.add(actin_Dir+"35_txt.png");
		EventActionList.add(actin_Dir+"34_txt.png");
		EventActionList.add(actin_Dir+"33_txt.png");
		EventActionList.add(actin_Dir+"32_txt.png");
		EventActionList.add(actin_Dir+"31_txt.png");
		EventActionList.add(actin_Dir+"30_txt.png");
		EventActionList.add(actin_Dir+"29_txt.png");
		
		EventActionList.add(actin_Dir+"28_layered.png");
		EventActionList.add(actin_Dir+"27_layered.png");
		EventActionList.add(actin_Dir+"26_layered.png");
		EventActionList.add(actin_Dir+"25_layered.png");
		EventActionList.add(actin_Dir+"24_layered.png");
		EventActionList.add(actin_Dir+"23_layered.png");
		EventActionList.add(actin_Dir+"22_layered.png");
		EventActionList.add(actin_Dir+"21_layered.png");
		EventActionList.add(actin_Dir+"20_layered.png");
		EventActionList.add(actin_Dir+"19_layered.png");
		EventActionList.add(actin_Dir+"18_layered.png");
		EventActionList.add(actin_Dir+"17_layered.png");
		EventActionList.add(actin_Dir+"16_layered.png");
		
		EventActionList.add(actin_Dir+"15_crt.png");
		EventActionList.add(actin_Dir+"14_crt.png");
		
		EventActionList.add(actin_Dir+"16_layered.png");
		EventActionList.add(actin_Dir+"15_crt.png");
		EventActionList.add(actin_Dir+"14_crt.png");
		
		EventActionList.add(actin_Dir+"16_layered.png");
		EventActionList.add(actin_Dir+"15_crt.png");
		EventActionList.add(actin_Dir+"14_crt.png");
		
		// Short sequence of the last four start frames played backwards, 35 down to 32.
		NoneEventActionList.add(actin_Dir+"35_txt.png"); 
		NoneEventActionList.add(actin_Dir+"34_txt.png"); 
		NoneEventActionList.add(actin_Dir+"33_txt.png"); 
		NoneEventActionList.add(actin_Dir+"32_txt.png"); 
	}
	
	public void setactionCallback(ActionCallback actionCallback_){
		actionCallback = actionCallback_;
	}
	
	
	public void StartAction(){
		// Removing the old sprite first keeps a single animated sprite on the layer even when the
		// start animation is triggered repeatedly.
		RemoveActionSprite();
		is_StartAction =true;
		
		
		ActionSprite = BMAImgClass.spriteLoad(actin_Dir+"01_white.png");
		BMAImgClass.changeAnchorPoint(ActionSprite, 0, 1);
		ActionSprite.setPosition(BMAImgClass.parsePoint("!0@0#"));
		
		 CoCoimgUtill animation = new CoCoimgUtill();
		 // This layer and the method name EventCallBack are handed to the helper as the end call,
		 // which the two looping animations below do not pass.
		 CCAction action =  animation.AniEnd_Call_Function(StartActionList, "StartAnimate", 0.1f, "EventCallBack" , this, false);
		 ActionSprite.runAction(action);
		
		addChild(ActionSprite);
		
		
	}
	
	public void EventAction(){
		RemoveActionSprite();
		// Begins on frame 35, which is the first entry of EventActionList.
		ActionSprite = BMAImgClass.spriteLoad(actin_Dir+"35_txt.png");
		BMAImgClass.changeAnchorPoint(ActionSprite, 0, 1);
		ActionSprite.setPosition(BMAImgClass.parsePoint("!0@0#"));
		
		CoCoimgUtill animation = new CoCoimgUtill();
		CCAction action =  animation.Sprite_Animation(EventActionList, "EventActionAni", 0.1f,3.0f, true);
		ActionSprite.runAction(action);
		
		addChild(ActionSprite);
	}
	
	public void NoneEventAction(){
		RemoveActionSprite();
		ActionSprite = BMAImgClass.spriteLoad(actin_Dir+"35_txt.png");
		BMAImgClass.changeAnchorPoint(ActionSprite, 0, 1);
		ActionSprite.setPosition(BMAImgClass.parsePoint("!0@0#"));
		
		CoCoimgUtill animation = new CoCoimgUtill();
		CCAction action =  animation.Sprite_Animation(NoneEventActionList, "NoneEventActionAni", 0.1f,3.0f, true);
		ActionSprite.runAction(action);
		
		addChild(ActionSprite);
	}

	/**
	 * removeChild with cleanup set to true also stops the actions running on the sprite, so a
	 * replaced animation does not keep going.
	 */
	private void RemoveActionSprite(){
		if(ActionSprite !=null){
			removeChild(ActionSprite, true);
			ActionSprite=null;
		}
	}

	/**
	 * Plain alias for StartAction.
	 */
	public void AppStartAction(){
		StartAction();
	}


	/**
	 * The argument is ignored; the layer itself is passed to the registered callback.
	 */
	public void EventCallBack(Object obj) {		
		this.actionCallback.EventCallBack(this);
	}
	
	
 
}
