/*
 * Pauses the director while an archive is unzipped onto the device. It marks Setting as installing
 * during progress callbacks. On completion it clears that flag, loads the main view and resumes
 * the director.
 */
package IU.Layer;

import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.CopyListener;
import LORLEVIO.Util.CopySDcard_UnZip;

import IU.Util.Setting;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

public class install_Scene extends Page implements CopyListener {

	CCSprite bg = null;

	public install_Scene() {

		CCDirector.sharedDirector().pause();

		CopySDcard_UnZip unzip = new CopySDcard_UnZip(this);

		unzip.UnZip("mini_force_camera_kor.zip", Setting.getInstance().dirPah+"/mini_force_camera_kor");


	}

	@Override
	public void progress(int Size, int pogress) {
		Setting.getInstance().is_installing = true;
	}

	@Override
	public void Complete() {
		Setting.getInstance().is_installing = false;

		BmaManager.getInstance().LoadMainView();
		CCDirector.sharedDirector().resume();

	}

	/**
	 * Does not call the base onEnter, so no splash-removal message is sent on entry.
	 */
	public void onEnter() {

	}

}
