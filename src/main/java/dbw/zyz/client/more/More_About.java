/*
 * Shows the about layout and attaches a Back_button listener to its back view.
 */
package dbw.zyz.client.more;

import android.os.Bundle;

import dbw.zyz.client.R;
import dbw.zyz.client.ts.TS_Activity;

// 关于我们
public class More_About extends TS_Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		findViewById(R.id.back).setOnClickListener(new Back_button());
	}
}
