/*
 * Fills statement rows the same way as the other adapters in this package. A row is inflated only
 * when no recycled row is offered, and its four TextViews are cached in a Zujian tag. Every call
 * rewrites all four texts, because a reused row still shows the values of the position it last
 * held.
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
 * Statement rows from maps with keys js, fsrq, shr and wfje, shown in layout duizhangitem. The
 * screen puts the date under fsrq and the consignee under shr; each key goes to the view of the
 * same id.
 */
public class GridViewadapterduizhang extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    private List<Map<String,String>> data;

    public GridViewadapterduizhang(Context context,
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
            convertView = layoutInflater.inflate(R.layout.duizhangitem,null);
            zujian.js = (TextView) convertView.findViewById(R.id.js);
            zujian.fsrq = (TextView) convertView.findViewById(R.id.fsrq);
            zujian.shr = (TextView) convertView.findViewById(R.id.shr);
            zujian.wfje = (TextView) convertView.findViewById(R.id.wfje);
            convertView.setTag(zujian);
        }else{
            zujian = (Zujian) convertView.getTag();
        }
        // js and wfje are wrapped in fixed labels, and wfje also gets the unit: wfje "12.5" shows
        // 金额：12.5元, and a missing js shows 件数：null. fsrq and shr are set bare, so a missing one
        // leaves its view empty.
        zujian.js.setText("件数："+data.get(position).get("js"));
        zujian.fsrq.setText(data.get(position).get("fsrq"));
        zujian.shr.setText(data.get(position).get("shr"));
        zujian.wfje.setText("金额："+data.get(position).get("wfje")+"元");

        return convertView;
    }

    public final class Zujian{
        public TextView js;
        public TextView fsrq;
        public TextView shr;
        public TextView wfje;
    }
}
