package LORLEVIO.GraphicUtil;

import LORLEVIO.Layer.CoCoimgUtill;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.InputStream;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

/**
 * 이미지(assets 경로, 또는 / 로 시작하는 파일 경로)로 스프라이트와 메뉴 아이템을 만든다.<br>
 * 이름의 좌표(name_!x@y#.png)는 1280x768 화면의 왼쪽 위 (y는 위에서부터),
 * 여기서 만든 이미지와 아이템은 모두 왼쪽 위 (anchor 0,1) 를 위치에 둔다.
 */
public class BMAImgClass {

	/** 이름의 좌표를 cocos 좌표(왼쪽 위 점)로. 이름에 좌표가 없으면 화면 왼쪽 위. */
	public static CGPoint parsePoint(String path) {
		try {
			// Only the file name is parsed, so folder names cannot supply coordinates.
			return CoCoimgUtill.parsePoint(path.substring(path.lastIndexOf('/') + 1));
		} catch (RuntimeException e) {
			// A name with no coordinates falls back to the top-left of the screen; cocos y grows
			// upward, so the top is the window height.
			return CGPoint.ccp(0, CCDirector.sharedDirector().winSize().height);
		}
	}

	/** 이름의 좌표에 놓인 스프라이트 */
	public static CCSprite ImgLoad(String path) {
		CGPoint p = parsePoint(path);
		return ImgLoad(path, p.x, p.y);
	}

	/** 왼쪽 위가 (x, y) 인 스프라이트 */
	public static CCSprite ImgLoad(String path, float x, float y) {
		CCSprite sp = CCSprite.sprite(path);
		// Anchor (0,1) makes the position the top-left corner of the sprite.
		sp.setAnchorPoint(0f, 1f);
		sp.setPosition(x, y);
		return sp;
	}

	public static CCSprite ImgLoad_Anchor_Start(String path, float x, float y) {
		return ImgLoad(path, x, y);
	}

	/** 기기에 받은 파일의 스프라이트, 왼쪽 위가 (x, y) */
	public static CCSprite LocaleImgLoad(String path, float x, float y) {
		return ImgLoad(path, x, y);
	}

	/** 위치, anchor 를 손대지 않은 스프라이트 (텍스처 교체, 메뉴 이미지용) */
	public static CCSprite spriteLoad(String path) {
		return CCSprite.sprite(path);
	}

	/** 이름의 좌표에 놓인 버튼 */
	public static CCMenuItemImage itemLoad(String normal, String selected, Object target, String selector) {
		CGPoint p = parsePoint(normal);
		return itemLoad(normal, selected, p.x, p.y, target, selector);
	}

	/** 왼쪽 위가 (x, y) 인 버튼 */
	public static CCMenuItemImage itemLoad(String normal, String selected, float x, float y, Object target, String selector) {
		CCMenuItemImage item = CCMenuItemImage.item(normal, selected, target, selector);
		item.setAnchorPoint(0f, 1f);
		item.setPosition(x, y);
		return item;
	}

	/** 누를 동작이 없는 아이템 */
	public static CCMenuItemImage itemLoad(String normal, String selected, float x, float y) {
		return itemLoad(normal, selected, x, y, null, null);
	}

	public static CCMenuItemImage itemLoad(String path, float x, float y) {
		return itemLoad(path, path, x, y);
	}

	/** 스프라이트로 만든 버튼, normal 의 자리(왼쪽 위)에 놓인다 */
	public static CCMenuItemSprite makeCCMenuItem(CCNode normal, CCNode selected, Object target, String selector) {
		CGPoint p = normal.getPosition();
		CCMenuItemSprite item = CCMenuItemSprite.item(normal, selected, target, selector);
		item.setAnchorPoint(0f, 1f);
		item.setPosition(p);
		return item;
	}

	/** anchor 를 바꾸되 화면에 보이는 자리는 그대로 둔다 */
	public static void changeAnchorPoint(CCNode node, float ax, float ay) {
		CGPoint a = node.getAnchorPoint();
		CGPoint p = node.getPosition();
		CGSize s = node.getContentSize();
		node.setAnchorPoint(ax, ay);
		// A 100x50 node at (10,200) with anchor (0,1), moved to anchor (0.5,0.5), is placed at
		// (60,175) and does not move on screen.
		node.setPosition(p.x + (ax - a.x) * s.width, p.y + (ay - a.y) * s.height);
	}

	/** 스프라이트가 그려지는 크기(텍스처 content size)의 Bitmap */
	public static Bitmap BitmapLoad(String path) {
		Bitmap src = BitmapLoad_NoReSizing(path, null);
		if (src == null)
			return null;
		// addImage also loads the texture into the shared cache if it is not already there.
		CGSize s = CCTextureCache.sharedTextureCache().addImage(path).getContentSize();
		int w = (int) s.width, h = (int) s.height;
		// A size that is unknown or already matching returns the decoded bitmap as is.
		if (w <= 0 || h <= 0 || (w == src.getWidth() && h == src.getHeight()))
			return src;
		Bitmap dst = Bitmap.createScaledBitmap(src, w, h, true);
		// The source is recycled because only the scaled copy is returned.
		src.recycle();
		return dst;
	}

	/** 이미지 그대로의 Bitmap, 읽지 못하면 null */
	public static Bitmap BitmapLoad_NoReSizing(String path, BitmapFactory.Options opts) {
		InputStream in = null;
		try {
			in = path.startsWith("/") ? new FileInputStream(path)
					: CCDirector.sharedDirector().getActivity().getAssets().open(path);
			return BitmapFactory.decodeStream(in, null, opts);
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}
	}
}
