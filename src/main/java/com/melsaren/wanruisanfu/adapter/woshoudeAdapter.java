/*
 * Feeds a list view with rows built from a list of string maps, one map per row. getView inflates
 * the row layout only when no recycled view is passed in, keeps its seven text views in a holder
 * stored as the view's tag, and fills them from the map at that position on every call. Count,
 * item and id all come from the list index.
 */
package com.melsaren.wanruisanfu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsaren.wanruisanfu.R;

import java.util.List;
import java.util.Map;

public class woshoudeAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> data;
    private LayoutInflater layoutInflater;



    public woshoudeAdapter(Context context, List<Map<String, String>> data)
    {
        this.context = context;
        this.data = data;
        // Built once from the context and reused for every row that is inflated.
        layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final Zujian z;
        if (view == null) {
            z = new Zujian();
            //获得组件，实例化组件
            view = layoutInflater.inflate(R.layout.activity_woshoude1, null);
            z.tydh=(TextView)view.findViewById(R.id.textView53);
            z.time=(TextView)view.findViewById(R.id.textView54);
            z.fhr=(TextView)view.findViewById(R.id.fhr);
            z.fhdq=(TextView)view.findViewById(R.id.textView56);
            z.shdq=(TextView)view.findViewById(R.id.textView57);
            z.ztms=(TextView)view.findViewById(R.id.ztms);
            z.sl=(TextView)view.findViewById(R.id.sl);
            // Stores the holder on the view so the else branch can reuse it without repeating
            // findViewById.
            view.setTag(z);
        }
        else {
            z = (Zujian)view.getTag();
        }

        z.tydh.setText(this.data.get(position).get("tydh"));
        z.time.setText(this.data.get(position).get("time"));
        z.fhr.setText(this.data.get(position).get("fhr"));
        // The map keys "fhd" and "shd" feed the fhdq and shdq views.
        z.fhdq.setText(this.data.get(position).get("fhd"));
        z.shdq.setText(this.data.get(position).get("shd"));
        z.ztms.setText(this.data.get(position).get("ztms"));
        // Adds the 件 unit to the count, so "3" shows as "3件".
        z.sl.setText(this.data.get(position).get("sl")+"件");



        return view;
    }
    /**
     * Holder for one row's text views, created once per inflated view.
     */
    public final class  Zujian{
        public TextView tydh;
        public TextView time;
        public TextView fhr;
        public TextView fhdq;
        public TextView shdq;
        public TextView ztms;
        public TextView sl;
    }

}
