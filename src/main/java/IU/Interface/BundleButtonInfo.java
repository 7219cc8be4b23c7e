/*
 * Represents one downloadable content item as a cocos2d node. The constructor reads the item's
 * record from a JSON object and derives its name and its device and SD-card paths from the
 * download URL. It then moves an older-layout bundle into the per-item folder and reconciles the
 * stored state with what is on disk. The state (buy, download, play) decides which overlay sprites
 * are visible and what a tap does in ButtonAction, and after construction every state change goes
 * through bundlerStateUpdate so the database row and the in-memory value move together. Downloads
 * are queued through the NewDownloadlListener set by setOptButtonCtl, and bunDownloadListener
 * turns DownloadClass callbacks into progress updates and queue advances. The download and option
 * listeners must be set before the button is tapped or long-touched, because Play,
 * IsDeleteMessage, Download_Cancel and CClongTouch use them without a null check.
 */
package IU.Interface;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.DownloadClass;
import LORLEVIO.Util.DownloadListener;
import LORLEVIO.Util.ProcessingDATA;

import IU.Util.BundleData;
import IU.Util.ContainerMessage;
import IU.Util.IU_Tools;
import IU.Util.Setting;
import IU.Utill_interface.NewDownloadlListener;
import IU.Utill_interface.StatViewListener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.StatFs;
import android.view.KeyEvent;
import android.view.MotionEvent;

import billing.db.DbAdapter;

import taltemex.cont.POLI_ENGLISH.R;

import java.io.File;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeTo;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.ccColor3B;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BundleData, which holds the parsed record (ids, market keys, URL, state, paths), and
 * adds the sprites, download handling and touch behaviour for it. It implements onCCLongTouch so
 * the menu holding the button image can report long presses back to this object.
 */
public class BundleButtonInfo extends BundleData implements onCCLongTouch {
    private static final String lastNameDeafult = ".bundle"; // 기존 확장자 이름
    private static final String lastNameWidVersion = ".kyc"; // 원본 런치 번들 확장자 이름
    /**
     * Extension used for the content path of every bundle whose file name does not carry the
     * streaming extension.
     */
    private static final String movie_extensions = ".mp4";
    /**
     * A download file name containing this extension selects the streaming content path instead of
     * the ".mp4" one.
     */
    private static final String streaming_extensions = ".roh";
    /**
     * Holds this button so the anonymous download listener can pass the button itself to the queue
     * callbacks (removeDownBundler, AllDownloadCancel).
     */
    private BundleButtonInfo m_BundlerClass = null;
    public DownloadClass Download;
    public CCMenuItemImage bundleimg_btn;
    public onCCLongTouch longTouch = null;
    public CCSprite lockSp = null;
    public CCSprite downloading = null;
    public CCSprite eventiconImg = null;
    /**
     * Overlay items drawn on top of the button image at the same position; which of them are
     * visible encodes the download state. btn_cancel_download being visible means this bundle is
     * queued or downloading, and btn_delete_on being visible means it is marked for deletion.
     */
    public CCMenuItemImage _Downloadable, _ProgressBar, _ProgressBar_pause, btn_cancel_download, btn_delete_on;
    // 컨텐츠 실행 리스너
    public StatViewListener startviewlistener = null;
    // 다운로드 클래스 콜백 함수
    public NewDownloadlListener downloadlListener = null;
    // 다운로드 중 여부
    private boolean is_Downloading = false;
    /**
     * Supplies the delete-mode flag and the delete list; Play, IsDeleteMessage, DeleteOperation
     * and CClongTouch use it without a null check.
     */
    private OptionButton.Controlistener optionControlistener = null;
    // 프로그래스바
    public CCProgressTimer progressbar;

    /**
     * p_index is not read here; b_index is stored as the bundler index that StartMoview later
     * hands to the movie view. A JSONException stops parsing at the first missing key and is only
     * printed, so later fields and paths keep their defaults while the sprite setup below still
     * runs.
     */
    public BundleButtonInfo(JSONObject job, int p_index, int b_index) {
        m_BundlerClass = this;
        // menu holds the tappable button image and reports long touches, and menu2 separately
        // holds the cancel-download item.
        menu = new MiniMenu();
        menu.setAnchorPoint(0.0f, 0.0f);
        menu.setPosition(0.0f, 0.0f);
        // 다운로드 취소 버튼용 메뉴
        menu2 = new MiniMenu();
        menu2.setAnchorPoint(0.0f, 0.0f);
        menu2.setPosition(0.0f, 0.0f);
        try {
            setBundler_index(b_index);
            // 현재 아이템 번호 설정
            setCurrent_DB_ID(job.getInt("_id"));
            // 현재 아이템 마켓 아이템 이름
            setMarket_id(job.getString("marketkey"));
            // 시즌 패스 sub key
            setMarket_Season_buy_id(job.getString("season_marketkey"));
            // season_pack_marketkey
            setMarket_full_buy_id(job.getString("season_pack_marketkey"));
            // 아이템 타입
            setBundle_Type(job.getString("bundle_type"));
            setDownloadURL(job.getString("download_url"));
            // 아이템 state
            setCurrent_State(job.getInt("state"));

            // The bundle name comes from the last URL segment. For example ".../abc.kyc.zip" gives
            // "abc.kyc.zip", then "abc.kyc" after removing ".zip", then "abc" because it contains
            // ".kyc". A plain "abc.bundle.zip" gives "abc" through the default branch.
            String temp = "";
            // 아이템 Bundle이름 (url 마지막 항목에서 .zip 제거)
            String[] url = getDownloadURL().split("/");
            temp = url[url.length - 1].replace(".zip", "");
            String bundle_Name = "";
            // Wide-version names are checked before streaming ones, and String.replace removes
            // every occurrence of the matched extension, not only a trailing one.
            if (temp.contains(lastNameWidVersion)) {
                bundle_Name = temp.replace(lastNameWidVersion, "");
            } else if (temp.contains(streaming_extensions)) {
                bundle_Name = temp.replace(streaming_extensions, "");
            } else {
                bundle_Name = temp.replace(lastNameDeafult, "");
            }
            setBundleName(bundle_Name);// 번들 이름 추출
            // 아이템 디렉토리 path
            StringBuilder sbcontents = new StringBuilder();
            StringBuilder sbdefaultPath = new StringBuilder();
            if (temp.contains(streaming_extensions)) {
                sbcontents.append(getCachForder());
                sbcontents.append(getBundleName());
                sbcontents.append("/");
                sbcontents.append(getBundleName());
                sbcontents.append(streaming_extensions);

                sbdefaultPath.append(getSDcardCachForder());
                sbdefaultPath.append(getBundleName());
                sbdefaultPath.append("/");
                sbdefaultPath.append(getBundleName());
                sbdefaultPath.append(streaming_extensions);
            } else {
                sbcontents.append(getCachForder());
                sbcontents.append(getBundleName());
                sbcontents.append("/");
                sbcontents.append(getBundleName());
                sbcontents.append(movie_extensions);

                sbdefaultPath.append(getSDcardCachForder());
                sbdefaultPath.append(getBundleName());
                sbdefaultPath.append("/");
                sbdefaultPath.append(getBundleName());
                sbdefaultPath.append(movie_extensions);
            }

            setContantsPath(sbcontents.toString());
            setSDCardContantsPath(sbdefaultPath.toString());

            // Older installs kept the bundle as cache folder + "abc.bundle" directly in the cache
            // folder, with no per-item subfolder; these paths are only used to detect and migrate
            // that layout.
            StringBuilder oldp = new StringBuilder();
            StringBuilder oldsb = new StringBuilder();
            // 번들 패스 ex:0_1/이름.bundle
            oldp.append(getCachForder());
            oldp.append(getBundleName());
            oldp.append(lastNameDeafult);
            // 번들 패스 ex:0_1/이름.bundle
            oldsb.append(getSDcardCachForder());
            oldsb.append(getBundleName());
            oldsb.append(lastNameDeafult);

            // Cutting at the last "/" gives the per-item folder, e.g. cache folder + "abc"; its
            // presence is what counts as "installed" throughout this class.
            String SD_Dir = getSDCardContantsPath().substring(
                    0,
                    getSDCardContantsPath().lastIndexOf("/"));
            String Divice_Dir = getContantsPath().substring(0,
                    getContantsPath().lastIndexOf("/"));

            String oldDivice_Dir = oldp.toString();
            String oldSD_Dir = oldsb.toString();

            boolean is_oldDivice_Dir = IU_Tools.getinstance().isContent(
                    oldDivice_Dir);
            boolean is_oldSD_Dir = IU_Tools.getinstance().isContent(oldSD_Dir);

            // 이전 경로에 있는 번들을 새 디렉토리로 옮긴다.
            if (is_oldDivice_Dir) {
                // The device copy is preferred; an SD-card copy in the old layout is moved only
                // when no device copy exists, and the move target is the per-item folder.
                IU_Tools.getinstance().FileMove(Divice_Dir,
                        oldDivice_Dir, getBundleName()
                                + lastNameDeafult);
            } else if (is_oldSD_Dir) {
                IU_Tools.getinstance().FileMove(SD_Dir, oldSD_Dir,
                        getBundleName() + lastNameDeafult);
            }

            // The folders are checked again after the move so that a migrated bundle is already
            // seen as installed when the state is reconciled.
            boolean is_sdDir = IU_Tools.getinstance().isContent(SD_Dir);
            boolean is_Divice_Dir = IU_Tools.getinstance().isContent(
                    Divice_Dir);
            // A DOWNLOAD record with files on disk is promoted to PLAY, and a PLAY record whose
            // folder is gone drops back to DOWNLOAD. Other states, including BUY, are left as
            // stored, so a purchase is never undone here.
            switch (getCurrent_State()) {
            case DOWNLOAD:// download
                if (is_sdDir || is_Divice_Dir) {
                    bundlerStateUpdate(PLAY);
                } else {
                    if (getBundle_Type().contains("interaction")) {
                        // 인터렉션의 경우 state를 그대로 둔다
                    }
                }
                break;
            case PLAY:// play
                if (!is_sdDir && !is_Divice_Dir) {
                    if (getBundle_Type().contains("interaction")) {

                    }
                    bundlerStateUpdate(DOWNLOAD);
                }
                break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // DownloadClass is created on the Android UI thread, so Download can still be null right
        // after the constructor returns. bundlerDownload_Cancel and Clean check for that case.
        CCDirector.sharedDirector().getActivity()
                .runOnUiThread(new Runnable() {
                    public void run() {
                        // UI가 돌아가는 Thread에서 생성합니다.
                        if (Download == null) {
                            Download = new DownloadClass();
                            Download.setListner(bunDownloadListener);
                        }
                    }
                });

        // The button image file is picked from Setting.bundleBtn by database id minus one, so id 1
        // uses the first entry; the same file is used for the normal and selected images.
        bundleimg_btn = BMAImgClass
                .itemLoad(Setting.getInstance().bundleBtnDirPath
                        + Setting.getInstance().bundleBtn[getCurrent_DB_ID() - 1],
                        Setting.getInstance().bundleBtnDirPath
                                + Setting.getInstance().bundleBtn[getCurrent_DB_ID() - 1],
                        getCallFunction(), "Bundle_Action_callback");
        // lockSp, downloading and every overlay below are placed at the button image's position,
        // so they stack exactly over it.
        lockSp = BMAImgClass.ImgLoad(getPath() + "lock.png");
        lockSp.setAnchorPoint(0.0f, 1.0f);
        lockSp.setPosition(bundleimg_btn.getPosition().x,
                bundleimg_btn.getPosition().y);
        lockSp.setVisible(false);

        downloading = BMAImgClass.ImgLoad(getPath() + "down_ing.png");
        downloading.setPosition(bundleimg_btn.getPosition().x,
                bundleimg_btn.getPosition().y);
        downloading.setVisible(false);
        menu.addChild(bundleimg_btn, 0);
        menu.setLongTouchListener(this);

        _Downloadable = BMAImgClass.itemLoad(getPath() + "down_normal.png",
                bundleimg_btn.getPosition().x, bundleimg_btn.getPosition().y);
        _Downloadable.setVisible(false);
        // 다운로드
        CCSprite porgress_img = (CCSprite) bundleimg_btn.getSelectedImage(); // 버튼
        // 이미지
        progressbar = CCProgressTimer.progress(porgress_img.getTexture());
        progressbar.setAnchorPoint(0.0f, 1.0f);
        progressbar.setPercentage(0.0f);
        progressbar.setVisible(false);
        progressbar.setType(2);
        progressbar.setPosition(bundleimg_btn.getPosition().x,
                bundleimg_btn.getPosition().y);

        // _ProgressBar and _ProgressBar_pause share the same image; one is shown while this bundle
        // is actively downloading and the other while it waits in the queue.
        _ProgressBar = BMAImgClass.itemLoad(getPath() + "down_push.png",
                bundleimg_btn.getPosition().x, bundleimg_btn.getPosition().y);
        _ProgressBar.setScaleX(1.0f);
        _ProgressBar.setVisible(false);

        _ProgressBar_pause = BMAImgClass.itemLoad(getPath() + "down_push.png",
                bundleimg_btn.getPosition().x, bundleimg_btn.getPosition().y);
        _ProgressBar_pause.setScaleX(1.0f);
        _ProgressBar_pause.setVisible(false);

        // Only the cancel item is given a callback; the other overlays are images without actions.
        btn_cancel_download = BMAImgClass.itemLoad(getPath()
                + "download_cancel.png", getPath() + "download_cancel.png",
                bundleimg_btn.getPosition().x, bundleimg_btn.getPosition().y,
                getCallFunction(), "Bundle_DownlCancel_callback");
        btn_cancel_download.setVisible(false);
        menu2.addChild(btn_cancel_download);
        // 삭제 리스트 추가
        btn_delete_on = BMAImgClass.itemLoad(getPath() + "delete_on.png",
                getPath() + "delete_on.png", bundleimg_btn.getPosition().x,
                bundleimg_btn.getPosition().y);
        // The images are set for the current state before anything is added, so no overlay shows
        // with the wrong visibility on the first frame.
        btn_delete_on.setVisible(false);

        // 버튼상태는 구매, 다운로드, 볼 수 있는 경우가 다르므로 클래스 시작시에 업데이트 해준다
        UpdataBundleImgState();
        // 메뉴으로 버튼을 생성한다.
        addChild(menu, 0, 0);
        // Children added at the same z-order draw in the order they are added, so the progress
        // timer draws over the button and the lock, downloading and delete marks draw over
        // everything before them.
        addChild(progressbar, 0);
        addChild(menu2, 0, 0);
        addChild(_Downloadable);
        addChild(_ProgressBar_pause);
        addChild(_ProgressBar);
        addChild(lockSp);
        addChild(downloading);
        addChild(btn_delete_on);
        // 이벤트 아이콘처리 구매전 이벤트 컨텐츠일 경우
        if (getCurrent_State() == BUY
                && (getMarket_id().equals(DbAdapter.getInstance().m_LoadData
                        .get("MK_CHECK_2")))) {
            // The event icon is only built when Setting has event images; it is indexed by
            // database id minus one, like the button image.
            if (Setting.getInstance().eventBundleimg.length > 0) {
                eventiconImg = BMAImgClass.ImgLoad(Setting.getInstance().bundleBtnDirPath
                        + Setting.getInstance().eventBundleimg[getCurrent_DB_ID() - 1]);
                eventiconImg.setPosition(bundleimg_btn.getPosition().x,
                        bundleimg_btn.getPosition().y);
                addChild(eventiconImg);
            }
        }
    }

    /**
     * is_download true switches to the active-download look through setDownloadResumeImg; false
     * restores the plain downloadable look, hiding every download and delete overlay and
     * re-enabling the button. isPause is not read.
     */
    public void setDownload_Visible(boolean is_download, boolean isPause) {
        if (is_download) {
            Downloadable_setVisible(false);
            setDownloadResumeImg();
        } else {
            Downloadable_setVisible(true);
            // imgbutton enabled
            bundleimg_btn.setIsEnabled(true);
            btn_cancel_download.setVisible(false);
            btn_delete_on.setVisible(false);

            _ProgressBar_pause.setVisible(false);
            progressbar.setVisible(false);
            _ProgressBar.setVisible(false);
            downloading.setVisible(false);
        }
    }

    /**
     * 해당버튼의 longTouch 리스너로 옵션버튼에게 알려준다
     */
    public void setLongtouch(onCCLongTouch longT) {
        // The listener given here receives long touches only after CClongTouch has added this
        // bundle to the delete list.
        longTouch = longT;
    }

    /**
     * Re-checks the files on disk and refreshes the button, e.g. after files were deleted or a
     * download finished elsewhere.
     */
    public void UpdataButton() {
        // 설치 유무 분석후 버튼 표시
        String SD_Dir = getSDCardContantsPath().substring(
                0,
                getSDCardContantsPath().lastIndexOf("/"));
        String Divice_Dir = getContantsPath().substring(0,
                getContantsPath().lastIndexOf("/"));
        boolean is_sdDir = IU_Tools.getinstance().isContent(SD_Dir);
        boolean is_Divice_Dir = IU_Tools.getinstance().isContent(Divice_Dir);
        // A hidden cancel item means this bundle is neither queued nor downloading, so its state
        // can be reconciled with the disk and its images redrawn.
        if (!btn_cancel_download.getVisible()) {
            switch (getCurrent_State()) {
            case DOWNLOAD:// download
                if (is_sdDir || is_Divice_Dir) {
                    bundlerStateUpdate(PLAY);
                } else {
                    if (getBundle_Type().contains("interaction")) {
                        // 인터렉션의 경우 state를 그대로 둔다
                    }
                    bundlerStateUpdate(DOWNLOAD);
                }
                break;
            case PLAY:// play
                if (!is_sdDir && !is_Divice_Dir) {
                    if (getBundle_Type().contains("interaction")) {

                    }
                    bundlerStateUpdate(DOWNLOAD);
                }
                break;
            }

            UpdataBundleImgState();
        } else if (btn_cancel_download.getVisible()) {
            // While queued or downloading, the item only reacts when its folder has appeared: it
            // becomes PLAY, and if it is only waiting in the queue rather than transferring,
            // Download_Cancel takes it out of the queue.
            if (is_sdDir || is_Divice_Dir) {
                bundlerStateUpdate(PLAY);
                if (!is_Downloading) {
                    Download_Cancel();
                }
            }
        }
    }

    /**
     * Not called in this class.
     */
    private void setBundleOpacity(int opacity) {
        bundleimg_btn.setOpacity(opacity);
    }

    private void Downloadable_setVisible(boolean is_bool) {
        _Downloadable.setVisible(is_bool);
    }

    /**
     * 다운로드 캔슬 작업 만약 다른 bundler가 다운로드를 받고 있을 경우 다른 bundler들이 다운로드 중지
     * 상태로 바꾸기위해 callback 호출해 다운로드 중지 시킨다
     */
    public void Download_Cancel() {
        // In all-download mode the whole batch is cancelled; an item transferring by itself asks
        // for confirmation first; an item only waiting in the queue is removed and reset at once.
        if (downloadlListener.AllDownloadState()) {
            downloadlListener.AllDownloadCancel(null);
        } else if (Is_Downloading()) {
            Alert_SingleDownloadCancel();
        } else {
            downloadlListener.removeDownBundler(m_BundlerClass);
            bundlerDownload_Cancel();
        }
    }

    /**
     * Builds the dialog on the UI thread because Android dialogs cannot be created from the
     * cocos2d render thread.
     */
    public void Alert_SingleDownloadCancel() {
        CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // BmaManager.dialog is shared with other screens, so a dialog is only created
                // while no other one is registered, and every exit path sets it back to null.
                if (BmaManager.getInstance().is_Null(BmaManager.getInstance().dialog)) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(
                            CCDirector.sharedDirector().getActivity());
                    BmaManager.getInstance().dialog = dialog;
                    // The dialog ignores the default back-key cancel, so the key listener below
                    // has to dismiss it by hand.
                    dialog.setCancelable(false);
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                        @Override
                        public boolean onKey(DialogInterface dialog,
                                int keyCode, KeyEvent event) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_BACK:
                                    BmaManager.getInstance().dialog = null;
                                    break;
                            }
                            return false;
                        }
                    });
                    // Cancel only clears the shared reference; OK cancels downloads through
                    // AllDownloadCancel(null) rather than cancelling only this bundle.
                    dialog.setMessage(R.string.download_cancle)
                            .setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            BmaManager.getInstance().dialog = null;
                                        }
                                    })
                            .setPositiveButton(R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialogInterface,
                                                int which) {
                                            Setting.getInstance();
                                            downloadlListener
                                                    .AllDownloadCancel(null);
                                            BmaManager.getInstance().dialog = null;
                                        }
                                    });
                    // Builder keeps one key listener, so this one is the one in effect: on back it
                    // dismisses the shown dialog and clears both shared references. Returning
                    // false lets normal key handling continue.
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                        @Override
                        public boolean onKey(DialogInterface dialog,
                                int keyCode, KeyEvent event) {
                            switch (keyCode) {
                                case KeyEvent.KEYCODE_BACK:
                                    BmaManager.getInstance().dialoginterface.dismiss();
                                    BmaManager.getInstance().dialoginterface = null;
                                    BmaManager.getInstance().dialog = null;
                                    break;
                            }
                            return false;
                        }
                    });

                    // The DialogInterface returned by show() is stored so the back-key handler can
                    // dismiss it.
                    BmaManager.getInstance().dialoginterface = dialog.show();
                }
            }
        });
    }

    /**
     * The database row is written before the field so that both agree if the UI is refreshed right
     * after.
     */
    public void bundlerStateUpdate(int state) {
        DbAdapter.getInstance().update_State_Note(getCurrent_DB_ID(),
                state);
        setCurrent_State(state);
    }

    /**
     * state에 따라 버튼 이미지를 업데이트한다
     */
    public void UpdataBundleImgState() {
        // BUY shows the lock, DOWNLOAD shows the downloadable look, and PLAY shows the plain
        // button; any other state changes nothing.
        switch (getCurrent_State()) {
            case BUY:
                // 구매전 state이므로 구매 버튼 업데이트를 해준다.
                updata_Buy();
                break;
            case DOWNLOAD:
                // 다운로드 받아야 되는 상태이기 때문에 다운로드 버튼을 업데이트한다.
                setDownload_Visible(false, Is_Downloading());
                break;
            case PLAY:
                updata_Play();
                break;
        }
    }

    /**
     * 구매전 버튼 업데이트
     */
    private void updata_Buy() {
        // The button stays enabled while locked so that a tap can open the purchase popup.
        Downloadable_setVisible(false);
        bundleimg_btn.setIsEnabled(true);
        // The lock is hidden for the item whose market id matches the "MK_CHECK_2" value loaded
        // into DbAdapter; the same comparison gates Buy and the event icon.
        if(!getMarket_id().equals(DbAdapter.getInstance().m_LoadData.get("MK_CHECK_2")))
            lockSp.setVisible(true);
        else
            lockSp.setVisible(false);
    }

    /**
     * 플레이 가능 상태 버튼 업데이트
     */
    private void updata_Play() {
        // Resets every download overlay first, then hides the downloadable mark that
        // setDownload_Visible(false, …) had just shown.
        setDownload_Visible(false, Is_Downloading());
        // imgbutton enabled
        bundleimg_btn.setIsEnabled(true);
        Downloadable_setVisible(false);
    }

    /**
     * The queued look: cancel item and paused bar visible, live progress and the animated
     * downloading mark hidden, and the button disabled so a tap cannot queue it again.
     */
    public void setDownloadPauseImg() {
        btn_cancel_download.setVisible(true);
        btn_cancel_download.setVisible(true);
        progressbar.setVisible(false);
        _ProgressBar_pause.setVisible(true);
        bundleimg_btn.setIsEnabled(false);
        Downloadable_setVisible(false);

        _ProgressBar.setVisible(false);
        downloading.setVisible(false);
    }

    /**
     * The active-download look: the button is dimmed to grey 100,100,100, progress and the
     * downloading mark are shown, and the button is disabled until the download ends or is
     * cancelled.
     */
    public void setDownloadResumeImg() {
        btn_cancel_download.setVisible(true);
        bundleimg_btn.setColor(ccColor3B.ccc3(100, 100, 100));
        progressbar.setVisible(true);
        _ProgressBar.setVisible(true);
        downloading.setVisible(true);
        Setting.getInstance();
        // Setting.ActionType picks the downloading-mark animation. Type 1 scales from 1.0 to 1.1
        // and back with 0.1 s per step, a 0.2 s cycle. Type 2 shows the mark for 0.2 s and hides
        // it for 0.2 s, a 0.4 s cycle. Any other value leaves it still.
        switch (Setting.ActionType) {
        // 커지는 타입...
            case 1:
                BMAImgClass.changeAnchorPoint(downloading, 0.5f, 0.5f);
                // The anchor is moved to the centre first so that scaling grows the mark around
                // its middle instead of its corner.
                downloading.runAction(CCRepeatForever.action(CCSequence
                        .actions(CCScaleTo.action(0.1f, 1.1f),
                                CCScaleTo.action(0.1f, 1.0f))));
                break;
            // 깜빡이는 타입
            case 2:
                BMAImgClass.changeAnchorPoint(downloading, 0.5f, 0.5f);
                downloading.runAction(CCRepeatForever.action(CCSequence
                        .actions(CCFadeTo.action(0.0f, 255),
                                CCDelayTime.action(0.2f),
                                CCFadeTo.action(0.0f, 0),
                                CCDelayTime.action(0.2f))));
                break;
        }
        // Another call to this method adds another repeating action without stopping the first;
        // bundlerDownload_Cancel stops all of them.
        bundleimg_btn.setIsEnabled(false);
        Downloadable_setVisible(false);

        _ProgressBar_pause.setVisible(false);
    }

    // imgbutton 콜백에서 호출하며, 각 버튼의 state별 버튼 액션을 실행한다
    public void ButtonAction() {
        // Dispatches on the raw state values 1, 2 and 3 instead of the named constants used
        // elsewhere in this class.
        switch (getCurrent_State()) {
            case 1:
                // State 1 opens the purchase flow except for the item matching the "MK_CHECK_2"
                // value, for which a tap does nothing.
                if (!(getMarket_id().equals(DbAdapter.getInstance().m_LoadData
                        .get("MK_CHECK_2")))) {
                    Buy();
                }
                break;
            case 2:
                // State 2 only queues a download while a network connection is reported; otherwise
                // the tap is ignored without a message.
                if (IU_Tools.getinstance().networkConnect()) {
                    Download();
                }
                break;
            case 3:
                Play();
                break;
        }
    }

    /**
     * 구매 버튼 클릭시 처리
     */
    private void Buy() {

        // Each blocking check shows its own toast, and the checks stop at the first one that
        // fails, so at most one message is shown.
        if (IU_Tools.getinstance().networkConnect() && (!IsDeleteMessage())
                && (!IsDownloadingMessage())) {
            BmaManager.getInstance().currentPage.setTouchDisable();
            // Touches on the current page are disabled before the popup opens. The id minus one is
            // the same zero-based index used for the button images.
            Popup buyPopup = new Popup(BmaManager.getInstance().currentPage);
            buyPopup.PopupShow(Market_id, Current_DB_ID - 1,
                    Market_Season_buy_id, Market_full_buy_id);
        }
    }

    /**
     * 이벤트 팝업 표시
     */
    private void event() {
        // Not called in this class; it applies the same delete-mode and download checks as Buy,
        // but without the network check.
        if ((!IsDeleteMessage()) && (!IsDownloadingMessage())) {
            BmaManager.getInstance().currentPage.setTouchDisable();
            Popup popup = new Popup(BmaManager.getInstance().currentPage);
            popup.createEventPopup();
        }
    }

    /**
     * 버튼 클릭시 다운로드 클래스 실행 삭제모드일 경우는 실행 안한다
     */
    private void Download() {
        // Enqueue first, then decide: if nothing else is transferring this bundle starts at once;
        // otherwise it shows the queued look and stays not-downloading until the queue starts it
        // through StartDownload.
        if (!IsDeleteMessage()) {
            // 다운로드 대기열에 추가
            downloadlListener.AddDownloadSequens(this);
            // 다른 다운로드가 없으면 바로 시작, 있으면 대기 상태로 표시
            if (!downloadlListener.Is_Downloading())
            {
                StartDownload();
            } else {
                setDownloadPauseImg();
                setIs_Downloading(false);
            }
        }
    }

    /**
     * 플레이 
     */
    private void Play() {
        // In delete mode a tap toggles the delete mark instead of opening the content.
        if (optionControlistener.is_DeleteState()) {
            DeleteOperation();
        } else {
            StartView();
        }

    }

    /**
     * Returns true, after a toast, whenever delete mode is on, so any action other than toggling
     * the delete mark is blocked; the message differs for items that are not installed.
     */
    private boolean IsDeleteMessage() {
        boolean result = false;
        if (optionControlistener.is_DeleteState()) {
            if (getCurrent_State() != PLAY) {
                ContainerMessage.getinstance().Toast(
                        R.string.no_content_deletefiles);
            } else {
                ContainerMessage.getinstance().Toast(
                        R.string.open_delete_button);
            }
            result = true;
        }
        return result;
    }

    /**
     * All-download mode is checked before a single active download so that the more specific
     * message wins.
     */
    private boolean IsDownloadingMessage() {
        boolean result = false;
        if (downloadlListener.AllDownloadState()) {
            ContainerMessage.getinstance().Toast(
                    R.string.downloading_allfile);
            result = true;
        } else if (downloadlListener.Is_Downloading()) {
            ContainerMessage.getinstance().Toast(
                    R.string.downloading);
            result = true;
        }
        return result;
    }

    /**
     * The visibility of btn_delete_on is the selection flag itself: a second tap removes the name
     * from the delete list. The path recorded is the device cache folder plus the bundle name,
     * without an SD-card path.
     */
    private void DeleteOperation() {
        if (btn_delete_on.getVisible()) {
            btn_delete_on.setVisible(false);
            optionControlistener.RemoveDeleteContantName(getBundleName());
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(getCachForder());
            sb.append(getBundleName());
            btn_delete_on.setVisible(true);
            optionControlistener.AddDeleteContantPath(getBundleName(),
                    sb.toString());
        }
    }

    /**
     * The files may have been removed since the last refresh, so presence is checked again on the
     * device and on the SD card before opening.
     */
    public void StartView() {
        // 다시 한번 파일이 있는지 체크후 플레이
        StringBuilder sb = new StringBuilder();
        sb.append(getCachForder());
        sb.append(getBundleName());
        String checkPath = sb.toString();
        StringBuilder sd = new StringBuilder();
        sd.append(getSDcardCachForder());
        sd.append(getBundleName());
        if (IU_Tools.getinstance().isContent(checkPath)
                || IU_Tools.getinstance().isContent(sd.toString())) {
            // The bundle type must equal "movie" or "interaction" exactly; any other type does
            // nothing even when the files exist.
            if (getBundle_Type().equals("movie")) {
                StartMoview();
            } else if (getBundle_Type().equals("interaction")) {
                StartInteraction();
            }
        } else {

            // 다운로드되어 있지 않기때문에 다운로드 필요상태로 바꾼다
            if (getBundle_Type().contains("movie")) {
            }
            // Missing files demote the item to DOWNLOAD in the database, redraw the button and
            // tell the user the content was deleted.
            bundlerStateUpdate(DOWNLOAD);
            UpdataBundleImgState();
            ContainerMessage.getinstance().Toast(
                    R.string.deleted_content);
        }
    }

    /**
     * Finds the interaction bundle to open and sets the global Setting.is_WideVersion as a side
     * effect. The SD card is tried before the device, and the result stays "" when neither folder
     * or file exists.
     */
    private void StartInteraction() {
        String SD_Dir = getSDCardContantsPath().substring(0,
                getSDCardContantsPath().lastIndexOf("/"));
        String Divice_Dir = getContantsPath().substring(0,
                getContantsPath().lastIndexOf("/"));
        boolean is_sdDir = IU_Tools.getinstance().isContent(SD_Dir);
        boolean is_Divice_Dir = IU_Tools.getinstance().isContent(Divice_Dir);
        String bundleName = "";
        StringBuilder newsb = new StringBuilder();
        StringBuilder oldsb = new StringBuilder();
        String result = "";
        // On the SD card a ".kyc" file inside the item folder marks the wide version. For "abc" it
        // is looked for at SD cache + "abc/abc.kyc", and the old layout SD cache + "abc.kyc" is
        // tried next.
        if (is_sdDir) {
            //원본 번들 체크해서 확장자 셋팅 및 넓은 인터랙션 여부 설정
            StringBuilder isNewbWideCheck = new StringBuilder();
            isNewbWideCheck.append(getSDcardCachForder());
            isNewbWideCheck.append(getBundleName());
            isNewbWideCheck.append("/");
            isNewbWideCheck.append(getBundleName());
            isNewbWideCheck.append(lastNameWidVersion).toString();
            
            // The SD-card branch tests with exists(), which accepts a file or a directory.
            File isFile = new File(isNewbWideCheck.toString());
            //확장자에 해당하는 파일이 존재
            if(isFile.exists()){
                bundleName = lastNameWidVersion;
                //넓은 인터랙션 세팅 해줌
                Setting.is_WideVersion = true;
            }else{
                bundleName = lastNameDeafult;
                //넓은 인터랙션
                Setting.is_WideVersion = false;
            }
            
            //신규 패스
            String newVerPath = newsb.append(getSDcardCachForder())
                    .append(getBundleName()).append("/")
                    .append(getBundleName()).append(bundleName).toString();
            //이전 패스
            String oldpath = oldsb.append(getSDcardCachForder())
                    .append(getBundleName()).append(bundleName).toString();
            
            
            File newVF = new File(newVerPath);
            File oldVF = new File(oldpath);
            //새롭게 만들어진 경로에 인터액션 번들이 존재 
            if (newVF.exists()) {
                result = newVerPath;
            } else if (oldVF.exists()) {
                result = oldpath;
            } 
        } else if (is_Divice_Dir) {
            //원본 번들 체크해서 확장자 셋팅 및 넓은 인터랙션 여부 설정
            StringBuilder isNewbWideCheck = new StringBuilder();
            isNewbWideCheck.append(getCachForder());
            isNewbWideCheck.append(getBundleName());
            isNewbWideCheck.append("/");
            isNewbWideCheck.append(getBundleName());
            isNewbWideCheck.append(lastNameWidVersion).toString();
            
            // The device branch uses isDirectory(), so only a ".kyc" directory selects the wide
            // version here.
            File isFile = new File(isNewbWideCheck.toString());
            //확장자에 해당하는 디렉토리가 존재
            if(isFile.isDirectory()){
                bundleName = lastNameWidVersion;
                //넓은 인터랙션 세팅 해줌
                Setting.is_WideVersion = true;
            }else{
                bundleName = lastNameDeafult;
                //넓은 인터랙션
                Setting.is_WideVersion = false;
            }
            
            //신규 패스
            String newVerPath = newsb.append(getCachForder())
                    .append(getBundleName()).append("/")
                    .append(getBundleName()).append(bundleName).toString();
            //이전 패스
            String oldpath = oldsb.append(getCachForder())
                    .append(getBundleName()).append(bundleName).toString();
            
            
            File newVF = new File(newVerPath);
            File oldVF = new File(oldpath);
            //새롭게 만들어진 경로에 인터액션 번들이 존재 
            if (newVF.exists()) {
                result = newVerPath;
            } else if (oldVF.exists()) {
                result = oldpath;
            } 
        }
        // Called even when result is "", so the listener receives an empty path if no bundle file
        // was found.
        startviewlistener.InteractionStartView(result);
    }

    /**
     * The SD-card copy is preferred whenever its folder exists; otherwise the device path is used
     * even if the device folder is also missing. RohAndMP4 is given the full content path and its
     * return value is passed on together with the bundler index.
     */
    private void StartMoview() {
        String SD_Dir = getSDCardContantsPath().substring(0,
                getSDCardContantsPath().lastIndexOf("/"));
        String Divice_Dir = getContantsPath().substring(0,
                getContantsPath().lastIndexOf("/"));
        boolean is_sdDir = IU_Tools.getinstance().isContent(SD_Dir);
        boolean is_Divice_Dir = IU_Tools.getinstance().isContent(Divice_Dir);
        String contentsPath = "";
        if (is_sdDir) {
            contentsPath = IU_Tools.getinstance().RohAndMP4(
                    getSDCardContantsPath());
        } else {
            contentsPath = IU_Tools.getinstance().RohAndMP4(getContantsPath());
        }
        startviewlistener.MoveViewStartView(contentsPath, getBundler_index());
    }
    
    /**
     * Must be set before the button reaches the PLAY state, since StartInteraction and StartMoview
     * call it without a null check.
     */
    public void setStartviewlistener(StatViewListener startviewlistener) {
        this.startviewlistener = startviewlistener;
    }

    /**
     * The same listener manages the download queue and all-download mode; every download path in
     * this class depends on it being set.
     */
    public void setOptButtonCtl(NewDownloadlListener optButtonCtl) {
        downloadlListener = optButtonCtl;
    }

    /**
     * Called for the first bundle directly from Download and otherwise by the queue when its turn
     * comes. The download target is the per-item folder, e.g. SD cache + "abc/".
     */
    public void StartDownload() {

        Setting.getInstance();
        // When SD storage is selected but no external mount path is returned, nothing happens and
        // no message is shown, leaving the item in whatever look it had.
        if (Setting.is_sdcard) {
            Setting.getInstance();
            String SD_Path = Setting.getExternalMounts(BmaPageOption
                    .getinstance().shareActivity);

            if (SD_Path != null) { // sdcard가 있음
                // The flag is set before the look changes so that setDownload_Visible sees an
                // active download and switches to the resume look.
                if (SDcardSpaceCheck(SD_Path)) {
                    setIs_Downloading(true);
                    setDownload_Visible(true, Is_Downloading());
                    Download.Download(getSDcardCachForder() + getBundleName()
                            + "/", getBundleName(),
                            getDownloadURL());
                } else {
                    ContainerMessage.getinstance().Toast(
                            R.string.no_storage_space);
                }
            }
        } else {// sdcard가 없음

            // Without SD storage, free space is measured on the primary external storage directory
            // while files go to the device cache folder.
            if (SDcardSpaceCheck()) {
                setIs_Downloading(true);
                setDownload_Visible(true, Is_Downloading());
                Download.Download(getCachForder() + getBundleName()
                        + "/", getBundleName(), getDownloadURL());
            } else {
                ContainerMessage.getinstance().Toast(
                        R.string.no_storage_space);
            }
        }
    }

    /**
     * Returns this button to its idle look for the current state. The scale reset undoes a scale
     * animation stopped mid-cycle, and the DownloadClass is cancelled last.
     */
    public void bundlerDownload_Cancel() {
        setIs_Downloading(false);
        UpdataBundleImgState();
        progressbar.setPercentage(0);
        bundleimg_btn.setColor(ccColor3B.ccc3(255, 255, 255));

        downloading.stopAllActions();
        downloading.setScale(1.0f);
        if (Download != null) {
            Download.Cancel();
        }

    }

    /**
     * Requires more than 200,000,000 free bytes: for example 100,000 free blocks of 4,096 bytes
     * give 409,600,000, so there is enough space. On an exception it returns false without a
     * toast.
     */
    public boolean SDcardSpaceCheck() {
        // 외부 저장소 용량 계산해서 여유가 있으면 true 없으면 false
        boolean enough = false;
        try {
            StatFs statfs = new StatFs(Environment.getExternalStorageDirectory()
                    .getPath());
            // Casting to long before multiplying keeps block count times block size from
            // overflowing int on large volumes.
            long size = (long) statfs.getFreeBlocks() * statfs.getBlockSize();
            long margin_space = 200000000;
            if (size > margin_space) {
                enough = true;
            } else {
                ContainerMessage.getinstance().Toast(
                        R.string.no_storage_space);
            }
        } catch (Exception e) {

        }
        return enough;
    }

    /**
     * Same 200,000,000-byte rule applied to the given mount path; StatFs throws for an unusable
     * path, which is caught and reported as not enough space, without a toast.
     */
    public boolean SDcardSpaceCheck(String Path) {
        // 해당 경로 용량 계산해서 여유가 있으면 true 없으면 false
        boolean enough = false;
        try {
            StatFs statfs = new StatFs(Path);
            long size = (long) statfs.getFreeBlocks() * statfs.getBlockSize();
            long margin_space = 200000000;
            if (size > margin_space) {
                enough = true;
            } else {
                ContainerMessage.getinstance().Toast(
                        R.string.no_storage_space);
            }
        } catch (Exception e) {

        }
        return enough;
    }

    /**
     * Tears the node down before it is dropped. Children are removed with cleanup so their running
     * actions stop, and the DownloadClass is cancelled and detached so no later callback reaches
     * the released sprites.
     */
    public void Clean() {
        this.removeAllChildren(true);
        if (menu != null) {
            menu.removeAllChildren(true);
            menu = null;
        }
        if (bundleimg_btn != null) {
            bundleimg_btn.cleanup();
            bundleimg_btn = null;
        }
        if (_Downloadable != null) {
            _Downloadable.cleanup();
            _Downloadable = null;
        }

        if (_ProgressBar != null) {
            _ProgressBar.cleanup();
            _ProgressBar = null;
        }
        if (btn_cancel_download != null) {
            btn_cancel_download.cleanup();
            btn_cancel_download = null;
        }
        if (btn_delete_on != null) {
            btn_delete_on.cleanup();
            btn_delete_on = null;
        }
        if (Download != null) {
            Download.Cancel();
            Download.setListner(null);
            Download = null;
        }
    }

    /**
     * Removes this button from the queue first, so that DownloadSeqensCheck only sees bundles
     * still waiting; then the next bundle starts if any remain.
     */
    private void nextDownload() {
        // 다운로드 대기열에서 제거
        downloadlListener.removeDownBundler(m_BundlerClass);
        // 대기 중인 다운로드가 있으면 다음 다운로드 시작
        if (downloadlListener.DownloadSeqensCheck())
        {
            downloadlListener.NextDownload();
        }
    }

    /**
     * Receives DownloadClass callbacks; it is attached to the DownloadClass created in the
     * constructor.
     */
    private DownloadListener bunDownloadListener = new DownloadListener() {

        /*
         * (non-Javadoc)
         * 
         * @see LORLEVIO.Util.DownloadListener#ERROR(LORLEVIO.Util.ProcessingDATA)
         */
        @Override
        public void ERROR(ProcessingDATA data) {

            // Stop statuses and error statuses are handled the same way, except that errors also
            // show the network message. In all-download mode the queue owner cancels the batch and
            // is told which bundle stopped; otherwise only this bundle is reset and the queue
            // moves on.
            switch (data.getResult()) {
                case ProcessingDATA.INSTALL_STOP:
                case ProcessingDATA.DOWNLOAD_STOP:
                    if (downloadlListener.AllDownloadState()) {
                        downloadlListener.AllDownloadCancel(m_BundlerClass);
                    } else {
                        bundlerDownload_Cancel();
                        nextDownload();
                    }
                    break;
                case ProcessingDATA.ERROR:
                case ProcessingDATA.INSTALL_ERROR:
                    ContainerMessage.getinstance().Toast(R.string.network_check);
                    if (downloadlListener.AllDownloadState()) {
                        downloadlListener.AllDownloadCancel(m_BundlerClass);
                    } else {
                        bundlerDownload_Cancel();
                        nextDownload();
                    }
                    break;

            }

            // Whatever the status, the progress timer is hidden and zeroed and the button's normal
            // colour is restored.
            progressbar.setVisible(false);
            progressbar.setPercentage(0);
            bundleimg_btn.setColor(ccColor3B.ccc3(255, 255, 255));

        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * LORLEVIO.Util.DownloadListener#Downloading(LORLEVIO.Util.ProcessingDATA
         * )
         */
        @Override
        public void Downloading(ProcessingDATA data) {
            switch (data.getResult()) {
                case ProcessingDATA.DOWNLOADING:

                    // 다운로드 진행률을 프로그래스바에 반영
                    float scale = data.getProcess() / (float) data.getSize();
                    // Progress is the received amount divided by the total, as a float, then
                    // turned into a whole percentage: 512 of 2,048 gives 0.25, which is set as 25.
                    int index = (int) (scale * 100);
                    progressbar.setPercentage(index);
                    break;
            }
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * LORLEVIO.Util.DownloadListener#Complete(LORLEVIO.Util.ProcessingDATA)
         */
        @Override
        public void Complete(ProcessingDATA data) {

            // DOWNLOAD_COMPLETE only clears the progress display and keeps the download flag and
            // state; the switch to PLAY and the queue advance wait for INSTALL_COMPLETE.
            switch (data.getResult()) {
                case ProcessingDATA.ERROR:
                    bundlerDownload_Cancel();
                    break;
                case ProcessingDATA.DOWNLOAD_COMPLETE:
                    progressbar.setPercentage(0);
                    progressbar.setVisible(false);
                    bundleimg_btn.setColor(ccColor3B.ccc3(255, 255, 255));
                    break;

                // The flag is cleared and the state saved as PLAY before the queue advances, so
                // the next bundle starts once this one counts as finished.
                case ProcessingDATA.INSTALL_COMPLETE:
                    setIs_Downloading(false);
                    // 버튼에 상태를 업데이트시키고 변경된 state값으로 db에 넣는다.
                    bundlerStateUpdate(PLAY);
                    UpdataBundleImgState();

                    // 끝나면 다음 다운로드 체크
                    nextDownload();

                    progressbar.setPercentage(0);
                    progressbar.setVisible(false);
                    bundleimg_btn.setColor(ccColor3B.ccc3(255, 255, 255));
                    break;
            }
        }
    };

    /**
     * @return the is_Downloading
     */
    public boolean Is_Downloading() {
        // True only while this bundle's own transfer runs; a bundle waiting in the queue reports
        // false.
        return is_Downloading;
    }

    /**
     * @param is_Downloading
     *            the is_Downloading to set
     */
    public void setIs_Downloading(boolean is_Downloading) {
        this.is_Downloading = is_Downloading;
    }

    /**
     * @param optionControlistener
     *            the optionControlistener to set
     */
    public void setOptionControlistener(OptionButton.Controlistener optionControlistener) {
        // Must be set before the first tap or long touch on the button.
        this.optionControlistener = optionControlistener;
    }

    /*
     * (non-Javadoc)
     * 
     * @see IU.Interface.onCCLongTouch#CClongTouch()
     */
    @Override
    public void CClongTouch(MotionEvent event, CCMenuItem item) {
        // Long touches only count for installed (PLAY) items and only when an option-button
        // listener is registered; otherwise they are ignored.
        if (getCurrent_State() == PLAY) {
            // The bundle is added to the delete list with its device cache path before the event
            // is forwarded, so the option button already sees it in the list.
            if (longTouch != null) {
                // 삭제 목록에 추가
                StringBuilder sb = new StringBuilder();
                sb.append(getCachForder());
                sb.append(getBundleName());
                optionControlistener.AddDeleteContantPath(getBundleName(),
                        sb.toString());
                // 옵션버튼의 callback진행
                longTouch.CClongTouch(event, item);
            }
        }
    }
}
