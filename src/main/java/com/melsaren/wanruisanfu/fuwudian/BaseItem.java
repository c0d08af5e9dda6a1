package com.melsaren.wanruisanfu.fuwudian;

/**
 * A service point list item. item_type picks its row layout in fuwudianAdapter: 0 for ItemBean1,
 * 1 for ItemBean2, 2 for ItemBean3.
 */
public abstract class BaseItem {

    private int item_type;

    public BaseItem(int itemType) {
        this.item_type = itemType;
    }

    public int getItem_type() {
        return item_type;
    }

    public void setItem_type(int item_type) {
        this.item_type = item_type;
    }

    public abstract int getItemType();

    public abstract void setItemType(int itemtype);
}
