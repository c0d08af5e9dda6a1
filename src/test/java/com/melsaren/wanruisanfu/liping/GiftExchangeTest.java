/*
 * Drives the gift exchange screens under Robolectric against a test backend and checks both what
 * the screens show and what ends up in the database. Each test logs a client in with logIn, which
 * returns the MyApplication the screens read. It then either walks from the gift list through
 * address picking to the order screen, or fills MyApplication with pickGift and confirm so the
 * test can start at the order screen. Database checks go through db so they can run inside waitFor
 * polls.
 */
package com.melsaren.wanruisanfu.liping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;

import com.melsaren.wanruisanfu.BackendTestCase;
import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.adapter.GridViewadapter;
import com.melsaren.wanruisanfu.adapter.dzAdapter;
import com.melsaren.wanruisanfu.service.MyApplication;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class GiftExchangeTest extends BackendTestCase {

    /** MyApplication as a tap on a gift in lipin leaves it. */
    private static void pickGift(MyApplication app, String image, String name, String points) {
        app.setLpurl(image);
        app.setLpname(name);
        app.setLpjifen(points);
        // The picture is a plain colour drawable; no assertion here looks at its pixels.
        app.setLpdrawable(new ColorDrawable(0xffd32f2f));
    }

    /** MyApplication as duihuan2 leaves it for the order screen: one piece, its total and the receiver. */
    private static void confirm(MyApplication app, String total, String name, String phone, String region, String detail) {
        app.setJishu("1");
        app.setZongji(total);
        app.setUsername(name);
        app.setDianhua1(phone);
        app.setDizhi1(region);
        app.setXiangxidizhi1(detail);
    }

    /**
     * Turns any exception from dbValue into an AssertionError. Callers such as the waitFor lambdas
     * then need no try block, and a failing query fails the test.
     */
    private static String db(String sql) {
        try {
            return dbValue(sql);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void giftListShowsGiftsWithPicturesAndPointsAndOpensTheExchange() throws Exception {
        MyApplication app = logIn(1, "2026-12-10");
        lipin screen = Robolectric.buildActivity(lipin.class).setup().get();
        GridView grid = screen.findViewById(R.id.radioGroup);
        // Polls until the grid's adapter is a GridViewadapter before reading counts or cells from
        // it.
        waitFor(() -> grid.getAdapter() instanceof GridViewadapter);
        assertEquals("我的积分：1000分", text(screen, R.id.textView39));
        assertEquals(3, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(2, null, grid);
        assertEquals("行李箱", ((TextView) cell.findViewById(R.id.textView41)).getText().toString());
        assertEquals("积分：800", ((TextView) cell.findViewById(R.id.textView12)).getText().toString());
        Map<?, ?> gift = (Map<?, ?>) grid.getAdapter().getItem(2);
        // The image entry must be a decoded bitmap of the backend's gift picture, whose width is
        // 16 pixels.
        assertEquals(16, ((BitmapDrawable) gift.get("image")).getBitmap().getWidth());

        // Clicks position 2 with id 2, the same cell read above, so the lp fields must then
        // describe that gift.
        grid.performItemClick(cell, 2, 2);
        assertEquals(duihuan2.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("gift3.png", app.getLpurl());
        assertEquals("800", app.getLpjifen());
    }

    @Test
    public void aGiftPictureSentWithoutALengthIsShown() throws Exception {
        byte[] png;
        try (InputStream in = Backend.class.getResourceAsStream("/UploadFile/common/gift1.png")) {
            png = in.readAllBytes();
        }
        HttpServer chunked = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        chunked.createContext("/", ex -> {
            // A response length of 0 makes the JDK server send the body chunked, with no
            // Content-Length header; that is the case getBitmap must cope with.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(png);
            ex.close();
        });
        chunked.start();
        // The server was bound to port 0, so the system chose the port; it is read back here and
        // set as the HTTP proxy port.
        System.setProperty("http.proxyPort", String.valueOf(chunked.getAddress().getPort()));
        try {
            // The activity is only built, not set up, since only getBitmap is exercised.
            lipin screen = Robolectric.buildActivity(lipin.class).get();
            assertEquals(16, screen.getBitmap("http://api.example/UploadFile/common/gift1.png").getWidth());
        } finally {
            chunked.stop(0);
        }
    }

    @Test
    public void exchangeWithAChosenAddressOrdersAndSpendsThePoints() throws Exception {
        MyApplication app = logIn(1, "2026-12-10");
        pickGift(app, "gift1.png", "保温杯", "200");
        duihuan2 form = Robolectric.buildActivity(duihuan2.class).setup().get();
        // Submitting before an address is chosen must be refused with a toast.
        form.findViewById(R.id.textView1).performClick();
        waitForToast("请选择地址！");
        // One tap on imageView47 takes the count from 1 to 2, so the total shown is 2 × 200 = 400;
        // the stored order later shows GIFTS_NO 2.
        form.findViewById(R.id.imageView47).performClick();
        assertEquals("400", text(form, R.id.textView69));

        form.findViewById(R.id.select_dizhi).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // The address list runs with the same intent the form started. Its result is fed back by
        // hand, because Robolectric does not pass activity results between screens on its own.
        lipinshouhuodizhi list = Robolectric.buildActivity(lipinshouhuodizhi.class, pick.intent).setup().get();
        ListView rows = list.findViewById(R.id.listview);
        waitFor(() -> rows.getAdapter() instanceof dzAdapter);
        // Row 1 is the second address in the list; the form must then show that receiver.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        shadowOf(form).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("张小三", text(form, R.id.textView31));
        assertEquals("详细地址：浙江 杭州 西湖区 文三路5号", text(form, R.id.textView42));

        form.findViewById(R.id.textView1).performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        GiftsorderActivity order = Robolectric.buildActivity(GiftsorderActivity.class, next).setup().get();
        // 1000 held, 400 to spend, 600 left.
        assertEquals("1000", text(order, R.id.yhjifen));
        assertEquals("400", text(order, R.id.sxjifen));
        assertEquals("600", text(order, R.id.jifenyue));
        order.findViewById(R.id.button4).performClick();
        assertEquals(TabLipinActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        waitForToast("兑换成功");
        // The log date has no zero padding, which is why the pattern is yyyy-M-d.
        String today = new SimpleDateFormat("yyyy-M-d").format(new Date());
        // The app takes the new balance once the server's reply to it has come back.
        waitFor(() -> "600".equals(db("SELECT INTEGRAL FROM CLIENT WHERE ID = 1")) && ("-400 " + today).equals(db(
                "SELECT INTEGRAL_SUM || ' ' || INTEGRAL_TIME FROM INTEGRAL_LOG WHERE CLIENT_ID = 1 AND INTEGRAL_NAME = '商城兑换' ORDER BY ID DESC"))
                && "600".equals(app.getJifen()));
        // The newest order row must hold the gift, price 200, count 2, total 400, the chosen
        // receiver and state 0.
        assertEquals("gift1.png 保温杯 200 2 400 张小三 13800000011 浙江 杭州 西湖区 文三路5号 0", db(
                "SELECT CONCAT_WS(' ', GIFTS_IMAGE, GIFTS_NAME, GIFTS_PRICE, GIFTS_NO, GIFTS_SUM, RECEIVER_NAME,"
                + " RECEIVER_PHONE, RECEIVER_REGION, RECEIVER_ADDRS, GIFTS_STATE) FROM GIFTS_ORDER ORDER BY ID DESC LIMIT 1"));
    }

    @Test
    public void exchangeIsRefusedWhenThePointsDoNotCoverIt() throws Exception {
        MyApplication app = logIn(2, "2026-12-10");
        pickGift(app, "gift1.png", "保温杯", "200");
        confirm(app, "200", "李四", "13800000002", "浙江 嘉兴 南湖区", "南湖路2号");
        // Points spent elsewhere since login: the screen still thinks 300 cover 200.
        try (Statement st = backend.database().createStatement()) {
            st.execute("UPDATE CLIENT SET INTEGRAL = 150 WHERE ID = 2");
        }
        // No intent is passed here; the screen works only from the values placed in MyApplication
        // above.
        GiftsorderActivity order = Robolectric.buildActivity(GiftsorderActivity.class).setup().get();
        order.findViewById(R.id.button4).performClick();
        waitForToast("积分不足，兑换失败");
        assertNoCrash();
        // The server's refusal must leave the balance, orders and log untouched, and the app keeps
        // its old figure of 300.
        assertEquals("150", db("SELECT INTEGRAL FROM CLIENT WHERE ID = 2"));
        assertEquals("0", db("SELECT COUNT(*) FROM GIFTS_ORDER WHERE CLIENT_ID = 2"));
        assertEquals("0", db("SELECT COUNT(*) FROM INTEGRAL_LOG WHERE CLIENT_ID = 2 AND INTEGRAL_NAME = '商城兑换'"));
        assertEquals("300", app.getJifen());

        // The screen itself refuses when the points it knows fall short.
        app.setJifen("100");
        order = Robolectric.buildActivity(GiftsorderActivity.class).setup().get();
        order.findViewById(R.id.button4).performClick();
        // This toast text differs from the server's refusal message, which shows that the screen
        // refused the order itself.
        waitForToast("积分不足！");
        assertEquals("100", app.getJifen());
    }

    @Test
    public void anExchangeWhoseRepliesFailSpendsNothingAndDoesNotCrash() throws Exception {
        MyApplication app = logIn(1, "2026-12-10");
        pickGift(app, "gift2.png", "雨伞", "100");
        confirm(app, "100", "张三", "13800000001", "浙江 嘉兴 南湖区", "南湖路1号");
        // The order reaches the server; the replies after it fail.
        GiftsorderActivity order = Robolectric.buildActivity(GiftsorderActivity.class).setup().get();
        // The cut has to come after the order request is held and before any reply goes out, so
        // all three steps run while the test holds the backend's monitor.
        synchronized (backend) {
            order.findViewById(R.id.button4).performClick();
            waitForHeldRequest();
            cutNetwork();
        }
        assertNoCrash();
        // Still 1000: the balance changes only when a reply arrives.
        assertEquals("1000", app.getJifen());
        // No reply at all, the network date included.
        order = Robolectric.buildActivity(GiftsorderActivity.class).setup().get();
        // The network is still cut from the step above, so even this click's first request fails.
        order.findViewById(R.id.button4).performClick();
        assertNoCrash();
        assertEquals("1000", app.getJifen());
    }
}
