package dbw.zyz.client;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;

import dbw.zyz.client.view.time.WheelMain;
import dbw.zyz.client.view.time.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class EventsTest extends ServerTestCase {

	private static View timepicker() {
		return LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.timepicker, null);
	}

	@Test
	public void wheelGivesDateAndTimeAndDayCountFollowsMonthAndYear() {
		View v = timepicker();
		WheelMain wm = new WheelMain(v, true, true);
		wm.initDateTimePicker(2012, 1, 29, 9, 5);
		assertEquals("2012/2/29", wm.getTime());
		assertEquals("09:05", wm.getTime1());
		WheelView year = v.findViewById(R.id.year), month = v.findViewById(R.id.month), day = v.findViewById(R.id.day);
		assertEquals(29, day.getAdapter().getItemsCount());
		year.setCurrentItem(year.getCurrentItem() + 1);
		assertEquals(28, day.getAdapter().getItemsCount());
		assertEquals("2013/2/28", wm.getTime());
		month.setCurrentItem(3);
		assertEquals(30, day.getAdapter().getItemsCount());
		month.setCurrentItem(0);
		assertEquals(31, day.getAdapter().getItemsCount());
		assertEquals("2013/1/28", wm.getTime());

		View dateOnly = timepicker();
		new WheelMain(dateOnly).initDateTimePicker(2014, 11, 31);
		assertEquals(View.GONE, dateOnly.findViewById(R.id.hour).getVisibility());
		assertEquals(View.GONE, dateOnly.findViewById(R.id.min).getVisibility());
	}
}
