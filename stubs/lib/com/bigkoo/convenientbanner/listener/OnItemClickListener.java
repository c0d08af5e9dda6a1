/*
 * Stands in for the banner library's OnItemClickListener: a small working replacement written from
 * the app's callers. It is told the position of the banner page that was clicked.
 */
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
