/*
 * Lists notices, each tongzhi2_item row with an icon, a title and a time. A new row's views are
 * found once and kept in a Zujian holder set as the view's tag. Recycled rows reuse that holder.
 * The icon is stored as text in each map and is parsed back into a resource id on every bind.
 */
package com.melsaren.wanruisanfu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsaren.wanruisanfu.R;

import java.util.List;
import java.util.Map;

public class tongzhi2Adapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Kept by reference, so the adapter reflects the caller's current list.
     */
    private List<Map<String,String>> data;

    public tongzhi2Adapter(Context context,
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
        // Lookups happen only for freshly inflated rows. Recycled rows take the holder from the
        // tag.
        if(convertView == null){
            zujian = new Zujian();
            //获得组件，实例化组件
            convertView = layoutInflater.inflate(R.layout.tongzhi2_item,null);
            // The layout needs an ImageView with id tongzhi, or this cast throws
            // ClassCastException.
            zujian.tongzhi = (ImageView) convertView.findViewById(R.id.tongzhi);
            zujian.biaoti = (TextView) convertView.findViewById(R.id.biaoti);
            zujian.shijian = (TextView) convertView.findViewById(R.id.shijian);
            convertView.setTag(zujian);
        }else{
            zujian = (Zujian) convertView.getTag();
        }
        zujian.biaoti.setText(data.get(position).get("biaoti"));
        zujian.shijian.setText(data.get(position).get("shijian"));
        // "tongzhi" must hold a drawable resource id as a decimal integer string, for example
        // String.valueOf of an R.drawable constant. A missing or non-numeric value makes parseInt
        // throw NumberFormatException.
        zujian.tongzhi.setImageResource(Integer.parseInt(data.get(position).get("tongzhi")));
        return convertView;
    }

    public final class Zujian{
        public ImageView tongzhi;
        public TextView biaoti;
        public TextView shijian;
    }
}
