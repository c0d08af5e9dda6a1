/*
 * Shows shipment records in a list, one activity_fhpj row per map in the supplied list, with seven
 * text fields filled from string keys. getView inflates a row only when the list offers no
 * recycled view. It caches that row's TextViews in a Zujian holder stored as the view's tag, and
 * later binds only rewrite their text. Every bind reads the map at the given position, so each map
 * should carry the keys read below.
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

public class fhpjAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Held by reference and not copied, so changes the caller makes to this list appear on the
     * next getCount and getView.
     */
    private List<Map<String,String>> data;

    public fhpjAdapter(Context context,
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
    /**
     * The position doubles as the id, so ids follow row order rather than the record itself.
     */
    public long getItemId(int arg0){
        return arg0;
    }
    public View getView(int position,
                        View convertView,
                        ViewGroup viewGroup){
        Zujian zujian = null;
        // Only a fresh row pays for inflation and the lookups. A recycled view already carries its
        // holder in the tag.
        if(convertView == null){
            zujian = new Zujian();
            //获得组件，实例化组件
            convertView = layoutInflater.inflate(R.layout.activity_fhpj,null);
            // The casts require these ids to be TextViews in activity_fhpj. A missing id leaves
            // the field null, and the first setText below then throws.
            zujian.tydh = (TextView) convertView.findViewById(R.id.textView53);
            zujian.time = (TextView) convertView.findViewById(R.id.textView54);
            zujian.shr =convertView.findViewById(R.id.shr);
            zujian.fhdq = convertView.findViewById(R.id.textView56);
            zujian.shdq = convertView.findViewById(R.id.textView57);
            zujian.ztms = convertView.findViewById(R.id.ztms);
            zujian.sl = convertView.findViewById(R.id.sl);
            convertView.setTag(zujian);
        }else{
            zujian = (Zujian) convertView.getTag();
        }
        zujian.tydh.setText(data.get(position).get("tydh"));
        zujian.time.setText(data.get(position).get("time"));
        zujian.shr.setText(data.get(position).get("shr"));
        zujian.fhdq.setText(data.get(position).get("fhd"));
        zujian.shdq.setText(data.get(position).get("shd"));
        zujian.ztms.setText(data.get(position).get("ztms"));
        // The quantity gets the 件 suffix. A missing "sl" key prints "null件", because string
        // concatenation turns null into the text null.
        zujian.sl.setText(data.get(position).get("sl")+"件");

        return convertView;
    }

    public final class Zujian{
        public TextView tydh;
        public TextView time;
        public TextView shr;
        public TextView fhdq;
        public TextView shdq;
        public TextView ztms;
        public TextView sl;
    }
}
