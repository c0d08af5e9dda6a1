/*
 * Lists orders, one lipindingdanitem row per map, showing a time, an order number, a status, a
 * driver name and a vehicle number. Views for a new row are found once and cached in a Zujian
 * holder set as the view's tag. Recycled rows reuse that holder, so each bind just rewrites five
 * texts.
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
 * 礼品点单适配器
 */
public class wodeddFragmentAdapter3 extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Kept by reference, so the caller's later edits appear in getCount and getView.
     */
    private List<Map<String,String>> data;

    public wodeddFragmentAdapter3(Context context,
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
        // The position is returned as the id, so ids track row order, not orders.
        return arg0;
    }
    public View getView(int position,
                        View convertView,
                        ViewGroup viewGroup){
        Zujian zujian = null;
        // Only uninflated rows are built here. Recycled views already carry their holder.
        if(convertView == null){
            zujian = new Zujian();
            //获得组件，实例化组件
            convertView = layoutInflater.inflate(R.layout.lipindingdanitem,null);
            zujian.time = (TextView) convertView.findViewById(R.id.time);
            zujian.tydh = (TextView) convertView.findViewById(R.id.tydh);
            zujian.zt = (TextView) convertView.findViewById(R.id.zhuangtai);
            zujian.sjxm = (TextView) convertView.findViewById(R.id.sjxm);
            zujian.sjch=(TextView) convertView.findViewById(R.id.sjch);
            convertView.setTag(zujian);
        }else{
            zujian = (Zujian) convertView.getTag();
        }
        zujian.time.setText(data.get(position).get("time"));
        // The field named tydh is filled from the "ddh" key, so the maps need ddh, not tydh.
        zujian.tydh.setText(data.get(position).get("ddh"));
        zujian.zt.setText("状态："+data.get(position).get("zhuangtai"));
        // Driver name and vehicle number get fixed prefixes. A missing key yields text such as
        // "司机：null".
        zujian.sjxm.setText("司机："+data.get(position).get("sjxm"));
        zujian.sjch.setText("车号："+data.get(position).get("sjch"));

        return convertView;
    }

    public final class Zujian{
        public TextView time;
        public TextView tydh;
        public TextView zt;
        public TextView sjxm;
        public TextView sjch;
    }
}
