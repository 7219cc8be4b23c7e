/*
 * Constructing the layer posts one message to the shared ContainerActivity's main handler. The
 * message has what set to MOVIE_START (0) and the layer itself as obj, so the handler gets a
 * reference back to it.
 */
package LORLEVIO.Layer;

import LORLEVIO.Util.BmaPageOption;

import android.os.Message;

import taltemex.cont.POLI_ENGLISH.ContainerActivity;

import org.cocos2d.layers.CCLayer;

public class Media_Video extends CCLayer {

	private final int MOVIE_START = 0;
	private ContainerActivity containerActivity = null;
	private Media_Video media_video = null;
	public static final int NUMBER = 999;

	public Media_Video(int num) {
		media_video = this;

		containerActivity = BmaPageOption.getinstance().shareActivity;
		Message msg = Message.obtain(containerActivity.mainHandler,
				MOVIE_START, media_video);
		// 핸들러의 동영상 재생 명령어
		containerActivity.mainHandler.sendMessage(msg);
	}
}
