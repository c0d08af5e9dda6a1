/*
 * Robolectric tests drive the perks screen, the hotline sheet and the two receipt-photo screens
 * against the backend that BackendTestCase provides. Each test taps views and reads the next
 * started intent from the activity's shadow. Permissions are granted on the application's shadow
 * partway through, so the same tap is checked once without the permission and once with it. The
 * photo test writes a real PNG where the camera would. It then checks the WAYBILL row in the
 * database and the bytes the backend serves over HTTP for each uploaded name.
 */
package com.melsaren.wanruisanfu.shouye;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melsaren.wanruisanfu.BackendTestCase;
import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.wode.cs_meiriqiandao;
import com.melsaren.wanruisanfu.wode.wdpjActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Perks (fuli), the hotline, and the receipt and goods photos of a received waybill. */
public class HomePerksAndPhotosTest extends BackendTestCase {

    /** What Robolectric starts for a permission request. */
    private static final String ASK = "android.content.pm.action.REQUEST_PERMISSIONS";

    /**
     * Taps the button, then removes the next started intent from the shadow's queue and returns
     * its class name, or null if nothing started. Because each call consumes one intent,
     * consecutive calls on one screen check each button's own target.
     */
    private static String opened(Activity screen, int button) {
        screen.findViewById(button).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Joins the texts of the given views with single spaces. The separator is added only once
     * something has been appended, so "TYD1003" and "2026/12/02" become "TYD1003 2026/12/02" with
     * no leading space.
     */
    private static String shown(Activity screen, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            texts.append(texts.length() > 0 ? " " : "").append(((TextView) screen.findViewById(id)).getText());
        }
        return texts.toString();
    }

    /**
     * The same classpath PNG serves as the camera's output and as the expected bytes that the
     * backend serves back.
     */
    private static byte[] png() throws Exception {
        try (InputStream in = HomePerksAndPhotosTest.class.getResourceAsStream("/UploadFile/common/banner2.png")) {
            return in.readAllBytes();
        }
    }

    @Test
    public void perksButtonsOpenTheirScreens() {
        // Each of the three buttons is checked against its own screen class, in the order they are
        // tapped.
        fuli screen = Robolectric.buildActivity(fuli.class).setup().get();
        assertEquals(cs_meiriqiandao.class.getName(), opened(screen, R.id.lijiqiandao));
        assertEquals(hdpzActivity.class.getName(), opened(screen, R.id.huidanpaizhao));
        assertEquals(wdpjActivity.class.getName(), opened(screen, R.id.pingjia));
    }

    @Test
    public void hotlineAsksForThePhonePermissionThenDials() {
        fuwurexian screen = Robolectric.buildActivity(fuwurexian.class).setup().get();
        screen.findViewById(R.id.haoma).performClick();
        // The hotline tap shows a bottom sheet whose btn_open_camera view carries the number and
        // whose btn_choose_img view places the call.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("400-000-0000", ((TextView) sheet.findViewById(R.id.btn_open_camera)).getText().toString());
        sheet.findViewById(R.id.btn_choose_img).performClick();
        // The first tap is made without CALL_PHONE, so the screen starts Robolectric's
        // permission-request activity instead of dialling.
        assertEquals(ASK, shadowOf(screen).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        // The grant is made on the application, so the screen's permission check now succeeds and
        // the same tap yields ACTION_CALL with a tel: URI of the shown number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        sheet.findViewById(R.id.btn_choose_img).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:400-000-0000"), call.getData());
    }

    @Test
    public void photosOfAReceivedWaybillAreUploadedRecordedAndServedBack() throws Exception {
        // The list is expected to load exactly one waybill, TYD1003, for this login.
        logIn(1, null);
        hdpzActivity list = Robolectric.buildActivity(hdpzActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.listview);
        // The adapter is filled asynchronously, so the test polls until it exists and holds one
        // row before clicking it.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("TYD1003", next.getStringExtra("tydh"));

        // The detail screen is built from the intent the list started, so it receives the tydh
        // extra "TYD1003".
        hdpzActivity2 screen = Robolectric.buildActivity(hdpzActivity2.class, next).setup().get();
        // The test waits until the piece count is filled in, then compares all seven fields at
        // once.
        waitFor(() -> shown(screen, R.id.sl).length() > 0);
        assertEquals("TYD1003 2026/12/02 孙七 深圳 嘉兴 已签收 2件", shown(screen, R.id.textView53, R.id.textView54,
                R.id.shr, R.id.textView56, R.id.textView57, R.id.ztms, R.id.sl));

        // Without the camera permission the screen asks for it and opens no camera.
        screen.findViewById(R.id.huidan).performClick();
        // The permission request goes through startActivityForResult, so it is read from the
        // for-result queue.
        assertEquals(ASK, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
        assertEquals(Manifest.permission.CAMERA, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Each photo view maps to a file named after the waybill number plus its own suffix, index
        // for index with the views array.
        String[] names = {"TYD1003_huidan.png", "TYD1003_huodan1.png", "TYD1003_huodan2.png"};
        int[] views = {R.id.huidan, R.id.huodan1, R.id.huodan2};
        for (int i = 0; i < 3; i++) {
            screen.findViewById(views[i]).performClick();
            Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            Uri target = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The camera is pointed at a content URI under the app's provider authority, which
            // maps to the external cache directory.
            assertEquals("content://com.melsaren.wanruisanfu.provider/external_cache/" + names[i], target.toString());
            // The camera app writes its picture to the file behind that address and answers OK.
            Files.write(new File(screen.getExternalCacheDir(), names[i]).toPath(), png());
            // Delivering RESULT_OK for the same intent runs the screen's result handling, which
            // loads the written file into the tapped ImageView.
            shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
            assertTrue(((ImageView) screen.findViewById(views[i])).getDrawable() instanceof BitmapDrawable);
        }

        screen.findViewById(R.id.queren).performClick();
        // The confirm tap uploads all three photos and records their names plus status 2 in the
        // row, joined here into one string with spaces.
        waitFor(() -> dbRow("SELECT HDZP || ' ' || HWZP1 || ' ' || HWZP2 || ' ' || HDZT FROM WAYBILL WHERE TYDH = 'TYD1003'")
                .equals("TYD1003_huidan.png TYD1003_huodan1.png TYD1003_huodan2.png 2"));
        for (String name : names) {
            // The backend must serve each uploaded file byte for byte under /UploadFile/common/ on
            // its port.
            URL served = new URL("http://127.0.0.1:" + backend.port() + "/UploadFile/common/" + name);
            try (InputStream in = served.openStream()) {
                assertArrayEquals(png(), in.readAllBytes());
            }
        }

        // "Go back?" opens the list afresh, where the waybill with its photos in is gone.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("上传成功是否返回上个页面？", shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button starts a new list screen. Built from that intent, the list reloads
        // and must come back empty.
        hdpzActivity again = Robolectric.buildActivity(hdpzActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ListView left = again.findViewById(R.id.listview);
        waitFor(() -> left.getAdapter() != null && left.getAdapter().getCount() == 0);
    }

    @Test
    public void photosScreenWithoutRepliesReportsTheFailedUpload() throws Exception {
        // With the network cut before the screen opens, loading the waybill details must not crash
        // the activity.
        cutNetwork();
        hdpzActivity2 screen = Robolectric.buildActivity(hdpzActivity2.class, new Intent().putExtra("tydh", "TYD1003")).setup().get();
        assertNoCrash();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(R.id.huidan).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        Files.write(new File(screen.getExternalCacheDir(), "TYD1003_huidan.png").toPath(), png());
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        screen.findViewById(R.id.queren).performClick();
        // String.valueOf turns a missing toast into "null", so the poll keeps waiting instead of
        // throwing.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("上传失败"));
        // A failed upload must not show the success question.
        assertNotEquals("上传成功是否返回上个页面？", dialogMessage());
    }

    /**
     * Wraps dbValue's checked exceptions so it can be called inside a waitFor lambda. A null value
     * becomes the text "null".
     */
    private static String dbRow(String sql) {
        try {
            return String.valueOf(dbValue(sql));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
