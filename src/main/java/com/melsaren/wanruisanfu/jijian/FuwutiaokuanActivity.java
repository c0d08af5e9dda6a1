package com.melsaren.wanruisanfu.jijian;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsaren.wanruisanfu.R;

/**
 * The service terms, opened by woyaofahuo each time its terms box is checked. It returns no result;
 * back just closes it.
 */
public class FuwutiaokuanActivity extends Activity {
    ImageView back;
    TextView biaoti, neirong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_screen);
        biaoti = (TextView) findViewById(R.id.info_title);
        neirong = (TextView) findViewById(R.id.info_text);
        biaoti.setText(R.string.screens_fuwutiaokuan_title);
        neirong.setText(R.string.screens_fuwutiaokuan_text);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
