/*
 * Tests the feedback form and the about screen, both opened from the main screen's drawer through
 * fromDrawer. The feedback tests go through fill, then check three results: what the replacement
 * server recorded, the latest toast, and whether the screen finished. The about test checks the
 * screen's text and that the home menu item closes it.
 */
package in.brirolix.nagaur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedbackAndAboutTest extends ScreenTest {

    /**
     * Sets all three fields before pressing submit, so the screen's check sees the whole form at
     * once.
     */
    private static void fill(Activity feedback, String name, String email, String message) {
        ((EditText) feedback.findViewById(R.id.edt_name)).setText(name);
        ((EditText) feedback.findViewById(R.id.edt_email)).setText(email);
        ((EditText) feedback.findViewById(R.id.edt_message)).setText(message);
        feedback.findViewById(R.id.btn_submit).performClick();
        // Lets the main thread finish the submit's handed-back work, so the toast and the server
        // record exist before the test checks them.
        idle();
    }

    @Test
    public void feedbackIsSentWithTheDeviceId() {
        FeedBackActivity feedback = fromDrawer(R.id.txt_feedback, FeedBackActivity.class);

        fill(feedback, "Ramesh", "ramesh@example.com", "Please add more news from Ladnun & Jayal");

        assertEquals(1, server.feedback.size());
        assertEquals("Please add more news from Ladnun & Jayal", server.feedback.get(0).get("message"));
        // The device id is the ANDROID_ID that ScreenTest's setup writes before each test.
        assertEquals("device-1", server.feedback.get(0).get("deviceid"));
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackWithAnEmptyFieldIsRefused() {
        FeedBackActivity feedback = fromDrawer(R.id.txt_feedback, FeedBackActivity.class);

        // A message of one space is expected to count as empty, so the form is refused as if the
        // field were blank.
        fill(feedback, "Ramesh", "ramesh@example.com", " ");

        assertEquals("Please fill in every field", ShadowToast.getTextOfLatestToast());
        // requests counts server paths that contain the text, so zero means the refused form never
        // reached the server.
        assertEquals(0, requests("insertfeedback"));
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void feedbackOfflineIsNotSent() {
        FeedBackActivity feedback = fromDrawer(R.id.txt_feedback, FeedBackActivity.class);
        // Going offline only after the screen opens means only the submit meets the missing
        // network.
        offline();

        fill(feedback, "Ramesh", "ramesh@example.com", "Hello");

        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(0, requests("insertfeedback"));
    }

    @Test
    public void aboutDescribesTheAppAndGoesBack() {
        AboutActivity about = fromDrawer(R.id.txt_about, AboutActivity.class);

        // The text is looked up from the content root, because the about screen's text view shares
        // its id with the drawer item that opened it.
        assertTrue(text(about.findViewById(android.R.id.content), R.id.txt_about).startsWith("Nagaur News brings the news"));
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }
}
