/*
 * Drives the media preview activity, which pages through a parcelled list of images and videos,
 * shows a position counter and offers to save images. Tests build the list with item and launch
 * through open, with or without a start position. Native graphics mode lets images be decoded and
 * written. setUpStorage runs before each test: it gives the environment an external storage dir
 * and maps the app's uid to its package, the same pair the permission test uses for its app-op.
 */
package com.ellevio.kindergarten.teacher.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.PreviewDataModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import testing.ServerTest;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest extends ServerTest {

    /**
     * Every item shares the same cover path; only the media path and the video flag vary.
     */
    private static PreviewDataModel item(String path, boolean video) {
        PreviewDataModel model = new PreviewDataModel();
        model.setPath(path);
        model.setCover_path("/uploads/child2.png");
        model.setVideo(video);
        return model;
    }

    @Before
    public void setUpStorage() {
        // Provides the external storage directory under which the save test looks for the written
        // file.
        ShadowEnvironment.addExternalDir("sdcard");
        // Maps the app's uid to its package name, so AppOpsManager lookups made with that pair
        // resolve.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setPackagesForUid(RuntimeEnvironment.getApplication().getApplicationInfo().uid, RuntimeEnvironment.getApplication().getPackageName());
    }

    private PreviewActivity open() {
        ArrayList<PreviewDataModel> list = new ArrayList<>();
        list.add(item("/uploads/child1.png", false));
        list.add(item("/uploads/clip.mp4", true));
        // Image first, video second, opened at position 0.
        return open(list, 0);
    }

    /** A null position opens the preview without one, as the child's page does. */
    private static PreviewActivity open(ArrayList<PreviewDataModel> list, Integer position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putParcelableArrayListExtra("list", list);
        // Leaving the extra out differs from passing 0: the activity has to choose its page
        // without it.
        if (position != null) {
            intent.putExtra("position", position);
        }
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    }

    @Test
    public void pagesThroughImagesAndVideosAndCloses() {
        PreviewActivity activity = open();
        TextView title = activity.findViewById(R.id.tv_title);
        // The counter is position + 1 over the list size, so page 0 of 2 reads 1/2.
        assertEquals("1/2", title.getText().toString());
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals("2/2", title.getText().toString());
        // On the video page the save bar is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fl_bottom).getVisibility());
        activity.findViewById(R.id.fl_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAStartPositionTheSwipedToPageIsCountedAndOffersSaving() {
        ArrayList<PreviewDataModel> list = new ArrayList<>();
        list.add(item("/uploads/clip.mp4", true));
        list.add(item("/uploads/child1.png", false));
        PreviewActivity activity = open(list, null);
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // On an image page reached by swiping, the save bar is visible, so the counter and bar
        // follow swipes even without a start position.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_bottom).getVisibility());
    }

    /** Two pages on, the first video page is destroyed; the video paused on the page left plays on back there. */
    @Test
    public void destroyingAnOffScreenVideoPageLeavesTheOtherPlayersAlone() {
        ArrayList<PreviewDataModel> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            list.add(item("/uploads/clip.mp4", true));
        }
        // Three video pages opened at 1 have a page on each side. instantiateItem fetches the
        // fragment at position 1, whose root view is the player.
        ViewPager pager = open(list, 1).findViewById(R.id.view_pager);
        StandardGSYVideoPlayer player = (StandardGSYVideoPlayer) ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        player.startPlayLogic();
        pager.setCurrentItem(2);
        pager.setCurrentItem(1);
        // The player's first child is its VideoView.
        assertTrue(((VideoView) player.getChildAt(0)).isPlaying());
    }

    @Test
    public void savesTheImageToTheGalleryOnceStorageIsGranted() {
        PreviewActivity activity = open();
        // Tapping the save bar on the image page writes the image to the camera folder under the
        // item's file name.
        activity.findViewById(R.id.fl_bottom).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/child1.png");
        // The fetch and write finish later, and the toast marks completion.
        idleUntil(() -> "已保存至相册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.length() > 0);
    }

    @Test
    public void refusedStorageOffersTheSettingsPage() {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the all-files access op to errored makes the save take the path where storage is
        // refused, so it starts the system settings intent.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ERRORED);
        PreviewActivity activity = open();
        activity.findViewById(R.id.fl_bottom).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, asked.getAction());
        // Cancelling the settings page without granting leads the activity to show a dialog, whose
        // confirm button is checked by its text.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_CANCELED, null);

        TextView confirm = ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button);
        assertEquals("立即前往", confirm.getText().toString());
    }
}
