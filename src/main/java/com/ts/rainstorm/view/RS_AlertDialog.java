/*
 * Builds and immediately shows a custom alert dialog from the rs_alertdialog layout, handing its
 * title, progress bar and message views to a caller callback during construction. The button
 * methods then append buttons to the dialog's shared button row, so they need the constructor to
 * have found that row first. The display width is read once at construction and later sets each
 * button to a third of it.
 */
package com.ts.rainstorm.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ts.rainstorm.R;

public class RS_AlertDialog {

	int width = 0;
	int height = 0;

	Context context;
	AlertDialog alertDialog;
	Window window;

	ProgressBar progressBar;
	LinearLayout buttonLayout;

	public interface RS_setPositiveButton {
		public void setPositiveButton(LinearLayout buttonLayout,
				Button button, ProgressBar progressBar);
	}

	public interface RS_AlertCallback {
		public void setAlertTitle(TextView textView,
				ProgressBar progressBar);

		public void setAlertMessage(TextView textView);
	}

	public interface RS_AlertButtonCallback {
		public void setButtonAttribute(Button button);
	}

	public RS_AlertDialog(Context context, RS_AlertCallback racb) {
		this.context = context;
		alertDialog = new AlertDialog.Builder(context).create();
		// The dialog is shown before its window content is replaced, so the custom layout set
		// below is not overwritten by the default dialog content installed on show.
		alertDialog.show();
		window = alertDialog.getWindow();

		window.setContentView(R.layout.rs_alertdialog);

		TextView title = (TextView) window.findViewById(R.id.title);
		progressBar = (ProgressBar) window.findViewById(R.id.progressBar1);
		// The progress bar is passed along with the title and also kept in a field, so
		// positive-button callbacks get the same bar later.
		racb.setAlertTitle(title, progressBar);
		TextView message = (TextView) window.findViewById(R.id.message);
		racb.setAlertMessage(message);

		buttonLayout = (LinearLayout) window.findViewById(R.id.buttonLayout);

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// For example, a 1080-pixel-wide display gives buttons 360 pixels wide.
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
	}

	/**
	 * The default look is applied first so abcb can override it; rsp then receives the row, button
	 * and progress bar to add its own behaviour, since no click listener is set here, and the
	 * button is appended only after both callbacks run.
	 */
	public void setPositiveButton(RS_AlertButtonCallback abcb, RS_setPositiveButton rsp) {
		Button button = new Button(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 3,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(20, 0, 0, 0);
		button.setLayoutParams(params);
		button.setBackgroundResource(R.drawable.alertdialog_button);
		button.setTextColor(Color.WHITE);
		button.setTextSize(20);
		abcb.setButtonAttribute(button);
		rsp.setPositiveButton(buttonLayout, button, progressBar);
		buttonLayout.addView(button);
	}

	/**
	 * After the button, a 20-pixel-wide empty TextView is appended as a spacer, so anything added
	 * later sits 20 pixels further right.
	 */
	public void setNegativeButton(final View.OnClickListener buttonCallBack,
			RS_AlertButtonCallback abcb) {
		Button button = new Button(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width / 3,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		button.setLayoutParams(params);
		button.setBackgroundResource(R.drawable.alertdialog_button);
		button.setTextColor(Color.WHITE);
		button.setTextSize(20);
		abcb.setButtonAttribute(button);
		button.setOnClickListener(buttonCallBack);
		// The parameters are reapplied after the margin change, giving the same 20-pixel left
		// margin the positive button has.
		params.setMargins(20, 0, 0, 0);
		button.setLayoutParams(params);
		buttonLayout.addView(button);

		TextView tv = new TextView(context);
		tv.setWidth(20);
		buttonLayout.addView(tv);
	}

	public void dismiss() {
		alertDialog.dismiss();
	}
}
