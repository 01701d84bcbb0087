/*
 * Tests the class album's photo tab under Robolectric against the test server. openAlbum, tab,
 * days and firstDay open class 1's album and read its day list. picked fakes the system picker's
 * answer with URIs readable through the shadow content resolver. pick and submit drive the upload
 * screen from opening to finishing, then hand its result back to the album. uploadPhotos seeds
 * photos through the API without the UI. The tests cover upload, a mixed pick, a failed video
 * compression, a date split across pages, and selection delete.
 */
package com.ellevio.kindergarten.teacher.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.ui.home.activity.AlbumActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.ClassesAlbumUploadActivity;
import com.ellevio.kindergarten.teacher.ui.home.fragment.AlbumFragment;
import com.luck.picture.lib.tools.PictureFileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.network.ApiService;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import testing.ServerTest;

/** Home > 班级相册 > 照片: the class's photos by date, select and delete. */
public class AlbumPhotosTest extends ServerTest {

    /** Opens the album of the seeded class 1 and waits for its photos. */
    static AlbumActivity openAlbum() {
        // class_id 1 selects the seeded class whose photos the server returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtra("class_id", 1);
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        // setup() returns before the network replies, so waiting for a day row means the first
        // page has been bound.
        idleUntil(() -> days(activity) > 0);
        return activity;
    }

    static Fragment tab(AlbumActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The first fragment of a matching type wins; if none is attached, the test fails with
            // the type as message.
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError(type);
    }

    /** The days shown (the list has a header and a footer row). */
    static int days(AlbumActivity activity) {
        RecyclerView list = tab(activity, AlbumFragment.class).getView().findViewById(R.id.recyclerView);
        // Subtracting the header and footer rows leaves only day rows, so an empty album counts 0
        // and openAlbum keeps waiting.
        return list.getAdapter().getItemCount() - 2;
    }

    /** The photos of the first day shown. */
    static RecyclerView firstDay(AlbumActivity activity) {
        RecyclerView list = tab(activity, AlbumFragment.class).getView().findViewById(R.id.recyclerView);
        // Position 1 is the first day, since 0 is the header; its holder exists only after layout.
        idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        return list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_list);
    }

    /** The system picker's answer: content URIs of the app's file provider (which types them by name). */
    static Intent picked(String... names) {
        Intent answer = new Intent();
        ClipData clip = null;
        for (String name : names) {
            // The file name ends the URI, and its extension is what decides photo or video, e.g.
            // a.png versus clip.mp4.
            Uri uri = Uri.parse("content://com.ellevio.kindergarten.teacher.fileprovider/external/" + name);
            // A registered three-byte stream lets the upload screen open the URI through the
            // content resolver.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                    .registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
            // The first URI creates the ClipData and later ones are added as items. With no names,
            // clip stays null and the intent carries no clip data.
            if (clip == null) {
                clip = ClipData.newRawUri(name, uri);
            } else {
                clip.addItem(new ClipData.Item(uri));
            }
        }
        answer.setClipData(clip);
        return answer;
    }

    /** Opens the upload screen `from` started and picks `picked` through its add tile. */
    static ClassesAlbumUploadActivity pick(Activity from, Intent picked) {
        // peek leaves the started intent queued, so submit can later take the same request with
        // getNextStartedActivityForResult.
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        ClassesAlbumUploadActivity upload = Robolectric.buildActivity(ClassesAlbumUploadActivity.class, intent).setup().get();
        upload.findViewById(R.id.tv_text_right).performClick();
        // Submitting with nothing picked must only toast, which checks the empty guard.
        assertEquals("请先选择照片或视频", ShadowToast.getTextOfLatestToast());
        RecyclerView grid = upload.findViewById(R.id.rc_upload_album);
        idleUntil(() -> grid.findViewHolderForAdapterPosition(0) != null);
        // Position 0 is the add tile; it starts the system picker for a result, which is answered
        // directly with `picked`.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent picker = shadowOf(upload).getNextStartedActivityForResult().intent;
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, picked);
        // The add tile alone is 1 item, so more than 1 means picks arrived: three picks give 4.
        idleUntil(() -> grid.getAdapter().getItemCount() > 1);
        return upload;
    }

    /** Uploads what is picked and hands the upload screen's result back to `from`. */
    static void submit(Activity from, ClassesAlbumUploadActivity upload) {
        upload.findViewById(R.id.tv_text_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // Each check advances the main looper's clock by 100 ms, so work posted with a delay
        // becomes due after enough checks instead of never running.
        idleUntil(() -> {
            // a video is uploaded a second after its compression ends
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return upload.isFinishing();
        });
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // This takes the request that pick only peeked at, so the upload's result code reaches the
        // album's own request.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(intent, shadowOf(upload).getResultCode(), null);
    }

    /** Uploads `count` photos of today into the album (0: none) of class 1, the list takes 20 a page. */
    static void uploadPhotos(int albumId, int count) {
        // Each part is a one-byte PNG named p0.png, p1.png and so on under the field files[];
        // blockingFirst returns once the server has answered.
        List<MultipartBody.Part> files = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            files.add(MultipartBody.Part.createFormData("files[]", "p" + i + ".png",
                    RequestBody.create(MediaType.parse("image/png"), new byte[]{1})));
        }
        ApiService.getInstance().uploadPhotos(albumId, 1, files).blockingFirst();
    }

    @Test
    public void aRefusedRefreshOrLoadMoreStops() {
        login();
        AlbumActivity activity = openAlbum();
        // refusedLoadsStop from ServerTest is given the album tab's refresh layout, the one
        // holding both pull-to-refresh and load-more.
        refusedLoadsStop(tab(activity, AlbumFragment.class).getView().findViewById(R.id.refreshLayout));
    }

    @Test
    public void pickedPhotosAreUploadedAndListed() {
        login();
        AlbumActivity activity = openAlbum();
        // The seeded newest day holds 1 photo before the upload.
        assertEquals(1, firstDay(activity).getAdapter().getItemCount());
        tab(activity, AlbumFragment.class).getView().findViewById(R.id.upload).performClick();
        ClassesAlbumUploadActivity upload = pick(activity, picked("a.png", "b.png", "c.png"));
        RecyclerView grid = upload.findViewById(R.id.rc_upload_album);
        // Three picks plus the add tile make 4 items.
        assertEquals(4, grid.getAdapter().getItemCount());
        idleUntil(() -> grid.findViewHolderForAdapterPosition(2) != null);
        // Removing the cell at position 2 takes out one picked photo, leaving the tile plus two
        // photos.
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_remove).performClick();
        assertEquals(3, grid.getAdapter().getItemCount());
        submit(activity, upload);
        // The two uploaded photos join the one already on the first day: 1 + 2 = 3.
        idleUntil(() -> firstDay(activity).getAdapter().getItemCount() == 3);
        assertEquals(3, firstDay(activity).getAdapter().getItemCount());
    }

    /** A first pick of photos and a video keeps the kind of its first item: here the photo, which is uploaded. */
    @Test
    public void aMixedPickKeepsTheFirstKind() {
        login();
        AlbumActivity activity = openAlbum();
        tab(activity, AlbumFragment.class).getView().findViewById(R.id.upload).performClick();
        ClassesAlbumUploadActivity upload = pick(activity, picked("a.png", "clip.mp4"));
        // 2 items are the add tile and a.png only; clip.mp4 was not added.
        assertEquals(2, ((RecyclerView) upload.findViewById(R.id.rc_upload_album)).getAdapter().getItemCount());
        submit(activity, upload);
        // The first day goes from 1 photo to 2.
        idleUntil(() -> firstDay(activity).getAdapter().getItemCount() == 2);
        assertEquals(2, firstDay(activity).getAdapter().getItemCount());
    }

    /** A picked video that is gone by the upload (the cache was cleared) can't be compressed: that is shown. */
    @Test
    public void aVideoThatCannotBeCompressedIsReported() {
        login();
        AlbumActivity activity = openAlbum();
        tab(activity, AlbumFragment.class).getView().findViewById(R.id.upload).performClick();
        ClassesAlbumUploadActivity upload = pick(activity, picked("clip.mp4"));
        // Clearing the picker library's cache directory before submitting removes the file the
        // video's compression would read.
        PictureFileUtils.deleteAllCacheDirFile(upload);
        upload.findViewById(R.id.tv_text_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        idleUntil(() -> "视频压缩失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("视频压缩失败", ShadowToast.getTextOfLatestToast());
        // After the failure the progress dialog must be closed, not left over the screen.
        assertFalse(upload.getDialog().isShowing());
    }

    @Test
    public void aDateSplitOverTwoPagesIsOneGroup() {
        login();
        // 21 photos dated today fill the first page of 20 with today alone, so one day row shows.
        uploadPhotos(0, 21);
        AlbumActivity activity = openAlbum();
        assertEquals(1, days(activity));
        assertEquals(20, firstDay(activity).getAdapter().getItemCount());

        ((AlbumFragment) tab(activity, AlbumFragment.class)).onLoadMore(null);
        idleUntil(() -> days(activity) > 1);
        // Page two brings today's 21st photo and the older seeded days: 4 rows. Today stays one
        // group of 20 + 1 + the seeded 1 = 22, not a second today row.
        assertEquals(4, days(activity));
        assertEquals(22, firstDay(activity).getAdapter().getItemCount());

        ((AlbumFragment) tab(activity, AlbumFragment.class)).onRefresh(null);
        idleUntil(() -> days(activity) == 1);
        assertEquals(20, firstDay(activity).getAdapter().getItemCount());
    }

    @Test
    public void selectedPhotosAreDeleted() {
        login();
        AlbumActivity activity = openAlbum();
        assertEquals(4, days(activity));
        View screen = tab(activity, AlbumFragment.class).getView();
        // select switches to selection mode; delete with nothing ticked must only toast.
        screen.findViewById(R.id.select).performClick();
        screen.findViewById(R.id.delete).performClick();
        assertEquals("请先选择照片", ShadowToast.getTextOfLatestToast());

        // Ticking the only photo of the newest day and deleting it empties that day, so days drop
        // from 4 to 3.
        firstDay(activity).getChildAt(0).performClick();
        screen.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        idleUntil(() -> days(activity) == 3);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After the delete the normal bar shows again, so selection mode has been left.
        assertTrue(screen.findViewById(R.id.normalBar).getVisibility() == View.VISIBLE);
    }
}
