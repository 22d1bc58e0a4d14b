/*
 * Shows the static user_agree layout and adds no listeners or state.
 */
package dbw.zyz.client.user;

import android.os.Bundle;

import dbw.zyz.client.R;
import dbw.zyz.client.ts.TS_Activity;

/**
 * 用户协议
 */
public class UserAgreeActivity extends TS_Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_agree);
	}
}
