package com.ellevio.kindergarten.teacher.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.ui.home.activity.AlbumActivity;
import com.ellevio.kindergarten.teacher.ui.home.fragment.AlbumFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtra("class_id", 1);
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        idleUntil(() -> days(activity) > 0);
        return activity;
    }

    static Fragment tab(AlbumActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError(type);
    }

    /** The days shown (the list has a header and a footer row). */
    static int days(AlbumActivity activity) {
        RecyclerView list = tab(activity, AlbumFragment.class).getView().findViewById(R.id.recyclerView);
        return list.getAdapter().getItemCount() - 2;
    }

    /** The photos of the first day shown. */
    static RecyclerView firstDay(AlbumActivity activity) {
        RecyclerView list = tab(activity, AlbumFragment.class).getView().findViewById(R.id.recyclerView);
        idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        return list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rv_list);
    }

    @Test
    public void aDateSplitOverTwoPagesIsOneGroup() {
        login();
        List<MultipartBody.Part> files = new ArrayList<>();
        for (int i = 0; i < 21; i++) {
            files.add(MultipartBody.Part.createFormData("files[]", "p" + i + ".png",
                    RequestBody.create(MediaType.parse("image/png"), new byte[]{1})));
        }
        ApiService.getInstance().uploadPhotos(0, 1, files).blockingFirst();
        AlbumActivity activity = openAlbum();
        assertEquals(1, days(activity));
        assertEquals(20, firstDay(activity).getAdapter().getItemCount());

        ((AlbumFragment) tab(activity, AlbumFragment.class)).onLoadMore(null);
        idleUntil(() -> days(activity) > 1);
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
        screen.findViewById(R.id.select).performClick();
        screen.findViewById(R.id.delete).performClick();
        assertEquals("请先选择照片", ShadowToast.getTextOfLatestToast());

        firstDay(activity).getChildAt(0).performClick();
        screen.findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        idleUntil(() -> days(activity) == 3);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.normalBar).getVisibility() == View.VISIBLE);
    }
}
