/*
 * Stands in for the banner library's CBViewHolderCreator: a small working replacement written from
 * the app's callers. The banner inflates getLayoutId() for each page and wraps the view in the
 * holder that createHolder returns.
 */
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {

    Holder createHolder(View itemView);

    int getLayoutId();
}
