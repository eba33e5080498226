/*
 * Shows news items in a swipeable pager, either every stored item or only those whose village
 * matches the "Village_ID" extra, opening at the page index passed as a string extra. Public entry
 * points cover each kind of page: FullImage opens a zoomable image overlay, ClickOnSubmit stages a
 * poll choice that the Yes button then sends to the server through SubmitAnswer, clickOnDownLoad
 * saves an audio file through DownloadFileAsync, and PlayAudio drives one static MediaPlayer whose
 * seek bar and time label a Timer refreshes. After a poll answer or a download finishes, the pager
 * gets a new adapter and returns to the page that started it.
 */
package in.brirolix.nagaur;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import in.brirolix.nagaur.adapter.MyPagerAdapter;
import in.brirolix.nagaur.database.data.NewsListData;
import in.brirolix.nagaur.database.impl.NewsListImpl;
import in.brirolix.nagaur.utils.TouchImageView;
import in.brirolix.nagaur.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends AppCompatActivity implements
		InitInterface, View.OnClickListener {
	private GestureDetector gestureDetector;
	private ViewPager viewPager_Main;
	private List<NewsListData> list_data;
	private MyPagerAdapter adapter_main;
	private LinearLayout linear_full_image, linear_full_image1,
			linear_submitans, linear_submitans1;
	/**
	 * Static, so every instance of this activity shares one preferences handle; init assigns it,
	 * so it is null until the first init call.
	 */
	private static SharedPreferences mediaPrefs = null;
	private TouchImageView img_image_full;
	private TextView txt_no, txt_yes;
	private NewsListImpl impl_news;
	private ProgressDialog pDialog = null;
	/**
	 * position is the page index from the launching intent; page_position follows the page on
	 * screen and decides what the share action sends.
	 */
	private int position = 0, page_position = 0;
	/**
	 * optionid and newid hold the poll choice staged by ClickOnSubmit until the Yes button sends
	 * it.
	 */
	private String optionid = "", newid = "";
	/**
	 * radio_click numbers the chosen option from 1 to 4, and poll_position is the page of the poll
	 * being answered.
	 */
	private int radio_click = 0, poll_position = 0;
	private String Imagename = "", NewsId = "";
	private ProgressDialog progressBar;
	private File mediaFile;
	/**
	 * Page to return to once DownloadFileAsync finishes; -1 until a download starts.
	 */
	private int download_position = -1;
	private LinearLayout linear_audio_player, linear_audio_player1;
	/**
	 * Static, so a player left by one instance of this activity is still visible to the next until
	 * onDestroy releases it and sets it to null.
	 */
	private static MediaPlayer mpbtn1;
	private SeekBar seekbar1;
	private ImageButton img_play1;
	private TextView txt_duration1;
	/**
	 * Created while the activity is constructed on the main thread, so every runnable posted to it
	 * runs on the main thread and may touch views.
	 */
	private Handler handler = new Handler();
	private Timer updateTimer1;
	/**
	 * Playback position in milliseconds saved on pause; PlayAudio resets it to 0 before it creates
	 * a new player.
	 */
	private int length1 = 0;
	/**
	 * Source last given to PlayAudio; the play button plays or pauses this same source again.
	 */
	private String str_path = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setNavigationBarColor(
					getResources().getColor(R.color.colorPrimary));
		}
		// The index arrives as a String extra, so a missing or non-numeric value makes parseInt
		// throw here and ends onCreate.
		position = Integer.parseInt(getIntent().getStringExtra("position"));
		page_position = position;
		setContentView(R.layout.activity_detail);
		// init must run before the title lookup below because it is what assigns mediaPrefs;
		// Formenu sets a default title that the lookup may then replace.
		init();
		setListener();
		Formenu();
		Admob();

		if (getIntent().getStringExtra("Village_ID")
				.equalsIgnoreCase("All")) {
			getSupportActionBar().setTitle("Nagaur News");
		} else {
			// "VillageList" is a JSON array of objects; the first entry whose village_id equals
			// the extra, ignoring case, gives the action bar title.
			try {
				JSONArray jarr = new JSONArray(
						mediaPrefs.getString("VillageList", ""));
				for (int i = 0; i < jarr.length(); i++) {
					JSONObject job = jarr.getJSONObject(i);
					// Every entry read before the match must have village_id, name and image,
					// because a missing key throws JSONException, ends the loop and leaves the
					// default title.
					String village_id = job.getString("village_id");
					String name = job.getString("name");
					job.getString("image");
					if (village_id.equalsIgnoreCase(getIntent().getStringExtra(
							"Village_ID"))) {
						getSupportActionBar().setTitle(name);
						break;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void Admob() {
		final AdView adView = (AdView) findViewById(R.id.adMob1);
		// Ads load only when there is an active network that is both available and connected;
		// otherwise the ad view keeps whatever visibility the layout gives it.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			Handler handler = new Handler();
			// The request is built and loaded after a 10 ms delay on the main thread, and the view
			// is shown at that moment, not once the ad has loaded.
			handler.postDelayed(new Runnable() {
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
		mediaPrefs = getSharedPreferences("NagaurNews", MODE_PRIVATE);
		// Clears the download marker; clickOnDownLoad sets it to the news id while a download runs
		// and DownloadFileAsync clears it again when the download ends.
		Utils.storeStateOfString(mediaPrefs, "Audio_Id", "");
		impl_news = new NewsListImpl(this);
		gestureDetector = new GestureDetector(DetailActivity.this,
				new GestureListener());

		// The same choice between all items and one village's items is made again whenever the
		// list is reloaded after a poll answer.
		list_data = getIntent().getStringExtra("Village_ID")
				.equalsIgnoreCase("All") ? impl_news.getClient_List()
				: impl_news.getClient_List(getIntent().getStringExtra(
						"Village_ID"));

		txt_no = (TextView) findViewById(R.id.txt_no);
		txt_yes = (TextView) findViewById(R.id.txt_yes);
		img_image_full = (TouchImageView) findViewById(R.id.img_image_full);
		linear_full_image = (LinearLayout) findViewById(R.id.linear_full_image);
		linear_full_image1 = (LinearLayout) findViewById(R.id.linear_full_image1);
		linear_submitans = (LinearLayout) findViewById(R.id.linear_submitans);
		linear_submitans1 = (LinearLayout) findViewById(R.id.linear_submitans1);

		viewPager_Main = (ViewPager) findViewById(R.id.myviewpager);
		adapter_main = new MyPagerAdapter(DetailActivity.this, list_data);
		viewPager_Main.setAdapter(adapter_main);
		// setCurrentItem is wrapped so that an index the adapter cannot show is only logged.
		try {

			viewPager_Main.setCurrentItem(position);
		} catch (Exception e) {
			e.printStackTrace();
		}
		linear_audio_player = (LinearLayout) findViewById(R.id.linear_audio_player);
		linear_audio_player1 = (LinearLayout) findViewById(R.id.linear_audio_player1);
		img_play1 = (ImageButton) findViewById(R.id.img_play1);
		seekbar1 = (SeekBar) findViewById(R.id.seekbar1);
		txt_duration1 = (TextView) findViewById(R.id.txt_duration1);
		pDialog = new ProgressDialog(this);
		viewPager_Main
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {

						// Changing page discards any staged poll confirmation, so a choice never
						// carries over to another page.
						linear_submitans.setVisibility(View.GONE);
						page_position = position;
						// A poll the user has not yet answered has no row marked "yes", so its
						// radio group is cleared and the adapter's radio_click reset; this relies
						// on each page's view being tagged with its position.
						if (list_data.get(page_position).getType()
								.equalsIgnoreCase("Poll")) {
							List<NewsListData> List_data_Que = impl_news
									.get_newsId_IsAns(list_data
											.get(page_position).getNewsId(),
											"yes");
							if (List_data_Que.size() == 0) {
								RadioGroup rg = (RadioGroup) viewPager_Main.findViewWithTag(page_position).findViewById(R.id.radioGroup1);
								rg.clearCheck();
								adapter_main.radio_click = 0;
							}
						}
						// Audio from the previous page is paused but not released, so PlayAudio
						// can resume it from the same point.
						if (mpbtn1 != null && mpbtn1.isPlaying()) {
							mpbtn1.pause();
						}
						if (list_data.get(position).getType()
								.equalsIgnoreCase("Audio")) {
						}
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});

		// Touches on the full-size image go only to gestureDetector, and its result decides
		// whether the touch is consumed.
		img_image_full.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});

		seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeking happens once, on release of the thumb, not on every progress change.
				SeekStop(seekBar.getProgress());
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				SeekStart();
			}
			@Override
			public void onProgressChanged(SeekBar seekBar,
										  int progress, boolean fromUser) {
			}
		});
	}

	@Override
	public void setListener() {
		// linear_full_image1 is registered too, but onClick has no case for its id, so a tap on it
		// does nothing.
		linear_full_image.setOnClickListener(this);
		linear_full_image1.setOnClickListener(this);
		// Click on Yes / No Button
		txt_yes.setOnClickListener(this);
		txt_no.setOnClickListener(this);
		img_play1.setOnClickListener(this);
		linear_audio_player.setOnClickListener(this);
		linear_audio_player1.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.linear_full_image:
				linear_full_image.setVisibility(View.GONE);
				break;

			case R.id.txt_no:
				// No just hides the confirmation panel; the staged choice stays in the fields
				// until the next ClickOnSubmit replaces it.
				linear_submitans.setVisibility(View.GONE);
				break;

			case R.id.txt_yes:
				linear_submitans.setVisibility(View.GONE);
				ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm.getActiveNetworkInfo() != null
						&& cm.getActiveNetworkInfo().isAvailable()
						&& cm.getActiveNetworkInfo().isConnected()) {
					// SubmitAnswer reads optionid, newid, radio_click and poll_position, so
					// ClickOnSubmit must have run before Yes is tapped.
					new SubmitAnswer().execute();
				} else {
					Utils.showToast(DetailActivity.this, getResources().getString(R.string.internet));
				}
				break;

			case R.id.linear_audio_player:
				// Closing the player bar also pauses playback and stores the position in length1.
				linear_audio_player.setVisibility(View.GONE);
				if (mpbtn1 != null && mpbtn1.isPlaying()) {
					mpbtn1.pause();
					length1 = mpbtn1.getCurrentPosition();
					//Change Play Button Image
					img_play1.setBackgroundResource(R.mipmap.play);
				}
				break;
			case R.id.img_play1:
				// Passing the current str_path makes PlayAudio keep the existing player and toggle
				// between pause and play.
				PlayAudio(str_path);
				break;

			default:
				break;
		}
	}

	// Form Menu
	private void Formenu() {
		ActionBar ab = getSupportActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setHomeButtonEnabled(true);
		ab.setIcon(getResources().getDrawable(
				R.mipmap.ic_chevron_left_white_48dp));
		ab.setTitle("Nagaur News");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both the home button and the share item still fall through to the superclass call at the
		// end.
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else if (item.getItemId() == R.id.share) {

			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			share.putExtra(Intent.EXTRA_SUBJECT, "Nagaur News");
			try {
				// News and Video posts share title and description; Photo, Poll and any other type
				// share only the title. Html.fromHtml strips the markup before the text is joined
				// with blank lines and the store link.
				if (list_data.get(page_position).getType().equalsIgnoreCase("Photo")) {
					share.putExtra(
							Intent.EXTRA_TEXT,
							Html.fromHtml(list_data.get(page_position).getTitle())
									+"\n\n"+
									"https://play.google.com/store/apps/details?id=in.brirolix.nagaur&hl=en"
					);
				}
				else if(list_data.get(page_position).getType().equalsIgnoreCase("Poll")) {
					share.putExtra(
							Intent.EXTRA_TEXT,
							Html.fromHtml(list_data.get(page_position).getTitle())
									+"\n\n"+
									"https://play.google.com/store/apps/details?id=in.brirolix.nagaur&hl=en"
					);
				}else if(list_data.get(page_position).getType().equalsIgnoreCase("News")) {
					share.putExtra(
							Intent.EXTRA_TEXT,
							Html.fromHtml(list_data.get(page_position).getTitle())
									+"\n\n"+
									Html.fromHtml(list_data.get(page_position).getDescription())
									+"\n\n"+
									"https://play.google.com/store/apps/details?id=in.brirolix.nagaur&hl=en"
					);
				}else if(list_data.get(page_position).getType().equalsIgnoreCase("Video")) {
					share.putExtra(
							Intent.EXTRA_TEXT,
							Html.fromHtml(list_data.get(page_position).getTitle())+"\n\n"+
									Html.fromHtml(list_data.get(page_position).getDescription())
									+"\n\n"+
									"https://play.google.com/store/apps/details?id=in.brirolix.nagaur&hl=en"
					);
				}



				else
				{
					share.putExtra(
							Intent.EXTRA_TEXT,
							Html.fromHtml(list_data.get(page_position).getTitle())
									+"\n\n"+
									"https://play.google.com/store/apps/details?id=in.brirolix.nagaur&hl=en"
					);
				}
			} catch (Exception e) {
				// If building the text fails, the chooser still opens, just without EXTRA_TEXT.
				e.printStackTrace();
			}
			startActivity(Intent.createChooser(share, "Nagaur News"));
		}
		return super.onOptionsItemSelected(item);
	}

	public void FullImage(String string) {
		String imagepath = "";
		// A name without a dot gets ".jpg", so "img42" loads "img42.jpg", while "img42.png" is
		// used as it is.
		if (string.contains(".")) {
			imagepath = string;
		} else {
			imagepath = string + ".jpg";
		}
		Picasso.with(DetailActivity.this).load("http://nagaur-news.example/nagaurNews/images/photoalbum/" + imagepath)
				.into(img_image_full);

		// The overlay becomes visible at once; Picasso fills the image view once the load
		// completes.
		linear_full_image.setVisibility(View.VISIBLE);
	}

	// Click on Submit
	public void ClickOnSubmit(String optionid1, String newid1, int radio_click1,
			int position2) {
		// Only records the choice and shows the Yes/No panel; nothing goes to the server until Yes
		// is tapped.
		linear_submitans.setVisibility(View.VISIBLE);
		radio_click = radio_click1;
		optionid = optionid1;
		newid = newid1;
		poll_position = position2;
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(mUpdateTimeTask1);
		if (updateTimer1 != null) {
			updateTimer1.cancel();
		}
		if (mpbtn1 != null) {
			mpbtn1.release();
			mpbtn1 = null;
		}
		pDialog.dismiss();
		if (progressBar != null) {
			progressBar.dismiss();
		}
		super.onDestroy();
	}


	private class GestureListener extends
			GestureDetector.SimpleOnGestureListener {
		/**
		 * Distances are in pixels and the velocity is in pixels per second, as GestureDetector
		 * reports them.
		 */
		private static final int SWIPE_MIN_DISTANCE = 150;
		private static final int SWIPE_MAX_OFF_PATH = 100;
		private static final int SWIPE_THRESHOLD_VELOCITY = 100;

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			float x = e.getX();

			Log.e("Double", x + "");
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true for the down event makes onTouch consume it, so the rest of the
			// gesture reaches this detector.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// dY is positive for an upward move because it subtracts the end point from the start
			// point.
			float dX = e2.getX() - e1.getX();
			float dY = e1.getY() - e2.getY();
			// Only a mostly vertical fling returns true: for example dX 20, dY 200 and velocityY
			// 800 pass all three checks. Every other fling, a qualifying horizontal one included,
			// returns false.
			if (Math.abs(dY) < SWIPE_MAX_OFF_PATH
					&& Math.abs(velocityX) >= SWIPE_THRESHOLD_VELOCITY
					&& Math.abs(dX) >= SWIPE_MIN_DISTANCE) {
			} else if (Math.abs(dX) < SWIPE_MAX_OFF_PATH
					&& Math.abs(velocityY) >= SWIPE_THRESHOLD_VELOCITY
					&& Math.abs(dY) >= SWIPE_MIN_DISTANCE) {
				return true;
			}

			return false;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			Log.e("Double1", "");
			return false;
		}
	}

	protected class SubmitAnswer extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// The device's ANDROID_ID goes along with the poll and option ids, so the server can
			// tell whether this device has already answered.
			String android_id = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);
			HttpClient httpclient;
			HttpGet httpget;
			HttpResponse response1;
			String responce = "";
			httpclient = new DefaultHttpClient();
			httpget = new HttpGet("http://nagaur-news.example/nagaurNews/insertUserAnswer.php?pollid=" + newid
					+ "&deviceid=" + android_id + "&optionid=" + optionid);
			try {
				response1 = httpclient.execute(httpget);
				responce = EntityUtils.toString(response1.getEntity());
			} // try
			catch (Exception e) {
				Log.v("error", e + "");
				Utils.showToast(DetailActivity.this, getResources().getString(R.string.internet));
			} // catch

			// After a failed request this is still the empty string, so onPostExecute's JSON parse
			// fails and shows the internet message.
			return responce;
		}

		@Override
		protected void onPostExecute(String jsonText) {
			Log.e("Responce_", jsonText + " hello");
			try {
				JSONObject joblect = new JSONObject(jsonText);
				// Only the "true" response changes local data: the chosen option's stored count is
				// incremented and the poll is marked answered.
				if (joblect.getString("response").equalsIgnoreCase("true")) {

					// answer stays 0 when the stored count cannot be parsed, so that option's
					// count is then written as "1".
					int answer = 0;
					// For the first option, and for any radio_click outside 1 to 4, the recorded
					// answer is the staged optionid; options 2 to 4 record their own option id
					// from the list item.
					String UserAns1 = optionid;
					if (radio_click == 1) {
						try {
							answer = Integer.parseInt(list_data
									.get(poll_position).getCountOption0());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						impl_news.updateCountOption0(
								(answer + 1) + "",
								list_data.get(poll_position)
										.getOptionid0());
					} else if (radio_click == 2) {
						try {
							answer = Integer.parseInt(list_data
									.get(poll_position).getCountOption1());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						UserAns1 = list_data.get(poll_position)
								.getOptionid1();
						impl_news.updateCountOption1((answer + 1) + "",
								list_data.get(poll_position).getOptionid1());
					} else if (radio_click == 3) {
						try {
							answer = Integer.parseInt(list_data
									.get(poll_position).getCountOption2());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						UserAns1 = list_data.get(poll_position)
								.getOptionid2();
						impl_news.updateCountOption2((answer + 1) + "",
								list_data.get(poll_position).getOptionid2());
					} else if (radio_click == 4) {
						try {
							answer = Integer.parseInt(list_data
									.get(poll_position).getCountOption3());
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						UserAns1 = list_data.get(poll_position)
								.getOptionid3();
						impl_news.updateCountOption3((answer + 1) + "",
								list_data.get(poll_position).getOptionid3());
					}
					// Update Is Answer Yes
					impl_news.updateIsAns("yes", list_data.get(poll_position)
							.getNewsId(), UserAns1);

					// After 100 ms the list is read again from the database so the new counts
					// show, and a new adapter replaces the old one before the pager returns to the
					// poll's page.
					Handler han = new Handler();
					han.postDelayed(new Runnable() {
						public void run() {
							Log.e("page_position", poll_position + "");
							list_data = getIntent().getStringExtra("Village_ID")
									.equalsIgnoreCase("All") ? impl_news
									.getClient_List() : impl_news.getClient_List(getIntent().getStringExtra("Village_ID"));
							adapter_main = new MyPagerAdapter(DetailActivity.this,
									list_data);
							viewPager_Main.setAdapter(adapter_main);

							try {
								viewPager_Main.setCurrentItem(poll_position);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, 100);
				} else if (joblect.getString("response").equalsIgnoreCase(
						"answer given")) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Utils.showToast(DetailActivity.this, getResources()
									.getString(R.string.Answer_given));
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Utils.showToast(DetailActivity.this, getResources()
									.getString(R.string.Some));
						}
					});
				}
			} catch (JSONException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utils.showToast(DetailActivity.this, getResources().getString(R.string.internet));
					}
				});
			}
			// Reached on every path, including parse failure, so the "Submitting Answer" dialog
			// always closes.
			pDialog.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.setMessage("Submitting Answer");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

	}

	public void clickOnDownLoad(String url, String Imagename1, String NewsId1,
			int pos) {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			// Set before the download starts and cleared in DownloadFileAsync.onPostExecute.
			Utils.storeStateOfString(mediaPrefs, "Audio_Id", NewsId1);

			// DownloadFileAsync reads Imagename from this field, not from its parameters, so it
			// must be set before execute.
			Imagename = Imagename1;
			NewsId = NewsId1;
			download_position = pos;
			progressBar = new ProgressDialog(this);
			// The dialog can be cancelled by the user, but that only closes the dialog; the task
			// keeps running.
			progressBar.setCancelable(true);
			progressBar.setMessage("Audio downloading...");
			progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.show();
			new DownloadFileAsync().execute(url);
		} else {
			Utils.showToast(DetailActivity.this, getResources().getString(R.string.internet));
		}
	}

	class DownloadFileAsync extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			// Each value is a whole percentage; it is also stored in preferences under
			// "Audio_Id_duration".
			int pro = Integer.parseInt(progress[0]);
			new Thread(new Runnable() {
				public void run() {
					progressBar.setProgress(pro);
				}
			}).start();
			Utils.storeStateOfString(mediaPrefs, "Audio_Id_duration", pro + "");
			Log.d("ANDRO_ASYNC", "::" + progress[0]);
		}

		@Override
		protected String doInBackground(String... aurl) {
			// A null file means the name would resolve outside the audio folder; the task then
			// ends with a null result and no toast.
			mediaFile = getOutputMediaFile(Imagename);
			if (mediaFile == null) {
				return null;
			}
			int count;
			try {

				URL url = new URL(aurl[0]);
				URLConnection conexion = url.openConnection();
				conexion.connect();
				// The length comes from this first connection, while the bytes are read from a
				// second stream opened on the same URL below.
				int lenghtOfFile = conexion.getContentLength();
				Log.d("ANDRO_ASYNC", mediaFile.getAbsolutePath() + ":Lenght of file: " + lenghtOfFile);

				try (InputStream input = new BufferedInputStream(url.openStream());
					 OutputStream output = new FileOutputStream(mediaFile)) {

					byte data[] = new byte[1024];

					long total = 0;

					while ((count = input.read(data)) != -1) {
						total += count;
						// Percent is computed in long arithmetic before the cast; for example
						// 256000 of 512000 bytes gives 50.
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));
						output.write(data, 0, count);
					}

					output.flush();
				}
			} catch (Exception e) {
				// Any failure deletes the partial file and returns the exception text, which is
				// what makes onPostExecute show an error toast.
				mediaFile.delete();
				return e.toString();
			}
			return null;

		}

		@Override
		protected void onPostExecute(String error) {
			// Done, failed or refused: the page shows the file as it now stands
			progressBar.dismiss();
			Utils.storeStateOfString(mediaPrefs, "Audio_Id", "");
			// A new adapter is built over the unchanged list so each page is drawn again against
			// the file as it now stands.
			adapter_main = new MyPagerAdapter(DetailActivity.this, list_data);
			viewPager_Main.setAdapter(adapter_main);
			viewPager_Main.setCurrentItem(download_position);
			if (error != null) {
				Utils.showToast(DetailActivity.this, getResources().getString(R.string.Some));
			}
		}
	}

	private File getOutputMediaFile(String Imagename) {
		// Files go to a NagaurNews/Audio folder under external storage; a failed mkdirs is only
		// logged, and writing the file then fails in the task.
		File mediaStorageDir = new File(
				Environment.getExternalStorageDirectory() + "/NagaurNews/Audio/");

		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d("App", "failed to create directory");
			}
		}
		File file = new File(mediaStorageDir.getPath() + File.separator + Imagename);
		try {
			// Both paths are made canonical so a name such as "../x" that escapes the folder is
			// rejected by returning null.
			String basePath = mediaStorageDir.getCanonicalPath() + File.separator;
			if (!file.getCanonicalPath().startsWith(basePath)) {
				Log.d("App", "invalid file name");
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// Besides returning the file, this also stores it in the mediaFile field.
		mediaFile = file;
		return mediaFile;
	}

	private Runnable mUpdateTimeTask1 = new Runnable() {
		public void run() {
			// Each run replaces any earlier Timer, so repeated posts from PlayAudio or SeekStop
			// never leave two timers ticking.
			if (updateTimer1 != null) {
				updateTimer1.cancel();
			}
			updateTimer1 = new Timer();
			TimerTask doAsynchronousTask = new TimerTask() {
				@Override
				public void run() {
					handler.post(new Runnable() {
						public void run() {
							// Any exception, for example mpbtn1 being null after onDestroy, is
							// swallowed, and the tick just skips that update.
							try {
								long totalDuration = mpbtn1.getDuration();
								long currentDuration = mpbtn1.getCurrentPosition();
								// Updating progress bar and elapsed/total time
								int progress1 = getProgressPercentage(currentDuration,totalDuration);
								seekbar1.setProgress(progress1);
								txt_duration1.setText(milliSecondsToTimer(currentDuration)+"/"+milliSecondsToTimer(totalDuration));
							} catch (Exception e) {
							}
						}
					});
				}
			};
			// First tick after 1 ms, then one per second, and each tick posts its UI work to the
			// main-thread handler.
			updateTimer1.schedule(doAsynchronousTask, 1, 1000);
		}
	};

	/**
	 * removeCallbacks drops only a not-yet-run post of mUpdateTimeTask1; a Timer that is already
	 * scheduled keeps ticking while the thumb is dragged.
	 */
	public void SeekStart()
	{
		//Remove mUpdateTimeTask Thread
		handler.removeCallbacks(mUpdateTimeTask1);
	}

	/**
	 * Takes effect only while audio is playing; a seek made while paused is dropped, and the next
	 * tick moves the bar back.
	 */
	public void SeekStop(int progress) {
		if (mpbtn1 != null && mpbtn1.isPlaying())
		{
			handler.removeCallbacks(mUpdateTimeTask1);
			int totalDuration = mpbtn1.getDuration();
			// For example, 50 percent of a 185400 ms clip gives 92000 ms; see progressToTimer for
			// the rounding.
			int currentPosition = progressToTimer(progress, totalDuration);
			// forward or backward to certain seconds
			mpbtn1.seekTo(currentPosition);
			handler.removeCallbacks(mUpdateTimeTask1);
			updateProgressBar1();
		}
	}

	public void PlayAudio(String s){
		linear_audio_player.setVisibility(View.VISIBLE);
		// A new source releases the old player so the code below creates a fresh one, while the
		// same source keeps the player and toggles it.
		if (str_path.equalsIgnoreCase(s)) {
		} else if (mpbtn1 != null) {
			mpbtn1.release();
			mpbtn1= null;
		}
		str_path = s;
		if (mpbtn1 != null) {
			if (mpbtn1.isPlaying()) {
				mpbtn1.pause();
				length1 = mpbtn1.getCurrentPosition();
				//Change Play Button Image
				img_play1.setBackgroundResource(R.mipmap.play);
				// Pausing from the play button also hides the player bar, just as tapping the bar
				// does in onClick.
				linear_audio_player.setVisibility(View.GONE);
			} else {
				//Start Updating Progress bar
				updateProgressBar1();
				// Start Playing Audio
				mpbtn1.start();
				//Change Play Button Image
				img_play1.setBackgroundResource(R.mipmap.pause);
			}
		} else {
			length1 = 0;
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						// The player is created, prepared synchronously and started inside a
						// main-thread post; on any listed exception the stack trace is printed and
						// the player stays unstarted.
						mpbtn1 = new MediaPlayer();    //Audio Player
						mpbtn1.reset();
						mpbtn1.setDataSource(s);
						mpbtn1.prepare();
						// length1 was just set to 0, so a new player always starts from the
						// beginning.
						mpbtn1.seekTo(length1);
						//Start Playing Audio
						mpbtn1.start();
						//Not repeating on completion
						mpbtn1.setLooping(false);
						//Change Play Button Image
						img_play1.setBackgroundResource(R.mipmap.pause);
						updateProgressBar1();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Update timer on seekbar
	 * */
	private void updateProgressBar1() {
		// The first timer is created 100 ms later, and running this again replaces any timer
		// already running.
		handler.postDelayed(mUpdateTimeTask1, 100);
	}

	/**
	 * Function to convert progress to timer
	 * @param progress percentage
	 * @param totalDuration in milliseconds
	 * returns current duration in milliseconds
	 * */
	public int progressToTimer(int progress, int totalDuration) {
		// Seconds are truncated before the percentage is applied, so the result is a whole number
		// of seconds: progress 50 of 185400 ms gives 185 s, then 92.5 truncated to 92, returned as
		// 92000 ms.
		int currentDuration = 0;
		totalDuration = totalDuration / 1000;
		currentDuration = (int) ((((double)progress) / 100) * totalDuration);
		// return current duration in milliseconds
		return currentDuration * 1000;
	}

	/**
	 * Function to get Progress percentage
	 * @param currentDuration
	 * @param totalDuration
	 * */
	public int getProgressPercentage(long currentDuration, long totalDuration){
		// Both durations are truncated to whole seconds first: 92500 of 185400 ms becomes 92 of
		// 185, or 49.7 percent, returned as 49. For a clip under one second, 0 divided by 0 gives
		// NaN, which intValue turns into 0.
		Double percentage = (double) 0;
		long currentSeconds = (int) (currentDuration / 1000);
		long totalSeconds = (int) (totalDuration / 1000);
		// calculating percentage
		percentage =(((double)currentSeconds)/totalSeconds)*100;
		// return percentage
		return percentage.intValue();
	}

	/**
	 * Function to convert milliseconds time to Timer Format
	 * Hours:Minutes:Seconds
	 * */
	public String milliSecondsToTimer(long milliseconds) {
		// Hours appear only when non-zero and minutes are never padded: 3725000 ms gives "1:2:05"
		// and 65000 ms gives "1:05".
		String finalTimerString = "";
		// Convert total duration into time
		int hours = (int) ( milliseconds / (1000 * 60 * 60));
		int minutes = (int) (milliseconds % (1000 * 60 * 60)) / (1000 * 60);
		int seconds = (int) ((milliseconds % (1000 * 60 * 60)) % (1000 * 60) / 1000);
		// Add hours if there
		if (hours > 0) {
			finalTimerString = hours + ":";
		}
		// Prepending 0 to seconds if it is one digit
		String secondsString = seconds < 10 ? "0" + seconds : "" + seconds;

		finalTimerString = finalTimerString + minutes + ":" + secondsString;
		// return timer string
		return finalTimerString;
	}
}
