package com.melvovia.douyatang.widget.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title. onEnter(1) gives the fully selected look, onLeave(1) the fully normal look.
 */
public interface IPagerTitleView {

    void onSelected();

    void onDeselected();

    void onEnter(float fraction);

    void onLeave(float fraction);
}
