/*
 * Stands in for the picker library's TimePickerView: a small working replacement written from the
 * app's callers. It shows one NumberPicker per field switched on by setType (year, month, day,
 * hour, minute, second; tags "year" ... "second"); the confirm button (text "确定", tag "submit")
 * hands the picked Date to OnTimeSelectListener, a day past the month's end taken as its last day
 * and a time outside setRangDate as the nearer end of the range.
 * With isDialog(true) it shows in a Dialog; otherwise it lies over the bottom of the decor view
 * given (or of the activity's content when that is null).
 */
package com.bigkoo.pickerview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] TAGS = {"year", "month", "day", "hour", "minute", "second"};
    /** Bounds of the columns after the year, whose bounds are the years of the range. */
    private static final int[] MIN = {0, 1, 1, 0, 0, 0};
    private static final int[] MAX = {0, 12, 31, 23, 59, 59};

    private final Builder b;
    private final NumberPicker[] pickers = new NumberPicker[6];
    private final View panel;
    private Dialog dialog;
    private FrameLayout overlay;
    private ViewGroup parent;

    private TimePickerView(Builder builder) {
        b = builder;
        Context context = b.context;
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.contentSize,
                context.getResources().getDisplayMetrics());
        float dp = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setClickable(true);

        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setTag("cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setTag("submit");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = Calendar.getInstance();
                picked.clear();
                picked.set(value(0), value(1) - 1, 1, value(3), value(4), value(5));
                picked.set(Calendar.DAY_OF_MONTH,
                        Math.min(value(2), picked.getActualMaximum(Calendar.DAY_OF_MONTH)));
                if (picked.before(b.start)) {
                    picked = b.start;
                } else if (picked.after(b.end)) {
                    picked = b.end;
                }
                dismiss();
                b.listener.onTimeSelect(picked.getTime(), v);
            }
        });
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit);
        root.addView(bar);

        // Here the divider colour only tints one line under the button bar. In the library it
        // colours the divider lines around the selected row of each wheel.
        View divider = new View(context);
        divider.setBackgroundColor(b.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout columns = new LinearLayout(context);
        columns.setGravity(Gravity.CENTER);
        // Line spacing becomes padding above and below each column instead of spreading the rows
        // the way the library's wheels do. For example, the default 1.6 gives padding of 0.6 times
        // the text size in pixels.
        int pad = (int) ((b.lineSpacingMultiplier - 1f) * px);
        int[] initial = fields(b.date);
        for (int i = 0; i < 6; i++) {
            LinearLayout column = new LinearLayout(context);
            column.setGravity(Gravity.CENTER_VERTICAL);
            column.setPadding(0, pad, 0, pad);
            column.setTranslationX(b.textXOffset[i] * dp);
            column.setVisibility(b.type[i] ? View.VISIBLE : View.GONE);
            NumberPicker picker = new NumberPicker(context);
            picker.setTag(TAGS[i]);
            // Month and day columns keep their full 1–12 and 1–31 spans even in the first or last
            // year of the range. The library's wheels narrow at the range ends instead, and here
            // out-of-range picks are corrected only on confirm.
            picker.setMaxValue(i == 0 ? b.end.get(Calendar.YEAR) : MAX[i]);
            picker.setMinValue(i == 0 ? b.start.get(Calendar.YEAR) : MIN[i]);
            picker.setValue(initial[i]);
            // NumberPicker accepts a text colour and size only from API 29 on. Below that, the
            // centre colour and content size are ignored here, while the library's wheels use them
            // on any version.
            if (Build.VERSION.SDK_INT >= 29) {
                picker.setTextColor(b.textColorCenter);
                picker.setTextSize(px);
            }
            final String label = b.labels[i];
            column.addView(picker);
            // textColorOut colours only this fixed label beside the picker. In the library it is
            // the colour of the rows away from the centre.
            if (b.centerLabel) {
                TextView text = new TextView(context);
                text.setText(label);
                text.setTextColor(b.textColorOut);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
                column.addView(text);
            } else {
                picker.setFormatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int value) {
                        return value + label;
                    }
                });
            }
            pickers[i] = picker;
            columns.addView(column);
        }
        root.addView(columns);
        panel = root;
    }

    public void show() {
        if (b.dialog) {
            if (dialog == null) {
                dialog = new Dialog(b.context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(panel);
            }
            dialog.show();
        } else if (overlay == null) {
            parent = b.decorView != null ? b.decorView
                    : (ViewGroup) ((Activity) b.context).findViewById(android.R.id.content);
            overlay = new FrameLayout(b.context);
            overlay.setBackgroundColor(0x60000000);
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            overlay.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            parent.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (overlay != null) {
            overlay.removeView(panel);
            parent.removeView(overlay);
            overlay = null;
        }
    }

    private int value(int i) {
        return pickers[i].getValue();
    }

    private static int[] fields(Calendar calendar) {
        int[] values = new int[6];
        for (int i = 0; i < 6; i++) {
            values[i] = calendar.get(FIELDS[i]) + (i == 1 ? 1 : 0);
        }
        return values;
    }

    private static Calendar at(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, minute, second);
        return calendar;
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String[] labels = {"", "", "", "", "", ""};
        private boolean centerLabel = true;
        private int dividerColor = Color.LTGRAY;
        private int textColorCenter = Color.DKGRAY;
        private int textColorOut = Color.GRAY;
        private int contentSize = 18;
        private Calendar date = Calendar.getInstance();
        private Calendar start = at(1900, 0, 1, 0, 0, 0);
        private Calendar end = at(2100, 11, 31, 23, 59, 59);
        private float lineSpacingMultiplier = 1.6f;
        private int[] textXOffset = new int[6];
        private ViewGroup decorView;
        private boolean dialog;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins,
                String seconds) {
            labels = new String[] {year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            this.centerLabel = centerLabel;
            return this;
        }

        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        public Builder setTextColorOut(int textColorOut) {
            this.textColorOut = textColorOut;
            return this;
        }

        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            return this;
        }

        public Builder setTextXOffset(int year, int month, int day, int hours, int mins,
                int seconds) {
            textXOffset = new int[] {year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setRangDate(Calendar start, Calendar end) {
            this.start = start;
            this.end = end;
            return this;
        }

        public Builder setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return this;
        }

        public Builder isDialog(boolean dialog) {
            this.dialog = dialog;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
