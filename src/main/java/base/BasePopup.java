package base;

import android.widget.PopupWindow;

/**
 * Common base of the app's popups.
 */
public class BasePopup extends PopupWindow {
}
