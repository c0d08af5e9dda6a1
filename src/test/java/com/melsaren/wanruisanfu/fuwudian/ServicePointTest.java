/*
 * Tests the service-point list screen against the backend. openList builds the list and waits for
 * its adapter, which arrives from the backend after setup. dial taps a row and then one numbered
 * view in the dialog the row opens. With CALL_PHONE granted, a tap starts an ACTION_CALL intent
 * for that number; without it, a permission request is started instead. One test edits the FWD
 * table and writes the seeded value back, because the backend and its database last for the whole
 * class.
 */
package com.melsaren.wanruisanfu.fuwudian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melsaren.wanruisanfu.BackendTestCase;
import com.melsaren.wanruisanfu.R;

import java.sql.Statement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class ServicePointTest extends BackendTestCase {

    /**
     * Returns only once the list has an adapter, so callers can read rows and counts at once.
     */
    private static fuwudian2Activity openList() throws InterruptedException {
        fuwudian2Activity screen = Robolectric.buildActivity(fuwudian2Activity.class).setup().get();
        ListView list = screen.findViewById(R.id.fuwudian);
        waitFor(() -> list.getAdapter() != null);
        return screen;
    }

    /** Taps a row, then one number in the bottom dialog the row opens. */
    private static void dial(fuwudian2Activity screen, int row, int number) {
        ListView list = screen.findViewById(R.id.fuwudian);
        // The row's view comes straight from the adapter, and the row index is passed as both
        // position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // The latest dialog is the one this row tap opened; number is a view id in it, such as
        // R.id.phone4.
        ShadowDialog.getLatestDialog().findViewById(number).performClick();
    }

    @Test
    public void servicePointsListInThreeKindsAndANumberIsDialled() throws Exception {
        fuwudian2Activity screen = openList();
        ListView list = screen.findViewById(R.id.fuwudian);
        ListAdapter rows = list.getAdapter();
        // The three rows are checked by kind: the head office shows an office phone and a mobile,
        // row 1 shows one phone and one mobile, and row 2 shows two mobiles.
        assertEquals(3, rows.getCount());
        View head = rows.getView(0, null, list);
        assertEquals("总公司", text(head, R.id.textView73));
        assertEquals("0573-82000001", text(head, R.id.fhbdh1));
        assertEquals("13900000100 林经理", text(head, R.id.sjhm));
        View dispatchOnly = rows.getView(1, null, list);
        assertEquals("电话：0573-82000011", text(dispatchOnly, R.id.textView801));
        assertEquals("手机：13900000111 钱师傅", text(dispatchOnly, R.id.textView802));
        View both = rows.getView(2, null, list);
        assertEquals("手机：13900000121 何师傅", text(both, R.id.textView102));
        assertEquals("手机：13900000122 许师傅", text(both, R.id.textView203));

        // With CALL_PHONE granted, the tap starts the call directly;
        // withoutThePermissionTheNumberAsksForIt covers the other branch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        dial(screen, 2, R.id.phone4);
        Dialog numbers = ShadowDialog.getLatestDialog();
        // Row 2's dialog lists 0755-83000021 first, while phone4 dials 13900000122, the second
        // mobile shown in the row.
        assertEquals("0755-83000021", text(numbers.getWindow().getDecorView(), R.id.phone1));
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000122", call.getDataString());

        // A point without an arrival desk has no third number to dial.
        dial(screen, 1, R.id.phone3);
        // The call intent was already taken above, so null here means the phone3 tap started
        // nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aPointOfNoKnownKindStillTakesItsOwnRow() throws Exception {
        try (Statement st = backend.database().createStatement()) {
            // Only this point's kind is changed; row 1 still dials its own office number
            // 0573-82000011 afterwards.
            st.execute("UPDATE FWD SET IS_DHB = '' WHERE FWD_NAME = '秀洲服务点'");
        }
        fuwudian2Activity screen = openList();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        dial(screen, 1, R.id.phone1);
        assertEquals("tel:0573-82000011", shadowOf(screen).getNextStartedActivity().getDataString());
        // Puts back the seeded '0' so later tests in the class see the original three kinds.
        try (Statement st = backend.database().createStatement()) {
            st.execute("UPDATE FWD SET IS_DHB = '0' WHERE FWD_NAME = '秀洲服务点'");
        }
    }

    @Test
    public void withoutThePermissionTheNumberAsksForIt() throws Exception {
        fuwudian2Activity screen = openList();
        dial(screen, 0, R.id.phone1);
        // Robolectric records the permission request as a started activity with this action, and
        // no call intent follows it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivity().getAction());
        assertNull(shadowOf(screen).getNextStartedActivity());
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        // The screen asks with request code 0 and CALL_PHONE as the first permission.
        assertEquals(0, request.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
    }
}
