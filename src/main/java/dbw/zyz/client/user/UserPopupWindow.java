/*
 * An empty PopupWindow subclass that adds no members or behavior.
 */
package dbw.zyz.client.user;

import android.widget.PopupWindow;

public class UserPopupWindow extends PopupWindow {
}
