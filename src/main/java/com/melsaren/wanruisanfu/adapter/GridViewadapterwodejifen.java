/*
 * Fills points-history rows. It inflates wodejinfenitem when no recycled row is given and keeps
 * the three TextViews in a Zujian tag. It then copies three map values into them with no prefix or
 * formatting, so any sign or unit must already be part of the stored strings.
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

/**
 * Points history rows from maps with keys textView1 (what the points were for), time and jifen
 * (already signed, e.g. "+5"), shown in layout wodejinfenitem.
 */
public class GridViewadapterwodejifen extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    private List<Map<String,String>> data;

    public GridViewadapterwodejifen(Context context,
                                    List<Map<String,String>> data){
        this.context = context;
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
    }

    public int getCount(){
        return data.size();
    }
    public Object getItem(int arg0){
        return data.get(arg0);
    }
    public long getItemId(int arg0){
        return arg0;
    }
    public View getView(int position,
                        View convertView,
                        ViewGroup viewGroup){
        Zujian zujian = null;
        if(convertView == null){
            zujian = new Zujian();
            //获得组件，实例化组件
            convertView = layoutInflater.inflate(R.layout.wodejinfenitem,null);
            // The holder field name is filled from the view id and map key textView1; there is no
            // key called name.
            zujian.name = (TextView) convertView.findViewById(R.id.textView1);
            zujian.time = (TextView) convertView.findViewById(R.id.time);
            zujian.jifen = (TextView) convertView.findViewById(R.id.jifen);
            convertView.setTag(zujian);
        }else{
            zujian = (Zujian) convertView.getTag();
        }
        zujian.name.setText(data.get(position).get("textView1"));
        zujian.time.setText(data.get(position).get("time"));
        // All three values are shown verbatim. No text is concatenated, so a missing key leaves
        // its view empty rather than printing null.
        zujian.jifen.setText(data.get(position).get("jifen"));

        return convertView;
    }

    public final class Zujian{
        public TextView name;
        public TextView time;
        public TextView jifen;
    }
}
