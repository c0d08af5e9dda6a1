package com.melsaren.wanruisanfu.shouye;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.melsaren.wanruisanfu.R;

/**
 * The pop-up behind the title bar button of the receipt photo screens (hdpzActivity, hdpzActivity2):
 * it shows the rules for receipt photos. Its close button is passed to the caller's listener and
 * then closes the pop-up; a touch outside closes it too.
 */
public class PopWinShare extends PopupWindow {

    public PopWinShare(Activity context, final View.OnClickListener onClickListener, int width, int height) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_share, null);
        view.findViewById(R.id.btn_pop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v);
                dismiss();
            }
        });
        setContentView(view);
        setWidth(width);
        setHeight(height);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
