/*
 * Binds the year, month, day, hour and minute wheels of a layout and converts between calendar
 * values and wheel indexes. The year index counts from 1990. The month index is the 0-based
 * Calendar month. The day index is the day minus one, and the hour and minute indexes equal their
 * values. A listener on the year and month wheels rebuilds the day wheel whenever either changes.
 * initDateTimePicker gives every wheel its range and starting position before getTime or getTime1
 * read them.
 */
package dbw.zyz.client.view.time;

import android.view.View;

import dbw.zyz.client.R;

import java.util.Calendar;

/**
 * 日期时间滚轮（布局 timepicker）：年、月、日，可选时、分。
 * getTime() 为 "年/月/日"，getTime1() 为 "时:分"（两位）。
 */
public class WheelMain {
	private static final int START_YEAR = 1990, END_YEAR = 2100;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelView wv_hours;
	private WheelView wv_mins;
	public int screenheight;
	private boolean hasSelectTime;
	private boolean hasSelectMinute;

	// 只选日期
	public WheelMain(View view) {
		this(view, false, false);
	}

	// hasSelectTime 显示小时滚轮，hasSelectMinute 显示分钟滚轮
	public WheelMain(View view, boolean hasSelectTime, boolean hasSelectMinute) {
		this.hasSelectTime = hasSelectTime;
		this.hasSelectMinute = hasSelectMinute;
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_hours = (WheelView) view.findViewById(R.id.hour);
		wv_mins = (WheelView) view.findViewById(R.id.min);
		// 年或月变动时，日的范围跟着变
		OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
			// Rebuilding the day adapter keeps the chosen day if it still exists; otherwise the
			// day wheel settles on the last day. For example, 29 Feb 2012 with the year moved to
			// 2013 becomes 28 Feb.
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				wv_day.setAdapter(new NumericWheelAdapter(1, getDaysOfMonth(
						wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem())));
			}
		};
		wv_year.addChangingListener(wheelListener);
		wv_month.addChangingListener(wheelListener);
	}

	/**
	 * month 从 0 开始
	 */
	public void initDateTimePicker(int year, int month, int day) {
		initDateTimePicker(year, month, day, 0, 0);
	}

	public void initDateTimePicker(int year, int month, int day, int h, int m) {
		// Setting the year can fire the listener before the month wheel has its adapter, so the
		// day range is set again explicitly below.
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setCurrentItem(year - START_YEAR);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		// The month is used as the index directly, so 1 selects February.
		wv_month.setCurrentItem(month);
		wv_day.setAdapter(new NumericWheelAdapter(1, getDaysOfMonth(year, month)));
		// The day argument is 1-based, hence the minus one.
		wv_day.setCurrentItem(day - 1);
		wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
		wv_hours.setCurrentItem(h);
		wv_mins.setAdapter(new NumericWheelAdapter(0, 59));
		wv_mins.setCurrentItem(m);
		// The hour and minute wheels get ranges even when hidden, so getTime1 still answers; the
		// date-only call gives "00:00".
		wv_hours.setVisibility(hasSelectTime ? View.VISIBLE : View.GONE);
		wv_mins.setVisibility(hasSelectMinute ? View.VISIBLE : View.GONE);
	}

	/**
	 * 某年某月（从 0 开始）的天数
	 */
	private static int getDaysOfMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		// Clearing drops the current time fields, and setting day 1 keeps the month from rolling
		// over. (2012, 1) gives 29.
		c.clear();
		c.set(year, month, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Values are not padded: year index 22, month index 1 and day index 28 give "2012/2/29".
	 */
	public String getTime() {
		return (wv_year.getCurrentItem() + START_YEAR) + "/"
				+ (wv_month.getCurrentItem() + 1) + "/"
				+ (wv_day.getCurrentItem() + 1);
	}

	public String getTime1() {
		// These wheels start at 0, so hour 9 and minute 5 give "09:05".
		return String.format("%02d:%02d", wv_hours.getCurrentItem(), wv_mins.getCurrentItem());
	}
}
