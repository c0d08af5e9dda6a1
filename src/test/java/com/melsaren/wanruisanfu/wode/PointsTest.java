/*
 * Tests the points screen and the sign-in calendar against the backend. The points screen shows
 * the balance and history and opens sign-in. A sign-in earns 20 points once a day, or 320 on the
 * user's birthday. The calendar lays out a month that starts on a Sunday. A tap without a reply,
 * or before the calendar loads, earns nothing and crashes nothing. db wraps dbValue for use inside
 * waitFor lambdas. openSignIn treats the screen's dtrqtv field being set as a sign that the
 * calendar is ready. waitForPoints polls CLIENT.INTEGRAL until it matches.
 */
package com.melsaren.wanruisanfu.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.melsaren.wanruisanfu.BackendTestCase;
import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.adapter.GridViewadapterwodejifen;
import com.melsaren.wanruisanfu.shouye.fuli;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PointsTest extends BackendTestCase {

    /**
     * Turns dbValue's checked exception into an unchecked one, so db can be called inside the
     * lambdas given to waitFor.
     */
    private static String db(String sql) {
        try {
            return dbValue(sql);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static cs_meiriqiandao openSignIn(Intent intent) throws InterruptedException {
        cs_meiriqiandao screen = Robolectric.buildActivity(cs_meiriqiandao.class, intent).setup().get();
        waitFor(() -> screen.dtrqtv != null);
        return screen;
    }

    private static void waitForPoints(int id, int points) throws InterruptedException {
        // Compares as text, so the expected number is turned into a string first.
        waitFor(() -> String.valueOf(points).equals(db("SELECT INTEGRAL FROM CLIENT WHERE ID = " + id)));
    }

    @Test
    public void myPointsShowsBalanceAndHistoryAndOpensSignIn() throws Exception {
        logIn(1, db("SELECT FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd')"));
        wodejifen screen = Robolectric.buildActivity(wodejifen.class).setup().get();
        assertEquals("1000", ((TextView) screen.findViewById(R.id.kyjifen)).getText().toString());
        GridView history = screen.findViewById(R.id.radioGroup);
        // History rows come later; the wait ends when the grid's adapter is a
        // GridViewadapterwodejifen.
        waitFor(() -> history.getAdapter() instanceof GridViewadapterwodejifen);
        ListAdapter rows = history.getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            Map<?, ?> row = (Map<?, ?>) rows.getItem(i);
            // Each row becomes "label points time", joined by spaces, to compare with the expected
            // entries.
            shown.add(row.get("textView1") + " " + row.get("jifen") + " " + row.get("time"));
        }
        assertTrue(shown.toString(), shown.contains("注册成功 +500 2026-11-1"));
        assertTrue(shown.toString(), shown.contains("发货评价 +100 2026-11-22"));
        assertTrue(shown.toString(), shown.contains("商城兑换 -200 2026-12-2"));

        // The djqd button on this screen opens the sign-in calendar.
        screen.findViewById(R.id.djqd).performClick();
        assertEquals(cs_meiriqiandao.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInFromThePerksPageEarns20OnceADay() throws Exception {
        logIn(2, db("SELECT FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd')"));
        fuli perks = Robolectric.buildActivity(fuli.class).setup().get();
        perks.findViewById(R.id.lijiqiandao).performClick();
        // The sign-in screen is built from the intent the perks page's button started.
        cs_meiriqiandao screen = openSignIn(shadowOf(perks).getNextStartedActivity());
        screen.findViewById(R.id.djqd).performClick();
        waitFor(() -> "签到成功，获取20积分！".equals(dialogMessage()));
        // The 20-point reward must bring user 2's balance to 320, so the seed starts that user at
        // 300.
        waitForPoints(2, 320);
        // parseInt drops a leading zero from today's cell text, so it matches the numeric QD_DAY;
        // for example, "05" becomes "5".
        String today = String.valueOf(Integer.parseInt(screen.dtrqtv.getText().toString()));
        waitFor(() -> "1".equals(db("SELECT COUNT(*) FROM SIGN_IN WHERE PHONE = '13800000002' AND QD_DAY = " + today)));
        assertEquals("20", db("SELECT INTEGRAL_SUM FROM INTEGRAL_LOG WHERE CLIENT_ID = 2 AND INTEGRAL_NAME = '每日签到'"));

        screen.findViewById(R.id.djqd).performClick();
        waitFor(() -> "今日已签到，请明日再来！".equals(dialogMessage()));
        // The second tap is refused and the balance stays 320.
        assertEquals("320", db("SELECT INTEGRAL FROM CLIENT WHERE ID = 2"));

        // The calendar marks the days of this month signed in (commOut 77).
        cs_meiriqiandao again = openSignIn(new Intent());
        // A fresh calendar draws today's cell with the yq drawable.
        assertEquals(R.drawable.yq, shadowOf(again.dtrqtv.getBackground()).getCreatedFromResId());
    }

    @Test
    public void signInOnTheBirthdayAfterAnEarlierDayEarns320() throws Exception {
        // The seed's user 1 last signed in yesterday.
        logIn(1, db("SELECT FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd')"));
        // Sets the birth date to a fixed year with today's month and day, so today counts as the
        // birthday.
        backend.database().createStatement().execute(
                "UPDATE CLIENT SET SRSJ = '1992-' || FORMATDATETIME(CURRENT_TIMESTAMP, 'MM-dd') WHERE ID = 1");
        int points = Integer.parseInt(db("SELECT INTEGRAL FROM CLIENT WHERE ID = 1"));
        cs_meiriqiandao screen = openSignIn(new Intent());
        screen.findViewById(R.id.djqd).performClick();
        waitFor(() -> "生日快乐，获取320积分！".equals(dialogMessage()));
        // The reward is checked against the balance read before, so it does not depend on the
        // seed's points.
        waitForPoints(1, points + 320);
        assertEquals("1", db("SELECT ISQD FROM CLIENT WHERE ID = 1"));
    }

    @Test
    public void calendarOfAMonthStartingOnSundayOpensOnASunday() throws Exception {
        logIn(2, "2026-03-01");
        cs_meiriqiandao screen = openSignIn(new Intent());
        // A month starting on a Sunday puts day 1 in the first cell and day 31 in cell 30.
        assertEquals("1", screen.textArray[0].getText().toString());
        assertEquals("31", screen.textArray[30].getText().toString());
        assertEquals("2026年03月", ((TextView) screen.findViewById(R.id.dqny)).getText().toString());
    }

    /**
     * Today's date from the database clock, in yyyy-MM-dd form.
     */
    private static String today() {
        return db("SELECT FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd')");
    }

    @Test
    public void signInWithoutReplyShowsTheCalendarAndNoSuccess() throws Exception {
        logIn(2, today());
        cutNetwork();
        cs_meiriqiandao screen = openSignIn(new Intent());
        screen.findViewById(R.id.djqd).performClick();
        assertNoCrash();
        // The latest dialog is still the loading one, so no result dialog followed the tap.
        assertEquals("正在加载数据...", dialogMessage()); // no dialog after the loading one
    }

    @Test
    public void signInTappedBeforeTheCalendarLoadsDoesNothing() throws Exception {
        logIn(2, today());
        synchronized (backend) {
            // The screen is built and tapped while the test holds the backend's monitor, before
            // its calendar has loaded.
            cs_meiriqiandao screen = Robolectric.buildActivity(cs_meiriqiandao.class).setup().get();
            screen.findViewById(R.id.djqd).performClick();
        }
        assertNoCrash();
        assertEquals("正在加载数据...", dialogMessage());
    }

    @Test
    public void signInWhoseRecordGetsNoReplyEarnsNothing() throws Exception {
        logIn(2, today());
        int points = Integer.parseInt(db("SELECT INTEGRAL FROM CLIENT WHERE ID = 2"));
        // Clears the user's sign-in flags, so the tap goes on past the status check.
        backend.database().createStatement().execute("UPDATE CLIENT SET ISQD = '0', QDSJ = '0' WHERE ID = 2");
        cs_meiriqiandao screen = openSignIn(new Intent());
        // Records the threads alive before the tap, so the new ones it starts can be told apart.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        screen.findViewById(R.id.djqd).performClick();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // "Thread-" is the JVM's default name for unnamed threads. Each new one is joined for
            // up to 10 seconds.
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                thread.join(10000); // the status query (commOut 51) has its reply
            }
        }
        // The network is cut only after the status reply has come, so only the later request goes
        // unanswered.
        cutNetwork();
        assertNoCrash(); // starts the sign-in (test 60) without reply
        assertEquals("正在加载数据...", dialogMessage());
        // The balance equals the one read before the tap.
        assertEquals(String.valueOf(points), db("SELECT INTEGRAL FROM CLIENT WHERE ID = 2"));
    }
}
