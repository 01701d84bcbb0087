/*
 * Checks the 食谱 screen against the test server. openOnMonday builds RecipeActivity for class 1 and
 * waits for today's meals and the seven-day strip. It then taps Monday and waits until breakfast
 * shows both of its photos. breakfast() finds the breakfast row among the rows currently laid out.
 * The tests then check the strip's day dots, the photo pager, the WeChat share, and the strip's
 * width while the meals scroll.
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
import com.ellevio.kindergarten.teacher.ui.home.activity.RecipeActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.RecipeDetailActivity;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import density.DensityUtils;
import testing.ServerTest;
import utils.ScreenUtils;

/** 食谱: the week strip marks days with recipes and narrows while meals scroll; meals are shared; photos open the pager. */
public class RecipeTest extends ServerTest {

    @Test
    public void tappedPhotoOpensThePagerAtIt() {
        login();
        RecipeActivity activity = openOnMonday();
        RecyclerView week = activity.findViewById(R.id.recipe_week_list);
        // Monday (child 0) has recipes, so its dot is visible; Sunday (child 6) has none, and
        // INVISIBLE keeps the dot's space in the cell.
        assertEquals(View.VISIBLE, week.getChildAt(0).findViewById(R.id.recipe_day_dot).getVisibility());
        assertEquals(View.INVISIBLE, week.getChildAt(6).findViewById(R.id.recipe_day_dot).getVisibility());
        RecyclerView photos = breakfast(activity.findViewById(R.id.recycler_view)).findViewById(R.id.rv_files);
        photos.getChildAt(1).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecipeDetailActivity.class.getName(), next.getComponent().getClassName());
        RecipeDetailActivity detail = Robolectric.buildActivity(RecipeDetailActivity.class, next).setup().get();
        // The second of two photos was tapped, so the pager title is the 1-based index over the
        // count, "2/2".
        assertEquals("2/2", ((TextView) detail.findViewById(R.id.back_title)).getText().toString());
    }

    /** A meal's share sheet sends WeChat the day's recipe page, which opens without the teacher's token. */
    @Test
    public void aMealsShareSendsThePageOfTheDay() throws IOException {
        login();
        List<BaseReq> sent = installWeChat();
        RecipeActivity activity = openOnMonday();
        breakfast(activity.findViewById(R.id.recycler_view)).findViewById(R.id.recipe_share).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(R.id.share_wechat_friend).performClick();
        assertTrue(sharedPage(sent).contains("小米南瓜粥"));
    }

    /** Scrolling the meals collapses the week strip to its narrow width; back at the top it is full width again. */
    @Test
    public void theWeekStripCollapsesAndExpands() {
        login();
        RecipeActivity activity = openOnMonday();
        RecyclerView week = activity.findViewById(R.id.recipe_week_list);
        RecyclerView meals = activity.findViewById(R.id.recycler_view);
        // Idling 2 s of looper time lets the smooth scroll finish before the width is read; a 300
        // px scroll down narrows the strip to 100 dp in pixels.
        meals.smoothScrollBy(0, 300);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(DensityUtils.dp2px(100), week.getLayoutParams().width);
        // Scrolling up 3000 px overshoots to the top of the meals, which restores the full screen
        // width.
        meals.smoothScrollBy(0, -3000);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(ScreenUtils.getScreenWidth(activity), week.getLayoutParams().width);
    }

    /** Opens 食谱 and taps Monday, whose breakfast has two photos. */
    private static RecipeActivity openOnMonday() {
        // Only create() runs here, so the observer can be registered before start and resume
        // trigger the first load of today's meals.
        ActivityController<RecipeActivity> screen = Robolectric.buildActivity(RecipeActivity.class,
                new Intent().putExtra("class_id", 1)).create();
        RecipeActivity activity = screen.get();
        RecyclerView week = activity.findViewById(R.id.recipe_week_list);
        RecyclerView meals = activity.findViewById(R.id.recycler_view);
        // Today's meals load first; the tap waits for them so that their answer can't land after the tapped day's.
        int[] loads = {0};
        // onChanged fires only for whole-set changes, not for item-range notifications, so the
        // counter tracks full reloads of the meal list.
        meals.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loads[0]++;
            }
        });
        screen.start().resume().visible();
        // Waits for all seven day cells and at least one completed load before tapping Monday.
        idleUntil(() -> week.getChildCount() == 7 && loads[0] > 0);
        week.getChildAt(0).performClick();
        idleUntil(() -> breakfast(meals) != null
                && ((RecyclerView) breakfast(meals).findViewById(R.id.rv_files)).getChildCount() == 2);
        return activity;
    }

    /**
     * Only attached children are searched, so a breakfast row scrolled out of view gives null;
     * rows without tv_meal_name are skipped.
     */
    private static View breakfast(RecyclerView meals) {
        for (int i = 0; i < meals.getChildCount(); i++) {
            TextView name = meals.getChildAt(i).findViewById(R.id.tv_meal_name);
            if (name != null && "早餐".equals(name.getText().toString())) {
                return meals.getChildAt(i);
            }
        }
        return null;
    }
}
