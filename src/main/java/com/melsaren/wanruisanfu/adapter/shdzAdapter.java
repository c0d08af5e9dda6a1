/*
 * Lists addresses, one activity_dizhiitem row per map, showing a contact, a phone number, a
 * combined address and a default marker. A row's four TextViews are looked up once when it is
 * inflated and kept in a Zujian holder set as its tag. Recycled rows reuse that holder, so each
 * bind only rewrites text.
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

public class shdzAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Kept by reference, so edits to the caller's list change what getCount and getView see.
     */
    private List<Map<String,String>> data;

    public shdzAdapter(Context context,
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
        // Ids are just positions, so they shift when rows are inserted or removed.
        return arg0;
    }
    public View getView(int position,
                        View convertView,
                        ViewGroup viewGroup){
        Zujian zujian = null;
        // Inflation and lookups run only for a new row. The else branch reads back the holder set
        // by setTag.
        if(convertView == null){
            zujian = new Zujian();
            //获得组件，实例化组件
            convertView = layoutInflater.inflate(R.layout.activity_dizhiitem,null);
            zujian.lxr = (TextView) convertView.findViewById(R.id.textView31);
            zujian.dh = (TextView) convertView.findViewById(R.id.textView41);
            zujian.xxdz = convertView.findViewById(R.id.textView42);
            zujian.moren = convertView.findViewById(R.id.moren);

            convertView.setTag(zujian);
        }else{
            zujian = (Zujian) convertView.getTag();
        }
        zujian.lxr.setText(data.get(position).get("shlxr"));
        zujian.dh.setText("电话："+data.get(position).get("dianhua"));
        // The two address parts are joined with one space, so dizhi "X" and xiangxidizhi "Y" show
        // as "详细地址：X Y".
        zujian.xxdz.setText("详细地址："+data.get(position).get("dizhi")+" "+data.get(position).get("xiangxidizhi"));
        // The "moren" value is shown exactly as stored, so the map decides the default label's
        // wording.
        zujian.moren.setText(data.get(position).get("moren"));

        return convertView;
    }

    public final class Zujian{
        public TextView lxr;
        public TextView dh;
        public TextView xxdz;
        public TextView moren;
    }
}
