/*
 * Tests the order screens for user 1, who is logged in before every test. It checks the three tabs
 * of the order list and what a row tap starts. It checks the detail screen's fields, the
 * cancelling of an order, and the refusal to cancel a dispatched one. list switches the pager and
 * polls for that page's loaded list, and rows turns the list into a map from order number to its
 * shown text. detail opens the detail screen with a "ddh" extra, the way the list does.
 */
package com.melsaren.wanruisanfu.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.melsaren.wanruisanfu.BackendTestCase;
import com.melsaren.wanruisanfu.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** My orders of the Mine tab: the three order lists, an order's detail and its cancelling. */
public class MyOrdersTest extends BackendTestCase {

    /**
     * Runs before each test, so every screen here sees user 1 logged in with today's date.
     */
    @Before
    public void loggedIn() {
        logIn(1, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    /** The loaded list of a tab of my orders. */
    private static ListView list(wodeddActivity orders, int tab) throws InterruptedException {
        ((ViewPager) orders.findViewById(R.id.vp_view)).setCurrentItem(tab);
        ListView[] list = new ListView[1];
        waitFor(() -> {
            // FragmentPagerAdapter's page tag, as in the address book tests.
            Fragment page = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_view + ":" + tab);
            list[0] = page == null || page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.listview);
            // A SimpleAdapter counts as not yet loaded.
            return list[0] != null && list[0].getAdapter() != null && !(list[0].getAdapter() instanceof SimpleAdapter);
        });
        return list[0];
    }

    /** The rows of a tab of my orders by order number: "date|status", on tab 2 also "|driver|plate". */
    private static Map<String, String> rows(wodeddActivity orders, int tab) throws InterruptedException {
        ListView list = list(orders, tab);
        Map<String, String> rows = new HashMap<>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Each value is the time and status texts joined by '|'. Tab 2 rows add the driver and
            // plate texts.
            String line = text(row, R.id.time) + "|" + text(row, R.id.zhuangtai);
            if (tab == 2) {
                line += "|" + text(row, R.id.sjxm) + "|" + text(row, R.id.sjch);
            }
            // Tab 2 rows are keyed by the tydh text, the other tabs by ddh. Since this is a map,
            // two rows with the same number keep only the later one.
            rows.put(text(row, tab == 2 ? R.id.tydh : R.id.ddh), line);
        }
        return rows;
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens an order's detail as the order lists do, waiting for both of its queries. */
    private static dindanxiangqinActivity detail(String ddh) throws InterruptedException {
        dindanxiangqinActivity screen = Robolectric.buildActivity(dindanxiangqinActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), dindanxiangqinActivity.class).putExtra("ddh", ddh)).setup().get();
        // The total field ending in the "(元)" suffix is the signal that the detail has loaded.
        waitFor(() -> ((TextView) screen.findViewById(R.id.hjfy)).getText().toString().endsWith("(元)"));
        return screen;
    }

    private static void cancel(dindanxiangqinActivity screen) {
        // Cancelling needs the confirmation dialog's positive button after the quxiao tap.
        screen.findViewById(R.id.quxiao).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void myOrdersListsAllNotDispatchedAndDispatched() throws Exception {
        wodeddActivity orders = Robolectric.buildActivity(wodeddActivity.class).setup().get();
        Map<String, String> all = rows(orders, 0);
        assertEquals(3, all.size());
        assertEquals("2026/12/10|状态：未接单", all.get("A2612100001"));
        assertEquals("2026/12/08|状态：已派车", all.get("A2612080001"));
        ListView list = list(orders, 0);
        // Row 0 of the full list is expected to be the order whose number the started intent
        // carries.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent opened = nextStarted(orders);
        assertEquals(dindanxiangqinActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("A2612100001", opened.getStringExtra("ddh"));

        Map<String, String> waiting = rows(orders, 1);
        assertEquals("2026/12/10|状态：未接单", waiting.get("A2612100001"));
        // The second tab leaves out the dispatched order.
        assertNull(waiting.get("A2612080001"));
        Map<String, String> dispatched = rows(orders, 2);
        // The third tab holds only the dispatched order, with driver and plate text added.
        assertEquals(1, dispatched.size());
        assertEquals("2026/12/08|状态：已派车|司机：刘师傅|车号：浙F12345", dispatched.get("A2612080001"));
    }

    @Test
    public void orderDetailShowsTheOrderAndCancelsIt() throws Exception {
        dindanxiangqinActivity screen = detail("A2612090001");
        String[] shown = new String[6];
        // The six fields are read in this order and joined with '|', so one assert covers them
        // all.
        int[] ids = {R.id.tyr, R.id.shr, R.id.shdz, R.id.jhfs, R.id.ysfs, R.id.fkfs};
        for (int i = 0; i < ids.length; i++) {
            shown[i] = ((TextView) screen.findViewById(ids[i])).getText().toString();
        }
        assertEquals("嘉兴三福仓库|孙七|广东深圳南山区|直送|次日达|现付", String.join("|", shown));
        assertEquals("是", ((TextView) screen.findViewById(R.id.dtzfh)).getText().toString());

        cancel(screen);
        waitForToast("订单已取消");
        Intent next = nextStarted(screen);
        assertEquals(wodeddActivity.class.getName(), next.getComponent().getClassName());
        // The orders screen is rebuilt from the intent the detail started. The cancelled order
        // shows its new status on tab 0 and is gone from tab 1.
        wodeddActivity orders = Robolectric.buildActivity(wodeddActivity.class, next).setup().get();
        assertEquals("2026/12/09|状态：已取消", rows(orders, 0).get("A2612090001"));
        assertNull(rows(orders, 1).get("A2612090001"));
    }

    @Test
    public void dispatchedOrderCannotBeCancelled() throws Exception {
        dindanxiangqinActivity screen = detail("A2612080001");
        assertEquals("司机:刘师傅", ((TextView) screen.findViewById(R.id.thsj)).getText().toString());
        assertEquals("电话:13900000099", ((TextView) screen.findViewById(R.id.sjdh)).getText().toString());
        cancel(screen);
        waitForToast("订单已派车，不能取消");
        assertFalse(screen.isFinishing());
        // The refused cancel leaves DJZT at "2" in ORDERS.
        assertEquals("2", dbValue("SELECT DJZT FROM ORDERS WHERE APPDDH = 'A2612080001'"));
    }

    @Test
    public void leavingMyOrdersBeforeTheRepliesDoesNotCrash() throws Exception {
        ActivityController<wodeddActivity> controller = Robolectric.buildActivity(wodeddActivity.class);
        // The list is built, moved to tab 2 and destroyed while the test holds the backend's
        // monitor.
        synchronized (backend) {
            ((ViewPager) controller.setup().get().findViewById(R.id.vp_view)).setCurrentItem(2);
            controller.pause().stop().destroy();
        }
        assertNoCrash();
    }
}
