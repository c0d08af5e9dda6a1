package com.melsaren.wanruisanfu.shouye;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsaren.wanruisanfu.R;

/**
 * 代结货款 (cash on delivery): a plain info screen, opened from a home tile.
 */
public class daijiehuokuan extends Activity {
    ImageView back;
    TextView biaoti, neirong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_screen);
        biaoti = (TextView) findViewById(R.id.info_title);
        neirong = (TextView) findViewById(R.id.info_text);
        biaoti.setText(R.string.screens_daishouhuokuan_title);
        neirong.setText(R.string.screens_daishouhuokuan_text);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
