/*
 * Keeps the push registration id under registration_id in private preferences named after TAG.
 * With a stored id, registerIfNeeded answers at once on the caller's thread. Otherwise it
 * registers with the project number inside an AsyncTask and stores the id before reporting it, so
 * the handler may be called on the calling thread or on a background thread.
 */
package in.brirolix.nagaur.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import in.brirolix.nagaur.utils.Utils;

import java.io.IOException;

/**
 * Gets the push registration id once from the push service, keeps it, and hands it to the
 * handler; later calls hand on the kept id.
 */
public class GCMClientManager {
    private static final String TAG = "GCMClientManager";
    private static final String PROPERTY_REG_ID = "registration_id";
    private Activity activity;
    private String projectNumber;

    public static abstract class RegistrationCompletedHandler {
        /**
         * isNewRegistration is false for a stored id and true right after a registration.
         */
        public abstract void onSuccess(String registrationId, boolean isNewRegistration);

        /**
         * By default a failure is only logged; a subclass can override this to react to it.
         */
        public void onFailure(String ex) {
            Log.e(TAG, "" + ex);
        }
    }

    public GCMClientManager(Activity activity, String projectNumber) {
        this.activity = activity;
        this.projectNumber = projectNumber;
    }

    public void registerIfNeeded(final RegistrationCompletedHandler handler) {
        final SharedPreferences prefs = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        // A missing key gives the default "", so length 0 means no id is stored.
        if (registrationId.length() > 0) {
            handler.onSuccess(registrationId, false);
            return;
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    String id = GoogleCloudMessaging.getInstance(activity).register(projectNumber);
                    // The id is stored before onSuccess runs, so a later call finds it even if the
                    // handler throws.
                    Utils.storeStateOfString(prefs, PROPERTY_REG_ID, id);
                    handler.onSuccess(id, true);
                } catch (IOException ex) {
                    // Only IOException is caught; the message goes to the handler and nothing is
                    // stored, so the next call registers again.
                    handler.onFailure(ex.getMessage());
                }
                return null;
            }
        }.execute();
    }
}
