/*
 * Tests phone quick login (shoujikuaijiedenglu). The screen requests an SMS code, and the test
 * reads it from the yzmhc1 SharedPreferences. Submitting the right code for a registered phone
 * opens TabHostActivity and fills MyApplication from the backend. Empty fields, a wrong code and
 * an unknown phone are refused. After a quick login, the daily sign-in screen grants 20 points.
 * With the network cut, only a toast appears.
 */
package com.melsaren.wanruisanfu.shouyemian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import com.melsaren.wanruisanfu.BackendTestCase;
import com.melsaren.wanruisanfu.R;
import com.melsaren.wanruisanfu.TabHostActivity;
import com.melsaren.wanruisanfu.service.MyApplication;
import com.melsaren.wanruisanfu.wode.cs_meiriqiandao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class QuickLoginTest extends BackendTestCase {

    /** Types the phone, asks for the SMS code and returns the code the SMS stand-in sent. */
    private static String askCode(shoujikuaijiedenglu screen, String phone) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.etName)).setText(phone);
        screen.findViewById(R.id.button).performClick();
        // The code is written to preferences only after the request completes, so the test polls
        // until it appears.
        waitFor(() -> !screen.getSharedPreferences("yzmhc1", Context.MODE_PRIVATE).getString("yzm", "").isEmpty());
        return screen.getSharedPreferences("yzmhc1", Context.MODE_PRIVATE).getString("yzm", "");
    }

    /**
     * Fills the code field and taps login; the phone field keeps whatever askCode typed.
     */
    private static void submit(shoujikuaijiedenglu screen, String code) {
        ((EditText) screen.findViewById(R.id.editText)).setText(code);
        screen.findViewById(R.id.denglu).performClick();
    }

    @Test
    public void textedCodeLogsInToTheTabHost() throws Exception {
        shoujikuaijiedenglu screen = Robolectric.buildActivity(shoujikuaijiedenglu.class).setup().get();
        submit(screen, askCode(screen, "13800000001"));
        waitForToast("验证成功");
        assertEquals(TabHostActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The fields match the seeded user 13800000001, the same values that password login
        // yields.
        MyApplication app = (MyApplication) screen.getApplication();
        assertEquals(1, app.getId());
        assertEquals("001234", app.getKhbm());
        assertEquals("1000", app.getJifen());
        assertEquals("200.00", app.getYue());
        assertEquals("13800000001", app.getUsename());
    }

    @Test
    public void afterQuickLoginTheUserSignsInForTheDay() throws Exception {
        shoujikuaijiedenglu screen = Robolectric.buildActivity(shoujikuaijiedenglu.class).setup().get();
        submit(screen, askCode(screen, "13800000002"));
        waitForToast("验证成功");
        cs_meiriqiandao signIn = Robolectric.buildActivity(cs_meiriqiandao.class).setup().get();
        // The sign-in screen fills the current month label after loading, so the test waits for it
        // before tapping sign-in.
        waitFor(() -> text(signIn, R.id.dqny).length() > 0);
        signIn.findViewById(R.id.djqd).performClick();
        waitFor(() -> "签到成功，获取20积分！".equals(dialogMessage()));
    }

    @Test
    public void refusesEmptyFieldsWrongCodeAndUnknownPhone() throws Exception {
        shoujikuaijiedenglu screen = Robolectric.buildActivity(shoujikuaijiedenglu.class).setup().get();
        // Both fields are empty, so the screen refuses at once, before any request.
        screen.findViewById(R.id.denglu).performClick();
        assertEquals("请输入手机号和验证码！", ShadowToast.getTextOfLatestToast());

        String code = askCode(screen, "13800000001");
        // A code guaranteed to differ from the real one is refused locally, without waiting.
        submit(screen, code.equals("111111") ? "222222" : "111111");
        assertEquals("验证码输入错误！", ShadowToast.getTextOfLatestToast());

        // The unknown phone first gets its own code, so the refusal can only come from the
        // backend.
        submit(screen, askCode(screen, "13700000000"));
        waitForToast("该手机号未注册");
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void noReplyOpensNothing() throws Exception {
        shoujikuaijiedenglu screen = Robolectric.buildActivity(shoujikuaijiedenglu.class).setup().get();
        String code = askCode(screen, "13800000001");
        cutNetwork();
        submit(screen, code);
        // Resend is also tapped with no reply, and neither tap may crash or start a screen.
        screen.findViewById(R.id.button).performClick();
        assertNoCrash();
        assertEquals("网络错误，请检查网络！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
