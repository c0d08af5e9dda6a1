/*
 * Keeps one shared set of login, order, address and gift values for the whole app process, as
 * fields of the Android Application object that any screen can reach through its context. Each
 * value is a plain field with a getter and a setter and nothing more: no checks, no conversion, no
 * saving and no locking. A value therefore lasts only while the process lives, and whichever
 * screen writes last wins. Points, prices and totals are kept as decimal text, so readers must
 * parse them and writers must format them. In the gift flow the tests show the order of writes:
 * the gift list fills the lp fields, the confirm step fills the count, total and receiver fields,
 * and the order screen reads them.
 */
package com.melsaren.wanruisanfu.service;

import android.app.Application;
import android.graphics.drawable.Drawable;

// Holds the logged-in user and the values that screens hand on to each other.
public class MyApplication extends Application {

	private String bjsm;
	private String bjsxf;
	/**
	 * Total points for the chosen gift and count, as text. For a 200-point gift taken twice the
	 * flow shows 400, and a 1000-point balance then leaves 600.
	 */
	private String zongji;
	/**
	 * Receiver phone for a gift order, written together with username, dizhi1 and xiangxidizhi1
	 * when the receiver is confirmed.
	 */
	private String dianhua1;
	/**
	 * Receiver region for a gift order, such as a province, city and district joined by spaces.
	 */
	private String dizhi1;
	private String dj;
	private String dshk;
	private String dssxf;
	private String dtzfh;
	private String dzbm;
	private String fhbm;
	private String fhdh;
	/**
	 * Starts as "0" rather than null, so it can be read and compared before any screen has set it;
	 * shdjcs, firstgo1, tjfhdztype and tjshdztype start the same way.
	 */
	private String fhdjcs = "0";
	private String fhdqjc;
	private String fhdw;
	private String fhid;
	private String fhname;
	private String firstgo1 = "0";
	private String fkfs;
	private String hcbaojia;
	private String hcbjsum;
	private String hcbjsxf;
	private String hcdssum;
	private String hcdssxf;
	private String hcqianshoudan;
	private String hcqsdtyppe;
	private String hwmc;
	private int id;
	private String jcdaishou;
	private String jcdtsfh;
	private String jfss;
	private String jhfs;
	/**
	 * The client's points balance as text. After a successful exchange it takes the server's new
	 * value, so 1000 less 400 gives "600". A refused or failed exchange leaves it as it was.
	 */
	private String jifen;
	private String jjfs;
	private String jrsj;
	private String js;
	private String khbm;
	/**
	 * Holds the chosen gift's picture object itself, because the setter keeps the reference it is
	 * given. The object stays reachable for as long as the application holds it, so it outlives
	 * the screen that created it.
	 */
	private Drawable lpdrawable;
	/**
	 * Points price of one piece of the chosen gift, as text such as "200". The total in zongji is
	 * this price times the count in jishu.
	 */
	private String lpjifen;
	private String lpname;
	/**
	 * The chosen gift's image file name as the gift list supplies it, for example "gift3.png". It
	 * is a name, not a full address.
	 */
	private String lpurl;
	/**
	 * Number of pieces as text; the confirm step in the gift flow starts it at "1".
	 */
	private String jishu;
	private String md;
	private String qhsj;
	private String qhsjnyr;
	private String qsdfh;
	private String qsdsxf;
	private String shbm;
	private String shdh;
	private String shdjcs = "0";
	private String shdqjc;
	private String shdw;
	private String shdzbm;
	private String shf;
	private String shid;
	private String shname;
	private String thf;
	private String tj;
	private String tjfhdztype = "0";
	private String tjshdztype = "0";
	/**
	 * Kept apart from username further down: only one letter separates the two names, and they
	 * hold different values.
	 */
	private String usename;
	private String usepwd;
	/**
	 * In the gift flow this holds the receiver's name, set together with the receiver's phone and
	 * address.
	 */
	private String username;
	private String wwcddh;
	/**
	 * The street part of the receiver address. It is stored separately from the region in dizhi1.
	 */
	private String xiangxidizhi1;
	private String yf;
	private String ysfs;
	private String yue;
	private String zl;
	private String zysx;

	public String getBjsm() {
		return bjsm;
	}

	public void setBjsm(String bjsm) {
		this.bjsm = bjsm;
	}

	public String getBjsxf() {
		return bjsxf;
	}

	public void setBjsxf(String bjsxf) {
		this.bjsxf = bjsxf;
	}

	public String getZongji() {
		return zongji;
	}

	public void setZongji(String zongji) {
		this.zongji = zongji;
	}

	public String getDianhua1() {
		return dianhua1;
	}

	public void setDianhua1(String dianhua1) {
		this.dianhua1 = dianhua1;
	}

	public String getDizhi1() {
		return dizhi1;
	}

	public void setDizhi1(String dizhi1) {
		this.dizhi1 = dizhi1;
	}

	public String getDj() {
		return dj;
	}

	public void setDj(String dj) {
		this.dj = dj;
	}

	public String getDshk() {
		return dshk;
	}

	public void setDshk(String dshk) {
		this.dshk = dshk;
	}

	public String getDssxf() {
		return dssxf;
	}

	public void setDssxf(String dssxf) {
		this.dssxf = dssxf;
	}

	public String getDtzfh() {
		return dtzfh;
	}

	public void setDtzfh(String dtzfh) {
		this.dtzfh = dtzfh;
	}

	public String getDzbm() {
		return dzbm;
	}

	public void setDzbm(String dzbm) {
		this.dzbm = dzbm;
	}

	public String getFhbm() {
		return fhbm;
	}

	public void setFhbm(String fhbm) {
		this.fhbm = fhbm;
	}

	public String getFhdh() {
		return fhdh;
	}

	public void setFhdh(String fhdh) {
		this.fhdh = fhdh;
	}

	public String getFhdjcs() {
		return fhdjcs;
	}

	public void setFhdjcs(String fhdjcs) {
		this.fhdjcs = fhdjcs;
	}

	public String getFhdqjc() {
		return fhdqjc;
	}

	public void setFhdqjc(String fhdqjc) {
		this.fhdqjc = fhdqjc;
	}

	public String getFhdw() {
		return fhdw;
	}

	public void setFhdw(String fhdw) {
		this.fhdw = fhdw;
	}

	public String getFhid() {
		return fhid;
	}

	public void setFhid(String fhid) {
		this.fhid = fhid;
	}

	public String getFhname() {
		return fhname;
	}

	public void setFhname(String fhname) {
		this.fhname = fhname;
	}

	public String getFirstgo1() {
		return firstgo1;
	}

	public void setFirstgo1(String firstgo1) {
		this.firstgo1 = firstgo1;
	}

	public String getFkfs() {
		return fkfs;
	}

	public void setFkfs(String fkfs) {
		this.fkfs = fkfs;
	}

	public String getHcbaojia() {
		return hcbaojia;
	}

	public void setHcbaojia(String hcbaojia) {
		this.hcbaojia = hcbaojia;
	}

	public String getHcbjsum() {
		return hcbjsum;
	}

	public void setHcbjsum(String hcbjsum) {
		this.hcbjsum = hcbjsum;
	}

	public String getHcbjsxf() {
		return hcbjsxf;
	}

	public void setHcbjsxf(String hcbjsxf) {
		this.hcbjsxf = hcbjsxf;
	}

	public String getHcdssum() {
		return hcdssum;
	}

	public void setHcdssum(String hcdssum) {
		this.hcdssum = hcdssum;
	}

	public String getHcdssxf() {
		return hcdssxf;
	}

	public void setHcdssxf(String hcdssxf) {
		this.hcdssxf = hcdssxf;
	}

	public String getHcqianshoudan() {
		return hcqianshoudan;
	}

	public void setHcqianshoudan(String hcqianshoudan) {
		this.hcqianshoudan = hcqianshoudan;
	}

	public String getHcqsdtyppe() {
		return hcqsdtyppe;
	}

	public void setHcqsdtyppe(String hcqsdtyppe) {
		this.hcqsdtyppe = hcqsdtyppe;
	}

	public String getHwmc() {
		return hwmc;
	}

	public void setHwmc(String hwmc) {
		this.hwmc = hwmc;
	}

	/**
	 * Returns 0 until setId is called, because an int field starts at zero.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getJcdaishou() {
		return jcdaishou;
	}

	public void setJcdaishou(String jcdaishou) {
		this.jcdaishou = jcdaishou;
	}

	public String getJcdtsfh() {
		return jcdtsfh;
	}

	public void setJcdtsfh(String jcdtsfh) {
		this.jcdtsfh = jcdtsfh;
	}

	public String getJfss() {
		return jfss;
	}

	public void setJfss(String jfss) {
		this.jfss = jfss;
	}

	public String getJhfs() {
		return jhfs;
	}

	public void setJhfs(String jhfs) {
		this.jhfs = jhfs;
	}

	public String getJifen() {
		return jifen;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

	public String getJjfs() {
		return jjfs;
	}

	public void setJjfs(String jjfs) {
		this.jjfs = jjfs;
	}

	public String getJrsj() {
		return jrsj;
	}

	public void setJrsj(String jrsj) {
		this.jrsj = jrsj;
	}

	public String getJs() {
		return js;
	}

	public void setJs(String js) {
		this.js = js;
	}

	public String getKhbm() {
		return khbm;
	}

	public void setKhbm(String khbm) {
		this.khbm = khbm;
	}

	public Drawable getLpdrawable() {
		return lpdrawable;
	}

	/**
	 * Replaces the earlier picture without releasing it; passing null simply clears the reference.
	 */
	public void setLpdrawable(Drawable lpdrawable) {
		this.lpdrawable = lpdrawable;
	}

	public String getLpjifen() {
		return lpjifen;
	}

	public void setLpjifen(String lpjifen) {
		this.lpjifen = lpjifen;
	}

	public String getLpname() {
		return lpname;
	}

	public void setLpname(String lpname) {
		this.lpname = lpname;
	}

	public String getLpurl() {
		return lpurl;
	}

	public void setLpurl(String lpurl) {
		this.lpurl = lpurl;
	}

	public String getJishu() {
		return jishu;
	}

	public void setJishu(String jishu) {
		this.jishu = jishu;
	}

	public String getMd() {
		return md;
	}

	public void setMd(String md) {
		this.md = md;
	}

	public String getQhsj() {
		return qhsj;
	}

	public void setQhsj(String qhsj) {
		this.qhsj = qhsj;
	}

	public String getQhsjnyr() {
		return qhsjnyr;
	}

	public void setQhsjnyr(String qhsjnyr) {
		this.qhsjnyr = qhsjnyr;
	}

	public String getQsdfh() {
		return qsdfh;
	}

	public void setQsdfh(String qsdfh) {
		this.qsdfh = qsdfh;
	}

	public String getQsdsxf() {
		return qsdsxf;
	}

	public void setQsdsxf(String qsdsxf) {
		this.qsdsxf = qsdsxf;
	}

	public String getShbm() {
		return shbm;
	}

	public void setShbm(String shbm) {
		this.shbm = shbm;
	}

	public String getShdh() {
		return shdh;
	}

	public void setShdh(String shdh) {
		this.shdh = shdh;
	}

	public String getShdjcs() {
		return shdjcs;
	}

	public void setShdjcs(String shdjcs) {
		this.shdjcs = shdjcs;
	}

	public String getShdqjc() {
		return shdqjc;
	}

	public void setShdqjc(String shdqjc) {
		this.shdqjc = shdqjc;
	}

	public String getShdw() {
		return shdw;
	}

	public void setShdw(String shdw) {
		this.shdw = shdw;
	}

	public String getShdzbm() {
		return shdzbm;
	}

	public void setShdzbm(String shdzbm) {
		this.shdzbm = shdzbm;
	}

	public String getShf() {
		return shf;
	}

	public void setShf(String shf) {
		this.shf = shf;
	}

	public String getShid() {
		return shid;
	}

	public void setShid(String shid) {
		this.shid = shid;
	}

	public String getShname() {
		return shname;
	}

	public void setShname(String shname) {
		this.shname = shname;
	}

	public String getThf() {
		return thf;
	}

	public void setThf(String thf) {
		this.thf = thf;
	}

	public String getTj() {
		return tj;
	}

	public void setTj(String tj) {
		this.tj = tj;
	}

	public String getTjfhdztype() {
		return tjfhdztype;
	}

	public void setTjfhdztype(String tjfhdztype) {
		this.tjfhdztype = tjfhdztype;
	}

	public String getTjshdztype() {
		return tjshdztype;
	}

	public void setTjshdztype(String tjshdztype) {
		this.tjshdztype = tjshdztype;
	}

	public String getUsename() {
		return usename;
	}

	public void setUsename(String usename) {
		this.usename = usename;
	}

	public String getUsepwd() {
		return usepwd;
	}

	public void setUsepwd(String usepwd) {
		this.usepwd = usepwd;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getWwcddh() {
		return wwcddh;
	}

	public void setWwcddh(String wwcddh) {
		this.wwcddh = wwcddh;
	}

	public String getXiangxidizhi1() {
		return xiangxidizhi1;
	}

	public void setXiangxidizhi1(String xiangxidizhi1) {
		this.xiangxidizhi1 = xiangxidizhi1;
	}

	public String getYf() {
		return yf;
	}

	public void setYf(String yf) {
		this.yf = yf;
	}

	public String getYsfs() {
		return ysfs;
	}

	public void setYsfs(String ysfs) {
		this.ysfs = ysfs;
	}

	public String getYue() {
		return yue;
	}

	public void setYue(String yue) {
		this.yue = yue;
	}

	public String getZl() {
		return zl;
	}

	public void setZl(String zl) {
		this.zl = zl;
	}

	public String getZysx() {
		return zysx;
	}

	/**
	 * Like every setter here, stores the value as given; null is accepted and is returned
	 * unchanged by the matching getter.
	 */
	public void setZysx(String zysx) {
		this.zysx = zysx;
	}

}
