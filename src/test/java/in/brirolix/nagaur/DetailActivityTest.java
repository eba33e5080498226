/*
 * Robolectric tests of the detail screen, driven the way a user would drive it. Each test starts
 * the main screen, taps a list row, and builds DetailActivity from the intent that tap started.
 * The helpers keep the main activity and the detail controller in fields, so a test can tap again,
 * switch village, or later pause and destroy the screen. The tests cover the pager's title and
 * swiping, each item type's page, audio download and playback, poll answers, offline behaviour and
 * sharing. page finds a pager page by its title, so the checks do not depend on the order of
 * children.
 */
package in.brirolix.nagaur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;

import in.brirolix.nagaur.database.data.NewsListData;
import in.brirolix.nagaur.database.impl.NewsListImpl;
import in.brirolix.nagaur.youtube.Activity_PlayVideo;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

public class DetailActivityTest extends ScreenTest {
    // Rows of the first page of all villages, newest first, with the advertise row at 1.
    private static final int NEWS = 0, ALBUM = 2, VIDEO = 4, AUDIO = 5, POLL = 6;

    /**
     * Set by open or startMain, and tap reads its list and its started intents, so one of those
     * must run before tap.
     */
    private MainActivity main;
    /**
     * Kept so a test can drive the detail screen's lifecycle, as the audio test does when it
     * destroys the screen.
     */
    private ActivityController<DetailActivity> shown;

    /** Starts the main screen and taps the row, as a user would. */
    private DetailActivity open(int row) {
        main = startMain();
        return tap(row);
    }

    private DetailActivity tap(int row) {
        ListView list = main.findViewById(R.id.el_search);
        // getView builds the row as the list would show it, and performClick runs its click
        // listener, which starts the detail screen; getNextStartedActivity then takes that intent.
        list.getAdapter().getView(row, null, list).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // setup runs create, start, resume and visible, so the screen is fully shown before idle
        // runs.
        shown = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        idle();
        return shown.get();
    }

    private static long timerThreads() {
        // java.util.Timer names its threads Timer-0, Timer-1 and so on, so counting them shows
        // whether the screen left a timer running.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().matches("Timer-\\d+")).count();
    }

    /** The pager's page that shows the title. */
    private static View page(DetailActivity detail, String title) {
        // Only pages the pager has built are its children, so a title beyond the offscreen limit
        // is not found and the method throws.
        ViewGroup pager = detail.findViewById(R.id.myviewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.txt_title).equals(title)) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shows " + title);
    }

    @Test
    public void aRowOpensThePagerAtItUnderItsVillageAndSwipes() {
        assertEquals("Nagaur News", open(AUDIO).getSupportActionBar().getTitle());

        // After choosing the second village the list shows that village's items, and the detail
        // screen takes the village's name as its title and opens the pager at the tapped index 2.
        tapVillage(main, 1);
        DetailActivity detail = tap(2);
        assertEquals("Merta City", detail.getSupportActionBar().getTitle());
        ViewPager pager = detail.findViewById(R.id.myviewpager);
        assertEquals(2, pager.getCurrentItem());

        // Swiping to another page changes what share sends, and the text then starts with that
        // page's title.
        pager.setCurrentItem(3);
        idle();
        shadowOf(detail).clickMenuItem(R.id.share);
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Best time for the water supply?"));
    }

    @Test
    public void newsShowsTitleDateBodyAndImage() throws Exception {
        DetailActivity detail = open(NEWS);

        View page = page(detail, "Water supply restored in Nagaur town");
        assertEquals("News", text(page, R.id.txt_type));
        // The stored time is shown in 12-hour form with AM or PM.
        assertEquals("2026-12-16 06:00 PM", text(page, R.id.txt_time));
        // The body reaches the web view through loadDataWithBaseURL, so the check reads the last
        // data passed there.
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.textContent)).getLastLoadDataWithBaseURL()
                .data.contains("The main pipeline was repaired overnight"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.img_news_image).getVisibility());
        assertTrue(requested("/nagaurNews/images/news1.png"));
    }

    @Test
    public void albumShowsItsPhotosAndAPhotoFullSizeUntilTapped() throws Exception {
        DetailActivity detail = open(ALBUM);

        View page = page(detail, "Cattle fair opens");
        assertEquals(View.VISIBLE, page.findViewById(R.id.linear_photo).getVisibility());
        ViewPager photos = page.findViewById(R.id.viewpager);
        // Three photos give three pages in the inner pager.
        assertEquals(3, photos.getAdapter().getCount());
        assertTrue(requested("/nagaurNews/images/photoalbum/photo1.png"));

        // Tapping a photo shows it full size, and tapping the full image hides it again.
        photos.getChildAt(0).performClick();
        View full = detail.findViewById(R.id.linear_full_image);
        assertEquals(View.VISIBLE, full.getVisibility());
        full.performClick();
        assertEquals(View.GONE, full.getVisibility());
    }

    @Test
    public void videoPlayOpensThePlayerForItsVideoId() {
        DetailActivity detail = open(VIDEO);

        // The play button starts Activity_PlayVideo with the video id in the VideoId extra, and
        // that activity loads the YouTube embed URL for it into its only view, a WebView.
        page(detail, "Interview with the new sarpanch").findViewById(R.id.img_video_play).performClick();

        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals("a1B2c3D4e5F", play.getStringExtra("VideoId"));
        Activity_PlayVideo player = Robolectric.buildActivity(Activity_PlayVideo.class, play).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/a1B2c3D4e5F", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void audioDownloadsThenPlaysPausesAndSeeks() throws Exception {
        String path = new File(Environment.getExternalStorageDirectory(), "NagaurNews/Audio/bulletin.wav").getAbsolutePath();
        // Robolectric plays no real media, so the download's target path is given a length of
        // 61000 ms for both the metadata reader and the player; 61000 ms is 61 s, shown as "1:01".
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "61000");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(61000, 0));
        MediaPlayer[] player = new MediaPlayer[1];
        // The create listener captures the MediaPlayer the screen makes, so the test can ask
        // whether it is playing.
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        // Timer threads are counted before the screen opens, so the end can check that it leaves
        // none of its own behind.
        long timers = timerThreads();
        DetailActivity detail = open(AUDIO);

        View download = page(detail, "Evening bulletin").findViewById(R.id.img_download);
        download.performClick();
        // The download button hides as soon as the download starts, before idle lets the download
        // finish.
        assertEquals(View.GONE, download.getVisibility());
        idle();
        assertEquals(8044, new File(path).length());
        View page = page(detail, "Evening bulletin");
        assertEquals(View.GONE, page.findViewById(R.id.img_download).getVisibility());
        assertEquals("1:01", text(page, R.id.txt_duration));

        page.findViewById(R.id.img_play).performClick();
        idle();
        assertTrue(player[0].isPlaying());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.linear_audio_player).getVisibility());
        SeekBar seek = detail.findViewById(R.id.seekbar1);
        seek.setProgress(50);
        // The seek is applied when the touch ends, so onStopTrackingTouch is called by hand after
        // setProgress.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        // The main looper is idled so that any work the seek queued there runs before the position
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, player[0].getCurrentPosition());
        idle();

        // img_play1 toggles playback: the first tap pauses and hides the player bar, and the
        // second tap resumes.
        detail.findViewById(R.id.img_play1).performClick();
        assertFalse(player[0].isPlaying());
        assertEquals(View.GONE, detail.findViewById(R.id.linear_audio_player).getVisibility());

        detail.findViewById(R.id.img_play1).performClick();
        assertTrue(player[0].isPlaying());
        // Destroying the screen must release the player, which leaves it in the END state, and end
        // its timer; the loop waits up to 100 × 20 ms = 2 s for the timer threads to finish.
        shown.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
        for (int i = 0; i < 100 && timerThreads() > timers; i++) {
            Thread.sleep(20);
        }
        assertEquals(timers, timerThreads());
    }

    @Test
    public void aFailedDownloadIsOfferedAgainAndAFileWithoutItsDurationStillOpens() throws Exception {
        main = startMain();
        // Adds an audio row whose file the server does not have; as the newest item it takes row
        // 0, so tap(NEWS) opens it.
        new NewsListImpl(main).insert(new NewsListData(0, "Audio", "1999", "Lost bulletin", "", "2026-12-16 19:00:00", "lost.wav",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "1", "All"));
        DetailActivity detail = tap(NEWS);

        page(detail, "Lost bulletin").findViewById(R.id.img_download).performClick();
        idle();
        // A failed download shows the generic error, closes its progress dialog and shows the
        // download button again so the user can retry.
        assertEquals("Something went wrong, please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, page(detail, "Lost bulletin").findViewById(R.id.img_download).getVisibility());

        File lost = new File(Environment.getExternalStorageDirectory(), "NagaurNews/Audio/lost.wav");
        assertFalse(lost.exists());
        // A file of 64 zero bytes has no readable duration, but its page must still open and show
        // "0:00".
        Files.write(lost.toPath(), new byte[64]);
        assertEquals("0:00", text(page(tap(NEWS), "Lost bulletin"), R.id.txt_duration));
    }

    @Test
    public void audioNamedOutsideTheAudioFolderIsRefused() {
        DetailActivity detail = open(NEWS);
        NewsListImpl news = new NewsListImpl(detail);
        // The file name climbs out of the audio folder with "../", so the page must offer neither
        // download nor play for it.
        news.insert(new NewsListData(0, "Audio", "1999", "Escape", "", "2026-12-16 19:00:00", "../escape.wav",
                "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "1", "All"));
        detail = tap(NEWS);

        View page = page(detail, "Escape");
        assertEquals(View.GONE, page.findViewById(R.id.img_download).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.img_play).getVisibility());
        // Calling clickOnDownLoad directly checks that the refusal holds below the buttons too: no
        // file is written outside the folder and no request is made to the audio path.
        detail.clickOnDownLoad("http://nagaur-news.example/nagaurNews/audio/../escape.wav", "../escape.wav", "1999", 0);
        idle();
        assertFalse(new File(Environment.getExternalStorageDirectory(), "NagaurNews/escape.wav").exists());
        assertEquals(0, requests("/audio/"));
    }

    @Test
    public void pollAnswerIsSentCountedAndShown() {
        DetailActivity detail = open(POLL);
        View page = page(detail, "Should the market close on Sundays?");

        // Submitting with no option chosen only shows a toast.
        page.findViewById(R.id.txt_submit).performClick();
        assertEquals("Please Select Answer", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.rb1).performClick();
        ((ViewPager) detail.findViewById(R.id.myviewpager)).setOffscreenPageLimit(2); // more pages built after the pick
        page.findViewById(R.id.txt_submit).performClick();
        // The confirm bar's "no" cancels, as the zero request count shows; only "yes" sends the
        // answer.
        detail.findViewById(R.id.txt_no).performClick();
        assertEquals(0, requests("insertUserAnswer"));
        page.findViewById(R.id.txt_submit).performClick();
        detail.findViewById(R.id.txt_yes).performClick();
        idle();

        // The test server keeps one answer per poll id and device id.
        assertEquals("10800", server.answers.get("1080").get("device-1"));
        page = page(detail, "Should the market close on Sundays?");
        assertEquals(View.VISIBLE, page.findViewById(R.id.linear_ans_yes).getVisibility());
        // After the vote the page switches to the results and shows each option's share.
        assertEquals("80.0 %", text(page, R.id.btn_ans11));
        assertEquals("20.0 %", text(page, R.id.btn_ans22));

        // A refresh on the main screen reloads the list, and the stored poll row then carries the
        // new count and the user's answer.
        shadowOf(main).clickMenuItem(R.id.refresh);
        idle();
        List<NewsListData> stored = new NewsListImpl(main).get_newsId_IsAns("1080", "yes");
        assertEquals("4", stored.get(0).getCountOption0());
        assertEquals("10800", stored.get(0).getUserAns());
    }

    /** Two unanswered polls last in the pager, so that no page is made between the pick and the submit. */
    @Test
    public void aPickOnOnePollIsNotSubmittedOnTheNext() {
        main = startMain();
        NewsListImpl news = new NewsListImpl(main);
        for (String[] copy : new String[][]{{"1078", "1001"}, {"1076", "1000"}}) {
            NewsListData poll = (NewsListData) news.get_List_newsId(copy[0]).get(0);
            // Each copy keeps its poll's content but takes a new id, so the pager holds two more
            // unanswered polls.
            poll.setNewsId(copy[1]);
            news.insert(poll);
        }
        DetailActivity detail = tap(20);
        ViewPager pager = detail.findViewById(R.id.myviewpager);
        pager.setCurrentItem(21);
        page(detail, "Which road needs repair first?").findViewById(R.id.rb1).performClick();

        // The pick made on the previous page must not count here, so submit asks for an answer and
        // the confirm bar stays hidden.
        pager.setCurrentItem(22);
        page(detail, "Best time for the water supply?").findViewById(R.id.txt_submit).performClick();
        assertEquals("Please Select Answer", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, detail.findViewById(R.id.linear_submitans).getVisibility());
    }

    @Test
    public void offlineNeitherAnswerNorDownloadIsSent() {
        DetailActivity detail = open(POLL);
        View poll = page(detail, "Should the market close on Sundays?");
        // The connection drops only after the page is built, so the screen is already open when
        // the user acts.
        offline();

        poll.findViewById(R.id.rb2).performClick();
        poll.findViewById(R.id.txt_submit).performClick();
        detail.findViewById(R.id.txt_yes).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // The download is called directly as well, because the offline check must hold there too.
        detail.clickOnDownLoad("http://nagaur-news.example/nagaurNews/audio/bulletin.wav", "bulletin.wav", "1082", 0);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());

        assertEquals(0, requests("insertUserAnswer") + requests("/audio/"));
    }

    @Test
    public void pollAnsweredBeforeIsNotCountedAgain() {
        DetailActivity detail = open(POLL);
        // The server already holds an answer from this device, so the new answer is refused with a
        // toast and the old one stays.
        server.answers.computeIfAbsent("1080", poll -> new HashMap<>()).put("device-1", "10801");
        View page = page(detail, "Should the market close on Sundays?");

        page.findViewById(R.id.rb1).performClick();
        page.findViewById(R.id.txt_submit).performClick();
        detail.findViewById(R.id.txt_yes).performClick();
        idle();

        assertEquals("You have already answered this poll", ShadowToast.getTextOfLatestToast());
        assertEquals("10801", server.answers.get("1080").get("device-1"));
    }

    @Test
    public void newsShareSendsTitleBodyAndStoreLink() {
        DetailActivity detail = open(NEWS);

        shadowOf(detail).clickMenuItem(R.id.share);

        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertNotNull(chooser);
        // The shared text is the title, a blank line, the body, another blank line and the store
        // link.
        assertEquals("Water supply restored in Nagaur town\n\nThe main pipeline was repaired overnight and supply is back in all wards.\n\n"
                        + "https://play.google.com/store/apps/details?id=in.brirolix.nagaur&hl=en",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
