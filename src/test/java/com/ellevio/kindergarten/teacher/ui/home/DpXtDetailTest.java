/*
 * Tests review submission in DpXtDetailActivity, then asks the server through ApiService which
 * submissions are still unreviewed. Each case builds the screen with extras naming an image work
 * and an exercise_id. It adds a text review through the comment popup, a voice review through the
 * record popup, or both, then submits with right_text and expects result code 1000. unreviewed()
 * lists status-0 notices for class 1, so a reviewed exercise must be missing from it. A separate
 * test checks that the recording popup's timer does not act after the popup is dismissed.
 */
package com.ellevio.kindergarten.teacher.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.DpTaskModel;
import com.ellevio.kindergarten.teacher.ui.home.activity.DpXtDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.time.Duration;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.network.ApiService;
import testing.ServerTest;

/** 点评: submitting needs a text or voice review; text, voice, or both mark the submission reviewed. */
public class DpXtDetailTest extends ServerTest {

    @Test
    public void textReviewIsSubmitted() {
        login();
        DpXtDetailActivity activity = Robolectric.buildActivity(DpXtDetailActivity.class, new Intent()
                .putExtra("file_type", "image").putExtra("file_path", "/uploads/work2.png")
                .putExtra("status", 2).putExtra("exercise_id", 2)).setup().get();
        // With neither review added, submit must only toast and the screen stays open.
        activity.findViewById(R.id.right_text).performClick();
        assertEquals("请至少选择一项", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.comment_button).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_review)).setText("画得真好");
        // The popup's tv_submit comes first; right_text then sends the review and finishes the
        // screen.
        popup.findViewById(R.id.tv_submit).performClick();
        activity.findViewById(R.id.right_text).performClick();
        idleUntil(activity::isFinishing);
        assertEquals(1000, shadowOf(activity).getResultCode());
        // Exercise 2 must no longer be among the unreviewed ids.
        assertFalse(unreviewed().contains(2));
    }

    /** 语音点评, alone and with a text; the microphone is a device, so the test writes the recording's bytes. */
    @Test
    public void voiceReviewsAreSubmitted() throws Exception {
        login();
        // Exercise 3 gets voice only and exercise 6 voice plus text; separate ids keep one
        // submission from hiding the result of the other.
        review(3, null);
        review(6, "声音很好听");
        List<Integer> open = unreviewed();
        assertFalse(open.contains(3));
        assertFalse(open.contains(6));
    }

    /** An outside tap or back closes the recording popup; its five-minute timer then no longer finishes it. */
    @Test
    public void aRecordingPopupClosedMidwayIsNotFinishedLater() {
        login();
        DpXtDetailActivity activity = Robolectric.buildActivity(DpXtDetailActivity.class, new Intent()
                .putExtra("file_type", "image").putExtra("file_path", "/uploads/work2.png")
                .putExtra("status", 2).putExtra("exercise_id", 3)).setup().get();
        // The record popup opens and recording starts, then the popup is dismissed directly rather
        // than through its buttons.
        activity.findViewById(R.id.record_button).performClick();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.getContentView().findViewById(R.id.button_record).performClick();
        window.dismiss();
        // Idling the main looper for six minutes runs past the five-minute limit; button_finish
        // staying visible shows the timer's callback left the closed popup alone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        assertEquals(View.VISIBLE, window.getContentView().findViewById(R.id.button_finish).getVisibility());
    }

    /**
     * Builds a detail screen for exerciseId, optionally adds text, then presses the record popup's
     * record, finish and confirm buttons in that order.
     */
    private static void review(int exerciseId, String text) throws Exception {
        DpXtDetailActivity activity = Robolectric.buildActivity(DpXtDetailActivity.class, new Intent()
                .putExtra("file_type", "image").putExtra("file_path", "/uploads/work2.png")
                .putExtra("status", 2).putExtra("exercise_id", exerciseId)).setup().get();
        if (text != null) {
            activity.findViewById(R.id.comment_button).performClick();
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            ((EditText) popup.findViewById(R.id.et_review)).setText(text);
            popup.findViewById(R.id.tv_submit).performClick();
        }
        activity.findViewById(R.id.record_button).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.button_record).performClick();
        popup.findViewById(R.id.button_finish).performClick();
        popup.findViewById(R.id.button_confirm).performClick();
        // audioPath is a private field read by reflection; it holds the file path the activity
        // picked for the recording.
        String path = ReflectionHelpers.getField(activity, "audioPath");
        // Four fixed bytes are written to that path so the upload finds a file with content there.
        Files.write(Paths.get(path), new byte[] {(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80});
        activity.findViewById(R.id.right_text).performClick();
        idleUntil(activity::isFinishing);
        assertEquals(1000, shadowOf(activity).getResultCode());
    }

    /**
     * Calls the notices endpoint directly and blocks on its first emission, for page 1 only, so
     * only ids on the first page are seen.
     */
    private static List<Integer> unreviewed() {
        Map<String, Object> params = new HashMap<>();
        params.put("class_id", 1);
        params.put("status", 0);
        params.put("page", 1);
        List<Integer> ids = new ArrayList<>();
        for (DpTaskModel model : ApiService.getInstance().getRemarkNotices(params).blockingFirst().getData()) {
            // Type 2 notices are left out of the ids.
            if (model.getType() != 2) {
                ids.add(model.getChild_exercise_id());
            }
        }
        // The non-empty check keeps a failed or empty query from passing the absence checks in the
        // callers.
        assertTrue(ids.size() > 0);
        return ids;
    }
}
