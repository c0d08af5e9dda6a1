/*
 * Binds a list of gift maps to grid cells. getCount and getItem read the list directly, and
 * getItemId is just the position. getView inflates a cell once, keeps its three views in a Zujian
 * holder stored as the view's tag, and on reuse takes the holder from the tag instead of searching
 * again. The list is held by reference, so edits to it appear after the owner calls
 * notifyDataSetChanged.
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
 * Gift grid cells from maps with keys image (a downloaded Drawable), jifen and name, shown in
 * layout lijiduihuanlipin.
 */
public class GridViewadapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    private List<Map<String,Object>> data;

    public GridViewadapter(Context context,
                           List<Map<String,Object>> data){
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
        // convertView is null the first time the grid needs a cell; otherwise it is a cell
        // inflated here earlier, whose tag is the Zujian stored below.
        Zujian zujian = null;
        if(convertView == null){
            zujian = new Zujian();
            //获得组件，实例化组件
            convertView = layoutInflater.inflate(R.layout.lijiduihuanlipin,null);
            zujian.image = (ImageView) convertView.findViewById(R.id.imageView37);
            zujian.jifen = (TextView) convertView.findViewById(R.id.textView12);
            zujian.name = (TextView) convertView.findViewById(R.id.textView41);
            convertView.setTag(zujian);
        }else{
            zujian = (Zujian) convertView.getTag();
        }
        // The casts need image to hold a Drawable and jifen and name to hold Strings, or a
        // ClassCastException is thrown. A missing key gives null instead: that clears the image,
        // and for jifen it shows 积分：null.
        zujian.image.setImageDrawable((Drawable) data.get(position).get("image"));
        zujian.jifen.setText("积分："+(String) data.get(position).get("jifen"));
        zujian.name.setText((String) data.get(position).get("name"));

        return convertView;
    }

    public final class Zujian{
        public ImageView image;
        public TextView jifen;
        public TextView name;
    }
}
