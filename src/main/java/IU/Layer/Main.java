/*
 * Builds the main menu page: backgrounds, scene buttons and next/prev buttons for the current main
 * index, plus kids-world and option buttons that persist across index changes. The main index
 * lives in BmaManager, so a newly built Main resumes the last index shown. drawMainByIndex is the
 * single path for switching index: it tears down the previous index's nodes and then rebuilds
 * them. A one-time Wi-Fi warning banner may slide in on construction.
 */
package IU.Layer;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;

import IU.Interface.KidsWorldBtn;
import IU.Interface.MainNextPrevBtns;
import IU.Interface.MainOptionBtns;
import IU.Interface.SceneBtns;
import IU.Util.Setting;
import IU.Utill_interface.ContansbuttonUpdata;

import android.view.MotionEvent;

import taltemex.cont.POLI_ENGLISH.ContainerActivity;

import java.util.Stack;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Main extends Page implements ContansbuttonUpdata {
    public MainOptionBtns mainOptionBtns;
    public MainNextPrevBtns nextPrevBtns;
    public SceneBtns sceneBtns;
    public int mainIndex;

    public CCSprite bgLeft;
    public CCSprite bgRight;

    /**
     * Holds nodes tied to the current index; cleanToDrawMain pops and removes every one of them
     * before a redraw.
     */
    public Stack<CCNode> actionSpList;
    public KidsWorldBtn kids;

    /**
     * mainOptionBtns and kids are created once here, outside drawMainByIndex, so index changes
     * leave them in place. The Wi-Fi flag is cleared right after showing the banner, so it appears
     * only once.
     */
    public Main() {
        BmaManager.getInstance().currentPage = this;
        Setting.getInstance().is_push_SceneButton = false;
        this.actionSpList = new Stack<CCNode>();
        mainIndex = BmaManager.getInstance().currentMainIndex;
        setIsTouchEnabled(true);
        kids = new KidsWorldBtn(this);
        BmaManager.getInstance().kidsbutton = kids;
        mainOptionBtns = new MainOptionBtns(this, true);
        drawMainByIndex(mainIndex);

        if (BmaManager.getInstance().isWifiWarning) {
            setWifiWarning();
            BmaManager.getInstance().isWifiWarning = false;
        }
    }

    public boolean ccTouchesBegan(MotionEvent event) {
        CGPoint touchPoint = CGPoint.ccp(event.getX(), event.getY());
        touchPoint = CCDirector.sharedDirector().convertToGL(touchPoint);
        return super.ccTouchesBegan(event);
    }

    /**
     * Removes only what belongs to one index. The backgrounds are removed only when both exist,
     * because setBg always adds them as a pair.
     */
    public void cleanToDrawMain() {
        if (nextPrevBtns != null) {
            nextPrevBtns.clean();
            nextPrevBtns = null;
        }
        if (sceneBtns != null) {
            sceneBtns.clean();
            sceneBtns = null;
        }

        if (bgLeft != null && bgRight != null) {
            removeChild(bgLeft, true);
            removeChild(bgRight, true);
            bgLeft = null;
            bgRight = null;
        }
        while (!actionSpList.isEmpty()) {
            removeChild(actionSpList.pop(), true);
        }

    }

    /**
     * Saves the index to BmaManager before rebuilding, so the constructor's read of
     * currentMainIndex restores it later. The index must be valid for the mainBG_left and
     * mainBG_right arrays used in setBg.
     */
    public void drawMainByIndex(int index) {
        mainIndex = index;
        BmaManager.getInstance().currentMainIndex = mainIndex;
        cleanToDrawMain();
        setBg();

        sceneBtns = new SceneBtns(this);

        nextPrevBtns = new MainNextPrevBtns(this);

        Setting.getInstance().mainAction(this);
        BmaManager.getInstance().ShowNoti();
    }

    /**
     * Each background path is MainDirPath plus the array entry at mainIndex.
     */
    void setBg() {
        String bgLeftName = Setting.getInstance().MainDirPath
                + Setting.getInstance().mainBG_left[mainIndex];
        String bgRightName = Setting.getInstance().MainDirPath
                + Setting.getInstance().mainBG_right[mainIndex];

        bgLeft = BMAImgClass.ImgLoad(bgLeftName);
        bgRight = BMAImgClass.ImgLoad(bgRightName);

        addChild(bgLeft);
        addChild(bgRight);
    }

    /**
     * The suffix follows ContainerActivity.language: true gives "_kor", otherwise "_eng".
     */
    void setWifiWarning() {
        String lag;
        if (ContainerActivity.language) {
            lag = "_kor";
        } else {
            lag = "_eng";
        }
        CCSprite wifi = BMAImgClass.ImgLoad_Anchor_Start("wifi" + lag + ".png",
                640, CCDirector.sharedDirector().winSize().height);
        // With anchor (0.5, 1) at x 640 and y at screen height, the banner's top edge is centred
        // at the top of the screen.
        wifi.setAnchorPoint(0.5f, 1f);
        wifi.setOpacity(0);

        // The banner jumps 60 up, off screen, and becomes visible at once. It then slides down 60
        // over 0.7 s, stays 7 s, and slides back up 0.7 s, about 8.4 s in all.
        wifi.runAction(CCSequence.actions(CCMoveBy.action(0,
                        CGPoint.ccp(0, 60)),
                CCFadeIn.action(0),
                CCMoveBy.action(0.7f, CGPoint.ccp(0, -60)),
                CCDelayTime.action(7.0f),
                CCMoveBy.action(0.7f, CGPoint.ccp(0, 60))));

        // Z order 30 keeps the banner above the backgrounds and buttons, which are added at the
        // default order.
        addChild(wifi, 30);

    }

    void clean() {
        kids.clean();
        mainOptionBtns.clean();
        sceneBtns.clean();
    }

    /**
     * All four groups are dereferenced, so this must run after drawMainByIndex has created
     * nextPrevBtns and sceneBtns.
     */
    public void setTouchEnable() {
        mainOptionBtns.setTouchEnable();
        kids.setTouchEnable();
        nextPrevBtns.setTouchEnable();
        sceneBtns.setTouchEnable();
    }

    public void setTouchDisable() {
        mainOptionBtns.setTouchDisable();
        kids.setTouchDisable();
        nextPrevBtns.setTouchDisable();
        sceneBtns.setTouchDisable();

    }

    @Override
    public void UpdataBundlerButton() {

    }

    /**
     * p_index is ignored here; any content update only resets the SD card button.
     */
    @Override
    public void UpdataCountansButton(int p_index) {
        mainOptionBtns.SDCardButtonRest();
    }

}
