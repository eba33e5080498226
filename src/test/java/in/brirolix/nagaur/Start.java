/*
 * The start does not extend ScreenTest, so it sets no device id and clears no singletons. It
 * prints the screen by a depth-first walk from the decor view. Views that are GONE are skipped
 * with everything under them. Each text view with text prints on its own line, and each adapter
 * row prints as one "- " line of its texts.
 */
package in.brirolix.nagaur;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import newsserver.NewsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start (README): does the host's part as Android's launcher would. It starts the replacement
 * news server, launches the manifest's launcher activity under Robolectric, lets its network work
 * finish and prints what the screen then shows (a closed drawer too), a list's rows one to a line.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The returned server is not kept, since the printout needs no record of requests.
        NewsServer.start();
        // Makes background tasks run at once on the calling thread, so the idle below only has the
        // main thread's part left.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the launch intent's component, so whichever activity the manifest
        // marks as launcher is the one started.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        print(screen.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        // AdapterView is checked before ViewGroup because it is also a ViewGroup; its rows are
        // built from the adapter with no recycled view, so rows that are off screen print too.
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            // A list with no adapter prints nothing.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                List<String> texts = new ArrayList<>();
                texts(adapter.getView(i, null, (ViewGroup) view), texts);
                System.out.println(indent + "- " + String.join(" | ", texts));
            }
        } else if (view instanceof TextView) {
            // Empty texts are left out, so blank labels make no empty lines.
            if (((TextView) view).getText().length() > 0) {
                System.out.println(indent + ((TextView) view).getText());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    /**
     * Collects a row's non-empty texts in tree order; a row showing "A" and then "B" prints as "-
     * A | B".
     */
    private static void texts(View view, List<String> texts) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        // A text view with empty text adds nothing and is not searched further, since a TextView
        // is not a ViewGroup.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
