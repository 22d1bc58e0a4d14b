/*
 * Callback contract that hands an int view value to its implementer.
 */
package dbw.zyz.client.view;

public interface OnViewChangeListener {
	public void OnViewChange(int view);
}
