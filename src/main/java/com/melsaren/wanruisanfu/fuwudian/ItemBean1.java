package com.melsaren.wanruisanfu.fuwudian;

/**
 * A list item carrying gsmc, gsdz and one dh/sj pair. The item type is passed to BaseItem and is
 * not stored in this class.
 */
public class ItemBean1 extends BaseItem {

    private String gsmc;
    private String gsdz;
    private String dh;
    private String sj;

    public ItemBean1(int itemType,String gsmc,String gsdz,String dh,String sj) {
        super(itemType);
        this.gsmc=gsmc;
        this.gsdz=gsdz;
        this.dh=dh;
        this.sj=sj;
    }

    public String getGsmc() {
        return gsmc;
    }

    public String getGsdz() {
        return gsdz;
    }

    public String getDh() {
        return dh;
    }

    public String getSj() {
        return sj;
    }

    @Override
    public int getItemType() {
        return super.getItem_type();
    }

    @Override
    public void setItemType(int itemtype) {
        super.setItem_type(itemtype);
    }
}
