package com.ts.rainstorm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// SKELETON: completed by the update issue
public class RS_RoundProgressBar extends View {
	public RS_RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public synchronized void setProgress(int progress) {
	}
}
