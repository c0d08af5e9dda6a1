/*
 * Tests true_mainActivity, the home screen: its three news tickers, the banner pager, the eleven
 * tiles and the waybill search. openHome logs in, overrides the customer code, builds
 * TabHostActivity and starts the home screen from the first tab's content intent. It keeps the
 * controller in the home field so closeHome can end the screen's lifecycle after each test. The
 * customer code "000000" is used to check that the statement tile is refused.
 */
package com.melsaren.wanruisanfu.shouye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.melsaren.wanruisanfu.BackendTestCase;
import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.TabHostActivity;

import java.sql.Statement;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The home page (first tab of the tab host): banners, tickers, tiles and the waybill search. */
public class HomePageTest extends BackendTestCase {

    /**
     * JUnit creates a new instance for each test, so this is null unless that test called
     * openHome.
     */
    private ActivityController<true_mainActivity> home;

    /** Logged in as login sets it, then the tab host's first tab, started from its intent. */
    private true_mainActivity openHome(String khbm) {
        // setKhbm replaces the customer code that logIn stored, and the tile test relies on this.
        logIn(1, null).setKhbm(khbm);
        TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class).setup().get();
        // The tab host's shadow exposes the current tab's content intent, and starting from that
        // intent opens the home screen as the tab would.
        Intent first = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        home = Robolectric.buildActivity(true_mainActivity.class, first).setup();
        return home.get();
    }

    @After
    public void closeHome() {
        if (home != null) {
            // Pausing, stopping and destroying ends the screen's lifecycle before the next test
            // starts.
            home.pause().stop().destroy();
        }
    }

    private static String ticker(true_mainActivity screen, int id) {
        // The switcher may not have a current view yet. ticker then returns null, which the equals
        // checks in waitFor treat as not yet shown.
        TextView shown = (TextView) ((TextSwitcher) screen.findViewById(id)).getCurrentView();
        return shown == null ? null : shown.getText().toString();
    }

    private static String opened(true_mainActivity screen, int tile) {
        screen.findViewById(tile).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The result is null when the click started no activity, as for the refused statement
        // tile.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeShowsBannersAndTickersAndItsTilesOpenTheirScreens() throws Exception {
        true_mainActivity screen = openHome("001234");
        // Each ticker shows the newest title of one news kind: the third kind in tv_message2, the
        // second in tv_message1, and the first in tv_message.
        waitFor(() -> "系统维护通知".equals(ticker(screen, R.id.tv_message2))
                && "嘉兴至深圳专线开通".equals(ticker(screen, R.id.tv_message1))
                && "双十二寄件满100减10".equals(ticker(screen, R.id.tv_message)));
        // The banner's first child is cast to the ViewPager that holds its three pages.
        ViewPager banners = (ViewPager) ((android.view.ViewGroup) screen.findViewById(R.id.convenientBanner)).getChildAt(0);
        waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 3);
        // The first page's drawable becomes a GlideBitmapDrawable only after Glide has loaded the
        // picture.
        waitFor(() -> banners.getChildCount() > 0
                && ((ImageView) banners.getChildAt(0)).getDrawable() instanceof GlideBitmapDrawable);

        // Tiles and screens pair by index, and some tile ids differ from their screen names, for
        // example huodong opens fuli.
        int[] tiles = {R.id.wojide, R.id.woshoude, R.id.qianhuidan, R.id.dengtongzhifanhuo, R.id.daijiefukuang,
                R.id.baojiayunshu, R.id.huodong, R.id.fuwurexian, R.id.chanpinjieshao, R.id.tongzhi, R.id.duizhang};
        Class<?>[] screens = {wojide.class, woshoude.class, qianhuidan.class, dengtongzhifanhuo.class, daijiehuokuan.class,
                baojiayunshu.class, fuli.class, fuwurexian.class, chanpingjieshao.class, TongzhiActivity.class, duizhang.class};
        for (int i = 0; i < tiles.length; i++) {
            assertEquals(screens[i].getName(), opened(screen, tiles[i]));
        }
    }

    @Test
    public void statementTileIsRefusedWithoutCustomerCode() {
        true_mainActivity screen = openHome("000000");
        // No activity starts, and the toast is shown at once, so it is read without waiting.
        assertNull(opened(screen, R.id.duizhang));
        assertEquals("您暂不支持该功能！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchOpensTheWaybillWithItsStatusStages() throws Exception {
        true_mainActivity screen = openHome("001234");
        ((EditText) screen.findViewById(R.id.ssneirong)).setText("1002");
        screen.findViewById(R.id.sousuo).performClick();
        waitForToast("查询成功");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(tydxqActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("TYD1002", next.getStringExtra("tydh"));

        tydxqActivity details = Robolectric.buildActivity(tydxqActivity.class, next).setup().get();
        waitFor(() -> text(details, R.id.dqztms).length() > 0);
        assertEquals("当前状态：运输中 发货人：张三 收货人：赵六 嘉兴 杭州 件数：1件", text(details, R.id.dqztms) + " "
                + text(details, R.id.fhr) + " " + text(details, R.id.shr) + " " + text(details, R.id.fhd) + " "
                + text(details, R.id.shd) + " " + text(details, R.id.jianshu));
        // Two stages reached: the first two rows of the track are filled, the last two stay empty.
        assertEquals("已揽收|运输中 2026/12/05 20:00:00||", text(details, R.id.textView30) + "|" + text(details, R.id.textView33)
                + " " + text(details, R.id.textView32) + "|" + text(details, R.id.textView35) + "|" + text(details, R.id.textView24));

        // A later search whose reply fails finds nothing, whatever the search before found.
        cutNetwork();
        screen.findViewById(R.id.sousuo).performClick();
        waitForToast("托运单号不存在");
        // The failed search starts no screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void homeWithNoNewsOfAnyKindStartsNoTicker() throws Exception {
        try (Statement st = backend.database().createStatement()) {
            // Prefixing every NEWS_TYPE with 'x' leaves no row matching any kind, so every ticker
            // has nothing to show.
            st.execute("UPDATE NEWS SET NEWS_TYPE = 'x' || NEWS_TYPE");
        }
        try {
            openHome("001234");
            assertNoCrash();
        } finally {
            try (Statement st = backend.database().createStatement()) {
                // SUBSTRING from position 2 drops the added 'x' and restores the seed for later
                // tests.
                st.execute("UPDATE NEWS SET NEWS_TYPE = SUBSTRING(NEWS_TYPE, 2)");
            }
        }
    }

    @Test
    public void searchRefusesEmptyAndUnknownNumbers() throws Exception {
        true_mainActivity screen = openHome("001234");
        screen.findViewById(R.id.sousuo).performClick();
        // An empty number is refused at once, before any request, so the toast is read without
        // waiting.
        assertEquals("托运单号不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.ssneirong)).setText("9999");
        screen.findViewById(R.id.sousuo).performClick();
        // An unknown number is refused only after the server replies, and no screen is started.
        waitForToast("托运单号不存在");
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
