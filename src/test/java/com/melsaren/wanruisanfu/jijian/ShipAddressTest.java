/*
 * Drives the ship form's sender and receiver lists into their add screens. After a save, the tests
 * check the ADDRS table, MyApplication and a freshly built form. openAdd logs in user 1, waits for
 * both default addresses on the form, taps a box, and builds the list from the intent the form
 * started for a result. It then taps the list's add button and builds the add screen. pickRegion,
 * save and backToTheShipTab then work on that screen. Several tests hold the backend's monitor so
 * a request waits in Backend.query, and cut the network while it waits. They then check that no
 * thread crashed and the screens did not finish.
 */
package com.melsaren.wanruisanfu.jijian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import com.melsaren.wanruisanfu.BackendTestCase;
import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.service.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Adding sender and receiver addresses from the ship form's address lists (13800000001). */
public class ShipAddressTest extends BackendTestCase {

    /**
     * The same application object logIn fills; tests read from it the ids and region codes a save
     * stores for the form.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    private woyaofahuo form() {
        // Each call builds a new form, so a second form in one test shows what the save left in
        // MyApplication.
        Intent tab = new Intent(app, woyaofahuo.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return Robolectric.buildActivity(woyaofahuo.class, tab).setup().get();
    }

    private <T extends Activity> T openAdd(int box, Class<? extends Activity> list, Class<T> add) throws Exception {
        // Today's date as jrsj, in the format login sets.
        logIn(1, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        woyaofahuo form = form();
        // Both phone lines start with "电话：" only after the default sender and receiver have come
        // from the backend, so the box is tapped after they have filled the form.
        waitFor(() -> text(form, R.id.textView41).startsWith("电话：") && text(form, R.id.textView46).startsWith("电话："));
        form.findViewById(box).performClick();
        // The list is built from the intent the form started for a result, so it gets the extras
        // the form put there.
        Activity addresses = Robolectric.buildActivity(list, shadowOf(form).getNextStartedActivityForResult().intent)
                .setup().get();
        addresses.findViewById(R.id.tianjia).performClick();
        // The add screen is built from the intent the list started on its add tap.
        return Robolectric.buildActivity(add, shadowOf(addresses).getNextStartedActivity()).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Confirms the region picker at the region the screen opens it with. */
    private void pickRegion(Activity screen) {
        // OK is pressed at once, so the region is whatever the picker shows when it opens.
        screen.findViewById(R.id.diqu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_address_ok).performClick();
    }

    private void save(Activity screen, String name, String company, String phone, String detail) throws Exception {
        type(screen, R.id.editText8, name);
        type(screen, R.id.danwei, company);
        type(screen, R.id.editText9, phone);
        type(screen, R.id.xiangxidizhi, detail);
        // The save tap checks the fields on the main thread; only input that passes goes to the
        // backend.
        screen.findViewById(R.id.tianjia).performClick();
    }

    private static void backToTheShipTab(Activity screen) throws InterruptedException {
        // Peeks, so the intent stays queued, until the add screen has started TabJijianActivity.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null && TabJijianActivity.class.getName()
                .equals(shadowOf(screen).peekNextStartedActivity().getComponent().getClassName()));
    }

    @Test
    public void addedSenderIsTheFormsSender() throws Exception {
        tianjiadizhi add = openAdd(R.id.fahuo, fahuodizhi.class, tianjiadizhi.class);
        pickRegion(add);
        save(add, "孙八", "嘉兴孙记", "13900000008", "南湖路9号");
        waitForToast("添加成功");
        backToTheShipTab(add);
        // MAX(ID) is the row this test just inserted.
        String id = dbValue("SELECT MAX(ID) FROM ADDRS");
        // One concatenation checks name, company, region text, region code, short region name and
        // default flag '0'. The region values are the ones the picker opened with.
        assertEquals("孙八/嘉兴孙记/浙江嘉兴南湖区/010103/南湖区/0", dbValue("SELECT ADDRS_NAME || '/' || ADDRS_DW || '/'"
                + " || ADDRS_INFO || '/' || ADDRS_NO || '/' || ADDRS_DQJC || '/' || ADDRS_DFT FROM ADDRS WHERE ID = " + id));
        // The new row's id and region code become the form's sender, which the fresh form below
        // shows as 孙八.
        assertEquals(id + "/010103", app.getFhid() + "/" + app.getDzbm());
        woyaofahuo form = form();
        assertEquals("孙八", text(form, R.id.textView31));
        assertEquals("详细地址：浙江嘉兴南湖区 南湖路9号", text(form, R.id.textView42));
    }

    @Test
    public void addedDefaultReceiverIsTheFormsReceiver() throws Exception {
        tianjiadizhi2 add = openAdd(R.id.shouhuo, shouhuodizhi.class, tianjiadizhi2.class);
        pickRegion(add);
        ((CheckBox) add.findViewById(R.id.checkBox3)).setChecked(true);
        save(add, "周九", "深圳周记", "13900000019", "福华路1号");
        waitForToast("添加成功");
        backToTheShipTab(add);
        String id = dbValue("SELECT MAX(ID) FROM ADDRS");
        // LISTAGG over user 1's default receivers (type '1') yields only the new id, so no other
        // receiver keeps the default flag.
        assertEquals(id, dbValue("SELECT LISTAGG(ID) FROM ADDRS WHERE CLIENT_ID = 1 AND ADDRS_TYPE = '1' AND ADDRS_DFT = '1'"));
        // The form shows the address just added, as for a sender.
        assertEquals(id + "/020103/1", app.getShid() + "/" + app.getShdzbm() + "/" + app.getTjshdztype());
        // As with the sender, a new form reads the saved receiver from MyApplication.
        woyaofahuo form = form();
        assertEquals("周九", text(form, R.id.textView32));
        assertEquals("详细地址：广东深圳福田区 福华路1号", text(form, R.id.textView43));
    }

    @Test
    public void addRefusesMissingFieldsAndATakenAddress() throws Exception {
        tianjiadizhi add = openAdd(R.id.fahuo, fahuodizhi.class, tianjiadizhi.class);
        // The phone check comes first: "1380000000" has ten digits and is refused even though the
        // name and region are missing too.
        save(add, "", "", "1380000000", "南湖路1号");
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
        // With a valid phone, the missing region is refused next; these toasts come from the tap
        // itself, so no waiting is needed.
        save(add, "", "", "13800000001", "南湖路1号");
        assertEquals("请将信息填写完整", ShadowToast.getTextOfLatestToast());
        pickRegion(add);
        save(add, "", "", "13800000001", "南湖路1号");
        // With the region picked, the empty name is refused last.
        assertEquals("发货人信息必须填写！", ShadowToast.getTextOfLatestToast());
        save(add, "张三", "嘉兴三福贸易", "13800000001", "南湖路1号");
        // 南湖路1号 is already user 1's seeded sender address, so the backend refuses the copy and the
        // count below stays 1.
        waitForToast("该地址已存在");
        assertEquals("1", dbValue("SELECT COUNT(*) FROM ADDRS WHERE CLIENT_ID = 1 AND ADDRS_DTL = '南湖路1号'"));
        // The refusal leaves getTjfhdztype at "0".
        assertEquals("0", app.getTjfhdztype());
        tianjiadizhi2 receiver = openAdd(R.id.shouhuo, shouhuodizhi.class, tianjiadizhi2.class);
        pickRegion(receiver);
        // The sender's identical refusal toast is cleared, so waitForToast only passes on the
        // receiver's own reply.
        ShadowToast.reset();
        save(receiver, "王五", "深圳王记", "13900000005", "福田路2号");
        waitForToast("该地址已存在");
        // Lets the workers end and their posted replies run before checking that neither screen
        // finished.
        assertNoCrash();
        // A refused address is not taken for the form.
        assertFalse(add.isFinishing());
        assertFalse(receiver.isFinishing());
    }

    /** A search's reply that comes after its text is cleared is not shown: the list stays the full one. */
    @Test
    public void clearedSearchShowsAllAddresses() throws Exception {
        logIn(1, null);
        // Each list gets a query matching only some of its rows: 秀洲 for senders, 赵六 for receivers.
        for (Class<? extends Activity> list : Arrays.asList(fahuodizhi.class, shouhuodizhi.class)) {
            Activity addresses = Robolectric.buildActivity(list).setup().get();
            ListView rows = addresses.findViewById(R.id.listview);
            waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
            int all = rows.getAdapter().getCount();
            SearchView search = addresses.findViewById(R.id.searchView);
            // While the monitor is held, the search request waits in Backend.query. The network is
            // cut and the text cleared before the reply can come back, so that reply arrives only
            // after the text is empty.
            synchronized (backend) {
                search.setQuery(list == fahuodizhi.class ? "秀洲" : "赵六", false);
                waitForHeldRequest();
                cutNetwork();
                search.setQuery("", false);
            }
            assertNoCrash();
            // The count equals the full list from before the search, so the late reply was not
            // shown.
            assertEquals(all, rows.getAdapter().getCount());
            // Restores the proxy port for the second list; @After only does so at the end of the
            // test.
            reconnect();
        }
    }

    /** Both add screens, each as a plain and as a default address, the region picked. */
    private List<Activity> addScreens() throws Exception {
        List<Activity> screens = new ArrayList<>();
        // Four screens in all: for false and then true, one sender and one receiver add screen.
        // Only the two just added get their region and checkbox set.
        for (boolean asDefault : new boolean[] {false, true}) {
            screens.add(openAdd(R.id.fahuo, fahuodizhi.class, tianjiadizhi.class));
            screens.add(openAdd(R.id.shouhuo, shouhuodizhi.class, tianjiadizhi2.class));
            for (Activity add : screens.subList(screens.size() - 2, screens.size())) {
                pickRegion(add);
                ((CheckBox) add.findViewById(R.id.checkBox3)).setChecked(asDefault);
            }
        }
        // The lists' and add screens' loading threads end here, before any test cuts the network.
        assertNoCrash();
        return screens;
    }

    @Test
    public void saveWithNoNetworkStaysOnTheScreen() throws Exception {
        List<Activity> screens = addScreens();
        // Every save below fails at the network, but each still passes the field checks, since the
        // name, phone, detail and region are filled.
        cutNetwork();
        for (Activity add : screens) {
            save(add, "吴十", "", "13900000010", "新路1号");
        }
        assertNoCrash();
        for (Activity add : screens) {
            // All four screens stay open after their failed saves.
            assertFalse(add.isFinishing());
        }
    }

    /** The address is saved, then the network drops before its id comes: the screen stays. */
    @Test
    public void savedAddressWithoutItsIdStaysOnTheScreen() throws Exception {
        List<Activity> screens = addScreens();
        for (Activity add : screens) {
            ShadowToast.reset();
            synchronized (backend) {
                // Each screen gets its own detail, 新路0号 to 新路3号, so no save is refused as an
                // existing address. The monitor catches the save's first request in Backend.query.
                save(add, "吴十", "", "13900000010", "新路" + screens.indexOf(add) + "号");
                waitForHeldRequest();
                // Cut while the insert is held, so the request that would fetch the new id fails.
                cutNetwork();
            }
            assertNoCrash();
            // The success toast shows the insert went through, yet the screen stays open without
            // its id.
            assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
            assertFalse(add.isFinishing());
            reconnect();
        }
    }
}
