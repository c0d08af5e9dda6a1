/*
 * Holds one list entry of six strings, all set together in the constructor, each readable and
 * replaceable through its own getter and setter. The item type is not kept in a field here. The
 * constructor hands it to BaseItem, and getItemType and setItemType pass straight through to
 * BaseItem's getItem_type and setItem_type.
 */
package com.melsaren.wanruisanfu.fuwudian;

public class ItemBean3 extends BaseItem {

    private String gsmc;
    private String gsdz;
    private String dh1;
    private String sj1;
    private String dh2;
    private String sj2;

    /**
     * No argument is checked, so nulls are stored as given and returned unchanged by the getters.
     */
    public ItemBean3(int itemType,String gsmc,String gsdz,String dh1,String sj1,String dh2,String sj2) {
        super(itemType);
        this.gsmc=gsmc;
        this.gsdz=gsdz;
        this.dh1=dh1;
        this.sj1=sj1;
        this.dh2=dh2;
        this.sj2=sj2;
    }

    public String getGsmc() {
        return gsmc;
    }

    public void setGsmc(String gsmc) {
        this.gsmc = gsmc;
    }

    public String getGsdz() {
        return gsdz;
    }

    public void setGsdz(String gsdz) {
        this.gsdz = gsdz;
    }

    /**
     * Reads the type from BaseItem rather than a local field, so the value given to the
     * constructor and any later setItemType call stay the single source.
     */
    @Override
    public int getItemType() {
        return super.getItem_type();
    }

    @Override
    public void setItemType(int itemtype) {
        super.setItem_type(itemtype);
    }


    public String getDh1() {
        return dh1;
    }

    public void setDh1(String dh1) {
        this.dh1 = dh1;
    }

    public String getSj1() {
        return sj1;
    }

    public void setSj1(String sj1) {
        this.sj1 = sj1;
    }

    public String getDh2() {
        return dh2;
    }

    public void setDh2(String dh2) {
        this.dh2 = dh2;
    }

    public String getSj2() {
        return sj2;
    }

    public void setSj2(String sj2) {
        this.sj2 = sj2;
    }
}
