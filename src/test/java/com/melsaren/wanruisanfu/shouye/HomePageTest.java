package com.melsaren.wanruisanfu.shouye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.melsaren.wanruisanfu.BackendTestCase;
import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.TabHostActivity;
import com.melsaren.wanruisanfu.service.MyApplication;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The home page (first tab of the tab host): banners, tickers, tiles and the waybill search. */
@Config(shadows = HomePageTest.SleepingClock.class)
public class HomePageTest extends BackendTestCase {

    /** The tickers wait with SystemClock.sleep, which Robolectric does not wait out: here it waits. */
    @Implements(SystemClock.class)
    public static class SleepingClock extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private ActivityController<true_mainActivity> home;

    /** Logged in as login sets it, then the tab host's first tab, started from its intent. */
    private true_mainActivity openHome(String khbm) {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.setId(1);
        app.setUsename("13800000001");
        app.setKhbm(khbm);
        app.setJifen("1000");
        app.setYue("200.00");
        app.setJrsj("2026-12-16");
        TabHostActivity tabs = Robolectric.buildActivity(TabHostActivity.class).setup().get();
        Intent first = shadowOf(shadowOf(tabs.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
        home = Robolectric.buildActivity(true_mainActivity.class, first).setup();
        return home.get();
    }

    @After
    public void closeHome() {
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    private static String ticker(true_mainActivity screen, int id) {
        TextView shown = (TextView) ((TextSwitcher) screen.findViewById(id)).getCurrentView();
        return shown == null ? null : shown.getText().toString();
    }

    private static String opened(true_mainActivity screen, int tile) {
        screen.findViewById(tile).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeShowsBannersAndTickersAndItsTilesOpenTheirScreens() throws Exception {
        true_mainActivity screen = openHome("001234");
        waitFor(() -> "系统维护通知".equals(ticker(screen, R.id.tv_message2))
                && "嘉兴至深圳专线开通".equals(ticker(screen, R.id.tv_message1))
                && "双十二寄件满100减10".equals(ticker(screen, R.id.tv_message)));
        ViewPager banners = (ViewPager) ((android.view.ViewGroup) screen.findViewById(R.id.convenientBanner)).getChildAt(0);
        waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() == 3);
        waitFor(() -> banners.getChildCount() > 0
                && ((ImageView) banners.getChildAt(0)).getDrawable() instanceof GlideBitmapDrawable);

        assertEquals(wojide.class.getName(), opened(screen, R.id.wojide));
        assertEquals(woshoude.class.getName(), opened(screen, R.id.woshoude));
        assertEquals(qianhuidan.class.getName(), opened(screen, R.id.qianhuidan));
        assertEquals(dengtongzhifanhuo.class.getName(), opened(screen, R.id.dengtongzhifanhuo));
        assertEquals(daijiehuokuan.class.getName(), opened(screen, R.id.daijiefukuang));
        assertEquals(baojiayunshu.class.getName(), opened(screen, R.id.baojiayunshu));
        assertEquals(fuli.class.getName(), opened(screen, R.id.huodong));
        assertEquals(fuwurexian.class.getName(), opened(screen, R.id.fuwurexian));
        assertEquals(chanpingjieshao.class.getName(), opened(screen, R.id.chanpinjieshao));
        assertEquals(TongzhiActivity.class.getName(), opened(screen, R.id.tongzhi));
        assertEquals(duizhang.class.getName(), opened(screen, R.id.duizhang));
    }

    @Test
    public void statementTileIsRefusedWithoutCustomerCode() {
        true_mainActivity screen = openHome("000000");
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
        TextView state = details.findViewById(R.id.dqztms);
        waitFor(() -> state.getText().length() > 0);
        assertEquals("当前状态：运输中", state.getText().toString());
        assertEquals("发货人：张三", ((TextView) details.findViewById(R.id.fhr)).getText().toString());
        assertEquals("收货人：赵六", ((TextView) details.findViewById(R.id.shr)).getText().toString());
        assertEquals("杭州", ((TextView) details.findViewById(R.id.shd)).getText().toString());
        assertEquals("件数：1件", ((TextView) details.findViewById(R.id.jianshu)).getText().toString());
        // Two stages reached: the first two rows of the track are filled, the last two stay empty.
        assertEquals("已揽收", ((TextView) details.findViewById(R.id.textView30)).getText().toString());
        assertEquals("运输中", ((TextView) details.findViewById(R.id.textView33)).getText().toString());
        assertEquals("2026/12/05 20:00:00", ((TextView) details.findViewById(R.id.textView32)).getText().toString());
        assertEquals("", ((TextView) details.findViewById(R.id.textView35)).getText().toString());
        assertEquals("", ((TextView) details.findViewById(R.id.textView24)).getText().toString());
    }

    @Test
    public void searchRefusesEmptyAndUnknownNumbers() throws Exception {
        true_mainActivity screen = openHome("001234");
        screen.findViewById(R.id.sousuo).performClick();
        assertEquals("托运单号不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.ssneirong)).setText("9999");
        screen.findViewById(R.id.sousuo).performClick();
        waitForToast("托运单号不存在");
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
