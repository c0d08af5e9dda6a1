/*
 * Tests the three notice tabs of TongzhiActivity and the waybill screens wojide and woshoude with
 * their detail screens, using the backend's seed data. The helpers read lists as a user sees them.
 * row joins the texts an adapter binds into a fresh row view, loaded waits for an expected row
 * count, tap clicks a row and returns the intent it started, and page finds a tab fragment's view
 * once it exists. Several tests only check, through assertNoCrash, that leaving early or failed
 * requests end without a crash.
 */
package com.melsaren.wanruisanfu.shouye;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.melsaren.wanruisanfu.BackendTestCase;
import com.melsaren.wanruisanfu.R;

import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Notices of the three kinds, and the waybills a user sent and received with their details. */
public class HomeListsTest extends BackendTestCase {

    /** The row's views as the list's adapter fills them. */
    private static String row(ListView list, int position, int... ids) {
        // Passing a null convertView makes the adapter build a new row, so the texts are exactly
        // what it binds for that position.
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            // A space is added only between values, so three ids give "a b c" with no leading
            // space.
            shown.append(shown.length() > 0 ? " " : "").append(text(row, id));
        }
        return shown.toString();
    }

    private static ListView loaded(ListView list, int rows) throws InterruptedException {
        // The adapter must be set and its count must equal rows exactly. This lets a count of 0
        // show that a list loaded empty rather than not at all.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    private static Intent tap(Activity screen, ListView list, int position) {
        // The position is also passed as the row id; the returned intent is whatever the click
        // started, or null if it started nothing.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static View page(TongzhiActivity screen, Class<?> kind) {
        // A fragment counts only once its view exists, so page returns null until then and callers
        // poll it through waitFor.
        for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
            if (tab.getClass() == kind && tab.getView() != null) {
                return tab.getView();
            }
        }
        return null;
    }

    @Test
    public void noticesListTheThreeKindsOfNews() throws Exception {
        TongzhiActivity screen = Robolectric.buildActivity(TongzhiActivity.class).setup().get();
        // For each kind, the first row's title and time and its content, in the tab's order.
        String[][] newest = {{"双十二寄件满100减10 2026/12/10", "12月12日当天下单，运费满100元立减10元。"},
                {"嘉兴至深圳专线开通 2026/12/08", "嘉兴至深圳汽运专线每日发车，三日达。"},
                {"系统维护通知 2026/12/12", "12月13日凌晨1点至3点系统维护，暂停下单。"}};
        Class<?>[] tabs = {tongzhiFragment1.class, tongzhiFragment2.class, tongzhiFragment3.class};
        for (int kind = 0; kind < 3; kind++) {
            ((ViewPager) screen.findViewById(R.id.vp_view)).setCurrentItem(kind);
            Class<?> tab = tabs[kind];
            waitFor(() -> page(screen, tab) != null);
            ListView list = loaded(page(screen, tab).findViewById(R.id.listview), 2);
            assertEquals(newest[kind][0], row(list, 0, R.id.biaoti, R.id.shijian));
            // The content is read from the row's item map under "neirong" rather than from a view.
            assertEquals(newest[kind][1], ((Map<?, ?>) list.getAdapter().getItem(0)).get("neirong"));
        }
    }

    @Test
    public void noticesLeftBeforeTheirRepliesDoNotCrash() throws Exception {
        // Holding the backend's monitor keeps every reply back until after the screen is
        // destroyed. The replies then arrive for a dead screen, including the third tab's request.
        synchronized (backend) {
            ActivityController<TongzhiActivity> screen = Robolectric.buildActivity(TongzhiActivity.class).setup();
            ((ViewPager) screen.get().findViewById(R.id.vp_view)).setCurrentItem(2);
            screen.pause().stop().destroy();
        }
        assertNoCrash();
    }

    /** Opens a waybill's details screen and waits for its request to end. */
    private static void details(Class<? extends Activity> screen, String number) throws InterruptedException {
        // The waybill number goes in the "tydh" extra, and setup runs the screen's lifecycle,
        // which starts its request.
        Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("tydh", number)).setup();
        assertNoCrash();
    }

    @Test
    public void waybillDetailsSurviveAnUnknownNumberAndNoReply() throws Exception {
        // Each of the three detail screens is opened twice: once with a number the seed lacks, and
        // once after the network is cut.
        List<Class<? extends Activity>> screens = Arrays.asList(wojide2.class, woshoude2.class, tydxqActivity.class);
        for (Class<? extends Activity> screen : screens) {
            details(screen, "TYD9999");
        }
        cutNetwork();
        for (Class<? extends Activity> screen : screens) {
            details(screen, "TYD1001");
        }
    }

    @Test
    public void sentWaybillsListNewestFirstAndOpenTheirStages() throws Exception {
        logIn(1, null);
        wojide screen = Robolectric.buildActivity(wojide.class).setup().get();
        // Client 1 sends three waybills. Row 0 is the newest and row 2 the oldest, as the two
        // assertions show.
        ListView list = loaded(screen.findViewById(R.id.listview), 3);
        int[] ids = {R.id.textView53, R.id.textView54, R.id.shr, R.id.textView56, R.id.textView57, R.id.ztms, R.id.sl};
        assertEquals("TYD1002 2026/12/05 赵六 嘉兴 杭州 运输中 1件", row(list, 0, ids));
        assertEquals("TYD1004 2026/11/20 周八 嘉兴 广州 已签收 5件", row(list, 2, ids));

        Intent next = tap(screen, list, 1);
        assertEquals(wojide2.class.getName(), next.getComponent().getClassName());
        wojide2 details = Robolectric.buildActivity(wojide2.class, next).setup().get();
        View shown = details.getWindow().getDecorView();
        // The details fill in after the reply, so the test waits until the waybill number has
        // text.
        waitFor(() -> text(shown, R.id.tydh).length() > 0);
        assertEquals("托运单号：TYD1001 托运日期：2026/12/01 收货人：王五 当前状态：已签收",
                text(shown, R.id.tydh) + " " + text(shown, R.id.tyrq) + " " + text(shown, R.id.shr) + " " + text(shown, R.id.dqztms));
        // Newest stage on top, the first one at the bottom.
        assertEquals("已签收 2026/12/03 15:20:00", text(shown, R.id.textView30) + " " + text(shown, R.id.textView26));
        // These two views hold the bottom stage of the track, the earliest one.
        assertEquals("已揽收 2026/12/01 09:30:00", text(shown, R.id.textView24) + " " + text(shown, R.id.textView36));
    }

    @Test
    public void receivedWaybillsListAndOpenTheirDetails() throws Exception {
        logIn(1, null);
        woshoude screen = Robolectric.buildActivity(woshoude.class).setup().get();
        // Client 1 receives exactly one waybill in the seed.
        ListView list = loaded(screen.findViewById(R.id.listview), 1);
        assertEquals("TYD1003 2026/12/02 孙七 深圳 嘉兴 已签收 2件",
                row(list, 0, R.id.textView53, R.id.textView54, R.id.fhr, R.id.textView56, R.id.textView57, R.id.ztms, R.id.sl));

        Intent next = tap(screen, list, 0);
        assertEquals(woshoude2.class.getName(), next.getComponent().getClassName());
        woshoude2 details = Robolectric.buildActivity(woshoude2.class, next).setup().get();
        View shown = details.getWindow().getDecorView();
        waitFor(() -> text(shown, R.id.fhr).length() > 0);
        assertEquals("发货人：孙七 收货人：张三 件数：2件",
                text(shown, R.id.fhr) + " " + text(shown, R.id.shr) + " " + text(shown, R.id.jianshu));
    }

    @Test
    public void waybillsMatchThePhoneOrTheCustomerCodeButNeverAnEmptyCode() throws Exception {
        try (Statement st = backend.database().createStatement()) {
            // The extra waybill's customer code column TYRBM is set to '1234'. It then shows as
            // the newest of client 1's sent waybills, which raises the count from 3 to 4.
            st.execute("INSERT INTO WAYBILL (TYDH, TYRQ, TYRMC, TYRSJ, TYRBM, SHRMC, GSDMS, MDDMS, SL) VALUES "
                    + "('TYD5001', '2026-12-09 10:00:00', '张会计', '13700000000', '1234', '吴九', '嘉兴', '宁波', '2')");
        }
        try {
            logIn(1, null);
            ListView sent = loaded(Robolectric.buildActivity(wojide.class).setup().get().findViewById(R.id.listview), 4);
            assertEquals("TYD5001", row(sent, 0, R.id.textView53));
        } finally {
            // The row is removed in finally, so later tests see the seed's three sent waybills
            // even if the check fails.
            try (Statement st = backend.database().createStatement()) {
                st.execute("DELETE FROM WAYBILL WHERE TYDH = 'TYD5001'");
            }
        }

        // A user without customer code ("000000") has no waybills of his phone in the seed.
        logIn(2, null);
        // A count of 0 with an adapter set shows that both lists loaded and came back empty.
        loaded(Robolectric.buildActivity(wojide.class).setup().get().findViewById(R.id.listview), 0);
        loaded(Robolectric.buildActivity(woshoude.class).setup().get().findViewById(R.id.listview), 0);
    }
}
