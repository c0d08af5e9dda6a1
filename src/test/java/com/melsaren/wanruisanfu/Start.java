package com.melsaren.wanruisanfu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
            print(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get());
        }
    }

    private static void print(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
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
