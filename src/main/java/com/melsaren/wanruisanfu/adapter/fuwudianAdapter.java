/*
 * Shows a mixed list of BaseItem rows in a ListView and picks one of three row layouts from each
 * item's getItem_type value. Type 0 is an ItemBean1 row with one dh and sj pair, type 1 an
 * ItemBean2 row, and type 2 an ItemBean3 row; types 1 and 2 each have two pairs. getItemViewType
 * and getViewTypeCount let the ListView keep a separate recycle pool for each type. getView then
 * inflates or reuses a row of the matching layout, caches its TextViews in the holder class for
 * that type, and fills them from the item cast to its bean class. addItem appends to the shared
 * list and asks the list to redraw.
 */
package com.melsaren.wanruisanfu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.fuwudian.BaseItem;
import com.melsaren.wanruisanfu.fuwudian.ItemBean1;
import com.melsaren.wanruisanfu.fuwudian.ItemBean2;
import com.melsaren.wanruisanfu.fuwudian.ItemBean3;

import java.util.List;

public class fuwudianAdapter extends BaseAdapter {
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * This is the caller's own list and not a copy, so addItem grows the caller's list as well.
     */
    private List<BaseItem> mData = null;   //泛型，列表项
    //用户绑定数据
    public fuwudianAdapter(Context context, List<BaseItem> data){
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    public void addItem(BaseItem baseItem){
        mData.add(baseItem);
        // Without this call the ListView would not ask getCount and getView again, and the new row
        // would not appear.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The value must lie between 0 and 2, below getViewTypeCount, because ListView uses it to
        // index its recycle pools. It must also agree with the item's bean class, since getView
        // casts by type.
        return mData.get(position).getItem_type();
    }

    @Override
    public int getViewTypeCount() {
        // Three types, matching ITEM_VIEW_TYPE_1 to ITEM_VIEW_TYPE_3, whose values are 0, 1 and 2.
        return ItemType.ITEM_TYPE_MAX_COUNT;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data is set; with
        // zero rows the ListView does not call getItem or getView.
        if (mData == null){
            return 0;
        }
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The ListView passes back a recycled view only from the pool of the same type, so each
        // branch can cast the tag to its own holder without checking.
        int type = getItemViewType(position);
         //convertView是页面显示中缓存控件
        if (type == ViewHolder1.ITEM_VIEW_TYPE_1){
            ViewHolder1 holder1 = null;
            if (convertView == null){
                holder1 = new ViewHolder1();
                convertView = mInflater.inflate(R.layout.fuwudianxx,null,false);
                holder1.gsmc = convertView.findViewById(R.id.textView73);
                holder1.gsdz = convertView.findViewById(R.id.textView74);
                holder1.dh = convertView.findViewById(R.id.textView801);
                holder1.sj = convertView.findViewById(R.id.textView802);
                convertView.setTag(holder1);
            }else {
                holder1 = (ViewHolder1) convertView.getTag();
            }
            // The item is cast to ItemBean1, so an item whose type is 0 but whose class is
            // different throws ClassCastException.
            holder1.gsmc.setText(((ItemBean1) mData.get(position)).getGsmc());
            holder1.gsdz.setText(((ItemBean1) mData.get(position)).getGsdz());
            holder1.dh.setText(((ItemBean1) mData.get(position)).getDh());
            holder1.sj.setText(((ItemBean1) mData.get(position)).getSj());

        }else if (type == ViewHolder2.ITEM_VIEW_TYPE_2){
            ViewHolder2 holder2 = null;
            if (convertView == null){
                holder2 = new ViewHolder2();
                convertView = mInflater.inflate(R.layout.fuwudianfhb,null,false);
                holder2.gsmc = convertView.findViewById(R.id.textView73);
                holder2.gsdz = convertView.findViewById(R.id.textView74);
            holder2.dh1 = convertView.findViewById(R.id.textView101);
                holder2.sj1 = convertView.findViewById(R.id.textView102);
                holder2.dh2 = convertView.findViewById(R.id.textView202);
                holder2.sj2 = convertView.findViewById(R.id.textView203);
                convertView.setTag(holder2);
            }else {
                holder2 = (ViewHolder2) convertView.getTag();
            }
            // Type 1 rows fill two dh and sj pairs from ItemBean2 into the fuwudianfhb layout.
            holder2.gsmc.setText(((ItemBean2) mData.get(position)).getGsmc());
            holder2.gsdz.setText(((ItemBean2) mData.get(position)).getGsdz());
            holder2.dh1.setText(((ItemBean2) mData.get(position)).getDh1());
            holder2.sj1.setText(((ItemBean2) mData.get(position)).getSj1());
            holder2.dh2.setText(((ItemBean2) mData.get(position)).getDh2());
            holder2.sj2.setText(((ItemBean2) mData.get(position)).getSj2());

        }else if (type ==ViewHolder3.ITEM_VIEW_TYPE_3){
            ViewHolder3 holder3 = null;
            if (convertView == null){
                holder3 = new ViewHolder3();
                // Type 2 rows use the activity_zgs layout, which shares the ids textView73 and
                // textView74 for name and address but has its own ids for the phone fields.
                convertView = mInflater.inflate(R.layout.activity_zgs,null,false);
                holder3.gsmc = convertView.findViewById(R.id.textView73);
                holder3.gsdz = convertView.findViewById(R.id.textView74);
                holder3.dh1 = convertView.findViewById(R.id.fhbdh1);
                holder3.sj1 = convertView.findViewById(R.id.fhbdh2);
                holder3.dh2 = convertView.findViewById(R.id.dhbdh1);
                holder3.sj2 = convertView.findViewById(R.id.sjhm);
                convertView.setTag(holder3);
            }else {
                holder3 = (ViewHolder3) convertView.getTag();
            }
            holder3.gsmc.setText(((ItemBean3) mData.get(position)).getGsmc());
            holder3.gsdz.setText(((ItemBean3) mData.get(position)).getGsdz());
            holder3.dh1.setText(((ItemBean3) mData.get(position)).getDh1());
            holder3.sj1.setText(((ItemBean3) mData.get(position)).getSj1());
            holder3.dh2.setText(((ItemBean3) mData.get(position)).getDh2());
            holder3.sj2.setText(((ItemBean3) mData.get(position)).getSj2());


        }


        return convertView;
    }


    /**
     * This count must stay in step with the ITEM_VIEW_TYPE constants; adding a row type means
     * raising it.
     */
    public  class ItemType{
        public  static  final int ITEM_TYPE_MAX_COUNT = 3;
    }

    /**
     * Holder for type 0 rows; it is stored as the row's tag so that a recycled row skips the
     * findViewById lookups.
     */
    public final class ViewHolder1{
        public TextView gsmc;
        public TextView gsdz;
        public TextView dh;
        public TextView sj;
        public TextView cz;
        public static final int ITEM_VIEW_TYPE_1 =0;
    }

    public final class ViewHolder2{
        public TextView gsmc;
        public TextView gsdz;
        public TextView dh1;
        public TextView sj1;
        public TextView dh2;
        public TextView sj2;
        public static final int ITEM_VIEW_TYPE_2 =1;
    }
    public final class ViewHolder3{
        public TextView gsmc;
        public TextView gsdz;
        public TextView dh1;
        public TextView sj1;
        public TextView dh2;
        public TextView sj2;
        public static final int ITEM_VIEW_TYPE_3 =2;
    }
}
