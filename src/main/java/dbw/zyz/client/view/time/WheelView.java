/*
 * A NumberPicker whose value is the adapter index and whose labels come from a WheelAdapter.
 * Changes made by the user and changes made through setCurrentItem both reach the listeners added
 * with addChangingListener. WheelMain relies on this to keep the day range in step with the year
 * and month.
 */
package dbw.zyz.client.view.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮：由 WheelAdapter 供数据的 NumberPicker，当前项 = 序号
 */
public class WheelView extends NumberPicker {
	private WheelAdapter adapter;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only user scrolls arrive here. NumberPicker.setValue does not call this listener, so
		// setCurrentItem reports programmatic changes itself.
		setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				notifyChangingListeners(oldVal, newVal);
			}
		});
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	// 换数据时当前项超出新范围则停在最后一项
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		String[] items = new String[adapter.getItemsCount()];
		for (int i = 0; i < items.length; i++) {
			items[i] = adapter.getItem(i);
		}
		// The labels are cleared before the range changes so the old label array never has to
		// match the new range partway through. The new labels then cover indexes 0..count-1.
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(items.length - 1);
		setDisplayedValues(items);
	}

	public int getCurrentItem() {
		return getValue();
	}

	public void setCurrentItem(int index) {
		int old = getValue();
		setValue(index);
		// Listeners hear only real changes; setting the index that is already current notifies
		// nobody.
		if (getValue() != old) {
			notifyChangingListeners(old, getValue());
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}
}
