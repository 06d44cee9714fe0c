/*
 * Adds nothing to PopupMenu; callers inflate items and set listeners exactly as on the platform
 * class.
 */
package solritro.encode.utils;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

/**
 * The popup anchored to a button that CreateCard and CustomSMS fill from R.menu.popup_menu.
 */
public class MyPopupMenu extends PopupMenu {
    public MyPopupMenu(Context context, View anchor) {
        super(context, anchor);
    }
}
