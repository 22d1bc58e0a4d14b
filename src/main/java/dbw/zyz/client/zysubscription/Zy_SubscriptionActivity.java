/*
 * Shows the publication subscription screen; its only behaviour is a back button found in init and
 * wired up in zhuyunxing.
 */
package dbw.zyz.client.zysubscription;

import android.os.Bundle;
import android.widget.ImageButton;

import dbw.zyz.client.R;
import dbw.zyz.client.ts.TS_Activity;

/**
 * 出版物订阅界面
 */
public class Zy_SubscriptionActivity extends TS_Activity {
	private ImageButton ib_back;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zy_subscription);
		zhuyunxing();
	}

	private void init() {
		ib_back = (ImageButton) findViewById(R.id.back);
	}

	// 主运行
	private void zhuyunxing() {
		// Must run before the listener line, since ib_back stays null until init finds it.
		init();
		ib_back.setOnClickListener(new Back_button());

	}

}
