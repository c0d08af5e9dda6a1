/*
 * Binds a list of string maps to rows built from the yipinjia layout, one row per map. Each row
 * shows eight text fields and a five-image strip driven by the "ztmyd" value. getView inflates and
 * looks up views only for a fresh row, keeping them in a Zujian holder set as the view tag. Text
 * and all five images are then reassigned on every call, so a recycled row never keeps content
 * from its previous position.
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

public class yipinjiaAdapter extends BaseAdapter{
    private Context context;
    private List<Map<String, String>> data;
    private LayoutInflater layoutInflater;



    /**
     * The list is kept by reference, not copied, so getCount and getView always read its current
     * contents; the inflater is created once here for getView.
     */
    public yipinjiaAdapter(Context context, List<Map<String, String>> data)
    {
        this.context = context;
        this.data = data;
        layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an item's id changes if rows before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final Zujian z;
        if (view == null) {
            z = new Zujian();
            //获得组件，实例化组件
            view = layoutInflater.inflate(R.layout.yipinjia, null);
            z.tydh=(TextView)view.findViewById(R.id.textView53);
            z.time=(TextView)view.findViewById(R.id.textView54);
            z.shr=(TextView)view.findViewById(R.id.shr);
            z.fhdq=(TextView)view.findViewById(R.id.textView56);
            z.shdq=(TextView)view.findViewById(R.id.textView57);
            z.ztms=(TextView)view.findViewById(R.id.ztms);
            z.sl=(TextView)view.findViewById(R.id.sl);
            z.fhr=(TextView)view.findViewById(R.id.fhr);
            z.yikx=(ImageView)view.findViewById(R.id.imageView1);
            z.erkx=(ImageView)view.findViewById(R.id.imageView2);
            z.sankx=(ImageView)view.findViewById(R.id.imageView3);
            z.sikex=(ImageView)view.findViewById(R.id.imageView4);
            z.wukex=(ImageView)view.findViewById(R.id.imageView15);

            // Storing the holder in the tag lets a recycled row skip the thirteen findViewById
            // lookups; the else branch casts the tag and relies on every reused view having been
            // tagged here.
            view.setTag(z);
        }
        else {
            z = (Zujian)view.getTag();
        }

        z.tydh.setText(this.data.get(position).get("tydh"));
        z.time.setText(this.data.get(position).get("time"));
        z.shr.setText(this.data.get(position).get("fhr"));
        z.fhdq.setText(this.data.get(position).get("fhd"));
        z.shdq.setText(this.data.get(position).get("shd"));
        z.ztms.setText(this.data.get(position).get("ztms"));
        // The count is shown with a "件" suffix; a missing "sl" key gives the text "null件".
        z.sl.setText(this.data.get(position).get("sl")+"件");
        z.fhr.setText(this.data.get(position).get("shr"));
        // The "ztmyd" string sets how many images, counted from the left, show dijixinxin while
        // the rest show xingxing. For example, "3" gives dijixinxin on the first three and
        // xingxing on the last two. The match is on exact text, so "03" or " 3" reaches no
        // numbered branch.
        if (this.data.get(position).get("ztmyd").equals("1"))
        {
            // Every branch sets all five images, because a recycled row would otherwise keep
            // images left over from the row it showed before.
            z.yikx.setImageResource(R.drawable.dijixinxin);
            z.erkx.setImageResource(R.drawable.xingxing);
            z.sankx.setImageResource(R.drawable.xingxing);
            z.sikex.setImageResource(R.drawable.xingxing);
            z.wukex.setImageResource(R.drawable.xingxing);
        }
        else if (this.data.get(position).get("ztmyd").equals("2"))
        {
            z.yikx.setImageResource(R.drawable.dijixinxin);
            z.erkx.setImageResource(R.drawable.dijixinxin);
            z.sankx.setImageResource(R.drawable.xingxing);
            z.sikex.setImageResource(R.drawable.xingxing);
            z.wukex.setImageResource(R.drawable.xingxing);
        }
        else if (this.data.get(position).get("ztmyd").equals("3"))
        {
            z.yikx.setImageResource(R.drawable.dijixinxin);
            z.erkx.setImageResource(R.drawable.dijixinxin);
            z.sankx.setImageResource(R.drawable.dijixinxin);
            z.sikex.setImageResource(R.drawable.xingxing);
            z.wukex.setImageResource(R.drawable.xingxing);
        }
        else if (this.data.get(position).get("ztmyd").equals("4"))
        {
            z.yikx.setImageResource(R.drawable.dijixinxin);
            z.erkx.setImageResource(R.drawable.dijixinxin);
            z.sankx.setImageResource(R.drawable.dijixinxin);
            z.sikex.setImageResource(R.drawable.dijixinxin);
            z.wukex.setImageResource(R.drawable.xingxing);
        }
        else if (this.data.get(position).get("ztmyd").equals("5"))
        {
            z.yikx.setImageResource(R.drawable.dijixinxin);
            z.erkx.setImageResource(R.drawable.dijixinxin);
            z.sankx.setImageResource(R.drawable.dijixinxin);
            z.sikex.setImageResource(R.drawable.dijixinxin);
            z.wukex.setImageResource(R.drawable.dijixinxin);
        }
        else {
            z.yikx.setImageResource(R.drawable.xingxing);
            z.erkx.setImageResource(R.drawable.xingxing);
            z.sankx.setImageResource(R.drawable.xingxing);
            z.sikex.setImageResource(R.drawable.xingxing);
            z.wukex.setImageResource(R.drawable.xingxing);
        }



        return view;
    }
    /**
     * Holds the eight TextViews and five ImageViews found once per inflated row. The images fill
     * left to right from imageView1 through imageView4, then imageView15.
     */
    public final class  Zujian{
        public TextView tydh;
        public TextView time;
        public TextView shr;
        public TextView fhdq;
        public TextView shdq;
        public TextView ztms;
        public TextView sl;
        public TextView fhr;
        public ImageView yikx;
        public ImageView erkx;
        public ImageView sankx;
        public ImageView sikex;
        public ImageView wukex;
    }

}
