/*
 * A single-line, centered TextView. onSelected and onDeselected switch it between a normal and a
 * selected color, each with its own bold setting. onEnter and onLeave do nothing here; subclasses
 * use them to blend between normalColor and selectedColor.
 */
package com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import com.melvovia.douyatang.widget.magicindicator.buildins.UIUtil;
import com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A title that switches between the normal and the selected color and weight.
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    /**
     * Protected so subclasses can blend between the two colors; both are 0 until set.
     */
    protected int normalColor;
    protected int selectedColor;
    private boolean selectTypeBold;
    private boolean unSelectTypeBold;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        // Default of 10 dp on the left and right, set through the one-argument overload below.
        setPadding(10);
    }

    /**
     * Sets the left and right padding in dp.
     */
    public void setPadding(int dp) {
        int padding = UIUtil.dip2px(getContext(), dp);
        // Top and bottom padding become 0, replacing any vertical padding.
        setPadding(padding, 0, padding, 0);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    public void setSelectTypeBold(boolean selectTypeBold) {
        this.selectTypeBold = selectTypeBold;
    }

    public void setUnSelectTypeBold(boolean unSelectTypeBold) {
        this.unSelectTypeBold = unSelectTypeBold;
    }

    @Override
    public void onSelected() {
        setTextColor(selectedColor);
        // defaultFromStyle uses the default font, so any custom typeface is replaced by plain bold
        // or normal.
        setTypeface(Typeface.defaultFromStyle(selectTypeBold ? Typeface.BOLD : Typeface.NORMAL));
    }

    @Override
    public void onDeselected() {
        setTextColor(normalColor);
        setTypeface(Typeface.defaultFromStyle(unSelectTypeBold ? Typeface.BOLD : Typeface.NORMAL));
    }

    @Override
    public void onEnter(float fraction) {
    }

    @Override
    public void onLeave(float fraction) {
    }
}
