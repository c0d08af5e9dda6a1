/*
 * Drives the gift address flow against the backend: choosing from the address list, adding an
 * address from the form, and the form's refusals and failure handling. The @Before method logs in
 * as client 1 and sets gift fields on MyApplication before any screen is built. The first test
 * chains screens by hand: each activity's started intent is read from its Robolectric shadow and
 * used to build the next one. Afterwards the test reads the GIFTS_ADDRS table through db to check
 * what was saved.
 */
package com.melsaren.wanruisanfu.liping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.melsaren.wanruisanfu.BackendTestCase;
import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.adapter.dzAdapter;
import com.melsaren.wanruisanfu.service.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class GiftAddressTest extends BackendTestCase {

    /** Logged in as 13800000001, with a gift picked in lipin. */
    @Before
    public void logInAndPickAGift() {
        // logIn returns the MyApplication it filled, so the gift fields below are set on the same
        // object the screens read.
        MyApplication app = logIn(1, "2026-12-10");
        app.setLpurl("gift2.png");
        app.setLpname("雨伞");
        app.setLpjifen("100");
        app.setLpdrawable(new ColorDrawable(0xff1976d2));
    }

    /**
     * Fills only the three text fields; the region comes from the picker dialog and the default
     * flag from checkBox3, which callers set separately.
     */
    private static void fill(Activity form, String name, String phone, String detail) {
        ((TextView) form.findViewById(R.id.editText8)).setText(name);
        ((TextView) form.findViewById(R.id.editText9)).setText(phone);
        ((TextView) form.findViewById(R.id.editText11)).setText(detail);
    }

    /**
     * Turns dbValue's checked exception into an AssertionError, so a failed query fails the test
     * with its cause attached.
     */
    private static String db(String sql) {
        try {
            return dbValue(sql);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void addressListThenANewDefaultAddressReplacesTheOldDefault() throws Exception {
        duihuan2 exchange = Robolectric.buildActivity(duihuan2.class).setup().get();
        exchange.findViewById(R.id.select_dizhi).performClick();
        // The list must be started with the intent the exchange screen asked a result for, because
        // the test builds each screen by hand.
        Intent pick = shadowOf(exchange).getNextStartedActivityForResult().intent;
        lipinshouhuodizhi list = Robolectric.buildActivity(lipinshouhuodizhi.class, pick).setup().get();
        ListView rows = list.findViewById(R.id.listview);
        // The adapter is set only after the backend replies, so the test polls until a dzAdapter
        // is attached before counting rows.
        waitFor(() -> rows.getAdapter() instanceof dzAdapter);
        assertEquals(2, rows.getAdapter().getCount());
        View first = rows.getAdapter().getView(0, null, rows);
        assertEquals("张三", text(first, R.id.textView31));
        assertEquals("详细地址：浙江 嘉兴 南湖区 南湖路1号", text(first, R.id.textView42));
        assertEquals("默认地址", text(first, R.id.moren));
        // Only the first row shows the default marker; the second row hides it entirely.
        assertEquals(View.GONE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.moren).getVisibility());

        list.findViewById(R.id.tianjia).performClick();
        lptjdizhiActivity form = Robolectric.buildActivity(lptjdizhiActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        fill(form, "王小五", "13900000055", "福华路8号");
        form.findViewById(R.id.diqu).performClick();
        View picker = form.findViewById(android.R.id.content);
        ((NumberPicker) picker.findViewWithTag("province")).setValue(1);
        ((NumberPicker) picker.findViewWithTag("city")).setValue(1);
        picker.findViewWithTag("submit").performClick();
        assertEquals("广东深圳福田区", text(form.getWindow().getDecorView(), R.id.diqu));
        ((CheckBox) form.findViewById(R.id.checkBox3)).setChecked(true);
        form.findViewById(R.id.tianjia).performClick();
        waitForToast("添加成功");

        assertEquals("王小五 13900000055 广东深圳福田区 福华路8号", db("SELECT CONCAT_WS(' ', GIFTS_ADDRS_NAME,"
                + " GIFTS_ADDRS_PHONE, GIFTS_ADDRS_INFO, GIFTS_ADDRS_DTL) FROM GIFTS_ADDRS WHERE CLIENT_ID = 1 AND GIFTS_ADDRS_DFT = '1'"));
        // Exactly one default row is left, so saving the new default cleared the flag on the old
        // one.
        assertEquals("1", db("SELECT COUNT(*) FROM GIFTS_ADDRS WHERE CLIENT_ID = 1 AND GIFTS_ADDRS_DFT = '1'"));
        assertTrue(exchange.isFinishing());
        // The form does not return a result. It starts a new duihuan2, and building that screen
        // from the started intent shows the new address.
        duihuan2 back = Robolectric.buildActivity(duihuan2.class, shadowOf(form).getNextStartedActivity()).setup().get();
        assertEquals("王小五", text(back.getWindow().getDecorView(), R.id.textView31));
        assertEquals("电话：13900000055", text(back.getWindow().getDecorView(), R.id.textView41));
        assertEquals("详细地址：广东深圳福田区 福华路8号", text(back.getWindow().getDecorView(), R.id.textView42));
    }

    @Test
    public void aSaveThatFailsIsNotShownAsSavedAndDoesNotCrash() throws Exception {
        // Client 3 replaces the client logged in by @Before.
        logIn(3, "2026-12-10");
        Robolectric.buildActivity(duihuan2.class).setup();
        lptjdizhiActivity form = Robolectric.buildActivity(lptjdizhiActivity.class).setup().get();
        // Submitting the picker without moving a wheel still sets a region, so this save passes
        // the region check and reaches the server.
        form.findViewById(R.id.diqu).performClick();
        form.findViewById(android.R.id.content).findViewWithTag("submit").performClick();
        // A name longer than the server keeps: the save is answered with an error page.
        fill(form, "王".repeat(51), "13900000057", "文一路2号");
        // The save is tried three times: first with the box unchecked, then as a default, then
        // with no network. Each attempt must leave the form open.
        form.findViewById(R.id.tianjia).performClick();
        assertNoCrash();
        ((CheckBox) form.findViewById(R.id.checkBox3)).setChecked(true);
        form.findViewById(R.id.tianjia).performClick();
        assertNoCrash();
        assertFalse(form.isFinishing());
        cutNetwork();
        form.findViewById(R.id.tianjia).performClick();
        assertNoCrash();
        assertFalse(form.isFinishing());
    }

    /**
     * The checks run in a fixed order: phone, then region, then detail. Each input below fails
     * only the next check in line.
     */
    @Test
    public void incompleteAddressesAreRefused() throws Exception {
        Robolectric.buildActivity(duihuan2.class).setup();
        lptjdizhiActivity form = Robolectric.buildActivity(lptjdizhiActivity.class).setup().get();
        ((CheckBox) form.findViewById(R.id.checkBox3)).setChecked(true);
        // The phone has ten digits, so it is refused before the missing region is noticed.
        fill(form, "赵小六", "1390000005", "文一路1号");
        form.findViewById(R.id.tianjia).performClick();
        waitForToast("请输入正确的手机号！");
        fill(form, "赵小六", "13900000056", "文一路1号");
        form.findViewById(R.id.tianjia).performClick();
        waitForToast("请选择地区");
        form.findViewById(R.id.diqu).performClick();
        form.findViewById(android.R.id.content).findViewWithTag("submit").performClick();
        // Here the region is set, so only the empty detail address is left to refuse.
        fill(form, "赵小六", "13900000056", "");
        form.findViewById(R.id.tianjia).performClick();
        waitForToast("请填写详细地址");
        // None of the three refused attempts wrote a row.
        assertEquals("0", db("SELECT COUNT(*) FROM GIFTS_ADDRS WHERE GIFTS_ADDRS_NAME = '赵小六'"));
    }
}
