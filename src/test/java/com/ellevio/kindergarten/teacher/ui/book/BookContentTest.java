/*
 * Drives the teaching-material screens against the server run by ServerTest. A material's textbook
 * list leads to a textbook's file list, and tapping a file or textbook opens a web page whose url
 * extra is the server URL plus the stored path. Each test logs in first and builds the activity
 * from a hand-made Intent carrying the extras the screen reads. It then waits for the list to fill
 * from the server and checks the Intent that the tap produced.
 */
package com.ellevio.kindergarten.teacher.ui.book;

import static com.ellevio.kindergarten.teacher.ui.mine.MineTabTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.ui.book.activity.BookContentDetailActivity;
import com.ellevio.kindergarten.teacher.ui.book.activity.BookDetailActivity;
import com.ellevio.kindergarten.teacher.ui.book.activity.BookExpansionDetailActivity;
import com.ellevio.kindergarten.teacher.ui.webview.UniversalWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import testing.ServerTest;

public class BookContentTest extends ServerTest {

    @Test
    public void aMaterialsTextbooksOpenTheirFilesInTheWebPage() {
        login();
        // Only material_id and name are supplied, and the title bar is expected to show the name
        // extra unchanged.
        BookContentDetailActivity textbooks = Robolectric.buildActivity(BookContentDetailActivity.class,
                new Intent().putExtra("material_id", 1).putExtra("name", "快乐阅读（上）")).setup().get();
        RecyclerView list = textbooks.findViewById(R.id.book_list);
        // The list fills asynchronously, so its count is polled; the material has two textbooks in
        // the server's data.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("快乐阅读（上）", ((TextView) textbooks.findViewById(R.id.tv_title)).getText().toString());
        clickRow(list, 0);

        // The Intent the tap queued is taken from the shadow and used to build the next screen,
        // which chains the screens without real navigation.
        Intent intent = shadowOf(textbooks).getNextStartedActivity();
        BookExpansionDetailActivity files = Robolectric.buildActivity(BookExpansionDetailActivity.class, intent).setup().get();
        RecyclerView homework = files.findViewById(R.id.rv_homework);
        idleUntil(() -> homework.getAdapter().getItemCount() == 2);
        assertEquals("小蝌蚪找妈妈", ((TextView) files.findViewById(R.id.tv_title)).getText().toString());
        clickRow(homework, 0);
        Intent page = shadowOf(files).getNextStartedActivity();
        assertEquals(UniversalWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The url is absolute: the server URL joined to the file's /uploads path.
        assertEquals(server.getUrl() + "/uploads/hw1.pdf", page.getStringExtra("url"));
    }

    @Test
    public void theDetailPageShowsTheMaterialAndItsTextbooks() {
        login();
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, new Intent()
                .putExtra("material_id", 1).putExtra("name", "快乐阅读（上）").putExtra("cover_path", "/uploads/book1.png")
                .putExtra("grade", "大班").putExtra("semester", "上册")).setup().get();
        RecyclerView list = detail.findViewById(R.id.rv_grid);
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // The grade and semester extras are shown joined by a single space.
        assertEquals("大班 上册", ((TextView) detail.findViewById(R.id.tv_grade_semester)).getText().toString());
        // Position 1 is the second textbook, whose file is text2.pdf.
        clickRow(list, 1);
        assertEquals(server.getUrl() + "/uploads/text2.pdf", shadowOf(detail).getNextStartedActivity().getStringExtra("url"));
    }
}
