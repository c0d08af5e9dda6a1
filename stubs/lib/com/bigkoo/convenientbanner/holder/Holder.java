/*
 * Stands in for the banner library's Holder: a small working replacement written from the app's
 * callers. One holder wraps the view of one banner page; it finds its child views once in
 * initView and shows an item's data in updateUI.
 */
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public abstract class Holder<T> {

    public final View itemView;

    public Holder(View itemView) {
        this.itemView = itemView;
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
