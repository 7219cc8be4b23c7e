/*
 * Shows short on-screen messages through one shared Toast. Every method posts its work to the
 * Android UI thread and reuses that Toast, so a new message replaces the text of the current one.
 * The class is a lazily created singleton reached through getinstance.
 */
package IU.Util;

import LORLEVIO.Util.ProgerssDialog;

import android.widget.Toast;

import taltemex.cont.POLI_ENGLISH.R;

import org.cocos2d.nodes.CCDirector;

public class ContainerMessage { 
	private static ContainerMessage messge = null;
	private static ProgerssDialog LoadingDialog = null;
	private static Toast toast = null;
	private static final int ERROR_CODE = 6;
	
	/**
	 * InappMessage uses index 0 only for ERROR_CODE and index 1 for every other code.
	 */
	private int [] Message = {
					R.string.billing_accountError,
					R.string.Message_plaese_start
						};
	
	public static ContainerMessage getinstance(){
		if(messge == null){
			messge = new ContainerMessage();
		}
		return messge;
	}
	
	
	 
	public void InappMessage(final int num){
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				int select = 0;
				// For example, num 6 picks billing_accountError, while any other value, including
				// 0, picks Message_plaese_start.
				if (ERROR_CODE != num){
					select = 1;
				}
				String msg = CCDirector.sharedDirector().getActivity().getString(Message[select]);
				if (null == toast) {
					toast = Toast.makeText(CCDirector.sharedDirector().getActivity(), msg, Toast.LENGTH_SHORT);
				}
				toast.setText(msg);
				toast.show();
			}
		});
	}
	public void Toast(final String messge){
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				String msg = messge;
				if (null == toast) {
					toast = Toast.makeText(CCDirector.sharedDirector().getActivity(), msg, Toast.LENGTH_SHORT);
				}
				toast.setText(msg);
				toast.show();
			}
		});
	}
	
	public void Toast(final int id){
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				String msg = CCDirector.sharedDirector().getActivity().getString(id);
				if (null == toast) {
					toast = Toast.makeText(CCDirector.sharedDirector().getActivity(), msg, Toast.LENGTH_SHORT);
				}
				// The text is set by resource id. The msg string resolved above is only used when
				// the Toast is first created.
				toast.setText(id);
				toast.show();
			}
		});
	}
	
	
	public void loadingDialogShow(){
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
			}
		});
				
	}
}
