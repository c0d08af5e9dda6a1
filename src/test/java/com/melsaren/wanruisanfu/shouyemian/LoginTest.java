/*
 * Tests the password login screen (denglu). A seeded user logs in, reaches TabHostActivity and
 * fills MyApplication with id, customer code, points, balance and phone from the backend. A wrong
 * password shows the backend's message and opens nothing. With both checkboxes ticked, the next
 * start refills the form and logs in again by itself. After a successful login, a cut network only
 * produces a toast.
 */
package com.melsaren.wanruisanfu.shouyemian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melsaren.wanruisanfu.BackendTestCase;
import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.TabHostActivity;
import com.melsaren.wanruisanfu.service.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends BackendTestCase {

    /**
     * Builds a fresh login screen, fills account and password, and taps login. The result arrives
     * asynchronously, so callers wait for a toast.
     */
    private static denglu logIn(String account, String password) {
        denglu screen = Robolectric.buildActivity(denglu.class).setup().get();
        ((EditText) screen.findViewById(R.id.editText1)).setText(account);
        ((EditText) screen.findViewById(R.id.editText2)).setText(password);
        screen.findViewById(R.id.button1).performClick();
        return screen;
    }

    @Test
    public void seededUserLogsInToTheTabHost() throws Exception {
        denglu screen = logIn("13800000001", "123456");
        waitForToast("登录成功");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TabHostActivity.class.getName(), next.getComponent().getClassName());
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // These values are those of the seeded user 13800000001.
        assertEquals(1, app.getId());
        assertEquals("001234", app.getKhbm());
        assertEquals("1000", app.getJifen());
        assertEquals("200.00", app.getYue());
        assertEquals("13800000001", app.getUsename());
    }

    @Test
    public void wrongPasswordShowsTheBackendsMessage() throws Exception {
        denglu screen = logIn("13800000001", "nope");
        waitForToast("用户名或密码错误");
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void rememberedAutoLoginFillsTheFormAndLogsInOnTheNextStart() throws Exception {
        denglu first = Robolectric.buildActivity(denglu.class).setup().get();
        ((EditText) first.findViewById(R.id.editText1)).setText("13800000002");
        ((EditText) first.findViewById(R.id.editText2)).setText("654321");
        ((CheckBox) first.findViewById(R.id.checkBox)).setChecked(true);
        ((CheckBox) first.findViewById(R.id.checkBox1)).setChecked(true);
        first.findViewById(R.id.button1).performClick();
        waitForToast("登录成功");
        // The first login's toast is cleared so that the next waitForToast can only be satisfied
        // by the second, automatic login.
        ShadowToast.reset();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Resetting the id means that seeing 2 afterwards proves the automatic login set it again.
        app.setId(0);

        denglu next = Robolectric.buildActivity(denglu.class).setup().get();
        assertEquals("13800000002", ((EditText) next.findViewById(R.id.editText1)).getText().toString());
        assertEquals("654321", ((EditText) next.findViewById(R.id.editText2)).getText().toString());
        assertTrue(((CheckBox) next.findViewById(R.id.checkBox)).isChecked());
        assertTrue(((CheckBox) next.findViewById(R.id.checkBox1)).isChecked());
        waitForToast("登录成功");
        assertEquals(TabHostActivity.class.getName(),
                shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, app.getId());
        assertEquals("000000", app.getKhbm());
    }

    @Test
    public void noReplyAfterALoginOpensNothing() throws Exception {
        denglu screen = logIn("13800000001", "123456");
        waitForToast("登录成功");
        // Drains the tab host intent of the first login, so the later assertNull concerns only the
        // attempt without network.
        shadowOf(screen).getNextStartedActivity();
        cutNetwork();
        screen.findViewById(R.id.button1).performClick();
        assertNoCrash();
        assertEquals("网络错误，请检查网络！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
