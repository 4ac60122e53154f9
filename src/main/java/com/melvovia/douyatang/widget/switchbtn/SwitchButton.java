/*
 * Keeps its own reference to the checked-change listener so that setCheckedNoEvent can detach it,
 * change the state and reattach it. Other code can then set the switch without running the
 * listener's reaction.
 */
package com.melvovia.douyatang.widget.switchbtn;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A switch that can also change its state without telling its listener.
 */
public class SwitchButton extends SwitchCompat {

    /**
     * Mirrors the listener given to the superclass; setCheckedNoEvent needs it to restore the
     * listener afterwards.
     */
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    public void setCheckedNoEvent(boolean checked) {
        // The order matters: detach, set, reattach. Reattaching before setChecked would fire the
        // listener.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }
}
