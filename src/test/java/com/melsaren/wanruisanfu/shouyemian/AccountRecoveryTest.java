/*
 * Tests registration (zhuce), forgotten password (wangjimima) and setting a new password
 * (shezhixinmima) against the backend. Each flow types a phone number, asks for an SMS code and
 * reads that code back from the SharedPreferences file the screen writes it to: yzmhc for
 * registration, yzmhc2 for a forgotten password. It then types the code and submits. Results are
 * checked through toasts, the started intent, the MyApplication fields and the CLIENT table. The
 * network-cut test checks that submitting without replies only shows a toast.
 */
package com.melsaren.wanruisanfu.shouyemian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.melsaren.wanruisanfu.BackendTestCase;
import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.service.MyApplication;
import com.melsaren.wanruisanfu.shezhixinmima;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountRecoveryTest extends BackendTestCase {

    /**
     * Polls until the "yzm" entry is non-empty, then reads it again to return it.
     */
    private static String smsCode(Context context, String prefs) throws InterruptedException {
        waitFor(() -> !context.getSharedPreferences(prefs, Context.MODE_PRIVATE).getString("yzm", "").isEmpty());
        return context.getSharedPreferences(prefs, Context.MODE_PRIVATE).getString("yzm", "");
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens forgot password, asks the SMS code for the phone and types it. */
    private static wangjimima forgotPasswordWithCode(String phone) throws InterruptedException {
        wangjimima screen = Robolectric.buildActivity(wangjimima.class).setup().get();
        type(screen, R.id.etName, phone);
        screen.findViewById(R.id.button).performClick();
        type(screen, R.id.editText, smsCode(screen, "yzmhc2"));
        return screen;
    }

    @Test
    public void registerNewPhoneThenItLogsIn() throws Exception {
        zhuce screen = Robolectric.buildActivity(zhuce.class).setup().get();
        type(screen, R.id.etName, "13900000009");
        screen.findViewById(R.id.button).performClick();
        type(screen, R.id.editText, smsCode(screen, "yzmhc"));
        type(screen, R.id.editText2, "pass99");
        screen.findViewById(R.id.button3).performClick();

        waitForToast("注册成功");
        assertTrue(screen.isFinishing());
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        waitFor(() -> "13900000009".equals(app.getUsename()));
        assertEquals("000000", app.getKhbm());
        waitFor(() -> {
            try {
                return "500".equals(dbValue("SELECT INTEGRAL FROM CLIENT WHERE PHONE = '13900000009'"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void registerRefusesWrongCodeAndExistingPhone() throws Exception {
        zhuce screen = Robolectric.buildActivity(zhuce.class).setup().get();
        type(screen, R.id.etName, "13800000001");
        screen.findViewById(R.id.button).performClick();
        String code = smsCode(screen, "yzmhc");
        // The wrong code is chosen to always differ from the real one: 222222 if the real code is
        // 111111, otherwise 111111.
        type(screen, R.id.editText, code.equals("111111") ? "222222" : "111111");
        type(screen, R.id.editText2, "x");
        screen.findViewById(R.id.button3).performClick();
        // The code mismatch is refused at once without a backend reply, so the toast is checked
        // without waiting.
        assertEquals("验证码输入错误！", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.editText, code);
        screen.findViewById(R.id.button3).performClick();
        // With the right code, an already registered phone is refused by the backend, and its
        // stored password stays "123456".
        waitForToast("该手机号已注册");
        assertEquals("123456", dbValue("SELECT PWD FROM CLIENT WHERE PHONE = '13800000001'"));
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        wangjimima screen = forgotPasswordWithCode("13800000002");
        screen.findViewById(R.id.button1).performClick();
        // Success finishes the forgot-password screen and starts shezhixinmima, which is built
        // from that intent.
        waitFor(screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(shezhixinmima.class.getName(), next.getComponent().getClassName());

        shezhixinmima reset = Robolectric.buildActivity(shezhixinmima.class, next).setup().get();
        type(reset, R.id.editText1, "newpw1");
        type(reset, R.id.editText2, "newpw2");
        reset.findViewById(R.id.denglu).performClick();
        // Two different entries are refused on the spot, before any request.
        assertEquals("两次密码输入不相同！", ShadowToast.getTextOfLatestToast());

        type(reset, R.id.editText2, "newpw1");
        reset.findViewById(R.id.denglu).performClick();
        waitForToast("密码设置成功");
        assertEquals("newpw1", dbValue("SELECT PWD FROM CLIENT WHERE PHONE = '13800000002'"));
    }

    @Test
    public void forgotPasswordRefusesMissingOrWrongCodeAndUnknownPhone() throws Exception {
        wangjimima screen = Robolectric.buildActivity(wangjimima.class).setup().get();
        type(screen, R.id.etName, "13800000002");
        // No code was requested yet, so submitting is refused as a wrong code.
        screen.findViewById(R.id.button1).performClick();
        assertEquals("验证码输入错误！", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.etName, "13700000000");
        screen.findViewById(R.id.button).performClick();
        // An unknown phone still gets a code; it is refused only after the correct code reaches
        // the backend.
        String code = smsCode(screen, "yzmhc2");
        type(screen, R.id.editText, code.equals("111111") ? "222222" : "111111");
        screen.findViewById(R.id.button1).performClick();
        assertEquals("验证码输入错误！", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.editText, code);
        screen.findViewById(R.id.button1).performClick();
        waitForToast("该手机号未注册");
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordWithNoReplyOpensNothing() throws Exception {
        // The network is cut after the code arrives, so both submit and resend meet no reply.
        wangjimima screen = forgotPasswordWithCode("13800000002");
        cutNetwork();
        screen.findViewById(R.id.button1).performClick();
        screen.findViewById(R.id.button).performClick();
        assertNoCrash();
        assertEquals("网络错误，请检查网络！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        // The new-password screen is opened directly after a login as user 2, without an intent.
        // With no reply it must show the network toast and stay open.
        logIn(2, null);
        shezhixinmima reset = Robolectric.buildActivity(shezhixinmima.class).setup().get();
        type(reset, R.id.editText1, "newpw1");
        type(reset, R.id.editText2, "newpw1");
        reset.findViewById(R.id.denglu).performClick();
        assertNoCrash();
        assertEquals("网络错误，请检查网络！", ShadowToast.getTextOfLatestToast());
        assertTrue(!reset.isFinishing());
    }
}
