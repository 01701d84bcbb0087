/*
 * Robolectric tests of MainActivity after ServerTest's login. They cover tab selection and reuse
 * of each tab's fragment, the update dialog built from the server's version notes, the state kept
 * across recreation, and leaving with a second back press.
 */
package com.ellevio.kindergarten.teacher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.ellevio.kindergarten.teacher.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testing.ServerTest;

public class MainActivityTest extends ServerTest {

    private MainActivity open() {
        login();
        // setupActivity takes the activity through create, start and resume before returning.
        return Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void oneTabIsSelectedAndEachFragmentIsMadeOnce() {
        MainActivity activity = open();
        // tab_home appears twice, so the last step comes back to a fragment that already exists;
        // the count of four later checks it was not made again.
        int[] tabs = {R.id.tab_home, R.id.tab_book, R.id.tab_message, R.id.tab_mine, R.id.tab_home};
        for (int tab : tabs) {
            activity.findViewById(tab).performClick();
            // Idling lets pending fragment transactions and posted work finish before selection is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            for (int other : tabs) {
                // Exactly the clicked tab is selected and every other tab is not.
                assertEquals(other == tab, activity.findViewById(other).isSelected());
            }
        }
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        long shown = fragments.stream().filter(f -> f.getId() == R.id.fragment_container && !f.isHidden()).count();
        // Four fragments in the container, one per tab, with only one visible: switching tabs
        // hides fragments rather than replacing or re-adding them.
        assertEquals(4, fragments.stream().filter(f -> f.getId() == R.id.fragment_container).count());
        assertEquals(1, shown);
    }

    @Test
    public void showsTheServersNotesWhenItsVersionIsNewer() {
        MainActivity activity = open();
        // Waits until the update dialog has been added under the "update" tag.
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("update") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("update");
        assertTrue(((TextView) dialog.getDialog().findViewById(R.id.tv_content)).getText().toString().contains("班级相册支持批量上传"));
        dialog.getDialog().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing OK removes the dialog fragment, so the tag no longer resolves.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("update") == null);
    }

    @Test
    public void aRecreatedScreenKeepsOneFragmentATabAndTheNotesShown() {
        login();
        // The controller is kept so that the same activity can be recreated later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.tab_book).performClick();
        idleUntil(() -> controller.get().getSupportFragmentManager().findFragmentByTag("update") != null);

        // No wait follows recreate: the restored activity must already hold the dialog.
        MainActivity activity = controller.recreate().get();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("update");
        assertTrue(((TextView) dialog.getDialog().findViewById(R.id.tv_content)).getText().toString().contains("班级相册支持批量上传"));
        dialog.getDialog().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Only the home and book fragments exist after recreation, with one visible, so restoring
        // state made no duplicates.
        assertEquals(2, fragments.stream().filter(f -> f.getId() == R.id.fragment_container).count());
        assertEquals(1, fragments.stream().filter(f -> f.getId() == R.id.fragment_container && !f.isHidden()).count());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws InterruptedException {
        MainActivity activity = open();
        activity.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        // More than two seconds after the first press, so the next press only warns again; the
        // third, right after it, finishes the activity.
        Thread.sleep(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
