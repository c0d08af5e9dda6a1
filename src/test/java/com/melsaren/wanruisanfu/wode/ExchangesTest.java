/*
 * Checks the exchange screen's two fragment lists against the backend. An open exchange that is
 * confirmed as received moves from the wddhFragment2 list to the wddhFragment1 list of the screen
 * that replaces it. Destroying the screen before a reply crashes nothing. tab scans the fragment
 * manager for a fragment of the given type and waits for its loaded list. gifts reads the "name"
 * of every item in order.
 */
package com.melsaren.wanruisanfu.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.melsaren.wanruisanfu.BackendTestCase;
import com.melsaren.wanruisanfu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class ExchangesTest extends BackendTestCase {

    /** The list of a tab once its reply has come: wddhFragment1 completed, wddhFragment2 open. */
    private static ListView tab(wddhActivity screen, Class<? extends Fragment> type) throws InterruptedException {
        // One-element array so the polling lambda can pass the list out.
        ListView[] list = new ListView[1];
        waitFor(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    // Keeps polling the fragments each round, since the wanted one may not have a
                    // view yet.
                    list[0] = f.getView().findViewById(R.id.listview);
                }
            }
            // A SimpleAdapter still counts as not loaded; the wait ends once the list holds some
            // other adapter.
            return list[0] != null && list[0].getAdapter() != null && !(list[0].getAdapter() instanceof SimpleAdapter);
        });
        return list[0];
    }

    private static List<String> gifts(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add((String) ((Map<?, ?>) adapter.getItem(i)).get("name"));
        }
        return names;
    }

    @Test
    public void confirmingReceiptOfAnOpenExchangeCompletesIt() throws Exception {
        // Logs in with today's date taken from the database's own clock, formatted as yyyy-MM-dd.
        logIn(1, dbValue("SELECT FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd')"));
        wddhActivity screen = Robolectric.buildActivity(wddhActivity.class).setup().get();
        assertEquals("[保温杯]", gifts(tab(screen, wddhFragment1.class)).toString());
        ListView open = tab(screen, wddhFragment2.class);
        assertEquals("[雨伞]", gifts(open).toString());
        Map<?, ?> row = (Map<?, ?>) open.getAdapter().getItem(0);
        // Points per unit times quantity: 100 × 2 gives the 200 in zongjifen.
        assertEquals("100|2|200", row.get("jifen") + "|" + row.get("shuliang") + "|" + row.get("zongjifen"));

        open.performItemClick(null, 0, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定已收货吗?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the positive button the screen finishes itself; the test waits for that.
        waitFor(screen::isFinishing);
        assertEquals("1", dbValue("SELECT GIFTS_STATE FROM GIFTS_ORDER WHERE GIFTS_NAME = '雨伞'"));

        // The intent the finishing screen started is used to build a fresh one, which must show
        // the gift only among completed exchanges.
        Intent next = shadowOf(screen).getNextStartedActivity();
        wddhActivity again = Robolectric.buildActivity(wddhActivity.class, next).setup().get();
        assertTrue(gifts(tab(again, wddhFragment1.class)).contains("雨伞"));
        assertFalse(gifts(tab(again, wddhFragment2.class)).contains("雨伞"));
    }

    /** Leaving before a reply: while the lists load, and after confirming the receipt of user 2's open exchange. */
    @Test
    public void leavingBeforeTheReplyDoesNotCrash() throws Exception {
        logIn(2, null);
        // Inserts an open exchange for user 2 straight into GIFTS_ORDER, so the second half has a
        // row to confirm.
        backend.database().createStatement().execute("INSERT INTO GIFTS_ORDER (CLIENT_ID, GIFTS_IMAGE, GIFTS_NAME, "
                + "GIFTS_PRICE, GIFTS_NO, GIFTS_SUM, RECEIVER_NAME, RECEIVER_PHONE, RECEIVER_REGION, RECEIVER_ADDRS) "
                + "VALUES (2, 'gift2.png', '台灯', '100', '1', '100', '李四', '13800000002', '浙江 嘉兴 南湖区', '南湖路2号')");
        synchronized (backend) {
            // The first screen is built and destroyed while the test holds the backend's monitor.
            Robolectric.buildActivity(wddhActivity.class).setup().destroy();
        }
        assertNoCrash();

        ActivityController<wddhActivity> screen = Robolectric.buildActivity(wddhActivity.class).setup();
        // Unlike the first pass, this one waits for the open list before tapping row 0.
        tab(screen.get(), wddhFragment2.class).performItemClick(null, 0, 0);
        synchronized (backend) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // the dialog's click sends the confirmation
            screen.destroy();
        }
        assertNoCrash();
    }
}
