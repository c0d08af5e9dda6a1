/*
 * Tests the Mine activity of user 1. It checks the points, account and avatar shown, and the
 * activity each entry starts. It covers logging out, changing the password with two kinds of
 * refusal, and a screen built with the network cut. openMine logs in and waits until the points
 * text is filled. remembered stores login prefs in "saveUserNamePwd" before the screen opens, so
 * the logout and password tests can check what those flows leave in them.
 */
package com.melsaren.wanruisanfu.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsaren.wanruisanfu.BackendTestCase;
import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.service.MyApplication;
import com.melsaren.wanruisanfu.shouye.xiazaibangzhu;
import com.melsaren.wanruisanfu.shouyemian.denglu;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MineTest extends BackendTestCase {

    /** The Mine tab of 13800000001, with MyApplication as its login left it. */
    private static wode openMine() throws InterruptedException {
        // logIn returns the application, which then serves as the intent's context.
        MyApplication app = logIn(1, new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        wode mine = Robolectric.buildActivity(wode.class, new Intent(app, wode.class)).setup().get();
        // The points text fills in later, so waiting for a non-empty length makes the later checks
        // see the loaded value.
        waitFor(() -> ((TextView) mine.findViewById(R.id.textView72)).length() > 0);
        return mine;
    }

    /** The prefs a remembered auto login leaves. */
    private static SharedPreferences remembered() {
        // commit writes synchronously, so the values are in place before any screen is built.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("saveUserNamePwd", Context.MODE_PRIVATE);
        prefs.edit().putString("login_name", "13800000001").putString("login_password", "123456")
                .putString("isjizhumima", "1").putString("iszddenglu", "1").commit();
        return prefs;
    }

    @Test
    public void mineShowsTheUserAndOpensEachEntry() throws Exception {
        wode mine = openMine();
        assertEquals("1000", text(mine, R.id.textView72));
        assertEquals("13800000001", text(mine, R.id.textView2));
        BitmapDrawable avatar = (BitmapDrawable) ((ImageView) mine.findViewById(R.id.iv_personal_icon)).getDrawable();
        // The avatar shown is a 32-pixel-wide bitmap.
        assertEquals(32, avatar.getBitmap().getWidth());

        // entries and screens are parallel arrays of nine each: clicking the i-th entry must start
        // the i-th class.
        int[] entries = {R.id.xiugaiziliao, R.id.wodedingdan, R.id.wodejifen, R.id.wodeduihuang, R.id.wodepinjia,
                R.id.dizhiguanli, R.id.xiugaimima, R.id.xiazaibangzhu, R.id.guanyuwomen};
        Class<?>[] screens = {xiugaiziliaoActivity.class, wodeddActivity.class, wodejifen.class, wddhActivity.class,
                wdpjActivity.class, dzglActivity.class, xiugaimima.class, xiazaibangzhu.class, guanyuwomen.class};
        for (int i = 0; i < entries.length; i++) {
            mine.findViewById(entries[i]).performClick();
            // Each call takes the next started intent, so every round sees only what its own click
            // started.
            assertEquals(screens[i].getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void logOutReturnsToLoginWithoutAutoLogin() throws Exception {
        remembered();
        wode mine = openMine();
        mine.findViewById(R.id.tuichudenglu).performClick();
        // Logging out asks in a dialog; its btn_choose_img button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_img).performClick();
        Intent next = shadowOf(mine).getNextStartedActivity();
        assertEquals(denglu.class.getName(), next.getComponent().getClassName());
        assertTrue(mine.isFinishing());

        // The login screen built from the logout intent keeps the account name with one box ticked
        // and the other unticked.
        denglu login = Robolectric.buildActivity(denglu.class, next).setup().get();
        assertEquals("13800000001", text(login, R.id.editText1));
        assertTrue(((CheckBox) login.findViewById(R.id.checkBox)).isChecked());
        assertFalse(((CheckBox) login.findViewById(R.id.checkBox1)).isChecked());
    }

    /**
     * Fills editText3, editText2 and editText1 with the old password, the new one and its repeat,
     * then taps denglu to submit.
     */
    private static xiugaimima changePassword(wode mine, String old, String fresh, String again) {
        mine.findViewById(R.id.xiugaimima).performClick();
        // Builds the password screen from the intent the Mine click started.
        xiugaimima screen = Robolectric.buildActivity(xiugaimima.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        ((EditText) screen.findViewById(R.id.editText3)).setText(old);
        ((EditText) screen.findViewById(R.id.editText2)).setText(fresh);
        ((EditText) screen.findViewById(R.id.editText1)).setText(again);
        screen.findViewById(R.id.denglu).performClick();
        return screen;
    }

    @Test
    public void changePasswordGoesBackToLogin() throws Exception {
        SharedPreferences prefs = remembered();
        wode mine = openMine();
        xiugaimima screen = changePassword(mine, "123456", "abc789", "abc789");
        waitForToast("密码修改成功，请重新登录");
        // The new password reaches CLIENT, and both the password screen and Mine finish.
        assertEquals("abc789", dbValue("SELECT PWD FROM CLIENT WHERE ID = 1"));
        assertEquals(denglu.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertTrue(mine.isFinishing());
        // The saved password and the auto-login key are gone from the prefs. login_name is not
        // checked here.
        assertFalse(prefs.contains("login_password") || prefs.contains("iszddenglu"));
    }

    @Test
    public void changePasswordRefusesAWrongOldPassword() throws Exception {
        xiugaimima screen = changePassword(openMine(), "not-mine", "abc789", "abc789");
        waitForToast("原密码错误");
        assertFalse(screen.isFinishing());
        // Null means the refused change started no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void changePasswordRefusesAMistypedConfirmation() throws Exception {
        // Reads the current password, so the old-password field is right and only the repeat
        // differs.
        String before = dbValue("SELECT PWD FROM CLIENT WHERE ID = 1");
        xiugaimima screen = changePassword(openMine(), before, "abc789", "abc788");
        // Read without waiting: the mismatch is refused on the tap, and the stored password stays
        // as read before.
        assertEquals("两次密码输入不相同！", ShadowToast.getTextOfLatestToast());
        assertNoCrash();
        assertEquals(before, dbValue("SELECT PWD FROM CLIENT WHERE ID = 1"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void mineWithoutReplyShowsNoPoints() throws Exception {
        // Logs in with a null date and cuts the network before the screen is built, so the points
        // text must stay empty.
        MyApplication app = logIn(1, null);
        cutNetwork();
        wode mine = Robolectric.buildActivity(wode.class, new Intent(app, wode.class)).setup().get();
        assertNoCrash();
        assertEquals("", text(mine, R.id.textView72));
    }
}
