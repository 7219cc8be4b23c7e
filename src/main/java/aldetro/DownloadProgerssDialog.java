/*
 * A non-cancelable dialog that shows an indeterminate spinner above a line of white bold text on a
 * background drawable. Its layout is built in code each time show(String) runs. dialogShow
 * creates, shows and returns the dialog in one call, and setText later replaces the text. The back
 * key is intercepted to ask for confirmation, and confirming ends the app's own process.
 */
package aldetro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Process;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import taltemex.cont.POLI_ENGLISH.R;

public class DownloadProgerssDialog extends AlertDialog {

	TextView progressText;
	private Activity context;
	public OnCancelInterface cancel;

	protected DownloadProgerssDialog(Activity context, OnCancelInterface cancel) {
		super(context, R.style.AppTheme);
		this.context = context;
		this.cancel = cancel;
	}

	public static DownloadProgerssDialog dialogShow(Activity context,
			String aText, OnCancelInterface cancel) {
		DownloadProgerssDialog dialog = new DownloadProgerssDialog(context,
				cancel);

		dialog.setCancelable(false);

		dialog.show(aText);

		return dialog;
	}

	/**
	 * Must run before setText, which uses the text view created here. The content is set after
	 * super.show() because AlertDialog installs its own layout when it is first created, and that
	 * layout would replace a view set earlier.
	 */
	public void show(String text) {
		super.show();
		LinearLayout bk = new LinearLayout(context);

		bk.setOrientation(LinearLayout.VERTICAL);
		bk.setGravity(Gravity.CENTER);
		bk.setBackgroundResource(R.drawable.loading);

		ProgressBar Progress = new ProgressBar(context);

		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		bk.addView(Progress, linearParams);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margin values are in pixels, while the text size below is in dip.
		params.setMargins(0, 10, 0, 0);
		params.gravity = Gravity.CENTER;

		progressText = new TextView(context);
		progressText.setTextColor(Color.WHITE);
		progressText
				.setPaintFlags(progressText.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);

		progressText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

		progressText.setText(text);
		progressText.setLayoutParams(params);

		bk.addView(progressText);

		setContentView(bk);

	}

	/**
	 * Throws NullPointerException if show has not run yet, since progressText is still null.
	 */
	public void setText(String text) {
		progressText.setText(text);
		progressText.invalidate();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public interface OnCancelInterface {
		public void onCancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key and opens a confirmation dialog. The positive button is labelled
		// NO and does nothing; the negative YES button kills this app's process.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			AlertDialog.Builder aler = new AlertDialog.Builder(context);
			aler.setMessage("INSTALL CANCLE");
			aler.setCancelable(false);
			aler.setPositiveButton("NO",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					})
					.setNegativeButton("YES",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									Process.killProcess(Process.myPid());

									context.finish();

								}
							});

			Dialog al_dlg = aler.create();

			al_dlg.show();

			// Returning true keeps the back key from reaching the dialog's default handling.
			return true;

		default:
			return super.onKeyDown(keyCode, event);
		}

	}

}
