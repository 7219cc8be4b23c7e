/*
 * A full content scene that adds a kids-world button and the same one-time Wi-Fi banner as the
 * main page. Cleanup and touch toggling run the base behaviour first and then the added buttons.
 * It is registered as BmaManager's kidsbutton holder, and a notification is shown on construction.
 */
package IU.Layer;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;

import IU.Interface.KidsWorldBtn;

import taltemex.cont.POLI_ENGLISH.ContainerActivity;

import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class SingleScene extends Scene {

    public KidsWorldBtn kids;

    public SingleScene(int loadindex) {

        super(loadindex);

        // The banner comes before the kids button, and the flag is cleared so the warning appears
        // once.
        if (BmaManager.getInstance().isWifiWarning) {
            setWifiWarning();
            BmaManager.getInstance().isWifiWarning = false;
        }

        kids = new KidsWorldBtn(this);
        BmaManager.getInstance().kidsbutton = kids;
        BmaManager.getInstance().ShowNoti();

    }

    /**
     * Same banner animation as the main page: it drops 60 from the top over 0.7 s, stays 7 s, and
     * returns over 0.7 s.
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
        wifi.setAnchorPoint(0.5f, 1f);
        wifi.setOpacity(0);

        wifi.runAction(CCSequence.actions(CCMoveBy.action(0,
                        CGPoint.ccp(0, 60)),
                CCFadeIn.action(0),
                CCMoveBy.action(0.7f, CGPoint.ccp(0, -60)),
                CCDelayTime.action(7.0f),
                CCMoveBy.action(0.7f, CGPoint.ccp(0, 60))));

        addChild(wifi, 30);

    }

    /**
     * mainOptionBtns is cleaned here after the base scene cleans its own controls.
     */
    @Override
    public void clean() {
        super.clean();
        kids.clean();
        mainOptionBtns.clean();
    }

    @Override
    public void UpdataCountansButton(int p_index) {
        super.UpdataCountansButton(p_index);
    }

    /**
     * The base class already toggles mainOptionBtns; this toggles it again and then the kids
     * button.
     */
    public void setTouchEnable() {
        super.setTouchEnable();
        mainOptionBtns.setTouchEnable();
        kids.setTouchEnable();

    }

    public void setTouchDisable() {
        super.setTouchDisable();
        mainOptionBtns.setTouchDisable();
        kids.setTouchDisable();

    }

}
