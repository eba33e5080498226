/*
 * Drives the main screen: a drawer with a village list and menu links, and an endless list of
 * news, photo albums, audio, video and polls. On launch it registers for push messages once. When
 * a network is up, it then fetches the village list, caches it in shared preferences and loads
 * page 1 for all villages. Offline, it rebuilds the villages from that cache and shows stored
 * news. Each GetNews run fetches one page, replaces stored rows with the same ids, writes the page
 * to the local news store and reads back the rows tagged with that page and village. The fields
 * currentpage, nextpage, list and preLast hold the paging state that the scroll listener, the
 * reset paths and GetNews share.
 */
package in.brirolix.nagaur;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import in.brirolix.nagaur.adapter.EndlessAdapter;
import in.brirolix.nagaur.adapter.VillageAdapter;
import in.brirolix.nagaur.database.data.NewsListData;
import in.brirolix.nagaur.database.data.VillageListData;
import in.brirolix.nagaur.database.impl.NewsListImpl;
import in.brirolix.nagaur.gcm.GCMClientManager;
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
 * Activity that owns the drawer, the feed list and the paging state; it handles drawer link clicks
 * itself and receives village choices through ClickOnVillage.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, InitInterface, View.OnClickListener {
    /**
     * Feed list; GetNews either gives it a new EndlessAdapter or appends a page through
     * addNewData.
     */
    private EndlessListView el_search;
    /**
     * Local news store; GetNews writes each page into it and reads it back, and the offline paths
     * show what it already holds.
     */
    private NewsListImpl impl_news;
    private List<NewsListData> list_data;
    private VillageAdapter adapter_village;
    private ListView lst_cate;
    private TextView txt_yellow_pages, txt_about, txt_share;
    /**
     * currentpage is the page GetNews requests and tags rows with. nextpage drops to 0 once the
     * last page is reached or the server reports no data, which stops scroll loading. list is 0
     * when the next result replaces the adapter and 1 when it is appended.
     */
    private int currentpage = 1, nextpage = 1, list = 0;
    /**
     * Static and assigned in init, so init must run before SendGcmID or the offline branch of
     * onCreate reads it.
     */
    private static SharedPreferences mediaPrefs = null;
    private ProgressDialog pDialog = null;
    /**
     * The lastItem value for which a scroll load was last started, so the same end position does
     * not fire twice; every path that restarts the feed sets it back to 0.
     */
    private int preLast;
    /**
     * url is the base address GetNews appends its query to; Village_id is "All" or one village id
     * and goes both into the request and onto every stored row; number is filled from the phone by
     * SubmitGCM; PROJECT_NUMBER is handed to GCMClientManager for registration.
     */
    private String number = "", PROJECT_NUMBER = "YOUR_GCM_SENDER_ID", Village_id = "", Village_name = "", url = "http://news-server.example/nagaurNews/newsdata_new_01_05_2016.php";
    private TextView txt_email, txt_feedback, txt_home;
    /**
     * Villages shown in the drawer, rebuilt from the server or from the cached JSON; its size also
     * decides whether the offline home view shows stored news.
     */
    private List<VillageListData> list_village = new ArrayList<VillageListData>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setNavigationBarColor exists only from Lollipop on, so older devices keep the default
        // bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }
        setContentView(R.layout.activity_main);
        // The order matters: init finds the views and opens mediaPrefs, setListener needs those
        // views, and SendGcmID reads mediaPrefs.
        init();
        setListener();
        SendGcmID();
        list = 0;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online, only the village list is requested here; its successful result starts the first
        // GetNews, so news waits until the drawer is filled.
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            Village_id = "All";
            el_search.setAdapter(null);
            url = "http://news-server.example/nagaurNews/newsdata_new_01_05_2016.php";
            new GetVillageList().execute();
        } else {
            // Offline path. The default "[]" yields an empty drawer, and a malformed cache throws
            // JSONException, which skips both the drawer and the stored news below.
            list_village.clear();
            Village_id = "All";
            Utils.showToast(MainActivity.this, getResources().getString(R.string.internet));
            try {
                JSONArray jarr = new JSONArray(mediaPrefs.getString("VillageList", "[]"));
                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject job = jarr.getJSONObject(i);
                    String village_id = job.getString("village_id");
                    String name = job.getString("name");
                    String image = job.getString("image");
                    list_village.add(new VillageListData(0, village_id, name, image));
                }
                adapter_village = new VillageAdapter(list_village, MainActivity.this);
                lst_cate.setAdapter(adapter_village);
                setListViewHeightBasedOnItems(lst_cate);

                el_search.setAdapter(null);
                el_search.setVisibility(View.VISIBLE);
                // With no argument, getClient_List gives the stored rows used for the all-villages
                // view.
                list_data = impl_news.getClient_List();
                getSupportActionBar().setTitle("Nagaur News");
                EndlessAdapter adp = new EndlessAdapter(MainActivity.this, list_data, R.layout.row_search, "All");
                el_search.setLoadingView(R.layout.loading_layout);
                el_search.setAdapter(adp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Loads the next page when the user scrolls to the end of the feed, as long as paging has
        // not been stopped.
        el_search.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                switch (view.getId()) {
                    case R.id.el_search:
                        // The last row is on screen when first plus visible equals total; for
                        // example, first 15, visible 5, total 20 gives 20 == 20.
                        final int lastItem = firstVisibleItem + visibleItemCount;
                        if (lastItem == totalItemCount) {
                            Log.e(nextpage + "jigar_loadData1", "Load_data" + list);
                            // preLast blocks repeat calls while the list sits at the same end, and
                            // nextpage 0 means the last page is already shown.
                            if (preLast != lastItem && nextpage > 0) { //to avoid multiple calls for last item
                                preLast = lastItem;
                                System.out.println("Load data");
                                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                                        && cm.getActiveNetworkInfo().isConnected()) {
                                    // list = 1 makes GetNews append instead of replacing.
                                    // currentpage is raised before the task starts because
                                    // doInBackground reads it; a failed fetch lowers it again.
                                    list = 1;
                                    if (nextpage > 0) {
                                        currentpage += 1;
                                        Log.e(nextpage + "jigar_loadData", "" + currentpage);
                                        new GetNews().execute();
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        });
        Admob();
    }

    /**
     * Requests and shows the banner only when a network is up, posted 10 ms later on the main
     * thread; offline the ad view is left as the layout sets it.
     */
    private void Admob() {
        final AdView adView1 = (AdView) findViewById(R.id.adMob1);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView1.loadAd(adRequest);
                    adView1.setVisibility(View.VISIBLE);
                }
            }, 10);
        }
    }

    @Override
    public void init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        mediaPrefs = getSharedPreferences("NagaurNews", Activity.MODE_PRIVATE);
        impl_news = new NewsListImpl(this);
        // The first progress dialog is the one SubmitGCM shows; GetNews and GetVillageList each
        // replace it with their own.
        pDialog = new ProgressDialog(this);
        el_search = (EndlessListView) findViewById(R.id.el_search);
        lst_cate = (ListView) findViewById(R.id.lst_cate);
        txt_yellow_pages = (TextView) findViewById(R.id.txt_yellow_pages);
        txt_about = (TextView) findViewById(R.id.txt_about);
        txt_share = (TextView) findViewById(R.id.txt_share);
        txt_feedback = (TextView) findViewById(R.id.txt_feedback);
        txt_home = (TextView) findViewById(R.id.txt_home);
    }

    @Override
    public void setListener() {
        txt_yellow_pages.setOnClickListener(this);
        txt_share.setOnClickListener(this);
        txt_about.setOnClickListener(this);
        txt_feedback.setOnClickListener(this);
        txt_home.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        switch (v.getId()) {
            case R.id.txt_home:
                // Home restarts paging, so the next GetNews result replaces the list with page 1
                // of all villages.
                preLast = 0;
                list = 0;
                nextpage = 1;
                currentpage = 1;
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                        && cm.getActiveNetworkInfo().isConnected()) {
                    Village_id = "All";
                    getSupportActionBar().setTitle("Nagaur News");
                    url = "http://news-server.example/nagaurNews/newsdata_new_01_05_2016.php";
                    el_search.setAdapter(null);
                    new GetNews().execute();
                } else {
                    // Offline, stored news is shown only when the drawer holds villages, from the
                    // server or the cache; otherwise the feed is hidden.
                    el_search.setAdapter(null);
                    Utils.showToast(MainActivity.this, getResources().getString(R.string.internet));
                    if (list_village.size() > 0) {
                        el_search.setVisibility(View.VISIBLE);
                        Village_id = "All";
                        list_data = impl_news.getClient_List();
                        getSupportActionBar().setTitle("Nagaur News");
                        EndlessAdapter adp = new EndlessAdapter(MainActivity.this, list_data, R.layout.row_search, "All");
                        el_search.setLoadingView(R.layout.loading_layout);
                        el_search.setAdapter(adp);
                    } else {
                        el_search.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.txt_yellow_pages:
                startActivity(new Intent(MainActivity.this, YellowPagesCategoryActivity.class));
                break;
            case R.id.txt_feedback:
                startActivity(new Intent(MainActivity.this, FeedBackActivity.class));
                break;
            case R.id.txt_share:
                // Plain-text share of the store link through a chooser, the same as the share menu
                // item.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                share.putExtra(Intent.EXTRA_SUBJECT, "Nagaur News");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=in.brirolix.nagaur&hl=en");
                startActivity(Intent.createChooser(share, "Nagaur News"));
                break;
            case R.id.txt_about:
                startActivity(new Intent(MainActivity.this, AboutActivity.class));
                break;
        }
    }

    /**
     * Registers for push messages and reports the id to the server. Nothing runs when offline or
     * when the "SendGCM" flag is already "Y", which SubmitGCM sets only after the server confirms.
     */
    private void SendGcmID() {
        final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            if (!mediaPrefs.getString("SendGCM", "").equalsIgnoreCase("Y")) {
                GCMClientManager pushClientManager = new GCMClientManager(this, PROJECT_NUMBER);
                pushClientManager.registerIfNeeded(new GCMClientManager.RegistrationCompletedHandler() {

                    @Override
                    public void onSuccess(String registrationId, boolean isNewRegistration) {
                        // Store the registration id and send it to the server for push notifications
                        Utils.storeStateOfString(mediaPrefs, "SharedPreferences_GCM_ID", registrationId);
                        Log.e("GCMID_regid", "" + registrationId);
                        try {
                            // An empty id sends nothing, and the network is checked again because
                            // the callback can arrive later than the first check.
                            if (registrationId.length() > 0) {
                                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                                if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                                        && cm.getActiveNetworkInfo().isConnected()) {
                                    // The task is started through the UI thread, where AsyncTask
                                    // expects execute to be called.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new SubmitGCM().execute();
                                        }
                                    });
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String ex) {
                        super.onFailure(ex);
                    }
                });
            }
        }
    }

    /**
     * Sends the stored push id, the device's ANDROID_ID and the phone's line number to the server
     * and marks success in preferences.
     */
    protected class SubmitGCM extends AsyncTask<String, String, String> {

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
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            String w = "";
            HttpClient httpclient = new DefaultHttpClient();
            try {
                // getLine1Number can throw, for example without phone-state permission; the catch
                // then leaves number as it was, "" at first.
                TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                number = tm.getLine1Number();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The push id is read back from the preference key that onSuccess wrote it to.
            HttpGet httpget = new HttpGet("http://news-server.example/nagaurNews/insertgcmdetails.php?gcmid=" + mediaPrefs.getString("SharedPreferences_GCM_ID", "") + "&deviceid=" + android_id + "&phoneno=" + number);
            try {
                HttpResponse response = httpclient.execute(httpget);
                // On any network error w stays "", so onPostExecute fails to parse it, the flag
                // stays unset and the next launch tries again.
                w = EntityUtils.toString(response.getEntity());
            } catch (Exception ex) {
                Log.v("error", "" + ex);
            }
            return w;
        }

        @Override
        protected void onPostExecute(String jsonText) {
            Log.e("Responce_GCM", jsonText + " hello");
            try {
                JSONObject joblect = new JSONObject(jsonText);
                // Only status "ok" sets the "SendGCM" flag that stops SendGcmID from registering
                // again.
                if (joblect.getString("status").equalsIgnoreCase("ok")) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Utils.storeStateOfString(mediaPrefs, "SendGCM", "Y");
                        }
                    });
                }
            } catch (JSONException e) {
            }
            // The dialog is dismissed whether or not the response parsed.
            runOnUiThread(new Runnable() {
                public void run() {
                    pDialog.dismiss();
                }
            });
        }
    }

    /**
     * Fetches one page of the feed for currentpage and Village_id, stores it and shows it, either
     * as a new list or appended, depending on list.
     */
    protected class GetNews extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each run gets its own dialog, so the dismiss at the end closes the one shown here.
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            String w = "";
            Log.e("android_id", "" + android_id);
            HttpClient httpclient = new DefaultHttpClient();
            // For example, currentpage 2 with Village_id "All" gives url +
            // "?pageno=2&deviceid=<android id>&villageid=All".
            HttpGet httpget = new HttpGet(url + "?pageno=" +
                    currentpage + "&deviceid=" + android_id + "&villageid=" + Village_id);
            Log.e("Url_NewsList", url + "?pageno=" +
                    currentpage + "&deviceid=" + android_id + "&villageid=" + Village_id);
            try {
                HttpResponse response = httpclient.execute(httpget);
                // A failed request leaves w as "", which makes onPostExecute throw JSONException
                // and take the rollback in its catch.
                w = EntityUtils.toString(response.getEntity());
            } catch (Exception ex) {
                Log.v("error", "" + ex);
                ex.printStackTrace();
            }
            return w;
        }

        @Override
        protected void onPostExecute(String NewsArrlist) {
            try {
                Log.e("Responce_", NewsArrlist + " hello");
                final JSONObject joblect = new JSONObject(NewsArrlist);
                if (joblect.getString("status").equalsIgnoreCase("ok")) {
                    // On page 1 stored ads are dropped. For "All" the whole store is cleared,
                    // while for one village only rows whose ids come back are replaced below.
                    if (currentpage == 1) {
                        try {
                            impl_news.delete_Type("Ads");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (Village_id.equalsIgnoreCase("All")) {
                            impl_news.deleteAll();
                        }
                    }
                    int totalrecord = 0;
                    try {
                        // A non-numeric value leaves 0, and FoundPage(0) never stops paging; a
                        // missing key throws JSONException into the outer catch instead.
                        totalrecord = Integer.parseInt(joblect.getString("totalRecords"));
                    } catch (NumberFormatException ex) {
                        ex.printStackTrace();
                    }
                    // FoundPage may set nextpage to 0 here, which stops the scroll listener after
                    // this page.
                    FoundPage(totalrecord);
                    Log.e("totalRecords", "" + totalrecord);
                    // Rows of every type are collected here and written with a single insertAll
                    // after all sections are parsed.
                    ArrayList<NewsListData> newsToBeInserted = new ArrayList<NewsListData>();
                    try {
                        // Each content type sits in its own try, so a missing array or a bad item
                        // ends only that type's loop; items already queued stay in the batch.
                        JSONArray jarrar_newsinfo = joblect.getJSONArray("newsInfo");
                        for (int i = 0; i < jarrar_newsinfo.length(); i++) {
                            JSONObject jo = jarrar_newsinfo.getJSONObject(i);
                            String TypeID = "News", NewsId = jo.getString("newsId"), Publishdate = jo.getString("publishDate"), HeadLine = jo.getString("description");
                            String NewsImage = jo.getString("imageName"), ShortDescription = jo.getString("title");
                            try {
                                // Removes any stored row with the same id so a re-fetched item is
                                // not stored twice; every type goes through the same
                                // delete_newsId.
                                impl_news.delete_newsId(NewsId);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // Arguments: type, id, title, description, date and media, then
                            // sixteen poll slots left empty, then the page number as text and the
                            // village id. Those last two are the values getClient_List1 is later
                            // called with.
                            newsToBeInserted.add(new NewsListData(0, TypeID, NewsId, ShortDescription, HeadLine,
                                    Publishdate, NewsImage, "", "", "", "", "", "",
                                    "", "", "", "", "",
                                    "", "", "", "", "",
                                    "" + currentpage, Village_id));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        JSONArray jarrar_photoalbum = joblect.getJSONArray("photoalbum");
                        for (int i = 0; i < jarrar_photoalbum.length(); i++) {
                            JSONObject jo = jarrar_photoalbum.getJSONObject(i);
                            String TypeID = "Photo", AlbumId = jo.getString("albumId"), Publishdate = jo.getString("publishDate"), HeadLine = jo.getString("description");
                            // The album's images array is kept as JSON text in the media slot.
                            String ShortDescription = jo.getString("title"), images = jo.getJSONArray("images").toString();
                            Log.e("totalImages", images);
                            try {
                                impl_news.delete_newsId(AlbumId);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            newsToBeInserted.add(new NewsListData(0, TypeID, AlbumId, ShortDescription, HeadLine,
                                    Publishdate, images, "", "", "", "", "", "",
                                    "", "", "", "", "",
                                    "", "", "", "", "",
                                    "" + currentpage, Village_id));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        JSONArray jarrar_audio = joblect.getJSONArray("audioinfo");
                        for (int i = 0; i < jarrar_audio.length(); i++) {
                            JSONObject jo = jarrar_audio.getJSONObject(i);
                            String TypeID = "Audio", AudioId = jo.getString("audioId"), Publishdate = jo.getString("publishDate"), HeadLine = jo.getString("description");
                            String ShortDescription = jo.getString("title");
                            // Audio puts its name in the media slot; video below puts its link
                            // there.
                            String Audio = jo.getString("name");
                            try {
                                impl_news.delete_newsId(AudioId);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            newsToBeInserted.add(new NewsListData(0, TypeID, AudioId, ShortDescription, HeadLine,
                                    Publishdate, Audio, "", "", "", "", "", "",
                                    "", "", "", "", "",
                                    "", "", "", "", "",
                                    "" + currentpage, Village_id));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        JSONArray jarrar_video = joblect.getJSONArray("video");
                        for (int i = 0; i < jarrar_video.length(); i++) {
                            JSONObject jo = jarrar_video.getJSONObject(i);
                            String TypeID = "Video", VideoId = jo.getString("videoId"), Publishdate = jo.getString("publishDate"), HeadLine = jo.getString("description");
                            String ShortDescription = jo.getString("title");
                            String VideoUrl = jo.getString("link");
                            try {
                                impl_news.delete_newsId(VideoId);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            newsToBeInserted.add(new NewsListData(0, TypeID, VideoId, ShortDescription, HeadLine,
                                    Publishdate, VideoUrl, "", "", "", "", "", "",
                                    "", "", "", "", "",
                                    "", "", "", "", "",
                                    "" + currentpage, Village_id));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    try {
                        JSONArray jarrar_Poll = joblect.getJSONArray("poll");
                        for (int i = 0; i < jarrar_Poll.length(); i++) {
                            JSONObject jo = jarrar_Poll.getJSONObject(i);
                            // The first two options, their ids and counts are required; a missing
                            // one throws and ends the poll loop.
                            String TypeID = "Poll", Questionid = jo.getString("questionid"), Publishdate = jo.getString("publishDate"), question = jo.getString("question");
                            String answerid = jo.getString("answerid"), answer = jo.getString("answer"), answerGiven = jo.getString("isAnswerGiven");
                            String option0 = jo.getString("option0"), optionid0 = jo.getString("optionid0"), CountOption0 = jo.getString("CountOption0");
                            String option1 = jo.getString("option1"), optionid1 = jo.getString("optionid1"), CountOption1 = jo.getString("CountOption1");
                            // The third and fourth options, their ids and counts and userAnswerId
                            // are optional; each is read in its own try, so a missing key leaves
                            // "".
                            String option2 = "", optionid2 = "", CountOption2 = "";
                            try {
                                option2 = jo.getString("option2");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                optionid2 = "";
                                optionid2 = jo.getString("optionid2");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                CountOption2 = "";
                                CountOption2 = jo.getString("CountOption2");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            String option3 = null, optionid3 = null, CountOption3 = null, UserAns = null;
                            try {
                                option3 = "";
                                option3 = jo.getString("option3");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                optionid3 = "";
                                optionid3 = jo.getString("optionid3");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                CountOption3 = "";
                                CountOption3 = jo.getString("CountOption3");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                UserAns = "";
                                UserAns = jo.getString("userAnswerId");
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            try {
                                impl_news.delete_newsId(Questionid);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // The question goes in the title slot with empty description and
                            // media; the answer, options, ids, counts and answer state fill the
                            // sixteen poll slots.
                            newsToBeInserted.add(new NewsListData(0, TypeID, Questionid, question, "",
                                    Publishdate, "", answerid, answer, option0, optionid0, option1,
                                    optionid1, option2, optionid2, option3, optionid3, CountOption0, CountOption1,
                                    CountOption2, CountOption3, answerGiven, UserAns,
                                    "" + currentpage, Village_id));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    impl_news.insertAll(newsToBeInserted);
                    if (currentpage == 1) {
                        // The ad is added only when page 1 stored at least one row, since its id
                        // is taken from that page's first row.
                        List<NewsListData> news_list = impl_news.getClient_List1("" + currentpage, Village_id);
                        if (news_list.size() > 0) {
                            try {
                                JSONObject jobad = joblect.getJSONObject("advertise");
                                // The ad id is the first returned row's id minus one; for example,
                                // "120" gives "119". A non-numeric id or a missing "advertise"
                                // object throws, and the ad is skipped.
                                String TypeID = "Ads", NewsId = "" + (Long.parseLong(news_list.get(0).getNewsId()) - 1), Publishdate = "";
                                String HeadLine = jobad.getString("description"), NewsImage = jobad.getString("imagename");
                                String ShortDescription = jobad.getString("title");

                                impl_news.insert(new NewsListData(0, TypeID, NewsId, ShortDescription, HeadLine,
                                        Publishdate, NewsImage, "", "", "", "", "", "",
                                        "", "", "", "", "",
                                        "", "", "", "", "",
                                        "" + currentpage, Village_id));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                    }

                    // Both branches read only this page's rows: list 0 sets a fresh adapter, and
                    // list 1 appends to the one already shown.
                    if (list == 0) {
                        list_data = impl_news.getClient_List1("" + currentpage, Village_id);

                        EndlessAdapter adp = new EndlessAdapter(MainActivity.this, list_data, R.layout.row_search, Village_id);
                        el_search.setLoadingView(R.layout.loading_layout);
                        el_search.setAdapter(adp);
                    } else if (list == 1) {
                        list_data = impl_news.getClient_List1("" + currentpage, Village_id);
                        Log.e("list_data", "" + list_data.size());
                        el_search.addNewData(list_data);
                    }
                    el_search.setVisibility(View.VISIBLE);
                } else if (joblect.getString("status").equalsIgnoreCase("No records")) {
                    nextpage = 0;
                    el_search.setVisibility(list == 0 ? View.GONE : View.VISIBLE);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Utils.showToast(MainActivity.this, "data not available.");
                        }
                    });
                } else {
                    nextpage = 0;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            Utils.showToast(MainActivity.this, "data not available.");
                        }
                    });
                }
            } catch (JSONException e) {
                // Also reached when the request failed, since the body is then "".
                e.printStackTrace();
                if (list == 1) {
                    // The next page did not come: the next scroll to the end asks for it again
                    currentpage -= 1;
                    preLast = 0;
                }
            }
            // The dialog shown in onPreExecute is dismissed after every outcome.
            runOnUiThread(new Runnable() {
                public void run() {
                    pDialog.dismiss();
                }
            });
        }
    }

    /**
     * Fetches the village list, caches it, fills the drawer and then starts page 1 of the
     * all-villages feed.
     */
    protected class GetVillageList extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String w = "";
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet httpget = new HttpGet("http://news-server.example/nagaurNews/get_village_list.php");
            try {
                HttpResponse response = httpclient.execute(httpget);
                w = EntityUtils.toString(response.getEntity());
            } catch (Exception ex) {
                Log.v("error", "" + ex);
                ex.printStackTrace();
            }
            return w;
        }

        @Override
        protected void onPostExecute(String listArrlist) {
            try {
                Log.e("Responce_", listArrlist + " hello");
                final JSONObject joblect = new JSONObject(listArrlist);
                if (joblect.getString("status").equalsIgnoreCase("ok")) {
                    try {
                        JSONArray jarr = joblect.getJSONArray("category_details");
                        // The raw array is cached before parsing; the offline branch of onCreate
                        // rebuilds the drawer from this key.
                        Utils.storeStateOfString(mediaPrefs, "VillageList", jarr.toString());
                        list_village.clear();
                        for (int i = 0; i < jarr.length(); i++) {
                            JSONObject job = jarr.getJSONObject(i);
                            String village_id = job.getString("village_id");
                            String name = job.getString("name");
                            String image = job.getString("image");
                            list_village.add(new VillageListData(0, village_id, name, image));
                        }
                        adapter_village = new VillageAdapter(list_village, MainActivity.this);
                        lst_cate.setAdapter(adapter_village);
                        // Fixes the list's height to the sum of its rows so every village is laid
                        // out at full height.
                        setListViewHeightBasedOnItems(lst_cate);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pDialog.dismiss();
                        }
                    });
                    // The network is checked again before chaining into GetNews; offline, only the
                    // drawer is updated.
                    if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                            && cm.getActiveNetworkInfo().isConnected()) {
                        if (list_village.size() > 0) {
                            // Starts page 1 for all villages; Village_name is set to the first
                            // village's name, but the toolbar title is left unchanged.
                            currentpage = 1;
                            list = 0;
                            Village_id = "All";
                            el_search.setAdapter(null);
                            Village_name = list_village.get(0).getName();
                            new GetNews().execute();
                        }
                    } else {
                        Utils.showToast(MainActivity.this, getResources().getString(R.string.internet));
                    }
                } else if (joblect.getString("status").equalsIgnoreCase("No records")) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pDialog.dismiss();
                            Utils.showToast(MainActivity.this, "data not available.");
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pDialog.dismiss();
                            Utils.showToast(MainActivity.this, "data not available.");
                        }
                    });
                }
            } catch (JSONException e) {
                // A malformed response dismisses the dialog and shows the generic error string.
                e.printStackTrace();
                pDialog.dismiss();
                Utils.showToast(MainActivity.this, getResources().getString(R.string.Some));
            }
        }
    }

    /**
     * Switches the feed to one village, closing the drawer and restarting paging at page 1;
     * offline it shows the stored rows for that village.
     */
    public void ClickOnVillage(String village_id, String villageName) {
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        // Village_id is set before GetNews starts because the request and the row tags read it.
        Village_id = village_id;
        Village_name = villageName;
        getSupportActionBar().setTitle(Village_name);
        preLast = 0;
        list = 0;
        nextpage = 1;
        currentpage = 1;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            url = "http://news-server.example/nagaurNews/newsdata_new_01_05_2016.php";
            el_search.setAdapter(null);
            new GetNews().execute();
        } else {
            el_search.setAdapter(null);
            Utils.showToast(MainActivity.this, getResources().getString(R.string.internet));
            el_search.setVisibility(View.VISIBLE);
            // getClient_List with a village id gives the stored rows for that village only.
            list_data = impl_news.getClient_List(village_id);
            getSupportActionBar().setTitle(Village_name);
            EndlessAdapter adp = new EndlessAdapter(MainActivity.this, list_data, R.layout.row_search, village_id);
            el_search.setLoadingView(R.layout.loading_layout);
            el_search.setAdapter(adp);
        }
    }

    /**
     * Works out the last page number at twenty records per page and sets nextpage to 0 when
     * currentpage is that page. For example, 45 records give 2 full pages plus 5 left over, so
     * page 3; 40 records give exactly 2.
     */
    public void FoundPage(int totalrecord) {
        // 20 records per page
        int page = totalrecord / 20, remainpage = totalrecord % 20;
        Log.e("jigar_remainpage", page + "::" + remainpage);
        if (remainpage > 0) {
            page++;
        }
        // Only an exact match stops paging. With 0 records the page count is 0, which no
        // currentpage of 1 or more equals.
        if (currentpage == page) {
            nextpage = 0;
        }
        Log.e("jigar_remainpage1", "::" + nextpage);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh always goes back to page 1 of all villages, even when a single village was
        // selected.
        int id = item.getItemId();
        switch (id) {
            case R.id.refresh:
                list = 0;
                nextpage = 1;
                currentpage = 1;
                preLast = 0;
                final ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                        && cm.getActiveNetworkInfo().isConnected()) {
                    url = "http://news-server.example/nagaurNews/newsdata_new_01_05_2016.php";
                    Village_id = "All";
                    getSupportActionBar().setTitle("Nagaur News");
                    el_search.setAdapter(null);
                    new GetNews().execute();
                } else {
                    Utils.showToast(MainActivity.this, getResources().getString(R.string.internet));
                }
                break;
            case R.id.share:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                share.putExtra(Intent.EXTRA_SUBJECT, "Nagaur News");
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=in.brirolix.nagaur&hl=en");
                startActivity(Intent.createChooser(share, "Nagaur News"));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
            finish();
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes whichever dialog pDialog refers to at the time the activity is destroyed.
        pDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Sets a list's height to the total of its measured rows plus dividers, returning false and
     * leaving the layout unchanged when no adapter is set.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                // Each row is built fresh with a null convertView, so every item is measured
                // separately.
                View item = listAdapter.getView(itemPos, null, listView);
                // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
                item.measure(0, 0);
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = listView.getDividerHeight() *
                    (numberOfItems - 1);

            // Set list height.
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }
}
