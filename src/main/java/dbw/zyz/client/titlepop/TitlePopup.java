/*
 * A focusable popup showing the title_popup layout at content size. The transparent background
 * drawable lets it be dismissed by outside touches. show drops it below the given anchor view.
 */
package dbw.zyz.client.titlepop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import dbw.zyz.client.R;

/**
 * 标题栏弹窗
 */
public class TitlePopup extends PopupWindow {

	public TitlePopup(Context context) {
		super(LayoutInflater.from(context).inflate(R.layout.title_popup, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	// 显示在按钮下方
	public void show(View view) {
		showAsDropDown(view);
	}
}
