/*
 * Payment-failure screen with a single button that closes the payment activity held in
 * zhifu.mainActivity, opens TabJijianActivity and finishes itself, so neither payment screen stays
 * open behind the tabs.
 */
package com.melsaren.wanruisanfu.jijian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.zhifu;

public class zfsbActivity extends Activity {

    Button wc;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zfsb_activity);
        wc=(Button)findViewById(R.id.wc);
        wc.setOnClickListener(new View.OnClickListener() {
            // The return path matches the success screen, but no request is sent to the server.
            public void onClick(View v) {
                zhifu.mainActivity.finish();
                Intent intent=new Intent(zfsbActivity.this, TabJijianActivity.class);
                startActivity(intent);
                zfsbActivity.this.finish();
            }
        });

    }
}
