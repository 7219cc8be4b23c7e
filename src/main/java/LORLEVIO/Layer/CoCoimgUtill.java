package LORLEVIO.Layer;

import LORLEVIO.GraphicUtil.BMAImgClass;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

//코코 이미지 관련 
//Sprite 애니메이션 및 액션등 . 


public class CoCoimgUtill {

	/**
	 * Seconds per frame for the two-argument Sprite_Animation. For example, 5 frames take 0.5 s.
	 */
	private static final float An_actionTime = 0.1f;


	/**
	 * @use 해당 함수가 리턴해주는 action을 runnode 액션에 등록해주면 된다 . 
	 * @param imgPath_list: 애니메이션 프레임 이미지 경로 리스트 
	 * @param name:  Animation 네임 
	 * @return : 액션 
	 */

		public CCAction Sprite_Animation(ArrayList <String>imgPath_list,String name)
		{ 
			
		// 다수의 이미지 프레임을 길이 값만큼 담고			
		ArrayList <CCSpriteFrame> arraySprite = new ArrayList (); 
		
        	// Each path becomes one frame covering its whole texture, loaded through the shared
        	// cache. Each cycle is a 1 s pause, then the frames at 0.1 s each, repeated forever.
        	// With 4 frames one cycle lasts 1.4 s.
        	for(int i =0 ; i < imgPath_list.size(); i++){ 			
        		CCTexture2D btnTexture = CCTextureCache.sharedTextureCache().addImage(imgPath_list.get(i)); 
        		CGRect textureRect = CGRect.make
        		(0, 0, btnTexture.getWidth(), btnTexture.getHeight()); 
        		   CCSpriteFrame spriteFrame = CCSpriteFrame.frame(btnTexture, textureRect, 
        				  CGPoint.make(0 ,0)); 
        		   arraySprite.add(spriteFrame); 
        	} 
        	
        	
        	// 지정한 프레임 만큼 에니메이션을 만들어 주고 
        	CCAnimation animation = CCAnimation.animation(name,An_actionTime,arraySprite); 
        	
        	// 액션으로 등록 
        	CCAnimate animate = CCAnimate.action(animation); 
        	// 액션을 계속 반복 시킨다. 	
        	return CCRepeatForever.action(CCSequence.actions(CCDelayTime.action(1),animate));                	    
        	 	    	
	    	
		}
		
		public CCAction Sprite_Animation(ArrayList <String>imgPath_list,String name,float delaytime)
		{ 
			
		// 다수의 이미지 프레임을 길이 값만큼 담고			
		ArrayList <CCSpriteFrame> arraySprite = new ArrayList (); 
		
        	// Frame time is fixed at 0.5 s here; delaytime only sets the pause before each cycle.
        	// For example, 3 frames with delay 2 give a 3.5 s cycle.
        	for(int i =0 ; i < imgPath_list.size(); i++){ 			
        		CCTexture2D btnTexture = CCTextureCache.sharedTextureCache().addImage(imgPath_list.get(i)); 
        		CGRect textureRect = CGRect.make
        		(0, 0, btnTexture.getWidth(), btnTexture.getHeight()); 
        		   CCSpriteFrame spriteFrame = CCSpriteFrame.frame(btnTexture, textureRect, 
        				  CGPoint.make(0 ,0)); 
        		   arraySprite.add(spriteFrame); 
        	} 
        	
        	
        	// 지정한 프레임 만큼 에니메이션을 만들어 주고 
        	CCAnimation animation = CCAnimation.animation(name,0.5f,arraySprite); 
        	
        	// 액션으로 등록 
        	CCAnimate animate = CCAnimate.action(animation); 
        	// 액션을 계속 반복 시킨다. 	
        	return CCRepeatForever.action(CCSequence.actions(CCDelayTime.action(delaytime),animate));                	    
        	 	    	
	    	
		}
		
		//체이지 액션등을 쓰기위해 리턴을 다른걸로 한다. .
		//changeTime 액션을 체인지하는 시간
		public CCAnimate Sprite_ChageAction(ArrayList <String>imgPath_list,String name,float changeTime)
		{ 
			
		// 다수의 이미지 프레임을 길이 값만큼 담고			
		ArrayList <CCSpriteFrame> arraySprite = new ArrayList (); 
		
        	// Returns a single non-repeating animate so callers can sequence it. changeTime is the
        	// time per frame.
        	for(int i =0 ; i < imgPath_list.size(); i++){ 			
        		CCTexture2D btnTexture = CCTextureCache.sharedTextureCache().addImage(imgPath_list.get(i)); 
        		CGRect textureRect = CGRect.make
        		(0, 0, btnTexture.getWidth(), btnTexture.getHeight()); 
        		CCSpriteFrame spriteFrame = CCSpriteFrame.frame(btnTexture, textureRect, 
        				  CGPoint.make(0 ,0)); 
        		   arraySprite.add(spriteFrame); 
        	} 
        	
        	// 지정한 프레임 만큼 에니메이션을 만들어 주고 
        	CCAnimation animation = CCAnimation.animation(name,changeTime,arraySprite); 
        	
        	// 액션으로 등록 
        	return CCAnimate.action(animation); 
        	 	    	
	    	
		}
	
		
		//changeTime 액션을 체인지하는 시간
		//delaytime 애니이션의 텀 
		
		public CCAction Sprite_Animation(ArrayList <String>imgPath_list,String name,float chageTime,float delaytime)
		{ 
			
		// 다수의 이미지 프레임을 길이 값만큼 담고			
		ArrayList <CCSpriteFrame> arraySprite = new ArrayList (); 
		
        	// chageTime is seconds per frame and delaytime is the pause before each repeat. For
        	// example, 4 frames at 0.2 with delay 1 give a 1.8 s cycle.
        	for(int i =0 ; i < imgPath_list.size(); i++){ 			
        		CCTexture2D btnTexture = CCTextureCache.sharedTextureCache().addImage(imgPath_list.get(i)); 
        		CGRect textureRect = CGRect.make
        		(0, 0, btnTexture.getWidth(), btnTexture.getHeight()); 
        		   CCSpriteFrame spriteFrame = CCSpriteFrame.frame(btnTexture, textureRect, 
        				  CGPoint.make(0 ,0)); 
        		   arraySprite.add(spriteFrame); 
        	} 
        	
        	
        	// 지정한 프레임 만큼 에니메이션을 만들어 주고 

        	CCAnimation animation = CCAnimation.animation(name,chageTime,arraySprite);             	
        	// 액션으로 등록 
        	CCAnimate animate = CCAnimate.action(animation); 
        	// 액션을 계속 반복 시킨다. 	
        	return CCRepeatForever.action(CCSequence.actions(CCDelayTime.action(delaytime),animate));                	    
        	 	    	
	    	
		}
		
		
		public CCAction Sprite_Animation(ArrayList <String>imgPath_list,String name,float chageTime,float delaytime,boolean reverse)
		{ 
			
		// 다수의 이미지 프레임을 길이 값만큼 담고			
		ArrayList <CCSpriteFrame> arraySprite = new ArrayList (); 
		
        	for(int i =0 ; i < imgPath_list.size(); i++){ 			
        		CCTexture2D btnTexture = CCTextureCache.sharedTextureCache().addImage(imgPath_list.get(i)); 
        		CGRect textureRect = CGRect.make
        		(0, 0, btnTexture.getWidth(), btnTexture.getHeight()); 
        		   CCSpriteFrame spriteFrame = CCSpriteFrame.frame(btnTexture, textureRect, 
        				  CGPoint.make(0 ,0)); 
        		   arraySprite.add(spriteFrame); 
        	} 
        	
        	
        	// 지정한 프레임 만큼 에니메이션을 만들어 주고 

        	CCAnimation animation = CCAnimation.animation(name,chageTime,arraySprite);             	
        	// 액션으로 등록 
        	CCAnimate animate = CCAnimate.action(animation); 
        	
        	CCRepeatForever ccrepeat ;
        	// 액션이 리버스 되야하면 true 
        	if(reverse){
        		// Reverse plays the frames back after the forward pass, doubling the animation
        		// part. For example, 4 frames at 0.1 with delay 1 give a 1.8 s cycle.
        		ccrepeat =CCRepeatForever.action(CCSequence.actions(CCDelayTime.action(delaytime),animate,animate.reverse()));    
        	}else{
        		ccrepeat =CCRepeatForever.action(CCSequence.actions(CCDelayTime.action(delaytime),animate));        
        	}
        	    	
	    	return ccrepeat; 
	    	
		}
		
		// 에니메이션 마지막에 함수 등록 할수 있게 한다 .
		//애니메이션 이 끝낭때 호출될 함수 , 해당 함수를 가진 오브젝
		public CCAction AniEnd_Call_Function(ArrayList <String>imgPath_list,String name,float chageTime,String FunctionName,Object target,boolean reverse)
		{ 
			
		// 다수의 이미지 프레임을 길이 값만큼 담고			
		ArrayList <CCSpriteFrame> arraySprite = new ArrayList (); 
		
        	for(int i =0 ; i < imgPath_list.size(); i++){ 			
        		CCTexture2D btnTexture = CCTextureCache.sharedTextureCache().addImage(imgPath_list.get(i)); 
        		CGRect textureRect = CGRect.make
        		(0, 0, btnTexture.getWidth(), btnTexture.getHeight()); 
        		   CCSpriteFrame spriteFrame = CCSpriteFrame.frame(btnTexture, textureRect, 
        				  CGPoint.make(0 ,0)); 
        		   arraySprite.add(spriteFrame); 
        	} 
        	
        	
        	// 지정한 프레임 만큼 에니메이션을 만들어 주고 
        	CCAnimation animation = CCAnimation.animation(name,chageTime,arraySprite); 
        	
        	// 액션으로 등록 
        	CCAnimate animate = CCAnimate.action(animation); 
        	
        	// Not repeated, so the callback fires exactly once, after the last frame.
        	CCSequence action ;
        	if(reverse){
        		// FunctionName is called on target with the node running the action, after both
        		// the forward and reverse passes.
        		action=CCSequence.actions(animate,animate.reverse(),CCCallFuncN.action(target, FunctionName));	
        	}else{
        		action=CCSequence.actions(animate,CCCallFuncN.action(target, FunctionName));
        	}   
        	    	
	 	    	
	    	return action; 
	    	
		}
		
		
	 	/**
	 	 * 애니메이션 이 가능한 스프라이트 생성기 . 
	 	 * @param defualtimg_Path default 스프라이트용 이미지 경로
	 	 * @param resource_list 애니메이션 리소스 리스트 
	 	 * @param an_name 애니메이션 이름
	 	 * @param delaytime  애니메이션간 간격시간 
	 	 * @return : 애니메이션 까지 담겨있는 스프라이트 . .  스프라이트 생성시 좌표는 (999,999) 로 return 후 사용시 .좌표 지정해서 쓰면된다 . 
	 	 */
		public CCSprite MenuAn_Animation(String defualtimg_Path,ArrayList<String> resource_list,String an_name,float delaytime)
		{					
		// Starts animating at once, using the three-argument overload's 0.5 s per frame. The
		// caller must set the real position.
		CCSprite S_Ani = BMAImgClass.ImgLoad(defualtimg_Path, 999, 999);		
		S_Ani.runAction(Sprite_Animation(resource_list, an_name,delaytime));
		return S_Ani;
		}
		

		/**
		 * Reads a point from a path, then flips y from top-down to the cocos bottom-up axis.
		 */
		public static CGPoint parsePoint(String path) {
			float x= 0f,y = 0f;

			String strx,stry;
			// "!120@340#" gives x 120 and y 340 before the flip.
			if(path.contains("@")){ // 좌표에 좌표표시하는 캐릭터 사용시, ![x좌표값]@[y좌표값]#
				strx = path.substring(path.indexOf("!")+1,path.indexOf("@"));
				stry = path.substring(path.indexOf("@")+1,path.indexOf("#"));
			}else{ // 그냥일때 .
				// Uses the second and third "_" fields: "btn_120_340_a.png" gives x 120 and y 340.
				// A further "_" must follow y, otherwise substring throws outside the try blocks.
				String str = path.substring(path.indexOf("_")+1);
				strx = str.substring(0, str.indexOf("_"));
				stry = str.substring(str.indexOf("_")+1);
				stry = stry.substring(0, stry.indexOf("_"));
			}	
			// An empty or unparsable value leaves that coordinate at 0.
			try {
				if (strx != null && strx.length() >= 1) {
					x = Float.parseFloat(strx);
				} 
			} catch (Exception e) {			
			}
			
			try {
				if (stry != null && stry.length() >= 1) {
					y = Float.parseFloat(stry);
				}
			} catch (Exception e) {
			}
			
			CGSize size  = CCDirector.sharedDirector().winSize();
			// Example: with a window height of 800, y 340 becomes 460.
			y = size.height-y;
			return CGPoint.ccp(x, y);
		}
				
	    

}
