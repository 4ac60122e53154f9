/*
 * A PopupWindow subclass with no added behaviour and an empty nested LayoutGravity class.
 */
package com.melvovia.douyatang.widget;

import android.widget.PopupWindow;

public class CommonPopupWindow extends PopupWindow {

    public static class LayoutGravity {
    }
}
