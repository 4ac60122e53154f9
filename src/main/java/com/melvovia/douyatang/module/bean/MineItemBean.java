/*
 * Describes one item with a private type that only the constructor sets, a name, an image resource
 * id and a count.
 */
package com.melvovia.douyatang.module.bean;

public class MineItemBean {
    private int itemType;
    public String itemName;
    public int imageRes;
    /**
     * The constructor does not set this, so it stays 0 until setShowNum runs.
     */
    public int showNum;

    public MineItemBean(int itemType, String itemName, int imageRes) {
        this.itemType = itemType;
        this.itemName = itemName;
        this.imageRes = imageRes;
    }

    public int getItemType() {
        return itemType;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }
}
