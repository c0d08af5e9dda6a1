/*
 * Builds exchanged-gift rows in a layout chosen at construction. The public constructor fixes
 * wddhitem1, and the protected one lets a subclass pass another layout. getView looks up the same
 * five ids whatever the layout, so that layout must contain them all. Each row is inflated once,
 * its views are cached in a Zujian tag, and every call rewrites all five from the position's map.
 */
package com.melsaren.wanruisanfu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsaren.wanruisanfu.R;

import java.util.List;
import java.util.Map;

/**
 * Exchanged-gift rows from maps with keys image (a downloaded Drawable), name, jifen, shuliang and
 * zongjifen, shown in layout wddhitem1.
 */
public class GridViewadapterlipin extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    private List<Map<String,Object>> data;
    /**
     * Set once in the constructor and used by every getView, so one adapter never mixes layouts
     * across rows.
     */
    private int layout;

    public GridViewadapterlipin(Context context,
                                List<Map<String,Object>> data){
        this(context, data, R.layout.wddhitem1);
    }

    /**
     * GridViewadapterwodeduihuan2 calls this with wddhitem2.
     */
    protected GridViewadapterlipin(Context context,
                                   List<Map<String,Object>> data, int layout){
        this.context = context;
        this.data = data;
        this.layout = layout;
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
            convertView = layoutInflater.inflate(layout,null);
            zujian.image = (ImageView) convertView.findViewById(R.id.imageView37);
            // Here textView12 carries the name and textView41 the points, which is the reverse of
            // GridViewadapter's cell, so ids do not mean the same thing across the two layouts.
            zujian.name = (TextView) convertView.findViewById(R.id.textView12);
            zujian.jifen = (TextView) convertView.findViewById(R.id.textView41);
            zujian.shuliang = (TextView) convertView.findViewById(R.id.textView42);
            zujian.zongjifen = (TextView) convertView.findViewById(R.id.textView44);
            convertView.setTag(zujian);
        }else{
            zujian = (Zujian) convertView.getTag();
        }
        Map<String,Object> map = data.get(position);
        zujian.image.setImageDrawable((Drawable) map.get("image"));
        zujian.name.setText((String) map.get("name"));
        // Each value must be a String or null. For example, shuliang "2" shows 数量：2, and a missing
        // shuliang shows 数量：null.
        zujian.jifen.setText("积分："+(String) map.get("jifen"));
        zujian.shuliang.setText("数量："+(String) map.get("shuliang"));
        zujian.zongjifen.setText("总积分："+(String) map.get("zongjifen"));

        return convertView;
    }

    public final class Zujian{
        public ImageView image;
        public TextView name;
        public TextView jifen;
        public TextView shuliang;
        public TextView zongjifen;
    }
}
