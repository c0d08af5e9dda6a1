package com.melsaren.wanruisanfu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.melsaren.wanruisanfu.shouyemian.denglu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: the replacement backend comes up (BackendTestCase), the proxy setting points the app
 * at it, and the launcher screen runs under Robolectric; what it shows is printed. With
 * -Daccount=... -Dpassword=... it logs in and prints the screen that opens next.
 * Run it with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
public class Start extends BackendTestCase {

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(denglu.class).setup().get();
        print(screen);
        String account = System.getProperty("account");
        if (account == null) {
            return;
        }
        ((EditText) screen.findViewById(R.id.editText1)).setText(account);
        ((EditText) screen.findViewById(R.id.editText2)).setText(System.getProperty("password", ""));
        screen.findViewById(R.id.button1).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next != null) {
            print(open(next));
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** Prints the screen; for a tab host, its current tab's screen (Robolectric starts none). */
    private static void print(Activity screen) throws ClassNotFoundException {
        System.out.println("== " + screen.getClass().getSimpleName());
        if (screen instanceof TabActivity) {
            TabHost tabs = ((TabActivity) screen).getTabHost();
            print(open(shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent()));
            return;
        }
        print(screen.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
