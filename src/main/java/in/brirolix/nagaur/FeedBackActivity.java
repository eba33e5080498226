/*
 * Collects a name, an email and a message, and sends them with the device's Android id to the
 * feedback endpoint as one GET request. A click on submit first refuses blank fields, then checks
 * for a connected network, and only then starts SendFeedback. That task shows the shared progress
 * dialog, makes the request off the main thread, and reads the reply's status back on the main
 * thread. An "ok" status thanks the user and closes the screen; any other reply, including the
 * empty one left by a network error, shows a generic error toast.
 */
package in.brirolix.nagaur;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import in.brirolix.nagaur.utils.Utils;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the user's name, email and message, with the device id, to the server.
 */
public class FeedBackActivity extends AppCompatActivity implements InitInterface, View.OnClickListener {

    /**
     * Created in init and shared by each SendFeedback run: onPreExecute shows it, and both
     * onPostExecute and onDestroy dismiss it.
     */
    private ProgressDialog pDialog = null;
    private EditText edt_name, edt_email, edt_message;
    private Button btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        init();
        setListener();
        Formenu();
    }

    @Override
    public void init() {
        pDialog = new ProgressDialog(FeedBackActivity.this);
        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_message = (EditText) findViewById(R.id.edt_message);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        Utils.hideKeyboard(FeedBackActivity.this);
    }

    @Override
    public void setListener() {
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // trim makes a field of only spaces count as empty, so "   " gives length 0 and the toast,
        // while the untrimmed text is what gets sent.
        if (edt_name.getText().toString().trim().length() == 0
                || edt_email.getText().toString().trim().length() == 0
                || edt_message.getText().toString().trim().length() == 0) {
            Utils.showToast(FeedBackActivity.this, getResources().getString(R.string.feedback_empty));
            return;
        }
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // All three must hold: there is an active network, and it is both available and connected.
        // getActiveNetworkInfo returns null when no network is active, which is why that case is
        // tested first.
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            // The argument order matters, because doInBackground reads params[0] as the name,
            // params[1] as the email and params[2] as the message.
            new SendFeedback().execute(edt_name.getText().toString(), edt_email.getText().toString(),
                    edt_message.getText().toString());
        } else {
            Utils.showToast(FeedBackActivity.this, getResources().getString(R.string.internet));
        }
    }

    private void Formenu() {
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        ab.setIcon(getResources().getDrawable(R.mipmap.ic_chevron_left_white_48dp));
        ab.setTitle(getResources().getString(R.string.feedback));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        pDialog.dismiss();
        super.onDestroy();
    }

    protected class SendFeedback extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            // A cancelable dialog can be closed with the back key, but that does not stop the
            // request, and onPostExecute still handles its reply.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            String w = "";
            HttpClient httpclient = new DefaultHttpClient();
            try {
                // Each user field is URL-encoded as UTF-8, so a space or "&" in the message cannot
                // split the query; the Android id is appended as it is.
                HttpGet httpget = new HttpGet("http://news-server.example/nagaurNews/insertfeedback.php?name="
                        + URLEncoder.encode(params[0], "UTF-8") + "&email=" + URLEncoder.encode(params[1], "UTF-8")
                        + "&message=" + URLEncoder.encode(params[2], "UTF-8") + "&deviceid=" + android_id);
                HttpResponse response = httpclient.execute(httpget);
                w = EntityUtils.toString(response.getEntity());
            } catch (Exception ex) {
                // Any failure, from encoding to the network, is only logged. w stays "", so
                // onPostExecute fails to parse it and shows the generic error toast.
                Log.v("error", "" + ex);
            }
            return w;
        }

        @Override
        protected void onPostExecute(String jsonText) {
            pDialog.dismiss();
            try {
                // Unparseable text, a reply without "status", or a status other than "ok" in any
                // letter case all throw or fall through to the error toast below.
                if (new JSONObject(jsonText).getString("status").equalsIgnoreCase("ok")) {
                    Utils.showToast(FeedBackActivity.this, getResources().getString(R.string.feedback_thanks));
                    // return skips the error toast after a success.
                    finish();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Utils.showToast(FeedBackActivity.this, getResources().getString(R.string.Some));
        }
    }
}
