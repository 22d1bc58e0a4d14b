/*
 * Supplies the consecutive integers min..max to a wheel as strings, indexed from 0.
 */
package dbw.zyz.client.view.time;

/**
 * 数字范围的滚轮数据：min..max
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive, so (1, 12) gives 12 items. An index outside 0..count-1 yields
		// null.
		return maxValue - minValue + 1;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			return Integer.toString(minValue + index);
		}
		return null;
	}

	@Override
	public int getMaximumLength() {
		// Returns the character width of the wider bound, sign included; (1990, 2100) gives 4.
		return Math.max(Integer.toString(minValue).length(), Integer.toString(maxValue).length());
	}
}
