package com.melsaren.wanruisanfu.adapter;

import android.content.Context;

import com.melsaren.wanruisanfu.R;

import java.util.List;
import java.util.Map;

/**
 * Gift rows awaiting receipt, from the same keys as GridViewadapterlipin (the map's "id" is not
 * shown), in layout wddhitem2. The screen confirms receipt from its own row click listener, so the
 * row holds nothing clickable.
 */
public class GridViewadapterwodeduihuan2 extends GridViewadapterlipin {

    public GridViewadapterwodeduihuan2(Context context,
                                       List<Map<String,Object>> data){
        super(context, data, R.layout.wddhitem2);
    }
}
