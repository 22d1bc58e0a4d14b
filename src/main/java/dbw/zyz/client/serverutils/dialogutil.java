/*
 * Shows a Toast with the given text and duration, such as Toast.LENGTH_SHORT.
 */
package dbw.zyz.client.serverutils;

import android.content.Context;
import android.widget.Toast;

public class dialogutil {

	public static void dbwToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
