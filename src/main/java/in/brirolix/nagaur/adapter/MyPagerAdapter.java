/*
 * Builds the swipeable detail pages for a list of news items, one inflated row_detail view per
 * position, and shows a different section of that view depending on the item's type: a photo
 * album, an article with an optional image, audio or video, or a poll. instantiateItem looks up
 * every widget into shared fields, fills them from the item, and attaches listeners that call back
 * into the hosting DetailActivity to download audio, play it and submit a poll answer. The widget
 * fields are overwritten on every page build, so each listener captures its own page root,
 * position and final locals instead of relying on them. SetAnswer reads the same fields, so it
 * must run while its page is the one just looked up; it pulls the saved answer from the local news
 * store and draws the vote percentages. Audio state comes from the "NagaurNews" shared
 * preferences.
 */
package in.brirolix.nagaur.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.brirolix.nagaur.DetailActivity;
import in.brirolix.nagaur.R;
import in.brirolix.nagaur.database.data.NewsListData;
import in.brirolix.nagaur.database.impl.NewsListImpl;
import in.brirolix.nagaur.utils.TouchImageView;
import in.brirolix.nagaur.utils.TouchyWebView;
import in.brirolix.nagaur.utils.Utils;
import in.brirolix.nagaur.youtube.Activity_PlayVideo;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Pages are keyed by their root view: instantiateItem returns the view it adds, so
 * isViewFromObject compares identity and destroyItem removes that same view.
 */
public class MyPagerAdapter extends PagerAdapter {

	/**
	 * The widget fields below hold the views of the page most recently built by instantiateItem,
	 * not of the page on screen; ViewPager builds neighbouring pages ahead, so code that runs
	 * later, such as a click listener, has to look views up from its own page root.
	 */
	private AlbumAdapter adapter_image;
	private Context context;
	private List<NewsListData> list_data;
	private TextView txt_time,txt_type,txt_submit,txt_ans_op4;
	private TouchyWebView textContent;
	private TextView txt_time_photo,txt_title_photo,txt_duration,txt_ans1,txt_ans2,txt_ans3,txt_ans4,txt_ans_op34;
	private ImageButton img_play,img_download;
	private ImageView img_video,img_video_play;
	private TextView txt_title;
	private TouchImageView img_news_image;
	private LinearLayout lienar_audio;
	private SeekBar seekbar;
	private LinearLayout linear_news,linear_poll,linear_ans_yes;
	private LinearLayout linear_ans3,linear_ans4;
	private RadioGroup radioGroup1;
	private RadioButton rb1,rb2,rb3,rb4;
	private LinearLayout linear_photo;
    private ScrollView scroll;
    private LinearLayout linear3,linear4,linear31,linear41;
	private RelativeLayout relative_video;
	private ViewPager viewpager;
	/**
	 * Replaced with a fresh list for each Photo page, so each album adapter gets its own list of
	 * image names.
	 */
	private ArrayList<String> datalist_image1 = new ArrayList<String>();
	private Button btn_ans1,btn_ans11,btn_ans111,btn_ans2,btn_ans22,btn_ans222,btn_ans3,btn_ans33,btn_ans333,btn_ans4,btn_ans44,btn_ans444;
	/**
	 * Poll choice from 1 to 4, or 0 for none; it is reset on every page build and shared by all
	 * pages, so the submit handler recomputes it from its own radio group before use.
	 */
	public int radio_click=0;
	/**
	 * Static and reassigned by each constructor call; read for the "Audio_Id" and
	 * "Audio_Id_duration" keys, which name the news item whose audio is tracked and its saved seek
	 * position.
	 */
	private static SharedPreferences mediaPrefs;
	private MediaPlayer mp=null;
	private int mediaFileLengthInMilliseconds=0;
	private Handler mHandler;
    /**
     * Local news store; SetAnswer queries it for saved poll answers.
     */
    private NewsListImpl impl_news;
	/**
	 * The context is later cast to DetailActivity by the download, play and submit listeners, so
	 * any other context type makes those clicks throw ClassCastException.
	 */
	public MyPagerAdapter(Context con, List<NewsListData> data) {
		mediaPrefs = con.getSharedPreferences("NagaurNews", Context.MODE_PRIVATE);
		mp=new MediaPlayer();
		this.context = con;
		this.list_data=data;
		this.impl_news = new NewsListImpl(con);
		this.mHandler = new Handler();
	}
	
    @Override
    public int getCount() {
        // One page per item; the list is held by reference, so a change to it needs
        // notifyDataSetChanged before the pager sees it.
        return list_data.size();

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @SuppressWarnings("deprecation")
	@Override
    public Object instantiateItem(ViewGroup container, final int position) {

        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflated without attaching so it can be added once at the end; the tag stores the
        // position on the page view.
        final ViewGroup collection = (ViewGroup) inflater.inflate(R.layout.row_detail, container, false);
        collection.setTag(position);
        seekbar = (SeekBar) collection.findViewById(R.id.seekbar);
		img_download = (ImageButton) collection.findViewById(R.id.img_download);
		img_play = (ImageButton) collection.findViewById(R.id.img_play);
		txt_duration = (TextView) collection.findViewById(R.id.txt_duration);
		txt_time = (TextView) collection.findViewById(R.id.txt_time);
        scroll = (ScrollView) collection.findViewById(R.id.scroll);
        linear_photo = (LinearLayout) collection.findViewById(R.id.linear_photo);
		lienar_audio = (LinearLayout) collection.findViewById(R.id.lienar_audio);
		viewpager = (ViewPager) collection.findViewById(R.id.viewpager);
		textContent = (TouchyWebView) collection.findViewById(R.id.textContent);
		relative_video = (RelativeLayout) collection.findViewById(R.id.relative_video);
		img_video = (ImageView) collection.findViewById(R.id.img_video);
		img_video_play = (ImageView) collection.findViewById(R.id.img_video_play);
		linear_news = (LinearLayout) collection.findViewById(R.id.linear_news);
		linear_poll = (LinearLayout) collection.findViewById(R.id.linear_poll);
		txt_submit = (TextView) collection.findViewById(R.id.txt_submit);
		txt_type = (TextView) collection.findViewById(R.id.txt_type);
		txt_time_photo = (TextView) collection.findViewById(R.id.txt_time_photo);
		txt_title_photo = (TextView) collection.findViewById(R.id.txt_title_photo);
		
		txt_title = (TextView) collection.findViewById(R.id.txt_title);
		img_news_image = (TouchImageView) collection.findViewById(R.id.img_news_image);
		linear_ans_yes = (LinearLayout) collection.findViewById(R.id.linear_ans_yes);
		linear_ans3 = (LinearLayout) collection.findViewById(R.id.linear_ans3);
		linear_ans4 = (LinearLayout) collection.findViewById(R.id.linear_ans4);
		
		txt_ans1 = (TextView) collection.findViewById(R.id.txt_ans1);
		txt_ans2 = (TextView) collection.findViewById(R.id.txt_ans2);
		txt_ans3 = (TextView) collection.findViewById(R.id.txt_ans3);
		txt_ans4 = (TextView) collection.findViewById(R.id.txt_ans4);
		txt_ans_op4 = (TextView) collection.findViewById(R.id.txt_ans_op4);
		txt_ans_op34 = (TextView) collection.findViewById(R.id.txt_ans_op34);
		linear3 = (LinearLayout) collection.findViewById(R.id.linear3);
		linear4 = (LinearLayout) collection.findViewById(R.id.linear4);
		linear31 = (LinearLayout) collection.findViewById(R.id.linear31);
		linear41 = (LinearLayout) collection.findViewById(R.id.linear41);
		radioGroup1 = (RadioGroup) collection.findViewById(R.id.radioGroup1);
		rb1 =(RadioButton) collection.findViewById(R.id.rb1);
		rb2 =(RadioButton) collection.findViewById(R.id.rb2);
		rb3 =(RadioButton) collection.findViewById(R.id.rb3);
		rb4 =(RadioButton) collection.findViewById(R.id.rb4);
		radioGroup1.clearCheck();
		btn_ans1 = (Button)collection.findViewById(R.id.btn_ans1);
		btn_ans111 = (Button)collection.findViewById(R.id.btn_ans111);
		btn_ans11 = (Button)collection.findViewById(R.id.btn_ans11);
		btn_ans2 = (Button)collection.findViewById(R.id.btn_ans2);
		btn_ans22 = (Button)collection.findViewById(R.id.btn_ans22);
		btn_ans222 = (Button)collection.findViewById(R.id.btn_ans222);
		btn_ans3 = (Button)collection.findViewById(R.id.btn_ans3);
		btn_ans33 = (Button)collection.findViewById(R.id.btn_ans33);
		btn_ans333 = (Button)collection.findViewById(R.id.btn_ans333);
		btn_ans4 = (Button)collection.findViewById(R.id.btn_ans4);
		btn_ans44 = (Button)collection.findViewById(R.id.btn_ans44);
		btn_ans444 = (Button)collection.findViewById(R.id.btn_ans444);
		radio_click=0;

		// Consume long clicks so the content cannot be selected
		textContent.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		
		
        // Guards against a position past the end of the list; in that case both content sections
        // are hidden and a toast is shown.
        if (position <= list_data.size() - 1) {

        	
        	// Parses 24-hour server times and shows them on a 12-hour clock with a marker, so
        	// "14:07:00" becomes "02:07 PM"; the replace calls upper-case the marker where the
        	// locale writes it in lower case.
        	SimpleDateFormat oldSDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        	SimpleDateFormat newSDF = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
        	if(list_data.get(position).getType().equalsIgnoreCase("Ads"))
        	{
        		txt_time.setVisibility(View.GONE);
        	}else
        	{
        		txt_time.setVisibility(View.VISIBLE);
        		try {
					Date new_ = oldSDF.parse(list_data.get(position).getPublishDate());
					txt_time.setText(newSDF.format(new_).replace("am", "AM").replace("pm", "PM"));
	        		txt_time_photo.setText(newSDF.format(new_).replace("am", "AM").replace("pm", "PM"));
				} catch (ParseException e) {
					txt_time_photo.setText(list_data.get(position).getPublishDate());
					e.printStackTrace();
				}
        	}
        	
        	txt_title.setText(Html.fromHtml(list_data.get(position).getTitle()));
        	txt_title_photo.setText(Html.fromHtml(list_data.get(position).getTitle()));
        	// Photo items swap the scroll area for an album pager.
        	if(list_data.get(position).getType().equalsIgnoreCase("Photo"))
        	{
        		scroll.setVisibility(View.GONE);
        		linear_photo.setVisibility(View.VISIBLE);
        		datalist_image1 = new ArrayList<String>();
        		
        		try 
        		{
                    // Here the image name holds a JSON array of file names; if the text is not a
                    // valid array the list stays empty and the album shows nothing.
                    JSONArray jarray = new JSONArray(list_data.get(position).getImageName());

                    for (int i=0;i<jarray.length();i++) 
                    {
                    	datalist_image1.add(jarray.getString(i));
                    }
                }
        		catch (JSONException e1) 
        		{
                    e1.printStackTrace();
                }
        		
        		adapter_image=new AlbumAdapter(context, datalist_image1);
        		viewpager.setAdapter(adapter_image);
        		
        	}
        	else if(list_data.get(position).getType().equalsIgnoreCase("News") || list_data.get(position).getType().equalsIgnoreCase("Ads") || list_data.get(position).getType().equalsIgnoreCase("Video") || list_data.get(position).getType().equalsIgnoreCase("Audio"))
        	{
        		scroll.setVisibility(View.VISIBLE);
        		linear_photo.setVisibility(View.GONE);
        		scroll.fullScroll(ScrollView.FOCUS_UP);
        		scroll.smoothScrollTo(0, 0);
        		
        		linear_news.setVisibility(View.VISIBLE);
        		linear_poll.setVisibility(View.GONE);
        		// Ads reach the last branch, which hides the type label.
        		if(list_data.get(position).getType().equalsIgnoreCase("News"))
        		{
        			txt_type.setText("News");
        			txt_type.setVisibility(View.VISIBLE);
        		}else if(list_data.get(position).getType().equalsIgnoreCase("Video"))
        		{
        			txt_type.setText("Video");
        			txt_type.setVisibility(View.VISIBLE);
        		}else if(list_data.get(position).getType().equalsIgnoreCase("Audio"))
        		{
        			txt_type.setText("Audio");
        			txt_type.setVisibility(View.VISIBLE);
        		}else
        		{
        			txt_type.setText("");
        			txt_type.setVisibility(View.GONE);
        		}
        		
        		// All media views start hidden; the block below shows only the one that matches
        		// the type.
        		img_news_image.setVisibility(View.GONE);
        		relative_video.setVisibility(View.GONE);
        		lienar_audio.setVisibility(View.GONE);
        		
                 // JavaScript is enabled for the description markup, and caching is switched off
                 // so each load renders the current text.
                 textContent.getSettings().setJavaScriptEnabled(true);
                 textContent.getSettings().setAppCacheEnabled(false);
                 textContent.getSettings().setAppCacheMaxSize(1);
                 textContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                 
                 	// The literal text "null" is treated like a missing description and hides the
                 	// web view.
                 	if(list_data.get(position).getDescription()!=null && !list_data.get(position).getDescription().equalsIgnoreCase("null"))
                 	{	  
                 		
                 		// The description is wrapped as a justified paragraph and loaded as UTF-8
                 		// HTML with an empty base URL.
                 		String text="<html><body><p align=\"justify\">";
            			text=text+list_data.get(position).getDescription();
            			text=text+"</p></body></html>";
                 		
            			textContent.loadDataWithBaseURL("",text, "text/html", "UTF-8", null);
            			textContent.setVisibility(View.VISIBLE);
                 	}else
                 	{
                 		textContent.setVisibility(View.GONE);
                 	}
                 	
                 	
        		// A non-empty image name is a media reference whose meaning depends on the type:
        		// an audio file name, a video link or an image file name. When it is empty only
        		// the image view is hidden, since audio and video were already hidden above.
        		if(list_data.get(position).getImageName().length()>0)
        		{
        			if(list_data.get(position).getType().equalsIgnoreCase("Audio"))
            		{
        				relative_video.setVisibility(View.GONE);
        				img_news_image.setVisibility(View.GONE);
        				lienar_audio.setVisibility(View.VISIBLE);
        				
        				img_play.setBackgroundResource(R.mipmap.play);

        				
        				
        				// Local copy lives at NagaurNews/Audio/<name> on external storage.
        				// isInsideDir compares canonical paths, so a name such as "../x" that
        				// resolves outside that folder hides every audio control and makes both
        				// click handlers return at once.
        				final File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/NagaurNews/"+"Audio/");
        				final File ff=new File(mediaStorageDir.getPath() + File.separator+list_data.get(position).getImageName());
        				final boolean inAudioDir = isInsideDir(mediaStorageDir, ff);
        				
        				if(!inAudioDir)
        				{
        					img_play.setVisibility(View.GONE);
        					txt_duration.setVisibility(View.GONE);
        					img_download.setVisibility(View.GONE);
        					seekbar.setVisibility(View.GONE);
        				}else if(mediaPrefs.getString("Audio_Id", "").equalsIgnoreCase(list_data.get(position).getNewsId()))
        				{
        					// Audio_Id equal to this item's news id marks the tracked audio; its
        					// seekbar is restored from the saved progress, and a non-numeric saved
        					// value leaves the bar unchanged.
        					Log.v("tester_time", "1");
        					img_play.setVisibility(View.VISIBLE);
        					txt_duration.setVisibility(View.VISIBLE);
        					img_download.setVisibility(View.GONE);
        					
        					
        					try {
									 seekbar.setProgress(Integer.parseInt(mediaPrefs.getString("Audio_Id_duration", "0")));
								 
							} catch (NumberFormatException e1) {
								e1.printStackTrace();
							}

        				}else if(ff.exists())
        				{
        					Log.v("tester_time", "2");
        					img_play.setVisibility(View.VISIBLE);
        					txt_duration.setVisibility(View.VISIBLE);
        					img_download.setVisibility(View.GONE);
        					
        					
        					// The file is on disk but not tracked: its length is read from the
        					// metadata in milliseconds and shown as minutes and seconds. For
        					// 125000 ms that is 125 s, 2 minutes and 5 seconds, shown as "2:05"; a
        					// missing duration shows "0:00".
        					MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        				    metaRetriever.setDataSource(ff.getAbsolutePath());
        				    String duration =
        				            metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        				    try {
        				        metaRetriever.release();
        				    } catch (IOException e) {
        				        e.printStackTrace();
        				    }
        				    String seconds = String.valueOf(duration == null ? 0 : Long.parseLong(duration) / 1000);
        				  Log.v("tester_time", seconds+"::"+duration);

                            int totalSeconds = Integer.parseInt(seconds);
                            int minutes = totalSeconds / 60;
                            int sec = totalSeconds % 60;
                            txt_duration.setText(minutes + ":" + (sec < 10 ? "0" + sec : "" + sec));

        				    seekbar.setVisibility(View.GONE);

        				}else
        				{
        					// Not on disk: offer the download; play and duration stay hidden until
        					// the file exists and the page is rebuilt.
        					img_play.setVisibility(View.GONE);
        					txt_duration.setVisibility(View.GONE);
        					img_download.setVisibility(View.VISIBLE);
        					seekbar.setVisibility(View.VISIBLE);
        				}
        				img_download.setOnClickListener(new View.OnClickListener() {
        					
        					@Override
        					public void onClick(View v) {
        						if(!inAudioDir)
        						{
        							return;
        						}
        						// Needs an active, connected network; otherwise the click only
        						// shows a toast.
        						ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        		            	 if(cm.getActiveNetworkInfo()!=null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected())
        		            	 {
        		            		 String url="http://nagaur-news.example/nagaurNews/audio/"+list_data.get(position).getImageName();
        		            		 
        		   					 // Looked up through this page's root rather than the shared
        		   					 // fields, which may by now refer to another page.
        		   					 collection.findViewById(R.id.img_play).setVisibility(View.GONE);
        		   					 collection.findViewById(R.id.txt_duration).setVisibility(View.GONE);
        		   					 collection.findViewById(R.id.img_download).setVisibility(View.GONE);
        		   					 
        		            		 ((DetailActivity) context).clickOnDownLoad(url,list_data.get(position).getImageName(),list_data.get(position).getNewsId(),position);
        		            	 }else
        		            	 {
        		            		 Utils.showToast(context, context.getResources().getString(R.string.internet));
        		            	 }
        					}
        				});
        				
        				// Plays the local file through DetailActivity; the path is fixed when the
        				// page is built.
        				img_play.setOnClickListener(new View.OnClickListener() {
        					
        					@Override
        					public void onClick(View v) {
        						if(!inAudioDir)
        						{
        							return;
        						}
        						((DetailActivity) context).PlayAudio(ff.getAbsolutePath());
        					}
        				});
        				
            		}
            		else if(list_data.get(position).getType().equalsIgnoreCase("Video"))
            		{
            			lienar_audio.setVisibility(View.GONE);
            			relative_video.setVisibility(View.VISIBLE);
            			img_news_image.setVisibility(View.GONE);

            			try{
            				// Image name holds a YouTube link; the video id follows "="
            				String[] str=list_data.get(position).getImageName().split("=");
	            			// Takes the text between the first and second "=", so "...?v=ID" gives
	            			// "ID"; with no "=" the index fails and the catch hides the video
	            			// section.
	            			Picasso.with(context).load("http://img.youtube.com/vi/"+str[1]+"/0.jpg").into(img_video);
        				}
        				catch (Exception e) {
        					relative_video.setVisibility(View.GONE);
                			img_news_image.setVisibility(View.GONE);
							e.printStackTrace();
						}
            			
            		}
            		else
            		{
            			lienar_audio.setVisibility(View.GONE);
            			relative_video.setVisibility(View.GONE);
            			img_news_image.setVisibility(View.VISIBLE);
            			
            			// News and Ads items load their image from the server's images folder into
            			// the touch image view.
            			Picasso.with(context).load("http://nagaur-news.example/nagaurNews/images/"+list_data.get(position).getImageName()).into(img_news_image);
            		}
        		}
        		else
                {
            		img_news_image.setVisibility(View.GONE);
                }
        		
        	}
        	else if(list_data.get(position).getType().equalsIgnoreCase("Poll"))
        	{
        		// A poll swaps the news section for the poll section; options 1 and 2 are always
        		// filled, and options 3 and 4 only when their text is non-empty.
        		scroll.setVisibility(View.VISIBLE);
        		linear_photo.setVisibility(View.GONE);
        		scroll.fullScroll(ScrollView.FOCUS_UP);
        		linear_news.setVisibility(View.GONE);
        		linear_poll.setVisibility(View.VISIBLE);
        		txt_type.setText("Voting Poll Question");
        		
        		txt_ans1.setText(Html.fromHtml(list_data.get(position).getOption0()));
        		txt_ans2.setText(Html.fromHtml(list_data.get(position).getOption1()));
                // Runs before the option rows are toggled; it decides whether this page's poll can
                // still be answered or shows its results.
                SetAnswer(position);

        		if(list_data.get(position).getOption2().length()>0)
        		{
        			linear_ans3.setVisibility(View.VISIBLE);
        			rb3.setVisibility(View.VISIBLE);
        			txt_ans3.setText(Html.fromHtml(list_data.get(position).getOption2()));
        			
        		}else
        		{	
        			rb3.setVisibility(View.GONE);
        			linear_ans3.setVisibility(View.GONE);
        		}
        		
        		if(list_data.get(position).getOption3().length()>0)
        		{
        			linear_ans4.setVisibility(View.VISIBLE);
        			rb4.setVisibility(View.VISIBLE);
        			txt_ans4.setText(Html.fromHtml(list_data.get(position).getOption3()));
        		}else
        		{
        			rb4.setVisibility(View.GONE);
        			linear_ans4.setVisibility(View.GONE);
        		}
        	}

        }
        else
        {
        	scroll.setVisibility(View.GONE);
        	linear_photo.setVisibility(View.GONE);
        	Utils.showToast(context,"Some Thing Went Worng.");
        }


		// These record the tapped option, but the submit handler reads the radio group directly.
		rb1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				radio_click =1;

			}
		});
		rb2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				radio_click =2;
			}
		});

		rb3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				radio_click=3;
			}
		});

		rb4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				radio_click=4;
			}
		});
		txt_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String optionid="";
				// This page's own pick: radio_click is shared by every page, and building a page resets it
				int checked = ((RadioGroup) collection.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId();
				// For example, with rb3 checked this gives 3 and the third option id is sent;
				// nothing checked gives 0 and the toast.
				radio_click = checked == R.id.rb1 ? 1 : checked == R.id.rb2 ? 2 : checked == R.id.rb3 ? 3 : checked == R.id.rb4 ? 4 : 0;
				if(radio_click==0){
					Utils.showToast(context,"Please Select Answer");
				}else{

				// Choice n sends option id n-1, because the option ids are numbered from 0.
				if (radio_click==1){

					optionid= list_data.get(position).getOptionid0();
				}  else if (radio_click==2){

					optionid= list_data.get(position).getOptionid1();

				}else if(radio_click==3){

					optionid= list_data.get(position).getOptionid2();

				}else if (radio_click==4){
					optionid= list_data.get(position).getOptionid3();
				}


				((DetailActivity) context).ClickOnSubmit(optionid,list_data.get(position).getNewsId(),radio_click,position);
			}}
		});


		// Touching the scroll area lets parents intercept again, undoing a disallow left by the
		// image's handler; returning false leaves the touch to the scroll view.
		scroll.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				img_news_image.getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});

		img_news_image.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event)

			{

				// Disallow the touch request for parent scroll on touch of child view
				v.getParent().requestDisallowInterceptTouchEvent(true);
				// Returning true consumes every touch, so the image view keeps the whole gesture.
				return true;

			}

		});
		
		// Uses the same "=" split as the thumbnail to start the player activity; a link without
		// "=" is caught and nothing opens. The type check keeps the handler inert on pages that
		// are not videos.
		img_video_play.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(list_data.get(position).getType().equalsIgnoreCase("Video"))
        		{
        			
        			try {
        				String[] str=list_data.get(position).getImageName().split("=");
        				 Intent ii = new Intent(context,Activity_PlayVideo.class);
        				 ii.putExtra("VideoId",""+str[1]);
        				 context.startActivity(ii);
        				
        			} catch (Exception e) {
        				e.printStackTrace();
        			}
        			
        		}
			}
		});
		
        // Added here and returned as the key that isViewFromObject and destroyItem receive.
        container.addView(collection);
        return collection;

	
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added.
        container.removeView((View) object);
    }

    /**
     * Resolves both paths canonically, so "." and ".." segments and links are followed, then
     * checks the prefix. The separator is appended so a sibling such as "Audio2/x" does not count
     * as inside "Audio". Any IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shows either an open poll or its results for the item at position1, writing to the widget
     * fields of the page just built.
     */
    public void SetAnswer(int position1)
	{
		// Records for this news id that are marked answered "yes"; only the first one is used
		// below.
		List<NewsListData> List_data_Que=impl_news.get_newsId_IsAns(list_data.get(position1).getNewsId(),"yes");
		Log.e("tester_","welcome:"+List_data_Que.size());

		int position=0;
		
		// Enabled and cleared first, so the page can be answered unless a saved answer is found.
		rb1.setEnabled(true);
		rb2.setEnabled(true);
		rb3.setEnabled(true);
		rb4.setEnabled(true);


		radioGroup1.clearCheck();

		
		if(List_data_Que.size()==0)
		{
			linear_ans_yes.setVisibility(View.GONE);
			txt_submit.setVisibility(View.VISIBLE);
			radioGroup1.setEnabled(true);
			
			rb1.setChecked(false);
			rb2.setChecked(false);
			rb3.setChecked(false);
			rb4.setChecked(false);

		}else
		{
			
			// Checks the radio whose option id equals the saved user answer; if none matches, none
			// is checked, and either way all four are then locked.
			if(List_data_Que.get(position).getIsAns().equalsIgnoreCase("yes"))
			{
				System.out.println(List_data_Que.get(position).getUserAns()+"tester");
				if(List_data_Que.get(position).getOptionid0().equalsIgnoreCase(List_data_Que.get(position).getUserAns()))
				{
					rb1.setChecked(true);
				}else if(List_data_Que.get(position).getOptionid1().equalsIgnoreCase(List_data_Que.get(position).getUserAns()))
				{
					rb2.setChecked(true);
				}else if(List_data_Que.get(position).getOptionid2().equalsIgnoreCase(List_data_Que.get(position).getUserAns()))
				{
					rb3.setChecked(true);
				}else if(List_data_Que.get(position).getOptionid3().equalsIgnoreCase(List_data_Que.get(position).getUserAns()))
				{
					rb4.setChecked(true);
				}
				
			}
			rb1.setEnabled(false);
			rb2.setEnabled(false);
			rb3.setEnabled(false);
			rb4.setEnabled(false);
			
			txt_submit.setVisibility(View.GONE);
			linear_ans_yes.setVisibility(View.VISIBLE);
			
			double ans1,ans2,ans3,ans4;
			
			// Each percentage is round(100 / total × count). Votes 3 and 1 give 75 and 25; votes
			// 1, 1, 1 and 0 give 33, 33, 33 and 0. If every count is zero, infinity times zero is
			// NaN, which Math.round turns into 0. Counts must be numeric text, or parseDouble
			// throws.
			double ans11=0,ans21=0,ans31=0,ans41=0;


			// The rows shown depend on whether options 3 and 4 are both filled, both empty, or
			// only option 3 is filled; with only option 4 filled no branch runs, every percentage
			// stays 0 and the rows keep their inflated visibility.
			if(List_data_Que.get(position).getOption2().length()>0 && List_data_Que.get(position).getOption3().length()>0)
        	{
				linear4.setVisibility(View.VISIBLE);
				linear3.setVisibility(View.VISIBLE);
				
				linear41.setVisibility(View.VISIBLE);
				linear31.setVisibility(View.VISIBLE);
				
        		txt_ans_op34.setVisibility(View.VISIBLE);
        		txt_ans_op4.setVisibility(View.VISIBLE);
        		
        		ans1=Double.parseDouble(List_data_Que.get(position).getCountOption0());
        		ans2=Double.parseDouble(List_data_Que.get(position).getCountOption1());
        		ans3=Double.parseDouble(List_data_Que.get(position).getCountOption2());
        		ans4=Double.parseDouble(List_data_Que.get(position).getCountOption3());
        		
        		ans11=Math.round((100.0/(ans1+ans2+ans3+ans4))*(ans1));
        		ans21=Math.round((100.0/(ans1+ans2+ans3+ans4))*(ans2));
        		ans31=Math.round((100.0/(ans1+ans2+ans3+ans4))*(ans3));
        		ans41=Math.round((100.0/(ans1+ans2+ans3+ans4))*(ans4));
        		
        	}else if(List_data_Que.get(position).getOption2().length()==0 && List_data_Que.get(position).getOption3().length()==0)
			{
        		linear4.setVisibility(View.GONE);
				linear3.setVisibility(View.GONE);
				
				linear41.setVisibility(View.GONE);
				linear31.setVisibility(View.GONE);
				
        		txt_ans_op34.setVisibility(View.GONE);
        		txt_ans_op4.setVisibility(View.GONE);
        		
        		ans1=Double.parseDouble(List_data_Que.get(position).getCountOption0());
        		ans2=Double.parseDouble(List_data_Que.get(position).getCountOption1());
        		
        		ans11=Math.round((100.0/(ans1+ans2))*(ans1));
        		ans21=Math.round((100.0/(ans1+ans2))*(ans2));
	         
			}else if(List_data_Que.get(position).getOption2().length()>0 && List_data_Que.get(position).getOption3().length()==0)
			{
				linear4.setVisibility(View.GONE);
				linear3.setVisibility(View.VISIBLE);
				
				linear41.setVisibility(View.GONE);
				linear31.setVisibility(View.VISIBLE);
				
        		txt_ans_op34.setVisibility(View.VISIBLE);
        		txt_ans_op4.setVisibility(View.GONE);
        		
        		ans1=Double.parseDouble(List_data_Que.get(position).getCountOption0());
        		ans2=Double.parseDouble(List_data_Que.get(position).getCountOption1());
        		ans3=Double.parseDouble(List_data_Que.get(position).getCountOption2());
        		
        		 ans11=Math.round((100.0/(ans1+ans2+ans3))*(ans1));
        		 ans21=Math.round((100.0/(ans1+ans2+ans3))*(ans2));
        		 ans31=Math.round((100.0/(ans1+ans2+ans3))*(ans3));
        		
			}


            // x is the remaining share for option 1, so p = 75 gives the pair weights 25 and 75;
            // an option left at 0 gets weights 100 and 0, and the row height is 30 dp converted to
            // pixels.
            float x;
            x= (float) (100.0-ans11);

			// Bar pairs: weights split the row by the percentage of votes
			LinearLayout.LayoutParams PO1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Utils.DPToPX(30,context) , x);
			btn_ans1.setLayoutParams(PO1);
			LinearLayout.LayoutParams PO11 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)  Utils.DPToPX(30,context) , (float)ans11);
			btn_ans111.setLayoutParams(PO11);
			
			LinearLayout.LayoutParams PO2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Utils.DPToPX(30,context) , (float)(100.0-ans21));
			btn_ans2.setLayoutParams(PO2);
			LinearLayout.LayoutParams PO22 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)  Utils.DPToPX(30,context) , (float)ans21);
			btn_ans222.setLayoutParams(PO22);
			LinearLayout.LayoutParams PO3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Utils.DPToPX(30,context) , (float)(100-ans31));
			btn_ans3.setLayoutParams(PO3);
			LinearLayout.LayoutParams PO33 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)  Utils.DPToPX(30,context) , (float)ans31);
			btn_ans333.setLayoutParams(PO33);
			LinearLayout.LayoutParams PO4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) Utils.DPToPX(30,context) , (float)(100-ans41));
			btn_ans4.setLayoutParams(PO4);
			LinearLayout.LayoutParams PO44 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)  Utils.DPToPX(30,context) , (float)ans41);
			btn_ans444.setLayoutParams(PO44);
			
			// The percentages are doubles, so the labels read like "75.0 %".
			btn_ans11.setText(""+ans11+" %");
			btn_ans22.setText(""+ans21+" %");
			btn_ans33.setText(""+ans31+" %");
			btn_ans44.setText(""+ans41+" %");
			
		}
	}
	
}
