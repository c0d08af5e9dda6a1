/*
 * Drives the address book screen and its three edit screens under Robolectric against the test
 * backend. It checks what each tab lists, and what a save or a delete writes to the ADDRS and
 * GIFTS_ADDRS tables. It also checks that cutting the network, or closing the book early, crashes
 * nothing. Replies are awaited with the inherited waitFor polling instead of being read at once.
 * tab switches the pager and polls for that page's list. edit logs user 2 in, looks up the wanted
 * row's database id, taps the matching row and builds the editor from the intent the tap started.
 * Each test logs in before it builds any screen.
 */
package com.melsaren.wanruisanfu.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melsaren.wanruisanfu.BackendTestCase;
import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.adapter.dzAdapter;
import com.melsaren.wanruisanfu.wheelview.WheelView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The address book of the Mine tab: its three tabs, editing and deleting addresses. */
public class AddressBookTest extends BackendTestCase {

    /** The loaded list of a tab of the address book. */
    private static ListView tab(FragmentActivity book, int tab) throws InterruptedException {
        ((ViewPager) book.findViewById(R.id.vp_view)).setCurrentItem(tab);
        // A one-element array lets the polling lambda, which may only capture effectively final
        // locals, hand the found list back out.
        ListView[] list = new ListView[1];
        waitFor(() -> {
            // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
            // this finds the page of the tab. The page is null, or has no view, until the pager
            // has created it.
            Fragment page = book.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_view + ":" + tab);
            list[0] = page == null || page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.listview);
            // The poll goes on until the list's adapter is a dzAdapter, so a list with no adapter
            // yet, or another one, does not end the wait.
            return list[0] != null && list[0].getAdapter() instanceof dzAdapter;
        });
        return list[0];
    }

    private static String text(ListView list, int row, int id) {
        // A null convertView makes the adapter inflate a fresh row, which the inherited text
        // helper then reads by view id.
        return text(list.getAdapter().getView(row, null, list), id);
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the shadow's queue, so each call returns the
        // next started activity only once.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the address book from the Mine tab as 13800000002 and taps the address named so. */
    private static <T extends Activity> T edit(int tab, String name, Class<T> editor) throws Exception {
        // Logs in as user 2 with today's date in yyyy-MM-dd form.
        logIn(2, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        // Tabs 0 and 1 are both ADDRS rows, told apart by ADDRS_TYPE holding the tab number as
        // text. For example, edit(1, …) queries ADDRS_TYPE = '1'. Tab 2 reads GIFTS_ADDRS instead.
        String id = dbValue(tab < 2 ? "SELECT ID FROM ADDRS WHERE CLIENT_ID = 2 AND ADDRS_TYPE = '" + tab + "' AND ADDRS_NAME = '" + name + "'"
                : "SELECT ID FROM GIFTS_ADDRS WHERE CLIENT_ID = 2 AND GIFTS_ADDRS_NAME = '" + name + "'");
        dzglActivity book = Robolectric.buildActivity(dzglActivity.class).setup().get();
        ListView list = tab(book, tab);
        // Rows are matched by the "id" key of each item map, not by position, so the order of the
        // backend's reply does not matter.
        for (int row = 0; row < list.getCount(); row++) {
            if (id.equals(((Map<?, ?>) list.getItemAtPosition(row)).get("id"))) {
                list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            }
        }
        Intent intent = nextStarted(book);
        // Checking the started component before building it makes a wrong route fail here, not as
        // a cast error on the return line.
        assertEquals(editor.getName(), intent.getComponent().getClassName());
        // The editor is built with the book's own intent, so it gets whatever extras the tap put
        // in it.
        return Robolectric.buildActivity(editor, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void addressBookShowsEachTabWithItsDefaultLabel() throws Exception {
        // The seed gives user 1 two rows on each tab, so rows 0 and 1 are the only ones checked.
        logIn(1, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        dzglActivity book = Robolectric.buildActivity(dzglActivity.class).setup().get();
        // Expected names of rows 0 and 1, indexed by tab 0, 1 and 2.
        String[][] names = {{"张三", "张三"}, {"王五", "赵六"}, {"张三", "张小三"}};
        for (int t = 0; t < 3; t++) {
            ListView list = tab(book, t);
            assertEquals(names[t][0], text(list, 0, R.id.textView31));
            assertEquals(names[t][1], text(list, 1, R.id.textView31));
            View moren = list.getAdapter().getView(0, null, list).findViewById(R.id.moren);
            assertEquals("默认地址", ((TextView) moren).getText().toString());
            // Only row 0 carries the default label; row 1's label view must be GONE, not merely
            // INVISIBLE.
            assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.moren).getVisibility());
        }
        ListView gifts = tab(book, 2);
        assertEquals("电话：13800000011", text(gifts, 1, R.id.textView41));
        assertEquals("详细地址：浙江 杭州 西湖区 文三路5号", text(gifts, 1, R.id.textView42));

        // Each of these activities reopens the book on one tab. The loop checks that the pager
        // starts on tab t and that its list still loads.
        Class<?>[] returns = {dzglhd1.class, dzglhd2.class, dzglhd3.class};
        for (int t = 0; t < 3; t++) {
            // asSubclass is needed because the array is Class<?>. The cast to FragmentActivity is
            // what tab requires.
            FragmentActivity opened = (FragmentActivity) Robolectric.buildActivity(returns[t].asSubclass(Activity.class)).setup().get();
            assertEquals(t, ((ViewPager) opened.findViewById(R.id.vp_view)).getCurrentItem());
            tab(opened, t);
        }
    }

    @Test
    public void senderAddressEditedWithRegionBecomesTheDefault() throws Exception {
        wlxgdzActivity screen = edit(0, "李四乙", wlxgdzActivity.class);
        type(screen, R.id.editText8, "李四丁");
        screen.findViewById(R.id.diqu).performClick();
        // The sender editor's region picker is a PopupWindow, found as the latest one shown
        // through the application's shadow.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) picker.getContentView().findViewById(R.id.wv_address_province)).setCurrentItem(1);
        ((WheelView) picker.getContentView().findViewById(R.id.wv_address_area)).setCurrentItem(2);
        // Pressing ok copies the wheels' choice into the diqu text that the next line checks.
        picker.getContentView().findViewById(R.id.btn_address_ok).performClick();
        assertEquals("广东深圳福田区", ((TextView) screen.findViewById(R.id.diqu)).getText().toString());
        ((CheckBox) screen.findViewById(R.id.checkBox3)).setChecked(true);
        screen.findViewById(R.id.tianjia).performClick();

        waitForToast("地址修改成功");
        assertEquals(dzglActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        // Four columns are joined with '|' into one value, so a single dbValue checks region,
        // short area, code and default flag together.
        assertEquals("广东深圳福田区|福田区|020103|1", dbValue("SELECT ADDRS_INFO || '|' || ADDRS_DQJC || '|' || ADDRS_NO || '|' || ADDRS_DFT"
                + " FROM ADDRS WHERE ADDRS_NAME = '李四丁'"));
        // Making this sender address the default clears the flag of the former sender default.
        assertEquals("0", dbValue("SELECT ADDRS_DFT FROM ADDRS WHERE ADDRS_NAME = '李四' AND ADDRS_TYPE = '0'"));
        // The default on tab 1, which is a different ADDRS_TYPE, keeps its flag.
        assertEquals("1", dbValue("SELECT ADDRS_DFT FROM ADDRS WHERE ADDRS_NAME = '钱八'"));
    }

    @Test
    public void wrongPhoneOrEmptyNameIsRefused() throws Exception {
        wlshxgdzActivity screen = edit(1, "钱八", wlshxgdzActivity.class);
        type(screen, R.id.editText9, "1390000");
        screen.findViewById(R.id.tianjia).performClick();
        // The toast is read at once, without waiting, so the short phone number is refused on the
        // click itself.
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        type(screen, R.id.editText9, "13900000008");
        type(screen, R.id.editText8, "");
        ((CheckBox) screen.findViewById(R.id.checkBox3)).setChecked(false);
        screen.findViewById(R.id.tianjia).performClick();
        // Here the toast is awaited rather than read at once as above.
        waitForToast("请填写完整的地址信息");
        assertFalse(screen.isFinishing());
        // The refused save leaves the stored default flag as it was, even though the checkbox was
        // unticked.
        assertEquals("1", dbValue("SELECT ADDRS_DFT FROM ADDRS WHERE ADDRS_NAME = '钱八'"));
    }

    @Test
    public void refusedEditStaysOnScreenAndASavedOneRefreshesTheBook() throws Exception {
        // Both editors are built first. Each edit call logs in again and opens its own book.
        Activity[] screens = {edit(0, "李四", wlxgdzActivity.class), edit(2, "李四", lipinxgActivity.class)};
        for (Activity screen : screens) {
            ((CheckBox) screen.findViewById(R.id.checkBox3)).setChecked(false);
            type(screen, R.id.editText8, "");
            screen.findViewById(R.id.tianjia).performClick();
            waitForToast("请填写完整的地址信息");
            assertFalse(screen.isFinishing());
            // The row's own name is typed back, so the second tap saves and the editor starts the
            // book again.
            type(screen, R.id.editText8, "李四");
            screen.findViewById(R.id.tianjia).performClick();
            assertEquals(dzglActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        }
    }

    @Test
    public void noReplyToASaveOrDeleteCrashesNothing() throws Exception {
        Activity[] screens = {edit(0, "李四", wlxgdzActivity.class), edit(1, "钱八", wlshxgdzActivity.class),
                edit(2, "李四", lipinxgActivity.class)};
        cutNetwork();
        for (Activity screen : screens) {
            // Each editor saves twice, once with the default box off and once with it on, before
            // trying a delete.
            for (boolean moren : new boolean[] {false, true}) {
                ((CheckBox) screen.findViewById(R.id.checkBox3)).setChecked(moren);
                screen.findViewById(R.id.tianjia).performClick();
            }
            screen.findViewById(R.id.shanchu).performClick();
            // The delete waits for a confirmation; the positive button is what sends it.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        assertNoCrash();
        for (Activity screen : screens) {
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void bookClosedBeforeItsListsArriveCrashesNothing() throws Exception {
        logIn(2, null);
        // The book is built, moved to tab 2 and destroyed while this test holds the backend's
        // monitor. So all of it is done before the lock is released.
        synchronized (backend) {
            ActivityController<dzglActivity> book = Robolectric.buildActivity(dzglActivity.class).setup();
            ((ViewPager) book.get().findViewById(R.id.vp_view)).setCurrentItem(2);
            // Idling the main looper runs the pager's pending work, so tab 2's fragment exists
            // before the destroy, as the next line asserts.
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(book.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_view + ":2"));
            book.pause().stop().destroy();
        }
        assertNoCrash();
    }

    @Test
    public void giftAddressEditedWithRegionBecomesTheDefault() throws Exception {
        lipinxgActivity screen = edit(2, "李四乙", lipinxgActivity.class);
        type(screen, R.id.editText11, "文一路7号");
        screen.findViewById(R.id.diqu).performClick();
        // Unlike the sender editor's popup, the gift editor's pickers are found by tag in the
        // screen's own decor view.
        View content = screen.getWindow().getDecorView();
        ((NumberPicker) content.findViewWithTag("province")).setValue(1);
        ((NumberPicker) content.findViewWithTag("city")).setValue(1);
        content.findViewWithTag("submit").performClick();
        ((CheckBox) screen.findViewById(R.id.checkBox3)).setChecked(true);
        screen.findViewById(R.id.tianjia).performClick();

        waitForToast("地址修改成功");
        assertEquals(dzglActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        // GIFTS_ADDRS keeps region, detail and default flag in GIFTS_ADDRS_INFO, GIFTS_ADDRS_DTL
        // and GIFTS_ADDRS_DFT.
        assertEquals("广东深圳福田区|文一路7号|1", dbValue("SELECT GIFTS_ADDRS_INFO || '|' || GIFTS_ADDRS_DTL || '|' || GIFTS_ADDRS_DFT"
                + " FROM GIFTS_ADDRS WHERE GIFTS_ADDRS_NAME = '李四乙'"));
        // As with sender addresses, the former gift default is cleared.
        assertEquals("0", dbValue("SELECT GIFTS_ADDRS_DFT FROM GIFTS_ADDRS WHERE GIFTS_ADDRS_NAME = '李四'"));
    }

    @Test
    public void deletedAddressReturnsToItsTab() throws Exception {
        Activity[] screens = {edit(1, "钱八乙", wlshxgdzActivity.class), edit(2, "李四丙", lipinxgActivity.class)};
        // A delete returns to the activity that reopens the book on the deleted row's tab: dzglhd2
        // for tab 1 and dzglhd3 for tab 2.
        Class<?>[] returns = {dzglhd2.class, dzglhd3.class};
        for (int i = 0; i < 2; i++) {
            screens[i].findViewById(R.id.shanchu).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals(returns[i].getName(), nextStarted(screens[i]).getComponent().getClassName());
        }
        // Only one toast is awaited, after both deletes. dbValue is expected to give null once the
        // row is gone.
        waitForToast("地址删除成功");
        assertNull(dbValue("SELECT ID FROM ADDRS WHERE ADDRS_NAME = '钱八乙'"));
        assertNull(dbValue("SELECT ID FROM GIFTS_ADDRS WHERE GIFTS_ADDRS_NAME = '李四丙'"));
    }
}
