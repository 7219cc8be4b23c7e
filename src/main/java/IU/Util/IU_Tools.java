/*
 * Collects helpers reached through a lazily created singleton: app storage folder setup, path and
 * file operations, string and color parsing, network checks, launching apps or links, an alert
 * dialog and a simple timer. Methods that show views or start activities post their work to the
 * Android UI thread through CCDirector's activity. The network and install checks read
 * BmaPageOption's shared activity directly.
 */
package IU.Util;

import LORLEVIO.Util.BmaPageOption;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;

import taltemex.cont.POLI_ENGLISH.R;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

public class IU_Tools {
	/**
	 * 색
	 */
	public static final int ColorNum_R = 16;	
	public static final int ColorNum_G = 8;	
	public static final int ColorNum_B = 0;		
	
	
	private static long mStartTime		= 0L;						// 실행 시 작 시간
	private static long mEndTime		= 0L;						// 끝나는 시간
	
	private static IU_Tools tool = null;
	public static IU_Tools getinstance(){
		if (null == tool) {
			tool = new IU_Tools();
		}
		return tool;
	}
	
	public void setContansDir(Activity _act){
		try{
			// Takes the parent of the external cache directory and appends .filedata, so
			// /a/b/cache becomes /a/b/.filedata.
			String path = _act.getExternalCacheDir().getAbsolutePath().substring(0, _act.getExternalCacheDir().getAbsolutePath().lastIndexOf("/"))+"/.filedata";
			File set_mContentForder = new File(path);
			File ReNameforder=new File(_act.getExternalCacheDir().getAbsolutePath());
			// When that folder is missing, an existing cache directory is renamed into it,
			// carrying its contents; otherwise an empty folder is made. Every exception, such as
			// one from a null cache directory, is swallowed.
			if(!set_mContentForder.exists()){
				// 캐시 디렉토리가 있으면 이름을 바꿔 옮김
				if(ReNameforder.exists()){
					ReNameforder.renameTo(set_mContentForder);	
				}else{
					set_mContentForder.mkdir();
				}
			}
		}catch(Exception e){
		}
	}
	
	/**
	 * Returns the horizontal distance divided by speed. For example, x=300 to x=100 at speed 50
	 * gives 4; the result is negative when lastpoint lies to the right.
	 */
	public  float getTimeX(CGPoint firstPoint, CGPoint lastpoint, int speed){
		float x = firstPoint.x - lastpoint.x;
		return x/speed;
	}
	
	public void setSDCard_ContansDir(Activity _act){
		File set_mContentForder = new File(Setting.SD_dirPah);
		if(!set_mContentForder.exists()){
			// mkdir creates only the last folder; mkdirs is the fallback that also creates missing
			// parents.
			if(!set_mContentForder.mkdir())
				set_mContentForder.mkdirs();
		}
	}
	
	/**
	 * 　문자열에서 숫자정보를 string으로 리턴
	 * @param value 숫자를 추출할 문자열
	 * @return 추출한 숫자문자열
	 */
	public String number(String value)
	{
		String s;
		if(value==null||value.length()==0)
			s= "";
		else{
			StringBuffer sb = new StringBuffer();
			// Inside the character class the second ^ is literal, so digits, dots and ^ survive
			// and everything else is removed. For example, v1.2a becomes 1.2.
			Pattern pt = Pattern.compile("[^\\d^\\.]");
			Matcher m = pt.matcher(value);
	 
			while (m.find())
				m.appendReplacement(sb, "");
	 
			m.appendTail(sb);
	 
			s = sb.toString();
		}
		return s;
	}
	
	
	public int HexRGB(String hex,int rgb){
		int jin = 16;
		// Parses hex in base 16 and keeps the byte selected by the shift. For example, FF8000 with
		// ColorNum_G (8) gives 0x80 = 128. A non-hex string throws NumberFormatException.
		int color = Integer.parseInt(hex,jin);
		return (color>>rgb)&0xff;
	}
	
	
	public boolean DeleteDir(String path){
		boolean result= false;
		File file = new File(path);

		if(file.exists())
		{
			// listFiles returns null for a plain file, which is then deleted directly. Directories
			// are emptied depth-first, with each subfolder handled by a recursive call.
			File[] childFileList = file.listFiles();
			try
			{
				if(childFileList != null)
				{
					for(File childFile : childFileList)
					{
						if(childFile.isDirectory()) {
							DeleteDir(childFile.getAbsolutePath());
						} else {
							childFile.delete();
						}
					}
				}
				else
					file.delete();
			} catch (NullPointerException e){
				e.printStackTrace();
				return result ;
			}
		}

		// A sibling archive named path plus .zip is also removed, as with /x/book and /x/book.zip.
		// A path that never existed still returns true. The result reflects only the final delete
		// of path itself.
		StringBuilder sb = new StringBuilder();
		sb.append(path).append(".zip");
		File zipFile = new File(sb.toString());
		if(zipFile.exists())
			zipFile.delete();
		result = true;
		if(file.exists())
			result = file.delete();
		return result;
	}

	
	
	/**
	 * Returns true only for an active network in the CONNECTED state. No active network, or any
	 * other state, shows the network_check toast and returns false; the overload below shows the
	 * toast only when is_Show is true.
	 */
	public boolean networkConnect(){
		boolean result= false;
		ConnectivityManager connect = (ConnectivityManager) BmaPageOption.getinstance().shareActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null == connect.getActiveNetworkInfo()) {
			ContainerMessage.getinstance().Toast(R.string.network_check);
		}else if (NetworkInfo.State.CONNECTED == connect.getActiveNetworkInfo().getState()){
			result = true;
		}else{
			ContainerMessage.getinstance().Toast(R.string.network_check);
		}
		return result;
	}
	
	public boolean networkConnect(boolean is_Show){
		boolean result = false;
		ConnectivityManager connect = (ConnectivityManager) BmaPageOption.getinstance().shareActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (null == connect.getActiveNetworkInfo()) {
			if (is_Show)
				ContainerMessage.getinstance().Toast(R.string.network_check);
		}else if (NetworkInfo.State.CONNECTED == connect.getActiveNetworkInfo().getState()){
			result = true;
		}else{
			if (is_Show)
				ContainerMessage.getinstance().Toast(R.string.network_check);
		}
		return result;
	}
	
	
	/**
	 * 
	 * 이 파일안에 파일이 들어 있는지 체크
	 *  
	 * @param path 체크할 파일 주소
	 * @return
	 */
	public boolean isContent(String path){
		
		try{
			boolean isDidtory = false;
			File fc = new File(path);
			File[] pagelist = null;
			
			// A missing path or a plain file leaves pagelist null, so true means an existing
			// directory with at least one entry.
			if (fc.exists())
				pagelist = fc.listFiles();
			if (null != pagelist) {
				if (pagelist.length > 0){
					isDidtory = true;
				}
			}
			return isDidtory;
		}catch(Exception e){
		}
		return false;
	}
	
	public boolean FileMove( String path, String curentPath, String bundleName){
		boolean isMove = false;
		String movePaht = path+"/"+bundleName;
		try{
			File fc = new File(path);
			if (!fc.exists()) {
				fc.mkdirs();
			}
			File file = new File(curentPath);
			// After creating path, moves curentPath to path/bundleName with a single rename. The
			// result is whatever renameTo reports, and any exception yields false.
			if (file.renameTo(new File(movePaht))) {
				isMove = true;
			}
		}catch(Exception e){
		}
		return isMove;
	}
	
	/**
	 * 
	 *  MP4 파일이 있으면 MP4, 없으면 ROH 파일이 있을 때 ROH 로드 
	 *  
	 * 
	 */
	public String RohAndMP4(String Path){
		// replace changes every occurrence of the extension. For a/b.roh the method returns
		// a/b.mp4 if it exists, else a/b.roh if that exists, else Path unchanged.
		String _StringMp4 = Path.replace(".roh", ".mp4");
		String _StringRoh = Path.replace(".mp4", ".roh");
		File is_mp4File = new File(_StringMp4);
		File is_RohFile = new File(_StringRoh);
		if (false == is_mp4File.exists() ) {
			if (is_RohFile.exists()){
				_StringMp4 = _StringRoh;
			}
			else{
				_StringMp4 = Path;
			}
		}
		return _StringMp4;
	}
	
	
	
	public void StartApp(final String packName){
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Activity act = CCDirector.sharedDirector().getActivity(); 
				// The launch intent is null when the package is absent or has no launchable
				// activity, and then nothing happens.
				Intent launch = act.getApplicationContext().getPackageManager().getLaunchIntentForPackage(packName);
				if (launch != null)
					act.startActivity(new Intent(launch));
			}
		});
	}
	
	public void Link(final String URL){
		
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CCDirector.sharedDirector().getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL)));
			}
		});
		
	}
	
	public boolean AppleInstallCheck( String pack_name){
		PackageManager packageManager = BmaPageOption.getinstance().shareActivity.getPackageManager();

        boolean is_install = false;
        try {
        	packageManager.getApplicationInfo(pack_name, PackageManager.GET_META_DATA);
            is_install = true;
        }
        catch(Exception e) {

        }
		return is_install;
	}
	
	public void showNoti(final String msg){
		// 알림 창
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				AlertDialog.Builder dialog = new AlertDialog.Builder(CCDirector.sharedDirector().getActivity());
				// Cancelling is disabled, but the key listener still dismisses the dialog on back.
				// Returning false lets the key event keep propagating.
				dialog.setCancelable(false);
	            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
	                @Override
	                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	                    if (keyCode == KeyEvent.KEYCODE_BACK) {
	                        dialog.dismiss();
	                    }
	                    return false;
	                }
	            });
	            dialog.setMessage(msg).setPositiveButton( R.string.Confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramDialogInterface, int paramInt) {
					}
				});
				dialog.show();
			}
		});
		
	}
	
	public void StartTime(String log_name){
		mStartTime = System.nanoTime();
		Log.d("IU", "START__________________________START");
		Log.d("IU", "START______"+log_name+"____________START");
	}
	public void EndTime(String log_name){
		mEndTime = System.nanoTime();
		Log.d("IU", "END  :: "+log_name+"_________END");
		Log.d("IU", "END  :: START: TIME " +mStartTime);
		Log.d("IU", "END  :: END: TIME " +mEndTime);
		
		// Logs the elapsed milliseconds, then resets both shared fields. A nested StartTime
		// overwrites the start, and EndTime without a preceding StartTime measures from 0.
		Log.d("IU", "END TIME :: "+TimeUnit.MILLISECONDS.convert(mEndTime - mStartTime, TimeUnit.NANOSECONDS) * 1L);
		Log.d("IU", "END__________________________END");
		mEndTime = 0;
		mStartTime = 0;
	}
}
