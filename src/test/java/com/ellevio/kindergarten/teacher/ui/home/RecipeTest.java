package com.ellevio.kindergarten.teacher.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.ui.home.activity.RecipeActivity;
import com.ellevio.kindergarten.teacher.ui.home.activity.RecipeDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import testing.ServerTest;

/** 食谱: the week strip marks days with recipes; Monday's breakfast photos open the pager at the tapped photo. */
public class RecipeTest extends ServerTest {

    @Test
    public void tappedPhotoOpensThePagerAtIt() {
        login();
        RecipeActivity activity = Robolectric.buildActivity(RecipeActivity.class,
                new Intent().putExtra("class_id", 1)).setup().get();
        RecyclerView week = activity.findViewById(R.id.recipe_week_list);
        RecyclerView meals = activity.findViewById(R.id.recycler_view);
        // Today's meals load first; the tap waits for them so that their answer can't land after the tapped day's.
        int[] loads = {0};
        meals.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loads[0]++;
            }
        });
        idleUntil(() -> week.getChildCount() == 7 && loads[0] > 0);
        assertEquals(View.VISIBLE, week.getChildAt(0).findViewById(R.id.recipe_day_dot).getVisibility());
        assertEquals(View.INVISIBLE, week.getChildAt(6).findViewById(R.id.recipe_day_dot).getVisibility());

        week.getChildAt(0).performClick();
        idleUntil(() -> breakfast(meals) != null
                && ((RecyclerView) breakfast(meals).findViewById(R.id.rv_files)).getChildCount() == 2);
        RecyclerView photos = breakfast(meals).findViewById(R.id.rv_files);
        photos.getChildAt(1).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecipeDetailActivity.class.getName(), next.getComponent().getClassName());
        RecipeDetailActivity detail = Robolectric.buildActivity(RecipeDetailActivity.class, next).setup().get();
        assertEquals("2/2", ((TextView) detail.findViewById(R.id.back_title)).getText().toString());
    }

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
