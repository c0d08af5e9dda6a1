/*
 * Stands in for the city picker library's CityPicker: a small working replacement written from the
 * app's callers. show() lays a panel over the bottom of the activity's content with three
 * NumberPickers (tags "province", "city", "district") over a small built-in list; the confirm
 * button (text "确定", tag "submit") closes it and hands province + city + district, written one
 * after another, to CityPickerListener.getCity. Every province has two cities and every city three
 * districts.
 */
package me.leefeng.citypicker;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class CityPicker {

    private static final String[] PROVINCES = {"浙江", "广东", "江苏"};
    private static final String[][] CITIES = {
            {"杭州", "嘉兴"},
            {"广州", "深圳"},
            {"南京", "苏州"}};
    private static final String[][][] DISTRICTS = {
            {{"上城区", "西湖区", "滨江区"}, {"南湖区", "秀洲区", "海宁市"}},
            {{"越秀区", "天河区", "海珠区"}, {"福田区", "罗湖区", "南山区"}},
            {{"玄武区", "鼓楼区", "江宁区"}, {"姑苏区", "吴中区", "相城区"}}};

    private final ViewGroup content;
    private final FrameLayout overlay;
    private final NumberPicker province;
    private final NumberPicker city;
    private final NumberPicker district;

    public CityPicker(Activity activity, final CityPickerListener listener) {
        content = (ViewGroup) activity.findViewById(android.R.id.content);
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(0x60000000);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        LinearLayout bar = new LinearLayout(activity);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setTag("cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        Button submit = new Button(activity);
        submit.setText("确定");
        submit.setTag("submit");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int p = province.getValue();
                int c = city.getValue();
                close();
                listener.getCity(PROVINCES[p] + CITIES[p][c] + DISTRICTS[p][c][district.getValue()]);
            }
        });
        bar.addView(cancel);
        bar.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        panel.addView(bar);

        LinearLayout columns = new LinearLayout(activity);
        columns.setGravity(Gravity.CENTER);
        province = column(activity, columns, "province");
        city = column(activity, columns, "city");
        district = column(activity, columns, "district");
        panel.addView(columns);
        fill(province, PROVINCES);
        fill(city, CITIES[0]);
        fill(district, DISTRICTS[0][0]);
        province.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(city, CITIES[newVal]);
                fill(district, DISTRICTS[newVal][0]);
            }
        });
        city.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(district, DISTRICTS[province.getValue()][newVal]);
            }
        });
        overlay.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void show() {
        if (!isShow()) {
            content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isShow() {
        return overlay.getParent() != null;
    }

    public void close() {
        content.removeView(overlay);
    }

    private static NumberPicker column(Activity activity, LinearLayout columns, String tag) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setTag(tag);
        columns.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    /** Shows names in picker, from the first. */
    private static void fill(NumberPicker picker, String[] names) {
        picker.setDisplayedValues(null);
        picker.setValue(0);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
    }
}
