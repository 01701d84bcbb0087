package com.ellevio.kindergarten.teacher.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.PictureModel;
import com.ellevio.kindergarten.teacher.ui.home.activity.AlbumActivity;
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

/** Home > 班级相册 > 专辑: create an album, then edit and delete it. */
public class AlbumCollectionsTest extends ServerTest {

    static List<PictureModel.ListBean> albums() {
        return ApiService.getInstance().getChoiceAtlas(AlbumEditTest.classOne()).blockingFirst().getData();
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
        idleUntil(() -> shadowOf(create).peekNextStartedActivityForResult() != null);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        Intent detail = shadowOf(create).getNextStartedActivityForResult().intent;
        assertEquals(PictureDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("六一", albums().get(0).getName());
        assertEquals(albums().get(0).getId(), detail.getIntExtra("id", 0));
    }

    @Test
    public void anAlbumIsRenamedThenDeleted() {
        login();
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
        assertEquals(2000, shadowOf(again).getResultCode());
        assertFalse(albums().stream().anyMatch(album -> album.getId() == 2));
    }
}
