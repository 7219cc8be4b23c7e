/*
 * Activity on BMA5 that remembers the indexes it was launched with. On the first back press it
 * hides its frames, relaunches ContainerActivity with those indexes and ends its own process. Each
 * exit path saves the WIFI_IMG_OFF Wi-Fi state.
 */
package taltemex.cont.POLI_ENGLISH;

import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.Wifi_Control;

import Bluepin.lib.BMA5;
import Bluepin.lib.InterfaceFrame;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

public class bma extends BMA5
{

	/**
	 * Static, so values persist for the process; when an extra is missing the default is 0, or 1
	 * for the page.
	 */
	private static int send_sene = 0;
	private static int send_page = 1;
	private static int send_part = 0;
	private static int main_index = 0;
	
	boolean finsh=false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent data = getIntent();
		if(data != null)
		{
			// 전달받은 인덱스 값들을 저장해 둠.
			main_index = data.getIntExtra("MAIN_INDEX",0);
			send_sene = data.getIntExtra("SENE_INDEX",0);
			send_page = data.getIntExtra("CURRENTPAGE",1);
			send_part = data.getIntExtra("PART_INDEX",0); 
			
		}
	}
	public void finish(){
		Wifi_Control.Save(Wifi_Control.WIFI_IMG_OFF,this);
		super.finish();
	}
	protected void onDestroy()										{	 
		Wifi_Control.Save(Wifi_Control.WIFI_IMG_OFF,this);
		super.onDestroy();
		
	}
 
	
	@Override
	public void onBackPressed() 
	{
		// finsh makes this branch run once; a second press goes to super.
		if(!finsh)
		{
			Wifi_Control.Save(Wifi_Control.WIFI_IMG_OFF,this);
			InterfaceFrame.getinstance().setVisibility(View.GONE);
			mainFrame.setVisibility(View.GONE);
			finsh = true;
			// Posted so it runs after the current back handling returns.
			new Handler().post(new Runnable() {

				@Override
				public void run() { 
					
					Intent i = new Intent(BmaPageOption.getinstance().shareActivity.getApplicationContext(),ContainerActivity.class);
					i.putExtra("SENE_INDEX", send_sene);
					i.putExtra("CURRENTPAGE", send_page);
					i.putExtra("PART_INDEX", send_part);
					i.putExtra("MAIN_INDEX", main_index);
					i.putExtra("INTERATION", "INTERATION");
					startActivity(i);
					// Kills this process right after starting the container, so nothing after this
					// runs.
					android.os.Process.killProcess(android.os.Process.myPid());
					
				}
			}); 
		}
		else // 종료시에는 back button 그대로 실행
		{
			super.onBackPressed();
		}
	}
}
