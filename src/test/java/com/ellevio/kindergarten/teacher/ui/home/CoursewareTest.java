/*
 * Drives the class courseware screens end to end against the server that ServerTest sets up.
 * open() logs in, reaches ClassesCoursewareActivity through the Home tab's entry, and waits for
 * the list to load. Screens are never started for the test: each test pops the intent Robolectric
 * recorded, builds the next activity from it, and hands that child's result code back through
 * receiveResult so the list reloads. pickOption covers the add menu, and outVideo finds the
 * compressed copy in the external cache. Child 0 of the expandable list is a date header, so child
 * 1 is the first file.
 */
package com.ellevio.kindergarten.teacher.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.HomeCoursewareListModel;
import com.ellevio.kindergarten.teacher.ui.MainActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.ClassesCoursewareActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.CreateCoursewareActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.SelectCoursewareAcvitiy;
import com.ellevio.kindergarten.teacher.ui.preview.VideoPlayerActivity;
import com.ellevio.kindergarten.teacher.ui.webview.TbsReaderViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import testing.ServerTest;

/** 班级课件: the list by date opens and deletes its files; courseware is added from the library and uploaded. */
public class CoursewareTest extends ServerTest {

    /** Home > 班级课件, once the Home tab knows the current class. */
    private ClassesCoursewareActivity open() {
        // Logging in first lets MainActivity load the current class; the wait on id_class_name
        // keeps the entry click from firing before the tab has a class to pass on.
        login();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View tab = HomeTabTest.homeTab(main);
        idleUntil(() -> ((TextView) tab.findViewById(R.id.id_class_name)).length() > 0);
        tab.findViewById(R.id.id_courseware_entry).performClick();
        // getNextStartedActivity pops the intent MainActivity recorded for the entry click;
        // building from it keeps the class_id extra the screen needs.
        ClassesCoursewareActivity activity = Robolectric.buildActivity(ClassesCoursewareActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // More than one child means the date header and at least one file row are laid out.
        idleUntil(() -> list(activity).getChildCount() > 1);
        return activity;
    }

    private static ExpandableListView list(Activity activity) {
        return activity.findViewById(R.id.expandablelistview);
    }

    /**
     * Groups are the date sections; getList() on a group holds that date's files, as
     * addFromLibrary reads.
     */
    private static HomeCoursewareListModel group(Activity activity, int position) {
        return (HomeCoursewareListModel) list(activity).getExpandableListAdapter().getGroup(position);
    }

    /** The class's files listed by date; a click opens the file, a long press deletes it after confirming. */
    @Test
    public void listOpensAndDeletes() {
        ClassesCoursewareActivity activity = open();
        // One date group is expected, and its first file, at child 1, is 认识颜色.
        assertEquals(1, list(activity).getExpandableListAdapter().getGroupCount());
        assertEquals("认识颜色", ((TextView) list(activity).getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        // A plain click on this pdf starts TbsReaderViewActivity with the full URL, the server's
        // base URL plus the stored /uploads path.
        list(activity).getChildAt(1).performClick();
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(TbsReaderViewActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(server.getUrl() + "/uploads/ware1.pdf", reader.getStringExtra("url"));

        // The long press only shows a confirmation; deletion waits for confirm_button, and the
        // group count falls to 0 because the only file of the only date is gone.
        list(activity).getChildAt(1).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确认删除课件？", ((TextView) dialog.findViewById(R.id.message_tv)).getText().toString());
        dialog.findViewById(R.id.confirm_button).performClick();
        idleUntil(() -> list(activity).getExpandableListAdapter().getGroupCount() == 0);
        assertEquals(0, list(activity).getExpandableListAdapter().getGroupCount());
    }

    /** 添加 > 从课件库选择: nothing ticked asks for a pick; the ticked file joins the class's list. */
    @Test
    public void addFromLibrary() {
        ClassesCoursewareActivity activity = open();
        // The returned for-result intent builds the picker and later serves as the request key for
        // receiveResult.
        ShadowActivity.IntentForResult forResult = pickOption(activity, R.id.tv_select);
        SelectCoursewareAcvitiy select = Robolectric.buildActivity(SelectCoursewareAcvitiy.class, forResult.intent).setup().get();
        RecyclerView library = select.findViewById(R.id.recycler_view);
        // The library holds one file here, so the wait ends when its single row is laid out.
        idleUntil(() -> library.getChildCount() == 1);
        // Confirming with nothing ticked must stop at a toast and leave the picker open.
        select.findViewById(R.id.layout_title_right_button).performClick();
        assertEquals("请先选择课件", ShadowToast.getTextOfLatestToast());
        // Clicking the row ticks it; the second confirm uploads and then finishes the picker.
        library.getChildAt(0).performClick();
        select.findViewById(R.id.layout_title_right_button).performClick();
        idleUntil(select::isFinishing);
        assertEquals("上传课件成功", ShadowToast.getTextOfLatestToast());

        // The picker's result code is passed back by hand with no data, so the new file can only
        // show up if the list refetches from the server.
        shadowOf(activity).receiveResult(forResult.intent, shadowOf(select).getResultCode(), null);
        // A second date group appears and the new file is first in group 0, so the newer date is
        // listed first.
        idleUntil(() -> list(activity).getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("春天的儿歌", group(activity, 0).getList().get(0).getTitle());
    }

    /** 添加 > 新建课件: a picked video is compressed and uploaded with its title; it then opens in the player. */
    @Test
    public void uploadVideo() throws IOException {
        ClassesCoursewareActivity activity = open();
        ShadowActivity.IntentForResult forResult = pickOption(activity, R.id.tv_create);
        CreateCoursewareActivity create = Robolectric.buildActivity(CreateCoursewareActivity.class, forResult.intent).setup().get();
        // Tapping the thumbnail starts a picker; the test answers it itself with a content URI.
        create.findViewById(R.id.thumbnail).performClick();
        Intent picker = shadowOf(create).getNextStartedActivity();
        // 2048 zero bytes in the external cache give the picker a file to return; the wait below
        // checks the compressed copy reaches the same 2048 bytes.
        File video = new File(create.getExternalCacheDir(), "walk.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        // Robolectric's MimeTypeMap starts empty, so the mp4 mapping is added for the picked file
        // to be typed as video/mp4.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        // The URI uses the app's FileProvider authority, package name plus .fileprovider, and its
        // stream is registered with the shadow ContentResolver so reading the URI yields the
        // file's bytes.
        Uri uri = FileProvider.getUriForFile(create, create.getPackageName() + ".fileprovider", video);
        shadowOf(create.getContentResolver()).registerInputStream(uri, new FileInputStream(video));
        shadowOf(create).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        // A one-element array lets the lambda keep the file it finds; requiring the full 2048
        // bytes keeps a partly written outVID_ file from ending the wait.
        File[] compressed = new File[1];
        idleUntil(() -> (compressed[0] = outVideo(create)) != null && compressed[0].length() == 2048);

        // Submitting before a title is typed must only toast.
        create.findViewById(R.id.rank_btn).performClick();
        assertEquals("请先输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.course_title)).setText("做早操");
        create.findViewById(R.id.rank_btn).performClick();
        idleUntil(create::isFinishing);
        assertEquals("上传课件成功", ShadowToast.getTextOfLatestToast());

        // As in addFromLibrary, the child's result code goes back by hand and the list must
        // refetch to reach two date groups.
        shadowOf(activity).receiveResult(forResult.intent, shadowOf(create).getResultCode(), null);
        idleUntil(() -> list(activity).getExpandableListAdapter().getGroupCount() == 2);
        // Child 1 is the first file of the newest group, now the uploaded video, which opens
        // VideoPlayerActivity with its title rather than the reader.
        list(activity).getChildAt(1).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("做早操", player.getStringExtra("title"));
    }

    @Test
    public void aFailedPullOfTheListEnds() {
        login();
        // The screen is built directly with class_id 1, skipping the Home tab, and its srl refresh
        // layout is handed to refusedLoadsStop once the first load shows.
        ClassesCoursewareActivity activity = Robolectric.buildActivity(ClassesCoursewareActivity.class,
                new Intent().putExtra("class_id", 1)).setup().get();
        idleUntil(() -> list(activity).getChildCount() > 1);
        refusedLoadsStop(activity.findViewById(R.id.srl));
    }

    @Test
    public void aFailedPullOfTheLibraryEnds() {
        login();
        // The library picker is built the same way and waits for its one row before
        // refusedLoadsStop takes its smart_refresh_layout.
        SelectCoursewareAcvitiy select = Robolectric.buildActivity(SelectCoursewareAcvitiy.class,
                new Intent().putExtra("class_id", 1)).setup().get();
        RecyclerView library = select.findViewById(R.id.recycler_view);
        idleUntil(() -> library.getChildCount() == 1);
        refusedLoadsStop(select.findViewById(R.id.smart_refresh_layout));
    }

    /**
     * Clicks the title bar's add button, then the chosen option in the latest popup window; the
     * started for-result intent must carry class_id 1, and a missing extra reads as 0 and fails.
     */
    private static ShadowActivity.IntentForResult pickOption(ClassesCoursewareActivity activity, int option) {
        activity.findViewById(R.id.tv_right).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(option).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, forResult.intent.getIntExtra("class_id", 0));
        return forResult;
    }

    /**
     * Lists the external cache for files named outVID_; listFiles gives null if the directory
     * cannot be read, and both null and an empty array return null so the caller keeps waiting.
     */
    private static File outVideo(Activity activity) {
        File[] files = activity.getExternalCacheDir().listFiles((dir, name) -> name.startsWith("outVID_"));
        return files == null || files.length == 0 ? null : files[0];
    }
}
