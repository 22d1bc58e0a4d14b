package dbw.zyz.client.view.time;

import android.view.View;

// SKELETON: completed by the events issue
public class WheelMain {
	public int screenheight;

	public WheelMain(View view) {
	}

	public WheelMain(View view, boolean hasSelectTime, boolean hasSelectTime1) {
	}

	public void initDateTimePicker(int year, int month, int day) {
	}

	public void initDateTimePicker(int year, int month, int day, int h, int m) {
	}

	public String getTime() {
		return "";
	}

	public String getTime1() {
		return "";
	}
}
