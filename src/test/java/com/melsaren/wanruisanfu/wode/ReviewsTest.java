/*
 * Tests the my-reviews screen wdpjActivity with its three tab fragments, and the review screens
 * fhpjActivity and shpjActivity, against the backend's seeded waybills. tab() switches the
 * ViewPager and polls the page's fragment until its ListView holds its final adapter. waybills()
 * reads the "tydh" value of each row map. openRow clicks a row, checks the started intent and
 * builds the review screen from that intent. Reviews are rated by clicking star ImageViews and
 * sent with tianjia. Points are then checked in CLIENT.INTEGRAL and INTEGRAL_LOG. The last three
 * tests withhold or cut replies to check that the screens survive a missing answer.
 */
package com.melsaren.wanruisanfu.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.melsaren.wanruisanfu.BackendTestCase;
import com.melsaren.wanruisanfu.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ReviewsTest extends BackendTestCase {

    @Before
    public void logIn() throws Exception {
        // The login date comes from H2's own clock, so it is the same date the backend's SQL sees.
        logIn(1, db("SELECT FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd')"));
    }

    /**
     * Wraps the checked exception so the call can sit inside waitFor lambdas and inside
     * assertions.
     */
    private static String db(String sql) {
        try {
            return dbValue(sql);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void exec(String sql) throws Exception {
        // Runs outside any endpoint entry, on the shared connection with autocommit on.
        backend.database().createStatement().execute(sql);
    }

    /** The list of a tab of my reviews, once its reply has come. */
    private static ListView tab(wdpjActivity screen, int page) throws InterruptedException {
        ((ViewPager) screen.findViewById(R.id.vp_view)).setCurrentItem(page);
        // Page 0 maps to wdpjFragment1 and page 1 to wdpjFragment2; any other page falls through
        // to wdpjFragment3.
        Class<?> type = page == 0 ? wdpjFragment1.class : page == 1 ? wdpjFragment2.class : wdpjFragment3.class;
        // A one-element array lets the lambda hand the found list back out.
        ListView[] list = new ListView[1];
        waitFor(() -> {
            // Reset on each poll, so a list from an earlier pass does not count once its
            // fragment's view is gone.
            list[0] = null;
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.listview);
                }
            }
            // The reply's handler sets a SimpleAdapter, then the screen's own adapter.
            return list[0] != null && list[0].getAdapter() != null && !(list[0].getAdapter() instanceof SimpleAdapter);
        });
        return list[0];
    }

    private static List<String> waybills(ListView list) {
        List<String> tydh = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each adapter item is a row Map; a row with no "tydh" entry would throw a
            // NullPointerException here.
            tydh.add(((Map<?, ?>) adapter.getItem(i)).get("tydh").toString());
        }
        return tydh;
    }

    /** Opens the review screen of a row of tab 0 or 1, as the row's click does. */
    private static Activity openRow(wdpjActivity list, int page, String tydh, Class<? extends Activity> screen)
            throws InterruptedException {
        ListView rows = tab(list, page);
        // indexOf returns -1 when the waybill is not on the tab; the click assertions that follow
        // then fail.
        int position = waybills(rows).indexOf(tydh);
        // The row view is null and the position doubles as the id, which is all the item click
        // listener gets.
        rows.performItemClick(null, position, position);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(tydh, next.getStringExtra("tydh"));
        // The screen is built from the intent the click started, so it gets the same "tydh" extra.
        Activity review = Robolectric.buildActivity(screen, next).setup().get();
        // shr fills only when the waybill's details reply arrives.
        waitFor(() -> !((TextView) review.findViewById(R.id.shr)).getText().toString().isEmpty());
        return review;
    }

    private static void rate(Activity review, int... stars) {
        for (int id : stars) {
            review.findViewById(id).performClick();
        }
    }

    private static void addWaybill(String tydh, String tyrsj, String shrsj) throws Exception {
        // The date, places and count are fixed. The tests pass 13800000001 as the shipper phone
        // for a tab 0 waybill and as the receiver phone for a tab 1 waybill.
        exec("INSERT INTO WAYBILL (TYDH, TYRQ, TYRMC, TYRSJ, SHRMC, SHRSJ, GSDMS, MDDMS, SL, DQZTMS, ZTMS1) VALUES ('"
                + tydh + "', '2026-12-09 10:00:00', '甲', '" + tyrsj + "', '乙', '" + shrsj
                + "', '嘉兴', '深圳', '1', '已签收', '已签收')");
    }

    @Test
    public void myReviewsListsWaybillsToReviewAndReviewedOnes() throws Exception {
        wdpjActivity screen = Robolectric.buildActivity(wdpjActivity.class).setup().get();
        List<String> asShipper = waybills(tab(screen, 0));
        assertTrue(asShipper.contains("TYD1001"));
        assertFalse(asShipper.contains("TYD1002"));
        assertFalse(asShipper.contains("TYD1004"));
        assertTrue(waybills(tab(screen, 1)).contains("TYD1003"));
        // TYD1004 sits on the reviewed tab, and its row map holds the stored satisfaction as the
        // string "5".
        ListView reviewed = tab(screen, 2);
        int row = waybills(reviewed).indexOf("TYD1004");
        assertEquals("5", ((Map<?, ?>) reviewed.getAdapter().getItem(row)).get("ztmyd"));

        Activity shipper = openRow(screen, 0, "TYD1001", fhpjActivity.class);
        assertEquals("王五", ((TextView) shipper.findViewById(R.id.shr)).getText().toString());
        // The detail date is shown with slashes, as 2026/12/01.
        assertEquals("2026/12/01", ((TextView) shipper.findViewById(R.id.textView54)).getText().toString());
        Activity receiver = openRow(screen, 1, "TYD1003", shpjActivity.class);
        assertEquals("孙七", ((TextView) receiver.findViewById(R.id.shr)).getText().toString());
    }

    @Test
    public void shipperReviewEarnsTheDaysPointsAndShowsAsReviewed() throws Exception {
        addWaybill("TYD8101", "13800000001", "13900000005");
        // Points are read before the review so the check can compare against points + 100.
        int points = Integer.parseInt(db("SELECT INTEGRAL FROM CLIENT WHERE ID = 1"));
        wdpjActivity list = Robolectric.buildActivity(wdpjActivity.class).setup().get();
        Activity review = openRow(list, 0, "TYD8101", fhpjActivity.class);
        // Four star clicks and the comment text produce the five stored ratings plus the text
        // checked below.
        rate(review, R.id.imageView4, R.id.imageView25, R.id.imageView33, R.id.imageView45);
        ((EditText) review.findViewById(R.id.editText7)).setText("很快");
        review.findViewById(R.id.tianjia).performClick();

        // The seed's last shipper review points were yesterday's.
        waitFor(() -> "今天第一次进行发货评价，奖励积分100！".equals(dialogMessage()));
        // The points update can land after the dialog, so the test polls until it matches.
        waitFor(() -> String.valueOf(points + 100).equals(db("SELECT INTEGRAL FROM CLIENT WHERE ID = 1")));
        assertEquals("4|4|5|3|5|很快", db("SELECT FHZTMYD || '|' || FHPJ1 || '|' || FHPJ2 || '|' || FHPJ3 || '|' "
                + "|| FHPJ4 || '|' || FHPJNR FROM WAYBILL WHERE TYDH = 'TYD8101'"));
        // ORDER BY ID DESC makes the newest 100-point log row the one compared.
        assertEquals("发货评价", db("SELECT INTEGRAL_NAME FROM INTEGRAL_LOG WHERE INTEGRAL_SUM = '100' ORDER BY ID DESC"));

        // Confirming the dialog finishes the review and starts wdpjActivity again; that intent is
        // rebuilt next.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(review::isFinishing);
        Intent next = shadowOf(review).getNextStartedActivity();
        wdpjActivity again = Robolectric.buildActivity(wdpjActivity.class, next).setup().get();
        // After the review, TYD8101 has moved from tab 0 to tab 2.
        assertTrue(waybills(tab(again, 2)).contains("TYD8101"));
        assertFalse(waybills(tab(again, 0)).contains("TYD8101"));
    }

    @Test
    public void receiverEarnsReviewPointsOnlyOnceADay() throws Exception {
        addWaybill("TYD8201", "13900000007", "13800000001");
        addWaybill("TYD8202", "13900000007", "13800000001");
        int points = Integer.parseInt(db("SELECT INTEGRAL FROM CLIENT WHERE ID = 1"));
        wdpjActivity list = Robolectric.buildActivity(wdpjActivity.class).setup().get();
        Activity first = openRow(list, 1, "TYD8201", shpjActivity.class);
        rate(first, R.id.imageView15, R.id.imageView25, R.id.imageView35, R.id.imageView45);
        first.findViewById(R.id.tianjia).performClick();
        // The first receiver review of the day shows the points dialog and adds 100.
        waitFor(() -> "今天第一次进行收货评价，奖励积分100！".equals(dialogMessage()));
        waitFor(() -> String.valueOf(points + 100).equals(db("SELECT INTEGRAL FROM CLIENT WHERE ID = 1")));

        // The second review on the same day gets only a toast, and the screen finishes.
        Activity second = openRow(list, 1, "TYD8202", shpjActivity.class);
        rate(second, R.id.imageView1, R.id.imageView21, R.id.imageView31, R.id.imageView41);
        second.findViewById(R.id.tianjia).performClick();
        waitForToast("评价成功");
        assertTrue(second.isFinishing());
        assertEquals("1", db("SELECT SHZTMYD FROM WAYBILL WHERE TYDH = 'TYD8202'"));
        // The total stays at points + 100, so the second review earned nothing.
        assertEquals(String.valueOf(points + 100), db("SELECT INTEGRAL FROM CLIENT WHERE ID = 1"));
        // Counting across all clients, a single 收货评价 row shows that the second review logged
        // nothing.
        assertEquals("1", db("SELECT COUNT(*) FROM INTEGRAL_LOG WHERE INTEGRAL_NAME = '收货评价'"));
    }

    @Test
    public void incompleteRatingsAreRefused() throws Exception {
        wdpjActivity list = Robolectric.buildActivity(wdpjActivity.class).setup().get();
        Activity review = openRow(list, 0, "TYD1001", fhpjActivity.class);
        // Only three of the four rating groups are clicked, so the screen refuses to submit.
        rate(review, R.id.imageView15, R.id.imageView25, R.id.imageView35);
        review.findViewById(R.id.tianjia).performClick();
        assertEquals("请将评价信息填写完整！", ShadowToast.getTextOfLatestToast());
        assertFalse(review.isFinishing());
        // FHZTMYD keeps the seed's empty value because nothing was sent.
        assertEquals("", db("SELECT FHZTMYD FROM WAYBILL WHERE TYDH = 'TYD1001'"));
    }

    /** Leaving my reviews (the third tab open too) before the tabs' replies come. */
    @Test
    public void leavingMyReviewsBeforeTheListsComeDoesNotCrash() throws Exception {
        // Backend.query is synchronized on the backend, so holding its monitor keeps every tab's
        // request unanswered until after destroy.
        synchronized (backend) {
            ActivityController<wdpjActivity> screen = Robolectric.buildActivity(wdpjActivity.class).setup();
            ((ViewPager) screen.get().findViewById(R.id.vp_view)).setCurrentItem(2);
            screen.destroy();
        }
        assertNoCrash();
    }

    /** No reply: neither the waybill's details nor the day check of a submission crashes a review screen. */
    @Test
    public void reviewScreensWithoutAReplyStayOpen() throws Exception {
        // Both review screens are built with no replies at all, neither for the details nor for
        // the day check.
        cutNetwork();
        for (Class<? extends Activity> type : Arrays.asList(fhpjActivity.class, shpjActivity.class)) {
            // The screen is built straight from an intent carrying only "tydh", as the row click
            // supplies.
            Activity review = Robolectric.buildActivity(type, new Intent().putExtra("tydh", "TYD1001")).setup().get();
            assertNoCrash();
            rate(review, R.id.imageView15, R.id.imageView25, R.id.imageView35, R.id.imageView45);
            review.findViewById(R.id.tianjia).performClick();
            assertNoCrash();
            assertFalse(review.isFinishing());
        }
    }

    /** User 2 has earned today's review points; the day check answers, the review itself has no reply. */
    @Test
    public void reviewWhoseSubmissionHasNoReplyStaysOpen() throws Exception {
        logIn(2, db("SELECT FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd')"));
        // Both review flags carry today's date, so the day check answers that today's points are
        // already earned and the screen goes straight to sending the review.
        exec("UPDATE CLIENT SET ISFHPJ = '1', FHPJSJ = FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd'), ISSHPJ = '1', "
                + "SHPJSJ = FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd') WHERE ID = 2");
        for (Class<? extends Activity> type : Arrays.asList(fhpjActivity.class, shpjActivity.class)) {
            Activity review = Robolectric.buildActivity(type, new Intent().putExtra("tydh", "TYD1001")).setup().get();
            waitFor(() -> !text(review, R.id.shr).isEmpty());
            rate(review, R.id.imageView15, R.id.imageView25, R.id.imageView35, R.id.imageView45);
            review.findViewById(R.id.tianjia).performClick();
            waitForPosted(); // the day check's reply
            // The network is cut after the day check's reply has arrived but before its handler
            // runs, so only the review request goes unanswered.
            cutNetwork();
            shadowOf(Looper.getMainLooper()).idle(); // the day check's reply sends the review
            assertNoCrash();
            assertFalse(review.isFinishing());
            // The connection is restored so the next screen type can load its details.
            reconnect();
        }
    }
}
