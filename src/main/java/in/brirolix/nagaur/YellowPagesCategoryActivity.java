/*
 * Shows the yellow-pages categories in a RecyclerView with a live search filter, a banner ad and a
 * share menu. onCreate sets up the screen and, if a network is connected, starts GetCategory. That
 * task shows the progress dialog, downloads the list off the main thread, and on success refills
 * list_category and calls showList. Each change to the search text also calls showList, which
 * builds a new adapter from list_category, so the filter always works on the last fetched list and
 * finds nothing before a fetch succeeds.
 */
package in.brirolix.nagaur;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import in.brirolix.nagaur.adapter.YellowPagesCategoryListAdapter;
import in.brirolix.nagaur.database.data.YellowPagesCategoryListData;
import in.brirolix.nagaur.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the yellow-pages categories fetched from the server; the search box narrows the fetched
 * list by name. The list is not stored.
 */
public class YellowPagesCategoryActivity extends AppCompatActivity implements InitInterface {

    private ProgressDialog pDialog = null;
    private RecyclerView recyclerView;
    /**
     * Written only by GetCategory.onPostExecute, which clears it first, and read by showList; it
     * starts empty, so a search before the fetch finds nothing.
     */
    private List<YellowPagesCategoryListData> list_category = new ArrayList<>();
    private EditText edt_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setNavigationBarColor exists only from Lollipop (API 21) on, so older devices keep their
        // default navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }
        setContentView(R.layout.activity_yellowpagescategory);
        init();
        setListener();
        Formenu();
        // Admob looks up the ad view in the loaded layout, so it must run after setContentView.
        Admob();
        // The same connectivity test as in Admob. Without a connection only a toast appears, and
        // the list stays empty because GetCategory is started nowhere else.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            new GetCategory().execute();
        } else {
            Utils.showToast(YellowPagesCategoryActivity.this, getResources().getString(R.string.internet));
        }
    }

    private void Admob() {
        final AdView adView = (AdView) findViewById(R.id.adMob1);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            // The ad load is posted 10 ms later on the main thread instead of running inline, and
            // the view is made visible when the load starts, not when an ad arrives.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adView.loadAd(new AdRequest.Builder().build());
                    adView.setVisibility(View.VISIBLE);
                }
            }, 10);
        }
    }

    @Override
    public void init() {
        pDialog = new ProgressDialog(YellowPagesCategoryActivity.this);
        edt_search = (EditText) findViewById(R.id.edt_search);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // A RecyclerView draws nothing without a layout manager; this one stacks the rows
        // vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(YellowPagesCategoryActivity.this));
        Utils.hideKeyboard(YellowPagesCategoryActivity.this);
    }

    @Override
    public void setListener() {
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every change, so each keystroke builds a new adapter from the
                // full fetched list.
                showList();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Shows the fetched categories whose shown name holds the search text, in any case.
     */
    private void showList() {
        String text = edt_search.getText().toString().toLowerCase();
        List<YellowPagesCategoryListData> shown = new ArrayList<>();
        for (YellowPagesCategoryListData category : list_category) {
            // Names may hold HTML entities, so Html.fromHtml turns them into plain text first and
            // the search matches what the row shows. For example, "Tea &amp; Snacks" becomes "tea
            // & snacks" and matches the search "& s"; an empty search matches every category.
            if (Html.fromHtml(category.getCategory_name()).toString().toLowerCase().contains(text)) {
                shown.add(category);
            }
        }
        // A new adapter replaces the old one on each call instead of the old one being updated.
        recyclerView.setAdapter(new YellowPagesCategoryListAdapter(shown, YellowPagesCategoryActivity.this));
    }

    private void Formenu() {
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        ab.setIcon(getResources().getDrawable(R.mipmap.ic_chevron_left_white_48dp));
        ab.setTitle(getResources().getString(R.string.yellow_pages));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        } else if (item.getItemId() == R.id.share) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // Marks the chooser so that it is cleared from this task when the task is reset, for
            // example when the app is relaunched from the launcher.
            share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            share.putExtra(Intent.EXTRA_SUBJECT, "Nagaur News");
            share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=in.brirolix.nagaur&hl=en");
            startActivity(Intent.createChooser(share, "Nagaur News"));
        }
        // Both branches still fall through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        pDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Fetches the category list. The activity's pDialog is its progress dialog and is dismissed at
     * the end of onPostExecute after both the success and the error paths.
     */
    protected class GetCategory extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String w = "";
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet("http://news-host.example/nagaurNews/category_list.php");
            try {
                HttpResponse response = httpclient.execute(httpget);
                w = EntityUtils.toString(response.getEntity());
            } catch (Exception e1) {
                // A failed request leaves w empty; parsing "" throws JSONException, so the user
                // sees the generic error toast.
                Log.v("error", "" + e1);
            }
            return w;
        }

        @Override
        protected void onPostExecute(String jsonText) {
            try {
                JSONObject joblect = new JSONObject(jsonText);
                // Expects an object with "status" and a "category_details" array of items holding
                // "cat_id" and "category_name". A status other than "ok" keeps the old list and
                // shows "data not available.".
                if (joblect.getString("status").equalsIgnoreCase("ok")) {
                    // Cleared just before refilling, so a second fetch does not duplicate
                    // categories.
                    list_category.clear();
                    JSONArray jarr = joblect.getJSONArray("category_details");
                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject jo = jarr.getJSONObject(i);
                        list_category.add(new YellowPagesCategoryListData(jo.getString("cat_id"), jo.getString("category_name")));
                    }
                    // showList applies whatever is already in the search box, so text typed during
                    // the fetch still filters the result.
                    showList();
                } else {
                    Utils.showToast(YellowPagesCategoryActivity.this, "data not available.");
                }
            } catch (JSONException e) {
                Utils.showToast(YellowPagesCategoryActivity.this, getResources().getString(R.string.Some));
            }
            pDialog.dismiss();
        }
    }
}
