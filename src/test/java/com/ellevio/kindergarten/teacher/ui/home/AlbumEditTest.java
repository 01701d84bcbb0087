/*
 * Drives the class-album edit flow under Robolectric against the test server. openEdit opens class
 * 1's album and presses edit. It then picks a popup row with pick, builds the edit activity from
 * the intent the album recorded, and ticks the first photo of the first day. Each test submits in
 * one mode: move to an album, delete, or tag children. It then checks the activity's result and
 * the server's data, read back through ApiService (classPhotos, photosIn) or by reflection (tags).
 * login() must run first because every screen loads over the network.
 */
package com.ellevio.kindergarten.teacher.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.PictureModel;
import com.ellevio.kindergarten.teacher.ui.home.activity.AlbumActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.ClassesAlbumEditActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.ClassesAlbumEditChildActivity;
import com.ellevio.kindergarten.teacher.ui.home.fragment.AlbumFragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import app.network.ApiService;
import stubserver.StubServer;
import testing.ServerTest;

/** Home > 班级相册 > 照片 > 编辑: the popup picks the mode of the edit screen. */
public class AlbumEditTest extends ServerTest {

    /** Picks row `row` of the popup on screen and presses its right button. */
    static void pick(int row) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = popup.getContentView().findViewById(R.id.recyclerView);
        // Row holders exist only after a layout pass, so the test waits for this one; clicking it
        // earlier would throw a NullPointerException.
        idleUntil(() -> rows.findViewHolderForAdapterPosition(row) != null);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Clicking a row only marks it; the rightText button is what acts on the marked row.
        popup.getContentView().findViewById(R.id.rightText).performClick();
    }

    /** Opens the edit screen in the mode of popup row `mode` and ticks the newest photo. */
    static ClassesAlbumEditActivity openEdit(int mode) {
        AlbumActivity album = AlbumPhotosTest.openAlbum();
        AlbumPhotosTest.tab(album, AlbumFragment.class).getView().findViewById(R.id.edit).performClick();
        pick(mode);
        // The album starts the edit screen for a result, and Robolectric does not launch it, so
        // the test builds it from the recorded intent, which carries the chosen mode.
        Intent intent = shadowOf(album).getNextStartedActivityForResult().intent;
        ClassesAlbumEditActivity edit = Robolectric.buildActivity(ClassesAlbumEditActivity.class, intent).setup().get();
        RecyclerView days = edit.findViewById(R.id.recycler_view);
        // Position 0 is a header, so more than 2 items means at least one day row between header
        // and footer; position 1 is the first day.
        idleUntil(() -> days.getAdapter().getItemCount() > 2 && days.findViewHolderForAdapterPosition(1) != null);
        // Submitting before any photo is ticked must only raise the toast, which exercises the
        // empty-selection guard.
        edit.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先选择照片", ShadowToast.getTextOfLatestToast());
        RecyclerView photos = days.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_list);
        // The first laid-out cell of the first day's grid is the photo the later asserts rely on.
        photos.getChildAt(0).performClick();
        return edit;
    }

    static HashMap<String, Object> classOne() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("class_id", 1);
        return map;
    }

    /** The photos of class 1, over all days. */
    static int classPhotos() {
        // blockingFirst waits for the call's first emission. Summing each day's list size counts
        // photos over all days: days holding 2, 1 and 1 photos give 4.
        return ApiService.getInstance().getClassAlbumList(classOne())
                .blockingFirst().getData().stream().mapToInt(day -> day.getData().size()).sum();
    }

    static int photosIn(int albumId) {
        List<PictureModel.ListBean> albums = ApiService.getInstance()
                .getChoiceAtlas(classOne()).blockingFirst().getData();
        for (PictureModel.ListBean album : albums) {
            if (album.getId() == albumId) {
                return album.getPhotoNum();
            }
        }
        // An unknown id fails with the id as message instead of returning 0, so a missing album is
        // not read as an empty one.
        throw new AssertionError(albumId);
    }

    @Test
    public void nextMovesThePickedPhotosIntoTheChosenAlbum() {
        login();
        ClassesAlbumEditActivity edit = openEdit(0);
        assertEquals("下一步", ((TextView) edit.findViewById(R.id.tv_submit)).getText().toString());
        edit.findViewById(R.id.tv_submit).performClick();
        // Next opens a second popup listing albums; waiting until it shows keeps
        // getLatestPopupWindow in pick from returning the mode popup.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        pick(0);
        idleUntil(edit::isFinishing);
        assertEquals("导入成功", ShadowToast.getTextOfLatestToast());
        // The same result code 1000 is expected after a move and after a delete.
        assertEquals(1000, shadowOf(edit).getResultCode());
        // The count is read from the server, not the screen, so the move is checked where it is
        // stored.
        assertEquals(2, photosIn(2));
    }

    @Test
    public void deleteRemovesThePickedPhotos() {
        login();
        ClassesAlbumEditActivity edit = openEdit(1);
        assertEquals("删除", ((TextView) edit.findViewById(R.id.tv_submit)).getText().toString());
        edit.findViewById(R.id.tv_submit).performClick();
        // Delete asks first; only the dialog's confirm button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        idleUntil(edit::isFinishing);
        assertEquals(1000, shadowOf(edit).getResultCode());
        // Counted over all days, 4 photos of class 1 must remain after the ticked one is deleted.
        assertEquals(4, classPhotos());
    }

    @Test
    public void aFailedPullEnds() {
        login();
        // Only class_id is passed, so no mode is chosen; the screen's own list loading is all this
        // test needs.
        ClassesAlbumEditActivity edit = Robolectric.buildActivity(ClassesAlbumEditActivity.class,
                new Intent().putExtra("class_id", 1)).setup().get();
        RecyclerView days = edit.findViewById(R.id.recycler_view);
        idleUntil(() -> days.getAdapter().getItemCount() > 2);
        refusedLoadsStop(edit.findViewById(R.id.refresh_layout));
    }

    /** The children tagged on a photo: no API reads them back, so this reads the stand-in's state. */
    String tags(int photoId) throws ReflectiveOperationException {
        // StubServer keeps its data in a private field, and its lookup is a private find(table,
        // id), so both are opened with setAccessible.
        Field field = StubServer.class.getDeclaredField("state");
        field.setAccessible(true);
        Object state = field.get(server);
        Method find = state.getClass().getDeclaredMethod("find", String.class, int.class);
        find.setAccessible(true);
        // Gson's JsonElement.toString gives a compact array such as [3,5,2,1,4]; String.valueOf
        // turns a missing child_ids (null) into "null" instead of throwing.
        return String.valueOf(((JsonObject) find.invoke(state, "photos", photoId)).get("child_ids"));
    }

    @Test
    public void childrenAreTaggedOnThePickedPhotos() throws ReflectiveOperationException {
        login();
        ClassesAlbumEditActivity edit = openEdit(2);
        edit.findViewById(R.id.tv_submit).performClick();
        Intent intent = shadowOf(edit).getNextStartedActivityForResult().intent;
        ClassesAlbumEditChildActivity children = Robolectric.buildActivity(ClassesAlbumEditChildActivity.class, intent)
                .setup().get();
        RecyclerView list = children.findViewById(R.id.recycler_view);
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        TextView all = children.findViewById(R.id.tv_right);
        // tv_right toggles: the first press selects all and relabels it, and the second clears
        // all, so the following submit has nobody selected.
        all.performClick();
        assertEquals("全不选", all.getText().toString());
        all.performClick();
        children.findViewById(R.id.tv_submit).performClick();
        assertEquals("请先选择幼儿", ShadowToast.getTextOfLatestToast());

        all.performClick();
        children.findViewById(R.id.tv_submit).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message_tv);
        // The confirm text names the first child and the total of 5 selected by select-all.
        assertEquals("确认是否分配给陈可乐等5人？", message.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        idleUntil(children::isFinishing);
        assertEquals("分配成功", ShadowToast.getTextOfLatestToast());
        // Robolectric does not route results between activities, so the child screen's code is
        // handed to the edit screen, which must finish on receiving it.
        shadowOf(edit).receiveResult(intent, shadowOf(children).getResultCode(), null);
        assertTrue(edit.isFinishing());
        // Photo 5 is the photo openEdit ticked; its child_ids list all five children in the order
        // the server stored them.
        assertEquals("[3,5,2,1,4]", tags(5));
    }
}
