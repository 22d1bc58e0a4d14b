/*
 * Holds one name string, read through getStrName, which nothing here sets.
 */
package dbw.zyz.client.adapter;

public class GvEntity {
	private String strName;

	public String getStrName() {
		return strName;
	}
}
