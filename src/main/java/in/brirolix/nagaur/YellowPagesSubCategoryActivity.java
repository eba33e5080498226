/*
 * Shows the subcategory list for the category whose id and name arrive as the intent extras
 * "cat_id" and "cat_name". onCreate builds the views, sets up the action bar and ad, and starts
 * GetSubCategoryList if a network is connected. That task downloads the subcategory JSON in the
 * background, replaces the rows in the local store, and shows them through a new RecyclerView
 * adapter. The search box then re-queries the same local store on every text change. The list
 * field, adapter and progress dialog are shared between the text watcher, the task and onDestroy.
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
import android.provider.Settings;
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

import in.brirolix.nagaur.adapter.YellowPagesSubCategoryListAdapter;
import in.brirolix.nagaur.database.data.YellowPagesSubCategoryListData;
import in.brirolix.nagaur.database.impl.YellowPages_SubcategoryImpl;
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

public class YellowPagesSubCategoryActivity extends AppCompatActivity implements InitInterface, View.OnClickListener{

    /**
     * Created in init, shown by the task's onPreExecute, and dismissed both by onPostExecute and
     * by onDestroy.
     */
    private ProgressDialog pDialog = null;
    private YellowPages_SubcategoryImpl impl_yellow_sub;
    private RecyclerView recyclerView;
    /**
     * Replaced as a whole by the search watcher and after each download, and a fresh adapter is
     * built around it each time rather than the old adapter being updated.
     */
    private List<YellowPagesSubCategoryListData>list_yellow_sub;
    private YellowPagesSubCategoryListAdapter adapter;
    private EditText edt_search;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setNavigationBarColor exists only from API 21 (Lollipop), so older devices keep the
        // default bar colour.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }
        setContentView(R.layout.activity_yellowpagescategory);
        // init must run before the task starts, because onPreExecute and onPostExecute use the
        // dialog, store helper and RecyclerView that it creates.
        init();
        setListener();
        Formenu();
        Admob();
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connection, only a toast is shown and no adapter is set. The list stays empty
        // until the user types, because only the search watcher reads the stored rows.
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            new GetSubCategoryList().execute();
        } else {
            Utils.showToast(YellowPagesSubCategoryActivity.this, getResources().getString(R.string.internet));
        }
    }

    /**
     * Runs only when connected: posts a Runnable on the main thread that builds a plain ad request
     * after 10 ms, loads it into the banner and makes the banner visible.
     */
    private void Admob() {
        final AdView adView = (AdView)findViewById(R.id.adMob1);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                    adView.setVisibility(View.VISIBLE);
                }
            }, 10);
        }
    }

    @Override
    public void init() {
        pDialog = new ProgressDialog(YellowPagesSubCategoryActivity.this);
        impl_yellow_sub=new YellowPages_SubcategoryImpl(YellowPagesSubCategoryActivity.this);
        edt_search=(EditText)findViewById(R.id.edt_search);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(YellowPagesSubCategoryActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change queries the stored rows for this category with the box's text. An
                // empty box passes "", which is the same query used to show the full list after a
                // download.
                if(edt_search.getText().toString().length()>0)
                {
                    list_yellow_sub=impl_yellow_sub.getSubcateList(getIntent().getStringExtra("cat_id"), edt_search.getText().toString());
                }
                else
                {
                    list_yellow_sub=impl_yellow_sub.getSubcateList(getIntent().getStringExtra("cat_id"), "");
                }
                // A new adapter is set on every keystroke, so scroll position resets as the user
                // types.
                adapter = new YellowPagesSubCategoryListAdapter(list_yellow_sub, YellowPagesSubCategoryActivity.this);
                recyclerView.setAdapter(adapter);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        Utils.hideKeyboard(YellowPagesSubCategoryActivity.this);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {

        }
    }

    private void Formenu() {
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setHomeButtonEnabled(true);
        ab.setIcon(getResources().getDrawable(R.mipmap.ic_chevron_left_white_48dp));
        // The title comes from the "cat_name" extra, the same extra that the task stores with each
        // row.
        ab.setTitle(getIntent().getStringExtra("cat_name"));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes this screen. Share opens a chooser with a plain-text subject and store link.
        // Both cases still return the superclass result.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        } else if (item.getItemId() == R.id.share) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            share.putExtra(Intent.EXTRA_SUBJECT, "Nagaur News");
            share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=in.brirolix.nagaur&hl=en");
            startActivity(Intent.createChooser(share,"Nagaur News"));
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog so it is not left attached to a window that is being destroyed.
        pDialog.dismiss();
        super.onDestroy();
    }

    /**
     * The String parameters are not read. The result is the raw response body handed to
     * onPostExecute.
     */
    protected class GetSubCategoryList extends AsyncTask<String, String, String> {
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

            // Fetch Android Device ID using Settings class
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            String w = "";
            Log.e("android_id", "" + android_id);
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet("http://news-host.example/nagaurNews/subcategory_list_by_cat_id.php?cat_id="+getIntent().getStringExtra("cat_id"));
            try {
                HttpResponse response = httpclient.execute(httpget);
                w = EntityUtils.toString(response.getEntity());
            } catch (Exception e1) {
                Log.v("error", "" + e1);
                e1.printStackTrace();
            }
            return w;
        }

        @Override
        protected void onPostExecute(String jsonText) {
            Log.e("Responce_", "" + jsonText + " hello");
            JSONObject joblect = null;

            try {
                joblect = new JSONObject(jsonText);
                // A missing "status" key throws a JSONException here, which leads to the same
                // toast as an unreadable body.
                if (joblect.getString("status").equalsIgnoreCase("ok")) {
                    ArrayList<YellowPagesSubCategoryListData> contactdataToBeInserted = new ArrayList<>();

                    // A missing key or bad entry ends the loop, and the stored rows are kept: old
                    // rows are replaced only once every entry has been read.
                    try {
                        JSONArray jarrar_subcategory = joblect.getJSONArray("subcategory_details");
                        for (int i = 0; i < jarrar_subcategory.length(); i++) {
                            JSONObject jo = jarrar_subcategory.getJSONObject(i);
                            String subcategory_name= jo.getString("subcategory_name");
                            String address= jo.getString("address");
                            String contact_person= jo.getString("contact_person");
                            String contact_number= jo.getString("contact_number");
                            String contact_photo= jo.getString("contact_photo");


                            // The row id is 0. Category id and name come from the intent extras,
                            // not the response. The name is passed through Html.fromHtml, so "A
                            // &amp; B" is stored as "A & B".
                            YellowPagesSubCategoryListData entry = new YellowPagesSubCategoryListData(0, getIntent().getStringExtra("cat_id"), getIntent().getStringExtra("cat_name"), ""+ Html.fromHtml(subcategory_name), address, contact_person, contact_photo, contact_number);
                            contactdataToBeInserted.add(entry);
                        }
                        impl_yellow_sub.deleteAll();
                        impl_yellow_sub.insertAll(contactdataToBeInserted);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This reload runs whether or not the inner parse succeeded, so after a bad
                    // entry the previously stored rows are shown again.
                    list_yellow_sub = impl_yellow_sub.getSubcateList(getIntent().getStringExtra("cat_id"), "");
                    adapter = new YellowPagesSubCategoryListAdapter(list_yellow_sub, YellowPagesSubCategoryActivity.this);
                    recyclerView.setAdapter(adapter);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.showToast(YellowPagesSubCategoryActivity.this, "data not available.");

                        }
                    });
                }
            } catch (JSONException e) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.showToast(YellowPagesSubCategoryActivity.this, getResources().getString(R.string.Some));

                    }
                });
                e.printStackTrace();
            }
            // The dialog is dismissed in every outcome, including a JSON error. onPostExecute runs
            // on the main thread, so this runs at once; once the screen is gone, onDestroy has
            // dismissed it already and this does nothing.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pDialog.dismiss();
                }
            });

        }
    }
}
