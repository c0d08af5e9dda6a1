/*
 * Tests the statement screen (duizhang). After a login with a customer code set, the screen loads
 * waybill rows and a total for a default date range, and picking a start or end date reloads both.
 * Extra waybills are inserted once per class before any test. Customer 7777's waybills are dated
 * relative to today, so they fall inside the pickers' range. Helpers render grid rows to one
 * string, count them, and drive the picker wheels by their view tags.
 */
package com.melsaren.wanruisanfu.shouye;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.NumberPicker;

import com.melsaren.wanruisanfu.BackendTestCase;
import com.melsaren.wanruisanfu.R;

import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The statement of a customer with a code (duizhang): default range, rows, total, date pickers. */
public class HomeStatementTest extends BackendTestCase {

    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Formats today shifted by the given days as yyyy-MM-dd; for example, day(-35) is the date 35
     * days back.
     */
    private static String day(int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return DAY.format(c.getTime());
    }

    /** A late waybill of customer 1234 on its last day; customer 7777's waybills (the pickers only
     * offer the last three months) today and 35 days ago. */
    @BeforeClass
    public static void addWaybills() throws Exception {
        // TYD4001 is dated 23:40 on 2026-12-05, so it only appears if the range includes the whole
        // of its last day.
        try (Statement st = backend.database().createStatement()) {
            st.execute("INSERT INTO WAYBILL (TYDH, TYRQ, TYRMC, TYRBM, SHRMC, GSDMS, MDDMS, SL, WFJE) VALUES "
                    + "('TYD4001', '2026-12-05 23:40:00', '张三', '1234', '孙七', '嘉兴', '深圳', '1', 10.00),"
                    + "('TYD4101', '" + day(-35) + " 09:00:00', '钱二', '7777', '甲', '杭州', '宁波', '4', 40.00),"
                    + "('TYD4102', '" + day(0) + " 08:00:00', '钱二', '7777', '乙', '杭州', '温州', '1', 10.00)");
        }
    }

    /**
     * The customer code is set on the login result before the activity is built, so the screen's
     * first query uses it.
     */
    private static duizhang open(String khbm) {
        logIn(1, null).setKhbm(khbm);
        return Robolectric.buildActivity(duizhang.class).setup().get();
    }

    /**
     * Builds a fresh row view from the adapter and joins its date, receiver, pieces and amount
     * with spaces.
     */
    private static String row(duizhang screen, int position) {
        GridView rows = screen.findViewById(R.id.radioGroup);
        View row = rows.getAdapter().getView(position, null, rows);
        return text(row, R.id.fsrq) + " " + text(row, R.id.shr) + " " + text(row, R.id.js) + " " + text(row, R.id.wfje);
    }

    private static int rowCount(duizhang screen) {
        GridView rows = screen.findViewById(R.id.radioGroup);
        // Returns -1 while no adapter is set, so that "not loaded yet" differs from an empty
        // result.
        return rows.getAdapter() == null ? -1 : rows.getAdapter().getCount();
    }

    /** One tap on a date row opens the picker; the date is set in its wheels and confirmed. */
    private static void pick(duizhang screen, int dateRow, String date) {
        screen.findViewById(dateRow).performClick();
        View decor = screen.getWindow().getDecorView();
        // Integer.parseInt drops leading zeros, so "2026-12-05" sets the wheels to 2026, 12 and 5.
        String[] ymd = date.split("-");
        ((NumberPicker) decor.findViewWithTag("year")).setValue(Integer.parseInt(ymd[0]));
        ((NumberPicker) decor.findViewWithTag("month")).setValue(Integer.parseInt(ymd[1]));
        ((NumberPicker) decor.findViewWithTag("day")).setValue(Integer.parseInt(ymd[2]));
        decor.findViewWithTag("submit").performClick();
    }

    @Test
    public void statementShowsTheLastMonthToTheEndOfItsLastDay() throws Exception {
        duizhang screen = open("001234");
        // The total is the sum of the three rows: 120.00 + 45.50 + 10.00 = 175.50.
        waitFor(() -> "175.50元".equals(text(screen.getWindow().getDecorView(), R.id.textView95)) && rowCount(screen) == 3);
        // The start label shows the day unpadded ("2026-12-1"), while the end label is padded
        // ("2026-12-05").
        assertEquals("2026-12-1", text(screen.getWindow().getDecorView(), R.id.textView67));
        assertEquals("2026-12-05", text(screen.getWindow().getDecorView(), R.id.textView86));
        assertEquals("张三", text(screen.getWindow().getDecorView(), R.id.textView2));
        assertEquals("2026-12-01 王五 件数：3 金额：120.00元", row(screen, 0));
        assertEquals("2026-12-05 赵六 件数：1 金额：45.50元", row(screen, 1));
        assertEquals("2026-12-05 孙七 件数：1 金额：10.00元", row(screen, 2));
    }

    /** The default range's labels are set together: one round of the row and total queries, with both dates. */
    @Test
    public void openingQueriesTheDefaultRangeOnce() throws Exception {
        duizhang screen;
        synchronized (backend) {
            screen = open("001234");
        }
        waitForPosted();
        // Threads are snapshotted before the main looper runs the posted work. Exactly two new
        // non-daemon threads, one for the rows and one for the total, show the range was queried
        // once rather than once per label.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        synchronized (backend) {
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, Thread.getAllStackTraces().keySet().stream().filter(t -> !before.contains(t) && !t.isDaemon()).count());
        }
        waitFor(() -> "175.50元".equals(text(screen.getWindow().getDecorView(), R.id.textView95)) && rowCount(screen) == 3);
    }

    @Test
    public void pickingTheStartOrEndDateReloadsRowsAndTotal() throws Exception {
        duizhang screen = open("007777");
        View decor = screen.getWindow().getDecorView();
        // By default, only today's 10.00 waybill of customer 7777 is in range.
        waitFor(() -> "10.00元".equals(text(decor, R.id.textView95)) && rowCount(screen) == 1);

        // Moving the start back 35 days adds the 40.00 waybill, giving 40.00 + 10.00 = 50.00 over
        // two rows.
        pick(screen, R.id.qsrq, day(-35));
        assertEquals(day(-35), text(decor, R.id.textView67));
        waitFor(() -> "50.00元".equals(text(decor, R.id.textView95)) && rowCount(screen) == 2);
        assertEquals(day(-35) + " 甲 件数：4 金额：40.00元", row(screen, 0));

        // Ending the range yesterday drops today's 10.00 waybill, leaving 40.00 in one row.
        pick(screen, R.id.jzrq, day(-1));
        waitFor(() -> "40.00元".equals(text(decor, R.id.textView95)) && rowCount(screen) == 1);
        assertEquals(day(-35) + " 甲 件数：4 金额：40.00元", row(screen, 0));
    }
}
