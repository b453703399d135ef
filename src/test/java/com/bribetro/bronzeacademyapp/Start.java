package com.bribetro.bronzeacademyapp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, with Robolectric as its host: `mvn test -Dtest=Start`. Starts the backend
 * stand-in, launches SplashActivity as the launcher intent would and follows the screens the app
 * opens to MainActivity's home tab, printing each screen's name and texts (on a tall screen, so
 * that the whole home tab shows).
 */
@Config(qualifiers = "w360dp-h2400dp")
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        launch();
    }

    /** Follows the launch to MainActivity and returns it once its home tab shows the backend's data. */
    protected MainActivity launch() throws Exception {
        // the app process has started: its push registration is delivered before the launch
        settle();
        // This is the manifest's launcher intent, as when the app icon is tapped.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = show(launcher);
        while (!(screen instanceof MainActivity)) {
            final Activity current = screen;
            // A screen either starts the next one or finishes. One that only finishes ends the
            // walk with null.
            waitUntil(() -> shadowOf(current).peekNextStartedActivity() != null || current.isFinishing());
            // The intent is consumed here, so the next pass does not see it again.
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null) {
                System.out.println("== " + current.getClass().getSimpleName() + " closed the app");
                return null;
            }
            screen = show(next);
        }
        final Activity main = screen;
        // More than 20 texts is taken as the home tab having been filled from the backend.
        waitUntil(() -> texts(main.getWindow().getDecorView()).size() > 20);
        settle();
        print(main);
        return (MainActivity) main;
    }

    private Activity show(Intent intent) throws Exception {
        // The intent must name its component, because the class is loaded from it.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        print(activity);
        return activity;
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : texts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }

    /** The texts a user sees on the screen, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // An invisible or gone view hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are skipped. A TextView is not a ViewGroup, so it ends the walk.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
