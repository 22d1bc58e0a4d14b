/*
 * Supplies click listeners that close an activity: one closes the enclosing TS_Activity, the other
 * closes a given activity and then plays the push-right transition.
 */
package dbw.zyz.client.ts;

import android.app.Activity;
import android.view.View;

import dbw.zyz.client.R;

public class TS_Activity extends Activity {

	public class Back_button implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			finish();
		}

	}

	public class Back_button110 implements View.OnClickListener {
		private Activity activity;

		public Back_button110(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
			// Because Back_button110 is an inner class, this transition is called on the enclosing
			// TS_Activity, not on the activity passed in.
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		}

	}

}
