/*
 * Shows alert dialogs, toasts, a splash overlay and a support e-mail from messages posted to three
 * static Handlers. dlg_Handler reads a Bundle with MSG, BTN_TYPE, TAG and ACTION, closes any
 * earlier dialog and builds the one BTN_TYPE selects. It reports the user's choice to
 * NativeMethod.returnMessage under TAG when TAG is not -1; otherwise it goes to the static
 * dialogCaller, which is cleared after one call. The static fields tie the button listeners, the
 * auto-close timer and the dismiss listener together: al_dlg_onclick records that a choice was
 * already reported, so dismissal alone reports 0 only for a tagged dialog closed some other way.
 */
package Bluepin.lib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class NDKActivityHandler {
	/**
	 * Holds the last toast shown so the next toast message can cancel it before showing its own.
	 */
	public static Toast GlobalToast = null;
	/**
	 * Set true once a button, the timer or a tagged toast has reported a result; the dismiss
	 * listener reads it to decide whether closing alone must report 0.
	 */
	public static boolean al_dlg_onclick;
	public static Dialog al_dlg;
	/**
	 * Copied from each message's BTN_TYPE so the timer task can check, when it fires, that the
	 * open dialog is still a BUTTON_TYPE_YES one.
	 */
	public static int currentBtnType;
	static Timer al_timer = null;
	static TimerTask al_timer_task = null;


	// dlg alert function
	public static DialogCallback dialogCaller = null;

	public static Handler dlg_Handler = new Handler() {
		public void handleMessage(Message msg) {
			final Bundle bd = msg.getData(); // bundle
			// dlg close

			if (al_dlg != null) {
				// A toast message leaves the current dialog open; any other type dismisses it
				// first, which runs that dialog's own dismiss listener with its own captured
				// bundle.
				if (bd.getInt("BTN_TYPE") != NDKVarDefine.BUTTON_TYPE_TOAST) {
					al_dlg.dismiss();
					al_dlg = null;

				}
			}

			// -set the dlg
			al_dlg_onclick = false;
			// Without an activity nothing is shown and no result is reported for this message.
			if (NDKActivity.BSC_Activity != null) // Delete abnormal
			{
				AlertDialog.Builder aler = null;

				// 3----------- create alert-----------
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					ContextThemeWrapper cw = new ContextThemeWrapper(
							NDKActivity.BSC_Activity, Config.dialogTheme);
					aler = new AlertDialog.Builder(cw);
				} else {
					aler = new AlertDialog.Builder(NDKActivity.BSC_Activity);
				}

				// set MainMessage
				String MainMsg = bd.getString("MSG");
				
				// This raw message stays in place for the custom type if its JSON fails to parse,
				// so the dialog then shows the unparsed MSG text.
				aler.setMessage(MainMsg);

				// set Button
				currentBtnType = bd.getInt("BTN_TYPE");
				// A single-OK dialog that also closes itself after 3 seconds, reporting 1 as if OK
				// had been pressed.
				if (bd.getInt("BTN_TYPE") == NDKVarDefine.BUTTON_TYPE_YES) {

					// Create timer......Dialog hidden after 3 seconds....
					al_timer = new Timer();
					al_timer_task = new TimerTask() {
						public void run() {
							// The task does nothing if the dialog is already gone, e.g. when OK
							// was pressed just before the 3000 ms ran out.
							if (al_dlg != null && al_dlg.isShowing() == true) {
								try {
									if (al_dlg != null
											&& currentBtnType == NDKVarDefine.BUTTON_TYPE_YES) {

										al_dlg.dismiss();
										al_dlg = null;
									}
									if (al_timer != null) {
										al_timer.cancel();
									}
									// Cancels this task as well as the timer, so the task never
									// runs a second time.
									cancel();

									al_dlg_onclick = true;
									if (bd.getInt("TAG") != -1) {
										NativeMethod.returnMessage(
												bd.getInt("TAG"), 1);
									} else {
										if(dialogCaller != null) {
											dialogCaller.onDialogComplete(bd.getString("ACTION"));
											dialogCaller = null;
										}
									}
								} catch (Exception e) {
									// Even when dismissing fails, the result is still reported, so
									// the caller is not left waiting.
									Log.d("TIMER ERRER", e.getMessage());
									if (al_timer != null) {
										al_timer.cancel();
									}
									al_dlg_onclick = true;
									if (bd.getInt("TAG") != -1) {
										NativeMethod.returnMessage(
												bd.getInt("TAG"), 1);
									} else {
										if(dialogCaller != null) {
											dialogCaller.onDialogComplete(bd.getString("ACTION"));
											dialogCaller = null;
										}
									}
								}
							}
						}

					}; // al_timer_task--

					// Ok button
					aler.setPositiveButton(NDKActivity
							.getLocalizedString(("ok")),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// timer release....
									if (al_timer != null) {
										// Stopping the timer here keeps the 3-second task from
										// reporting a second result after OK was pressed.
										al_timer.cancel();
									}
									// task release.....
									if (al_timer_task != null) {
										al_timer_task.cancel();
									}
									al_dlg_onclick = true;
									if (bd.getInt("TAG") != -1) {
										NativeMethod.returnMessage(
												bd.getInt("TAG"), 1);
									} else {
										if(dialogCaller != null) {
											dialogCaller.onDialogComplete(bd.getString("ACTION"));
											dialogCaller = null;
										}
									}
								}
							});
					// Fires once, 3000 ms after scheduling; it is cancelled by OK or by any
					// dismissal.
					al_timer.schedule(al_timer_task, 3000);
					aler.setCancelable(true);
					// show
					al_dlg = aler.create();
					al_dlg.show();

					// control text size
					TextView textView = (TextView) al_dlg
							.findViewById(android.R.id.message);

					if (textView != null) {
						initTextSize(textView, Gravity.CENTER, NDKVarDefine.DIALOGMESSAGESIZE);
						textView.setGravity(Gravity.CENTER);
					}
					// button text size controll
					Button btn1 = ((AlertDialog) al_dlg)
							.getButton(DialogInterface.BUTTON_POSITIVE);
					if (btn1 != null) {
						initTextSize(btn1, Gravity.CENTER, NDKVarDefine.DIALOGBUTTONSIZE);
					}

				} else if (bd.getInt("BTN_TYPE") == NDKVarDefine.BUTTON_TYPE_YESNO) {

					// Yes button : run callback 1
					aler.setPositiveButton(
							NDKActivity.getLocalizedString("yes"),
							new DialogInterface.OnClickListener() {
								// Yes reports 1 with TAG, or ACTION to dialogCaller; No reports 0,
								// or DLGCALLBACK_CANCEL.
								public void onClick(DialogInterface dialog,
										int which) {
									al_dlg_onclick = true;
									if (bd.getInt("TAG") != -1) {
										NativeMethod.returnMessage(
												bd.getInt("TAG"), 1);
									} else {
										if(dialogCaller != null) {
											dialogCaller.onDialogComplete(bd.getString("ACTION"));
											dialogCaller = null;
										}
									}
								}
							})

							// No button
							.setNegativeButton(
									NDKActivity.getLocalizedString("no"),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											al_dlg_onclick = true;
											if (bd.getInt("TAG") != -1) {
												NativeMethod.returnMessage(
														bd.getInt("TAG"), 0);
											} else {
												if(dialogCaller != null) {
													dialogCaller.onDialogComplete(NDKVarDefine.DLGCALLBACK_CANCEL);
													dialogCaller = null;												
												}
											}
										}
									});
					aler.setCancelable(true);
					// show
					al_dlg = aler.create();
					al_dlg.show();

					TextView textView = (TextView) al_dlg
							.findViewById(android.R.id.message);
					if (textView != null) {
						initTextSize(textView, Gravity.CENTER, NDKVarDefine.DIALOGMESSAGESIZE);
						textView.setGravity(Gravity.CENTER);
					}

					// button 2개 컨트롤
					Button btn1 = ((AlertDialog) al_dlg)
							.getButton(DialogInterface.BUTTON_NEGATIVE);
					if (btn1 != null) {
						initTextSize(btn1, Gravity.CENTER, NDKVarDefine.DIALOGBUTTONSIZE);
					}
					Button btn2 = ((AlertDialog) al_dlg)
							.getButton(DialogInterface.BUTTON_POSITIVE);
					if (btn2 != null) {
						initTextSize(btn2, Gravity.CENTER, NDKVarDefine.DIALOGBUTTONSIZE);
					}

					// when TYPE has 2
				} else if (bd.getInt("BTN_TYPE") == NDKVarDefine.BUTTON_TYPE_YES_DONTREMOVE) {
					// OK button only
					aler.setPositiveButton(
							NDKActivity.getLocalizedString("ok"),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									al_dlg_onclick = true;
									if (bd.getInt("TAG") != -1) {
										NativeMethod.returnMessage(
												bd.getInt("TAG"), 1);
									} else {
										if(dialogCaller != null) {
											dialogCaller.onDialogComplete(bd.getString("ACTION"));
											dialogCaller = null;
										}
									}
								}
							});
					// Not cancelable, so back or an outside touch cannot close it; only OK ends
					// it.
					aler.setCancelable(false);

					// show
					al_dlg = aler.create();
					al_dlg.show();

					// control text size
					TextView textView = (TextView) al_dlg
							.findViewById(android.R.id.message);
					if (textView != null) {
						initTextSize(textView, Gravity.CENTER, NDKVarDefine.DIALOGMESSAGESIZE);
						textView.setGravity(Gravity.CENTER);
					}
					// button
					Button btn1 = ((AlertDialog) al_dlg)
							.getButton(DialogInterface.BUTTON_POSITIVE);
					if (btn1 != null) {
						initTextSize(btn1, Gravity.CENTER, NDKVarDefine.DIALOGBUTTONSIZE);
					}

				} else if (bd.getInt("BTN_TYPE") == NDKVarDefine.BUTTON_TYPE_TOAST) {
					// Toast
					// dlg callback
					if (bd.getInt("TAG") != -1) {
						// A tagged toast reports 1 at once, because a toast has no button to wait
						// for; an untagged toast leaves dialogCaller untouched.
						al_dlg_onclick = true;
						NativeMethod.returnMessage(bd.getInt("TAG"), 1);
					}
					// try cancel the Toast
					if (GlobalToast != null) {
						try {
							GlobalToast.cancel();
						} catch (Exception e) {
						}
						GlobalToast = null;
					}
					// set and show the toast
					Toast toast = Toast.makeText(
							NDKActivity.BSC_Activity
									.getApplicationContext(),
							bd.getString("MSG"), Toast.LENGTH_SHORT);

					// Takes the toast's default view as a LinearLayout whose first child is the
					// message TextView, so it can be resized and centred.
					LinearLayout toastLayout = (LinearLayout) toast.getView();
					TextView toastTV = (TextView) toastLayout.getChildAt(0);
					initTextSize(toastTV, Gravity.CENTER, NDKVarDefine.TOASTMESSAGESIZE);
					toastTV.setGravity(Gravity.CENTER);
					toast.show();

					// keep the toast globally
					GlobalToast = toast;
				} else if (bd.getInt("BTN_TYPE") == NDKVarDefine.BUTTON_TYPE_CUSTOM) {
					// when general JSON type Dialog
					try {
						// MSG is expected to be a JSON object with a "body" array of text keys and
						// a "button" array of label keys.
						String message = "";
						// Generate the json
						JSONObject msgJson = new JSONObject(
								bd.getString("MSG"));
						// Message create
						JSONArray jsondataarray = msgJson.getJSONArray("body");

						// make one text to linear
						for (int i = 0; i < jsondataarray.length(); i++) {
							try {
								// Each body entry is localized if possible; if the lookup throws,
								// the raw entry is used. Entries are joined with no separator.
								message += NDKActivity.getLocalizedString(jsondataarray
										.getString(i));
							} catch (Exception e) {
								message += jsondataarray.getString(i);
							}
						}

						aler.setMessage(message);
						JSONArray jsonbuttonarray = msgJson
								.getJSONArray("button");
						// when no button.....
						if (jsonbuttonarray.length() == 0
								|| jsonbuttonarray.isNull(0)) {
							// With an empty button list, or a null first entry, the handler
							// returns here: no dialog is created and no dismiss listener is set.
							return;
						}
						// first button
						aler.setPositiveButton(
								NDKActivity.getLocalizedString(jsonbuttonarray
										.getString(0)),
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										al_dlg_onclick = true;
										if (bd.getInt("TAG") != -1) {
											NativeMethod.returnMessage(
													bd.getInt("TAG"), 1);
										} else {
											if(dialogCaller != null) {
												dialogCaller.onDialogComplete(bd.getString("ACTION"));
												dialogCaller = null;
											}
										}
									}
								});
						// middle button
						if (jsonbuttonarray.length() > 2) {
							// Neutral reports 2 with TAG; untagged, dialogCaller gets null.
							aler.setNeutralButton(
									NDKActivity
											.getLocalizedString(jsonbuttonarray
													.getString(1)),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											al_dlg_onclick = true;
											if (bd.getInt("TAG") != -1) {
												NativeMethod.returnMessage(
														bd.getInt("TAG"), 2);
											} else {
												if(dialogCaller != null) {
													dialogCaller.onDialogComplete(null);
													dialogCaller = null;
												}
											}
										}
									});

						}
						// cancel button
						if (jsonbuttonarray.length() > 1) {
							// The last entry is always the negative button, reporting 0 with TAG
							// or null to dialogCaller.
							aler.setNegativeButton(
									NDKActivity
											.getLocalizedString(jsonbuttonarray
													.getString(jsonbuttonarray
															.length() - 1)),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											al_dlg_onclick = true;
											if (bd.getInt("TAG") != -1) {
												NativeMethod.returnMessage(
														bd.getInt("TAG"), 0);
											} else {
												if(dialogCaller != null) {
													dialogCaller.onDialogComplete(null);
													dialogCaller = null;
												}
											}
										}
									});
						}

					} catch (Exception e) {
						// A parse error is only printed; the dialog is still built below with
						// whatever was set before the failure.
						e.printStackTrace();
					}

					aler.setCancelable(true);
					// show
					al_dlg = aler.create();
					al_dlg.show();

					// control text size
					TextView textView = (TextView) al_dlg
							.findViewById(android.R.id.message);
					if (textView != null) {
						initTextSize(textView, Gravity.CENTER, NDKVarDefine.DIALOGMESSAGESIZE);
						textView.setGravity(Gravity.CENTER);
					}

					// button character
					Button btn1 = ((AlertDialog) al_dlg)
							.getButton(DialogInterface.BUTTON_POSITIVE);
					if (btn1 != null) {
						initTextSize(btn1, Gravity.CENTER, NDKVarDefine.DIALOGBUTTONSIZE);
					}
					Button btn2 = ((AlertDialog) al_dlg)
							.getButton(DialogInterface.BUTTON_NEGATIVE);
					if (btn2 != null) {
						initTextSize(btn2, Gravity.CENTER, NDKVarDefine.DIALOGBUTTONSIZE);
					}
					Button btn3 = ((AlertDialog) al_dlg)
							.getButton(DialogInterface.BUTTON_NEUTRAL);
					if (btn3 != null) {
						initTextSize(btn3, Gravity.CENTER, NDKVarDefine.DIALOGBUTTONSIZE);
					}
				}

				// dismiss listener
				if (al_dlg != null) {

					// Runs on every close: button, timer, back key or replacement by a newer
					// message.
					al_dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {

							// timer release ......
							if (al_timer != null) {
								// Cancelling both timer and task stops the 3-second auto-close
								// from acting on a dialog that is already gone.
								al_timer.cancel();
							}
							// task release...
							if (al_timer_task != null) {
								al_timer_task.cancel();
							}
							// A tagged dialog closed without any click reports 0 here; if a click
							// already reported, nothing more is sent under TAG.
							if (al_dlg_onclick == false
									&& bd.getInt("TAG") != -1) {
								// -when close the Dialog
								al_dlg_onclick = true;
								NativeMethod.returnMessage(bd.getInt("TAG"), 0);

							} else {
								// Reached for untagged dialogs, and for tagged ones already
								// answered; since button handlers null dialogCaller after calling
								// it, this only fires if it is still set.
								if(dialogCaller != null) {
									// json type returns null
									if(bd.getInt("BTN_TYPE") == NDKVarDefine.BUTTON_TYPE_CUSTOM ){
										dialogCaller.onDialogComplete(null);
									} else if( bd.getInt("BTN_TYPE") == NDKVarDefine.BUTTON_TYPE_YESNO){
										dialogCaller.onDialogComplete(NDKVarDefine.DLGCALLBACK_CANCEL);
									} else{
										dialogCaller.onDialogComplete(bd.getString("ACTION"));
									}
									
									// remove the caller
									dialogCaller = null;
								}
							}
						}
					});
				}

				super.handleMessage(msg);
			}
		}
	}; // handler

	// splash screen handler
	public static Handler BMA5Load_Handler = new Handler() {
		// what == 2 adds the splash view, what == 3 removes it; other values are only logged.
		public void handleMessage(Message msg) {
			FileWriteRead.Log("d", "!", "BMA5Load_Handler msg.what = " + msg.what);
			try {
				switch (msg.what) {
				case 2:
					// The view is added only when no instance exists yet, at index
					// getChildCount(), so it sits above all existing children of MainFrame.
					if (Splash.getinstance() == null) {
						NDKActivity.MainFrame.addView(Splash
								.getinstance(NDKActivity.BSC_Activity
										.getApplicationContext()),
								NDKActivity.MainFrame.getChildCount());
					}
					break;
				case 3:
					if (Splash.getinstance() != null) {
						Splash.getinstance().removeSplash();
					}

					break;
				default:
					break;
				}

			} catch (Exception e) {
				// Any failure adding or removing the splash is logged and otherwise ignored.
				FileWriteRead.Log("e", "i", "resizeinit1" + e);
			}
		}
	};

	// set the textSize in dp

	public static void initTextSize(TextView textview, int gravity, int fontsize) {
		// fontsize 조절
		textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontsize);

		// read padding
		int x = textview.getPaddingLeft();
		int y = textview.getPaddingTop();
		int w = textview.getPaddingRight();
		int h = textview.getPaddingBottom();

		// Left and right padding scale via get_BSC_width, top and bottom via get_BSC_height.
		int scaledX = (int) GetSizeResolution.getinstance().get_BSC_width(x);
		int scaledY = (int) GetSizeResolution.getinstance().get_BSC_height(y);
		int scaledW = (int) GetSizeResolution.getinstance().get_BSC_width(w);
		int scaledH = (int) GetSizeResolution.getinstance().get_BSC_height(h);

		textview.setIncludeFontPadding(false);
	}

	public interface DialogCallback {
		public void onDialogComplete(String action);	
	}
	
	// send the support mail with device info and user history
	public static Handler mail_handler = new Handler() {
		// Builds an HTML body of device and app details, optionally appends the user history file,
		// and opens a send intent for the address in EMAIL.
		public void handleMessage(Message msg) {
			Bundle bd = msg.getData();
			String FilePath = bd.getString("FILEPATH");
			String UUID = bd.getString("UUID");

			String networkstate = "";
			ConnectivityManager cm = (ConnectivityManager) NDKActivity.BSC_Activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
				if (activeNetworkInfo != null) {
					networkstate = activeNetworkInfo.getTypeName();
				}
			}

			StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());

			// Both factors are cast to long before multiplying: 1,000,000 free blocks of 4096
			// bytes gives 4,096,000,000, beyond the int range.
			long bytesAvailable = ((long) stat.getFreeBlocks() * (long) stat.getBlockSize());

			FileInputStream fis = null;
			PackageInfo pkinfo = null;
			try {
				pkinfo = NDKActivity.BSC_Activity.getPackageManager().getPackageInfo(NDKActivity.BSC_Activity.getPackageName(), 0);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}

			// app and device info
			String body = "<br/>VERSION : " + Build.VERSION.RELEASE;
			body = body + "<br/>APKVersion : " + pkinfo.versionName;
			body = body + "<br/>Device : " + Build.MODEL;
			body = body + "<br/>Contry : " + NDKActivity.BSC_Activity.getResources().getConfiguration().locale.toString();
			body = body + "<br/>NetworkState : " + networkstate;
			body = body + "<br/>AvailableStorage : " + bytesAvailable;
			
			// Only market codes 2 and 4 add a Market line; any other code adds none.
			if (NDKActivity.getmarketcode() == 2) {
				body = body + "<br/>Market : GOOGLE";
			} else if (NDKActivity.getmarketcode() == 4) {
				body = body + "<br/>Market : AMAZON";
			}

			// UUID 추가
			body = body + "<br/>CS-CODE : " + UUID + "<br/><br/><br/><br/><br/><br/>";

			int MAXLINECOUNT = 294;

			// Only addresses containing "helpdesk" get the history file in the body and as an
			// attachment.
			if (bd.getString("EMAIL").contains("helpdesk")) {
				// helpdesk mail gets the user history

				// 파일크기 제한을 위한 Rewriting
				try {
					// The history file is first rewritten to at most MAXLINECOUNT lines; if that
					// throws, a marker is added to the body and reading goes on.
					FileWriteRead.ReWrite_userhistory(FilePath, MAXLINECOUNT);
				} catch (Exception e) {
					body = body + "<br/>reWrite_Error<br/>";
				}

				try {
					fis = new FileInputStream(FilePath);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				int lineCount = 0;
				// fis stays null when the file cannot be opened, which also skips the attachment
				// further down.
				if (fis != null) {

					// 파일 읽어들이기
					try {
						BufferedReader bufferReader = new BufferedReader(new InputStreamReader(fis));

						String line;
						try {
							while ((line = bufferReader.readLine()) != null) {
								body += line + "<br />";
								lineCount++;
								// Reading stops only at end of file or at the first empty line
								// once 294 lines are read, so a long block without blank lines can
								// run past 294.
								if(lineCount >= MAXLINECOUNT && line.equals("")){
									break;
								}
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						body = body + "<br/> buffer read error <br/>";
					}
				}
				body = body + "<br/><br/><br/><br/><br/><br/><br/><br/><br/><br/>";
			}

			// Intent 생성
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");

			final PackageManager pm = NDKActivity.BSC_Activity.getApplicationContext().getPackageManager();
			final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);

			ResolveInfo best = null;

			// prefer the Gmail app
			for (final ResolveInfo info : matches) {
				// Matches the Gmail package suffix or an activity name containing "gmail"; the
				// loop keeps going, so the last match wins.
				if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
					best = info;
				}
			}

			// With no Gmail match the intent stays implicit and the system picks the handler.
			if (best != null) {
				intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
			}

			// 보내는 메일 부문들 세팅
			intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { bd.getString("EMAIL") });
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, bd.getString("SUBJECT"));
			// Html.fromHtml turns the <br/> tags into line breaks for the plain-text extra.
			intent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(body));

			// 작성되었던 userhistory 붙여넣기
			if (fis != null) {
				// The history file is attached only when it was opened above, i.e. only for
				// helpdesk addresses.
				intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(FilePath)));

				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			try {
				NDKActivity.BSC_Activity.startActivity(intent);
			} catch (Exception e) {
				// If no activity can take the intent, an untagged toast tells the user the mail
				// could not be sent.
				NDKActivity.ShowDialog("Can't Send Email", NDKVarDefine.BUTTON_TYPE_TOAST, -1);
			}
		}
	};
}
