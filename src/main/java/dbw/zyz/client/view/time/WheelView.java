package dbw.zyz.client.view.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

// SKELETON: completed by the events issue
public class WheelView extends NumberPicker {
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
