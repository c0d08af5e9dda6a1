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
 * Address rows from maps with keys fhname, dianhua, dizhi, xiangxidizhi and moren, shown in layout
 * activity_dizhiitem. getItem returns the row map itself, which the screens read on a tap.
 */
public class dzAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    private List<Map<String,String>> data;

    public dzAdapter(Context context,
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
            convertView = layoutInflater.inflate(R.layout.activity_dizhiitem,null);
            zujian.name = (TextView) convertView.findViewById(R.id.textView31);
            zujian.dh = (TextView) convertView.findViewById(R.id.textView41);
            zujian.xxdz = (TextView) convertView.findViewById(R.id.textView42);
            zujian.moren = (TextView) convertView.findViewById(R.id.moren);
            convertView.setTag(zujian);
        }else{
            zujian = (Zujian) convertView.getTag();
        }
        Map<String,String> map = data.get(position);
        zujian.name.setText(map.get("fhname"));
        zujian.dh.setText("电话："+map.get("dianhua"));
        zujian.xxdz.setText("详细地址："+map.get("dizhi")+" "+map.get("xiangxidizhi"));
        // "moren" holds the label 默认地址 for the default address and null for the others, so
        // the label shows only on the default row.
        String moren = map.get("moren");
        zujian.moren.setText(moren);
        zujian.moren.setVisibility(moren == null ? View.GONE : View.VISIBLE);

        return convertView;
    }

    public final class Zujian{
        public TextView name;
        public TextView dh;
        public TextView xxdz;
        public TextView moren;
    }
}
