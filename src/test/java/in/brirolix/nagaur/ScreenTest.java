package in.brirolix.nagaur;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.brirolix.nagaur.database.DatabaseHelper;

import java.lang.reflect.Field;
import java.time.Duration;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs the screens against the replacement server. Background tasks run at once on the calling
 * thread, and idle() lets the main thread finish what they hand back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    protected NewsServer server;

    @Before
    public void startServer() throws Exception {
        server = NewsServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    /**
     * The database helper and Picasso are kept for the whole process, but a test's database and
     * threads end with it: the next test starts with new ones.
     */
    @After
    public void forgetSingletons() throws Exception {
        Field helper = DatabaseHelper.class.getDeclaredField("databasehelper");
        helper.setAccessible(true);
        ((DatabaseHelper) helper.get(null)).close();
        helper.set(null, null);
        Field picasso = Picasso.class.getDeclaredField("singleton");
        picasso.setAccessible(true);
        picasso.set(null, null);
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Starts the launcher screen and lets its network work finish. */
    protected static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Taps the drawer's village at the position, as a user would. */
    protected static void tapVillage(MainActivity main, int position) {
        ListView villages = main.findViewById(R.id.lst_cate);
        villages.getAdapter().getView(position, null, villages).findViewById(R.id.txt_title).performClick();
        idle();
    }

    /** Starts the main screen, taps its drawer item and opens the screen that the tap starts. */
    protected static <T extends Activity> T fromDrawer(int item, Class<T> screen) {
        MainActivity main = startMain();
        main.findViewById(item).performClick();
        T opened = Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return opened;
    }

    protected static void offline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected long requests(String part) {
        return server.requests.stream().filter(r -> r.contains(part)).count();
    }

    /** Whether the server is asked for the path within a few seconds (images load on their own threads). */
    protected boolean requested(String part) throws InterruptedException {
        for (int i = 0; i < 100 && requests(part) == 0; i++) {
            Thread.sleep(50);
            idle();
        }
        return requests(part) > 0;
    }
}
