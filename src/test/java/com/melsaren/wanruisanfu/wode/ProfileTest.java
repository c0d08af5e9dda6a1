/*
 * Exercises the profile screen xiugaiziliaoActivity under Robolectric against the backend's H2
 * database. Each test logs a seeded client in, builds the screen, drives its fields, dialogs and
 * buttons by clicks, and then checks toasts or the CLIENT row. The birthday tests go through the
 * dialog that shezhi opens. The avatar test writes a PNG into the file named by the capture
 * intent's output Uri and hands back RESULT_OK before saving. The last two tests cut the network
 * and check that the screen stays up and that the database row keeps its value.
 */
package com.melsaren.wanruisanfu.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.melsaren.wanruisanfu.BackendTestCase;
import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.service.MyApplication;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends BackendTestCase {

    /** The profile screen as the Mine tab opens it, for a user logged in as login leaves MyApplication. */
    private static xiugaiziliaoActivity openProfile(int id) throws InterruptedException {
        // The second argument is today's date as yyyy-MM-dd, taken from the JVM clock.
        MyApplication app = logIn(id, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        xiugaiziliaoActivity screen = Robolectric.buildActivity(xiugaiziliaoActivity.class,
                new Intent(app, xiugaiziliaoActivity.class)).setup().get();
        // yhjf is filled from the load reply, so once it has text the other fields can be read
        // without racing that reply.
        waitFor(() -> text(screen, R.id.yhjf).length() > 0);
        return screen;
    }

    @Test
    public void profileShowsTheAccountAndSavesItsChanges() throws Exception {
        xiugaiziliaoActivity screen = openProfile(1);
        assertEquals("张三", text(screen, R.id.nicheng1));
        assertEquals("zhangsan@example.com", text(screen, R.id.email));
        assertEquals("200.00", text(screen, R.id.yhyue));
        assertEquals("1000", text(screen, R.id.yhjf));

        ((EditText) screen.findViewById(R.id.nicheng1)).setText("张小三");
        ((EditText) screen.findViewById(R.id.email)).setText("z3@example.com");
        ((EditText) screen.findViewById(R.id.lianxiren)).setText("李秘书");
        // The database is read only after the toast, because the save completes asynchronously.
        screen.findViewById(R.id.baocun).performClick();
        waitForToast("资料修改成功");
        // The three columns are joined with '|' so one dbValue call checks every edited field.
        assertEquals("张小三|z3@example.com|李秘书",
                dbValue("SELECT CLIENT_NAME || '|' || CLIENT_EMAIL || '|' || RELATER FROM CLIENT WHERE ID = 1"));
    }

    private static void setBirthday(xiugaiziliaoActivity screen, String year, String month, String day) {
        screen.findViewById(R.id.shezhi).performClick();
        // The latest dialog is the one the shezhi click just opened; its three fields take year,
        // month and day in that order.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.alertDialog_et)).setText(year);
        ((EditText) dialog.findViewById(R.id.alertDialog_et1)).setText(month);
        ((EditText) dialog.findViewById(R.id.alertDialog_et2)).setText(day);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void birthdayIsSetOnlyOnce() throws Exception {
        xiugaiziliaoActivity screen = openProfile(2);
        // The month 3 and the day 7 are stored zero-padded, giving 1992-03-07.
        setBirthday(screen, "1992", "3", "7");
        waitForToast("生日设置成功");
        assertEquals("1992-03-07", dbValue("SELECT SRSJ FROM CLIENT WHERE ID = 2"));
        // A second submission on the same screen is refused, and SRSJ keeps the first value.
        setBirthday(screen, "1993", "4", "8");
        waitForToast("生日只能设置一次");
        assertEquals("1992-03-07", dbValue("SELECT SRSJ FROM CLIENT WHERE ID = 2"));

        // A newly built screen for the same client gets its answer from the load reply, so shezhi
        // only toasts and opens no dialog.
        xiugaiziliaoActivity again = openProfile(2);
        again.findViewById(R.id.shezhi).performClick();
        assertEquals("生日已经设置无法再次设置！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraPhotoBecomesTheAvatar() throws Exception {
        // The permission is granted before the click so the camera button leads straight to the
        // capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        xiugaiziliaoActivity screen = openProfile(1);
        screen.findViewById(R.id.xiugaitouxaing).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_camera).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo is 40 pixels wide; that width is checked again after the upload round trip.
        BufferedImage photo = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        photo.getGraphics().fillOval(5, 5, 30, 30);
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // the provider's file in the external cache
        ImageIO.write(photo, "png", new File(screen.getExternalCacheDir(), output.getLastPathSegment()));
        // The result intent carries no data, so the screen must read the photo from the output
        // file.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);

        screen.findViewById(R.id.baocun).performClick();
        // The upload and the HEAD_IMG update finish later, so the test polls until client 1's row
        // names the file.
        waitFor(() -> {
            try {
                return "1_touxiang.png".equals(dbValue("SELECT HEAD_IMG FROM CLIENT WHERE ID = 1"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        xiugaiziliaoActivity again = openProfile(1);
        // A 40-pixel-wide bitmap shows that the reopened screen loaded the uploaded picture and
        // not some other drawable.
        BitmapDrawable avatar = (BitmapDrawable) ((ImageView) again.findViewById(R.id.imageView136)).getDrawable();
        assertEquals(40, avatar.getBitmap().getWidth());
    }

    @Test
    public void profileWithoutReplyOpensNoBirthdayDialog() throws Exception {
        MyApplication app = logIn(1, null);
        // The network is cut before the screen is built, so its load request never gets a reply.
        cutNetwork();
        xiugaiziliaoActivity screen = Robolectric.buildActivity(xiugaiziliaoActivity.class,
                new Intent(app, xiugaiziliaoActivity.class)).setup().get();
        assertNoCrash();
        screen.findViewById(R.id.shezhi).performClick();
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void birthdayWithoutAMonthAndRequestsWithoutReplyChangeNothing() throws Exception {
        // Clearing SRSJ lets client 2 reach the dialog, and gives the value that must survive the
        // test.
        backend.database().createStatement().execute("UPDATE CLIENT SET SRSJ = '' WHERE ID = 2");
        xiugaiziliaoActivity screen = openProfile(2);
        // The empty month is refused before anything is sent; the full date that follows goes out
        // only after the network is cut.
        setBirthday(screen, "1992", "", "7");
        cutNetwork();
        setBirthday(screen, "1992", "3", "7");
        screen.findViewById(R.id.baocun).performClick();
        assertNoCrash();
        assertEquals("", dbValue("SELECT SRSJ FROM CLIENT WHERE ID = 2"));
    }
}
