/*
 * Checks the video player activity without the stub server, since Robolectric's VideoView shadow
 * only records the URI it is given. The first test passes a URL and title through go and finds
 * them on the player. It then shows that back first leaves landscape and only a second back
 * finishes. The cast test shows the cast views and checks a view was added to their container. It
 * also shows that back hides them instead of finishing.
 */
package com.ellevio.kindergarten.teacher.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.ellevio.kindergarten.teacher.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    @Test
    public void playsTheUrlAndStepsBackOutOfFullScreen() {
        Activity caller = Robolectric.setupActivity(Activity.class);
        // go starts the activity from caller; the intent it built is taken from caller's shadow,
        // so the test uses the same extras.
        VideoPlayerActivity.go(caller, "http://127.0.0.1:8787/uploads/clip.mp4", "认识颜色");
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        StandardGSYVideoPlayer player = activity.findViewById(R.id.detail_player);
        assertEquals("认识颜色", player.getTitleTextView().getText().toString());
        // The player's first child is the VideoView whose URI the shadow records.
        VideoView video = (VideoView) player.getChildAt(0);
        assertEquals("http://127.0.0.1:8787/uploads/clip.mp4", shadowOf(video).getVideoURIString());

        // Full screen is seen as the requested orientation switching to landscape.
        player.getFullscreenButton().performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The first back only returns to portrait; the second, with full screen gone, finishes the
        // activity.
        player.getBackButton().performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
        player.getBackButton().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void castEntryShowsTheCastViewsAndBackHidesThem() {
        // Built directly with only a url extra, so the cast path runs without a title.
        Intent intent = new Intent().putExtra("url", "http://127.0.0.1:8787/uploads/clip.mp4");
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        View castViews = activity.findViewById(R.id.ll_ivy_content);

        activity.findViewById(R.id.tv_cast).performClick();
        assertEquals(View.VISIBLE, castViews.getVisibility());
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.fl_ivy_container)).getChildCount());
        // Back while casting hides the cast views and keeps the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, castViews.getVisibility());
        assertFalse(activity.isFinishing());
    }
}
