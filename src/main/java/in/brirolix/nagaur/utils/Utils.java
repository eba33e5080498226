package in.brirolix.nagaur.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.WindowManager;
import android.widget.Toast;

public class Utils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void storeStateOfString(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    /**
     * Keeps the soft keyboard closed when the screen opens.
     */
    public static void hideKeyboard(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * The pixels that the given density-independent size takes on this screen.
     */
    public static float DPToPX(int dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
