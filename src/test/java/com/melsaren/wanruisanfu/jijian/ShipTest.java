/*
 * Tests the ship form end to end against the backend: addresses, goods and service fees, submit
 * checks, stored orders, and Alipay and WeChat payment. child stands in for the platform. It opens
 * a child screen from the intent the form started for a result, lets the test act on it, and hands
 * the child's result code and intent back to the form. pick, fillGoods and several tests build on
 * child. fullForm chains openForm, address picks for users other than 1, goods, the latest pickup
 * time, the terms and a payment position. payNow submits such a form and opens the pay screen.
 */
package com.melsaren.wanruisanfu.jijian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SearchView;
import android.widget.Spinner;

import com.alipay.sdk.app.PayTask;
import com.melsaren.wanruisanfu.BackendTestCase;
import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.service.MyApplication;
import com.melsaren.wanruisanfu.wxapi.WXPayEntryActivity;
import com.melsaren.wanruisanfu.zhifu;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShipTest extends BackendTestCase {

    /**
     * The application logIn fills; tests read the form's stored ids and the open order number from
     * it.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @After
    public void unpay() {
        // Both paid switches are turned off after each test, so a payment in one test does not
        // carry into the next.
        PayTask.setPaidForTest(false);
        WXAPIFactory.setPaidForTest(false);
    }

    /** The ship form as login leaves 13800000001 (id 1, code 1234) or another seeded user (no code). */
    private woyaofahuo openForm(int id, String sender, String receiver) throws Exception {
        logIn(id, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        Intent tab = new Intent(app, woyaofahuo.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        woyaofahuo form = Robolectric.buildActivity(woyaofahuo.class, tab).setup().get();
        // For user 3 the expected names are the placeholders 请选择发货地址 and 请选择收货地址, since that user
        // has no default addresses.
        waitFor(() -> form.fhname != null && form.shname != null && sender.equals(text(form, R.id.textView31))
                && receiver.equals(text(form, R.id.textView32)));
        return form;
    }

    /** Waits until the latest activity started is of this class and takes its intent. */
    private static Intent started(Activity screen, Class<?> expected) throws InterruptedException {
        // Peeks, so earlier or other intents are not consumed, until the latest started activity
        // is of the expected class; only then is it taken.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null && expected.getName()
                .equals(shadowOf(screen).peekNextStartedActivity().getComponent().getClassName()));
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Opens a child for its result the way the form does, lets it act, and hands its result back. */
    private interface Child<T extends Activity> {
        /**
         * Runs on the main thread and may throw, so the test's assertions and waits can sit inside
         * it.
         */
        void act(T child) throws Exception;
    }

    private static <T extends Activity> T child(woyaofahuo form, int box, Class<T> type, Child<T> act)
            throws Exception {
        form.findViewById(box).performClick();
        Intent intent = shadowOf(form).getNextStartedActivityForResult().intent;
        // Built from the form's own intent, so the child gets the extras the form set.
        T child = Robolectric.buildActivity(type, intent).setup().get();
        act.act(child);
        // receiveResult matches the intent to the form's earlier request, so the form's
        // onActivityResult runs with that request code.
        shadowOf(form).receiveResult(intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        return child;
    }

    private static void pick(woyaofahuo form, int box, Class<? extends Activity> type, String query) throws Exception {
        child(form, box, type, list -> {
            ListView rows = list.findViewById(R.id.listview);
            // The list is filled only once the adapter has been set from the backend's reply.
            waitFor(() -> rows.getAdapter() != null);
            if (query != null) {
                int all = rows.getAdapter().getCount();
                ((SearchView) list.findViewById(R.id.searchView)).setQuery(query, false);
                // The search reply has arrived once the count drops below the full list; only then
                // is row 0 a match for the query.
                waitFor(() -> rows.getAdapter().getCount() < all);
            }
            // Tapping position 0 picks the first row, which for a query is the first match.
            rows.performItemClick(null, 0, 0);
        });
    }

    /** Lets the goods screen finish its rate queries and its delayed restore of the saved goods. */
    private static void waitForGoodsScreen(huowuxinxi goods) throws InterruptedException {
        // This field's thread must have ended before the screen's fields can be typed into and
        // read.
        waitFor(() -> !goods.t4.isAlive());
        // Idling the looper for 400 ms also runs messages posted with a delay, such as the restore
        // the javadoc mentions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** 500 kg in 2 m³ of clothes, delivered, picked up at the door, ordinary shipping. */
    private static huowuxinxi fillGoods(woyaofahuo form) throws Exception {
        return child(form, R.id.huowuxinxi1, huowuxinxi.class, goods -> {
            waitForGoodsScreen(goods);
            ((EditText) goods.findViewById(R.id.editText2)).setText("500");
            ((EditText) goods.findViewById(R.id.editText3)).setText("2");
            ((EditText) goods.findViewById(R.id.editText5)).setText("3");
            // button2 confirms the goods; the screen's result then goes back to the form through
            // child.
            goods.findViewById(R.id.button2).performClick();
        });
    }

    /** Asks the picker for a time past its range, which it takes as the range's end. */
    private static void pickLatestTime(woyaofahuo form) {
        form.findViewById(R.id.btn1).performClick();
        android.view.View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Each column is set to its maximum, which asks for a time past the picker's range.
        // submitWaitsForPickupTimeAndTerms shows this lands two days ahead.
        for (String field : new String[] {"year", "month", "day", "hour"}) {
            NumberPicker column = picker.findViewWithTag(field);
            column.setValue(column.getMaxValue());
        }
        picker.findViewWithTag("submit").performClick();
    }

    private woyaofahuo fullForm(int id, String sender, String receiver, int payment) throws Exception {
        woyaofahuo form = openForm(id, sender, receiver);
        // User 1's default addresses fill the form; for any other user the first row of each list
        // is picked.
        if (id != 1) {
            pick(form, R.id.fahuo, fahuodizhi.class, null);
            pick(form, R.id.shouhuo, shouhuodizhi.class, null);
        }
        fillGoods(form);
        pickLatestTime(form);
        form.checkBox2.setChecked(true);
        ((Spinner) form.findViewById(R.id.spinner)).setSelection(payment);
        // Runs the selection callbacks the spinner posted.
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    private zhifu payNow() throws Exception {
        woyaofahuo form = fullForm(1, "张三", "王五", 0);
        form.findViewById(R.id.tijiao).performClick();
        zhifu pay = Robolectric.buildActivity(zhifu.class, started(form, zhifu.class)).setup().get();
        // 450.0 is the goods total: freight 400 plus pickup 20 plus delivery 30.
        assertEquals("450.0", text(pay, R.id.sfyf));
        return pay;
    }

    private void waitForPaid(String state) throws InterruptedException {
        waitFor(() -> {
            try {
                // The order number is null until a submit sets it. The check is wrapped because
                // BooleanSupplier cannot throw dbValue's checked exception.
                return app.getWwcddh() != null
                        && state.equals(dbValue("SELECT ZFZT FROM ORDERS WHERE APPDDH = '" + app.getWwcddh() + "'"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void defaultAddressesFillTheForm() throws Exception {
        woyaofahuo form = openForm(1, "张三", "王五");
        assertEquals("电话：13800000001", text(form, R.id.textView41));
        assertEquals("详细地址：浙江 嘉兴 南湖区 南湖路1号", text(form, R.id.textView42));
        assertEquals("详细地址：广东 深圳 福田区 福田路2号", text(form, R.id.textView43));
        // Sender id 1 and receiver id 3 are user 1's seeded defaults, with their region codes.
        assertEquals("1/010103/3/020103", app.getFhid() + "/" + app.getDzbm() + "/" + app.getShid() + "/" + app.getShdzbm());
    }

    @Test
    public void searchedAddressesComeBackToTheForm() throws Exception {
        woyaofahuo form = openForm(1, "张三", "王五");
        pick(form, R.id.fahuo, fahuodizhi.class, "秀洲");
        pick(form, R.id.shouhuo, shouhuodizhi.class, "杭州");
        assertEquals("详细地址：浙江 嘉兴 秀洲区 秀洲大道8号", text(form, R.id.textView42));
        assertEquals("赵六", text(form, R.id.textView32));
        // The 秀洲 search picks sender 2, and the 杭州 search picks receiver 4, 赵六.
        assertEquals("2/010101/4/010202", app.getFhid() + "/" + app.getDzbm() + "/" + app.getShid() + "/" + app.getShdzbm());
    }

    @Test
    public void goodsScreenEstimatesTheFreightFromTheRates() throws Exception {
        woyaofahuo form = openForm(1, "张三", "王五");
        huowuxinxi goods = fillGoods(form);
        // Customer 1234's special ordinary price to 福田区 (0.8 a kg) for density 0.25, pickup in
        // 南湖区 (20) and delivery in 福田区 (30).
        assertEquals("0.8/400/20/30", text(goods, R.id.danjia) + "/" + text(goods, R.id.yunfei) + "/"
                + text(goods, R.id.tihuofei) + "/" + text(goods, R.id.songhuofei));
        // The form's total is 500 × 0.8 = 400 freight, plus 20 and 30, which gives 450.
        assertEquals("运费总计：450元", text(form, R.id.textView16));
        // The weight entered on the goods screen is shown on the form with its unit.
        assertEquals("500kg", text(form, R.id.textView123));
        // Next-day shipping takes the larger of 500 kg at 1.8 and 2 m³ at 280, and the flat fee.
        ((Spinner) goods.findViewById(R.id.spinner4)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // By weight 500 × 1.8 = 900, by volume 2 × 280 = 560, so freight is 900.
        assertEquals("1.8/900/20", text(goods, R.id.danjia) + "/" + text(goods, R.id.yunfei) + "/"
                + text(goods, R.id.songhuofei));
    }

    @Test
    public void aLoneDecimalPointKeepsTheNextDayEstimate() throws Exception {
        woyaofahuo form = openForm(1, "张三", "王五");
        child(form, R.id.huowuxinxi1, huowuxinxi.class, goods -> {
            waitForGoodsScreen(goods);
            ((Spinner) goods.findViewById(R.id.spinner4)).setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
            // The next-day estimate is taken before both fields get a lone ".".
            String estimate = text(goods, R.id.yunfei);
            ((EditText) goods.findViewById(R.id.editText2)).setText(".");
            ((EditText) goods.findViewById(R.id.editText3)).setText(".");
            // Typing the "." leaves the estimate as it was, and nothing throws on the main thread.
            assertEquals(estimate, text(goods, R.id.yunfei));
        });
    }

    @Test
    public void goodsWithoutRatesAreRefusedAndNothingCrashes() throws Exception {
        woyaofahuo form = openForm(1, "张三", "王五");
        // The network is cut before the goods screen opens, so its rate queries fail.
        cutNetwork();
        huowuxinxi goods = fillGoods(form);
        assertNoCrash();
        // The goods are refused with this toast; no result intent is set, so the form gets nothing
        // back.
        assertEquals("请将信息填写完整!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(goods).getResultIntent());
    }

    @Test
    public void goodsConfirmedEmptyAreRefusedAndTheFormLives() throws Exception {
        woyaofahuo form = openForm(1, "张三", "王五");
        huowuxinxi goods = child(form, R.id.huowuxinxi1, huowuxinxi.class, screen -> {
            waitForGoodsScreen(screen);
            // Confirms with no field filled in.
            screen.findViewById(R.id.button2).performClick();
        });
        assertEquals("请将信息填写完整!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(goods).getResultIntent());
    }

    @Test
    public void servicesAddTheirFeesToTheTotal() throws Exception {
        woyaofahuo form = openForm(1, "张三", "王五");
        zengzhifuwu services = child(form, R.id.zengzhifu1, zengzhifuwu.class, screen -> {
            ((EditText) screen.findViewById(R.id.editText1)).setText("2000");
            ((EditText) screen.findViewById(R.id.editText2)).setText("500");
            ((Spinner) screen.findViewById(R.id.spinner6)).setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
            screen.findViewById(R.id.button2).performClick();
        });
        // A declared value of 2000 gives a fee of 6.0, a collection of 500 gives 5.0, and return
        // option 1 gives 5.
        assertEquals("6.0/5.0/5", text(services, R.id.baojia) + "/" + text(services, R.id.daishou) + "/"
                + text(services, R.id.fanhuan));
        assertEquals("已保价/已代收", text(form, R.id.textView44) + "/" + text(form, R.id.textView45));
        // With no goods entered, the total is the services alone: 6 + 5 + 5 = 16.
        assertEquals("运费总计：16元", text(form, R.id.textView16));
    }

    @Test
    public void submitWaitsForPickupTimeAndTerms() throws Exception {
        woyaofahuo form = openForm(1, "张三", "王五");
        form.findViewById(R.id.tijiao).performClick();
        // The missing pickup time is refused first, before the terms or goods are checked.
        assertEquals("请填写取货时间！", ShadowToast.getTextOfLatestToast());

        pickLatestTime(form);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 2);
        assertTrue(text(form, R.id.text1).startsWith(new SimpleDateFormat("yyyy-MM-dd ").format(end.getTime())));
        // The stored time keeps the picked hour, with minutes and seconds set to 00.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:00:00").format(end.getTime()), form.qhsjnyr);
        form.findViewById(R.id.tijiao).performClick();
        // With the time set, the unchecked terms box is refused next.
        assertEquals("未同意《服务条款》", ShadowToast.getTextOfLatestToast());

        form.checkBox2.setChecked(true);
        // Checking the box starts the terms screen; that intent is taken so it does not meet later
        // checks.
        started(form, FuwutiaokuanActivity.class);
        form.findViewById(R.id.tijiao).performClick();
        // With time and terms done, the missing goods are refused last.
        assertEquals("请将信息填写完整！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goodsNeedBothAddressesChosen() throws Exception {
        woyaofahuo form = openForm(3, "请选择发货地址", "请选择收货地址");
        form.findViewById(R.id.huowuxinxi1).performClick();
        // Without both addresses, the goods tap is refused and no child screen is started.
        assertEquals("请先选择收发货地址！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void submitOnAccountStoresTheOrder() throws Exception {
        woyaofahuo form = fullForm(1, "张三", "王五", 1);
        form.findViewById(R.id.tijiao).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("订单提交成功，订单号："));
        // The order number is the rest of the toast after its fixed prefix.
        String number = ShadowToast.getTextOfLatestToast().substring("订单提交成功，订单号：".length());
        // The number is "A", today's yyMMdd and four digits.
        assertTrue(number.matches("A" + new SimpleDateFormat("yyMMdd").format(new Date()) + "\\d{4}"));
        // The stored row has client 1, FKFS 02, ZFZT 0, sender 1, receiver 3, freight 400 and
        // total 450.0, as on the form.
        assertEquals("1/02/0/1/3/400/450.0", dbValue("SELECT CLIENT_ID || '/' || FKFS || '/' || ZFZT || '/' || FHDZID"
                + " || '/' || SHDZID || '/' || YF || '/' || HJYF FROM ORDERS WHERE APPDDH = '" + number + "'"));
        // After the order is stored, the form goes back to the ship tab.
        started(form, TabJijianActivity.class);
    }

    @Test
    public void failedSubmitOnAccountLeavesTheFormOpen() throws Exception {
        woyaofahuo form = fullForm(1, "张三", "王五", 1);
        cutNetwork();
        // The submit fails at the network, since the proxy port is closed.
        form.findViewById(R.id.tijiao).performClick();
        assertNoCrash();
        // The form is still open after the failed submit.
        assertFalse(form.isFinishing());
    }

    @Test
    public void oneTimeCustomerCannotSubmitOnAccount() throws Exception {
        woyaofahuo form = fullForm(3, "请选择发货地址", "请选择收货地址", 1);
        // User 3's first rows are 李四 and 钱七.
        assertEquals("李四/钱七", text(form, R.id.textView31) + "/" + text(form, R.id.textView32));
        String orders = dbValue("SELECT COUNT(*) FROM ORDERS");
        form.findViewById(R.id.tijiao).performClick();
        // The refusal comes from the tap, and the unchanged count shows no order was stored.
        assertEquals("一次性客户不能选择未付方式！", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, dbValue("SELECT COUNT(*) FROM ORDERS"));
    }

    @Test
    public void alipayUnpaidFailsAndPaidMarksTheOrderPaid() throws Exception {
        zhifu pay = payNow();
        // With the paid switch off, the Alipay attempt fails and the order stays at ZFZT '0'.
        pay.findViewById(R.id.button4).performClick();
        waitForToast("支付失败");
        waitForPaid("0");

        // With the switch on, the same button pays. The order turns to '1', the pay screen goes
        // back to the ship tab, and ZFFS records '01'.
        PayTask.setPaidForTest(true);
        pay.findViewById(R.id.button4).performClick();
        waitForToast("支付成功");
        waitForPaid("1");
        started(pay, TabJijianActivity.class);
        assertEquals("01", dbValue("SELECT ZFFS FROM ORDERS WHERE APPDDH = '" + app.getWwcddh() + "'"));
    }

    @Test
    public void wechatUnpaidEndsInFailureAndPaidInSuccess() throws Exception {
        zhifu pay = payNow();
        // Selects WeChat before any payment tap, so button4 starts WXPayEntryActivity.
        pay.findViewById(R.id.weixin).performClick();
        for (boolean paid : new boolean[] {false, true}) {
            WXAPIFactory.setPaidForTest(paid);
            pay.findViewById(R.id.button4).performClick();
            // Each pass builds the entry screen from the intent the pay screen started; it goes on
            // to the success or failure screen depending on the switch.
            WXPayEntryActivity wechat = Robolectric.buildActivity(WXPayEntryActivity.class,
                    started(pay, WXPayEntryActivity.class)).setup().get();
            Intent end = started(wechat, paid ? zfcgActivity.class : zfsbActivity.class);
            // The order is still unpaid when the entry screen has chosen; in the paid pass, only
            // building the success screen turns it to '1'.
            waitForPaid("0");
            if (paid) {
                Robolectric.buildActivity(zfcgActivity.class, end).setup();
                waitForPaid("1");
            }
        }
    }

    @Test
    public void paidScreenWithoutNetworkDoesNotCrash() throws Exception {
        logIn(1, null);
        cutNetwork();
        // The success screen is built with no intent extras, a null jrsj and a closed proxy port.
        Robolectric.buildActivity(zfcgActivity.class).setup();
        // Its failed network work must end without an uncaught exception on any worker thread.
        assertNoCrash();
    }
}
