/*
 * Lists orders, one wddditem2 row per map, showing a time, an order number and a status. A new row
 * has its TextViews cached in a Zujian holder stored as the tag. Recycled rows read that holder
 * back, so a bind only sets text.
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

public class wodeddFragmentAdapter2 extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Stored by reference, not copied.
     */
    private List<Map<String,String>> data;

    public wodeddFragmentAdapter2(Context context,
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
        // Ids equal positions, so they are not stable across data changes.
        return arg0;
    }
    public View getView(int position,
                        View convertView,
                        ViewGroup viewGroup){
        Zujian zujian = null;
        // Inflation and the three lookups run only when no recycled view is offered.
        if(convertView == null){
            zujian = new Zujian();
            //获得组件，实例化组件
            convertView = layoutInflater.inflate(R.layout.wddditem2,null);
            zujian.time = (TextView) convertView.findViewById(R.id.time);
            zujian.ddh = (TextView) convertView.findViewById(R.id.ddh);
            // Field zt is bound to the view with id zhuangtai.
            zujian.zt = (TextView) convertView.findViewById(R.id.zhuangtai);
            convertView.setTag(zujian);
        }else{
            zujian = (Zujian) convertView.getTag();
        }
        zujian.time.setText(data.get(position).get("time"));
        zujian.ddh.setText(data.get(position).get("ddh"));
        // The status gets a label prefix, so "X" shows as "状态：X", and a missing key shows
        // "状态：null".
        zujian.zt.setText("状态："+data.get(position).get("zhuangtai"));

        return convertView;
    }

    public final class Zujian{
        public TextView time;
        public TextView ddh;
        public TextView zt;
    }
}
