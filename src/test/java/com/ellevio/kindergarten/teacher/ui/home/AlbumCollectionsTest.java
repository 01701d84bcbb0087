/*
 * Tests the album (专辑) side of the class album screen against the server. It covers the album
 * tab's date rows, selecting and deleting albums, creating, renaming and deleting one, and a
 * single album's photos by day, with load more, selection, deletion and video upload. Shared
 * static helpers do the reading: albums reads the class's albums straight from the server, and
 * albumRows and cells reach the nested RecyclerViews of a date row. openDetail taps the newest
 * album and builds its detail screen, and days counts that screen's date rows. Server state is
 * checked alongside the UI through the AlbumEditTest and AlbumPhotosTest helpers.
 */
package com.ellevio.kindergarten.teacher.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.PictureModel;
import com.ellevio.kindergarten.teacher.ui.home.activity.AlbumActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.ClassesAlbumUploadActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.CreatePictureActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.EditPictureActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.PictureDetailActivity;
import com.ellevio.kindergarten.teacher.ui.home.fragment.PictureFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.network.ApiService;
import testing.ServerTest;

/** Home > 班级相册 > 专辑: create, select and delete albums; one album's photos; edit and delete one. */
public class AlbumCollectionsTest extends ServerTest {

    static List<PictureModel.ListBean> albums() {
        // Reads the server directly, outside any activity, so the tests can confirm what a UI
        // action changed.
        return ApiService.getInstance().getChoiceAtlas(AlbumEditTest.classOne()).blockingFirst().getData();
    }

    /** The 专辑 tab's rows (a date each; the list has a header and a footer row). */
    static RecyclerView albumRows(AlbumActivity album) {
        RecyclerView rows = AlbumPhotosTest.tab(album, PictureFragment.class).getView().findViewById(R.id.id_recycler_view);
        // Position 0 is the header, so once position 1 has a holder at least one date row has been
        // bound.
        idleUntil(() -> rows.findViewHolderForAdapterPosition(1) != null);
        return rows;
    }

    /** The albums (or an album's photos) of row `row`. */
    static RecyclerView cells(RecyclerView rows, int row, int id) {
        // A row's holder exists only after it is bound, hence the wait; id picks which nested list
        // in that row is returned.
        idleUntil(() -> rows.findViewHolderForAdapterPosition(row) != null);
        return rows.findViewHolderForAdapterPosition(row).itemView.findViewById(id);
    }

    /** Taps the newest album (手工课作品, one photo) and opens its detail. */
    static PictureDetailActivity openDetail(AlbumActivity album) {
        cells(albumRows(album), 1, R.id.rv_list).getChildAt(0).performClick();
        // The album is opened for a result, so the intent is taken from the for-result queue.
        Intent intent = shadowOf(album).getNextStartedActivityForResult().intent;
        PictureDetailActivity detail = Robolectric.buildActivity(PictureDetailActivity.class, intent).setup().get();
        idleUntil(() -> days(detail) > 0);
        return detail;
    }

    static int days(PictureDetailActivity detail) {
        // The header and footer rows are subtracted, leaving the number of date rows; for example,
        // 3 items mean 1 day.
        return ((RecyclerView) detail.findViewById(R.id.recycler_view)).getAdapter().getItemCount() - 2;
    }

    @Test
    public void aRefusedRefreshOrLoadMoreStops() {
        login();
        AlbumActivity album = AlbumPhotosTest.openAlbum();
        // The tab's own refresh layout is handed to the shared check for refused loads.
        refusedLoadsStop(AlbumPhotosTest.tab(album, PictureFragment.class).getView().findViewById(R.id.id_refresh));
    }

    @Test
    public void selectedAlbumsAreDeleted() {
        login();
        AlbumActivity album = AlbumPhotosTest.openAlbum();
        View screen = AlbumPhotosTest.tab(album, PictureFragment.class).getView();
        RecyclerView rows = albumRows(album);
        // Four items are a header, a footer and two date rows.
        assertEquals(4, rows.getAdapter().getItemCount());
        screen.findViewById(R.id.id_select_button).performClick();
        screen.findViewById(R.id.id_delete_btn).performClick();
        // Deleting with nothing selected is answered with a prompt toast.
        assertEquals("请先选择专辑", ShadowToast.getTextOfLatestToast());

        cells(rows, 1, R.id.rv_list).getChildAt(0).performClick();
        screen.findViewById(R.id.id_delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // Deleting the only album in the newest date row removes that row, so 4 items become 3.
        idleUntil(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The newest album left on the server is id 1.
        assertEquals(1, albums().get(0).getId());
    }

    @Test
    public void anAlbumsPhotosComeByDateAndSelectedOnesAreDeleted() {
        login();
        // Album 2 already holds one photo, and 21 more are added, 22 in all, which is more than
        // the first page holds.
        AlbumPhotosTest.uploadPhotos(2, 21);
        PictureDetailActivity detail = openDetail(AlbumPhotosTest.openAlbum());
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        assertEquals(1, days(detail));
        // The first page shows 20 photos in one date row. Load more fills that row to 21 and puts
        // the remaining photo in a second day.
        assertEquals(20, cells(rows, 1, R.id.rv).getAdapter().getItemCount());
        // The handler is called directly rather than through a gesture, with a null layout
        // argument.
        detail.onLoadMore(null);
        idleUntil(() -> days(detail) == 2);
        assertEquals(21, cells(rows, 1, R.id.rv).getAdapter().getItemCount());

        detail.findViewById(R.id.batch_select).performClick();
        detail.findViewById(R.id.tv_delete).performClick();
        assertEquals("请先选择照片", ShadowToast.getTextOfLatestToast());
        cells(rows, 1, R.id.rv).getChildAt(0).performClick();
        detail.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        // String.valueOf turns the toast's CharSequence into a String, so equals can match it.
        idleUntil(() -> "删除成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // 22 photos less the one deleted leaves 21 on the server.
        assertEquals(21, AlbumEditTest.photosIn(2));
        // After the delete the screen leaves selection mode and shows its normal bar again.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_normal_bar).getVisibility());
    }

    @Test
    public void aVideoIsUploadedIntoTheAlbum() {
        login();
        AlbumActivity album = AlbumPhotosTest.openAlbum();
        PictureDetailActivity detail = openDetail(album);
        detail.findViewById(R.id.tv_upload).performClick();
        // The picked item is an .mp4 file, and its cell in the upload grid shows the play icon.
        ClassesAlbumUploadActivity upload = AlbumPhotosTest.pick(detail, AlbumPhotosTest.picked("clip.mp4"));
        RecyclerView grid = upload.findViewById(R.id.rc_upload_album);
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.iv_play).getVisibility());
        AlbumPhotosTest.submit(detail, upload);
        RecyclerView rows = detail.findViewById(R.id.recycler_view);
        // Two date rows after the upload, with the video in row 1, the newest day.
        idleUntil(() -> days(detail) == 2);
        assertEquals(View.VISIBLE, cells(rows, 1, R.id.rv).getChildAt(0).findViewById(R.id.img_play).getVisibility());
        // The existing photo plus the video make 2 items in album 2.
        assertEquals(2, AlbumEditTest.photosIn(2));
        detail.findViewById(R.id.btn_back).performClick();
        // Leaving through back after an upload sets result code 1000.
        assertEquals(1000, shadowOf(detail).getResultCode());
    }

    @Test
    public void aNewAlbumOpensItsDetail() {
        login();
        AlbumActivity album = AlbumPhotosTest.openAlbum();
        AlbumPhotosTest.tab(album, PictureFragment.class).getView().findViewById(R.id.id_create_btn).performClick();
        Intent intent = shadowOf(album).getNextStartedActivityForResult().intent;
        CreatePictureActivity create = Robolectric.buildActivity(CreatePictureActivity.class, intent).setup().get();
        create.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请填写专辑名称", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_name)).setText("六一");
        create.findViewById(R.id.btn_confirm).performClick();
        // Creation counts as done when the create screen starts the new album's detail for a
        // result.
        idleUntil(() -> shadowOf(create).peekNextStartedActivityForResult() != null);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        Intent detail = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(PictureDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("六一", albums().get(0).getName());
        // The newest album on the server is the one just created, and its id is passed as the id
        // extra.
        assertEquals(albums().get(0).getId(), detail.getIntExtra("id", 0));
    }

    @Test
    public void anAlbumIsRenamedThenDeleted() {
        login();
        // The edit screen is fed only by extras, id, name and introduce, and the same intent is
        // reused for the second screen.
        Intent intent = new Intent().putExtra("id", 2).putExtra("name", "手工课作品").putExtra("introduce", "");
        EditPictureActivity edit = Robolectric.buildActivity(EditPictureActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.name_edit)).setText("");
        edit.findViewById(R.id.right_text).performClick();
        assertEquals("请填写专辑名称", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.name_edit)).setText("折纸");
        edit.findViewById(R.id.right_text).performClick();
        idleUntil(edit::isFinishing);
        assertEquals("折纸", albums().get(0).getName());

        EditPictureActivity again = Robolectric.buildActivity(EditPictureActivity.class, intent).setup().get();
        again.findViewById(R.id.delete_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        idleUntil(again::isFinishing);
        // Deleting ends the screen with result code 2000, not the 1000 used after an upload.
        assertEquals(2000, shadowOf(again).getResultCode());
        assertFalse(albums().stream().anyMatch(album -> album.getId() == 2));
        // Its one photo went with it: the class keeps 4 of its 5.
        assertEquals(4, AlbumEditTest.classPhotos());
    }
}
