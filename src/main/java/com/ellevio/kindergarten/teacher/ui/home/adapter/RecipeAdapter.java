/*
 * Lists a day's meals. Each RecipeModel row shows the meal name with an icon chosen from that
 * name, a vertical list of dishes drawn by MenuAdapter and, when the meal has files, a horizontal
 * strip of photos drawn by RecipeFileAdapter that snaps one page at a time. Both nested adapters
 * are created again on every bind. The meal name is passed to RecipeFileAdapter so each photo card
 * can show a matching tag image. Tapping a photo calls onRecipeClick, which starts
 * RecipeDetailActivity with the meal's whole file list and the tapped index.
 */
package com.ellevio.kindergarten.teacher.ui.home.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.model.RecipeModel;
import com.ellevio.kindergarten.teacher.ui.home.activity.RecipeDetailActivity;

import java.util.ArrayList;
import java.util.List;

import utils.ScreenUtils;
import density.DensityUtils;

import app.network.ApiService;

public class RecipeAdapter extends BaseQuickAdapter<RecipeModel, BaseViewHolder> {

    public RecipeAdapter(int layoutResId, @Nullable List<RecipeModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, RecipeModel item) {
        // Only the holder at adapter position 1 shows viewline. Every other position hides it
        // explicitly, so a recycled holder does not keep the divider.
        if (helper.getAdapterPosition() == 1) {
            helper.getView(R.id.viewline).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.viewline).setVisibility(View.GONE);
        }

        helper.setText(R.id.tv_meal_name, item.getName());
        // 根据餐名设置左侧图标
        if ("早餐".equals(item.getName()) || "早点".equals(item.getName())) {
            // Names outside the listed ones skip every branch, so setCompoundDrawables is not
            // called and the TextView keeps whatever drawables it already had.
            Drawable drawable = getContext().getResources().getDrawable(R.mipmap.zaocan,null);
            // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
            // icon would have zero size. Here the bounds are the drawable's minimum size.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            ((TextView)helper.getView(R.id.tv_meal_name)).setCompoundDrawables(drawable,null,null,null);
        } else if ("午餐".equals(item.getName()) || "午点".equals(item.getName())){
            Drawable drawable = getContext().getResources().getDrawable(R.mipmap.wucan,null);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            ((TextView)helper.getView(R.id.tv_meal_name)).setCompoundDrawables(drawable,null,null,null);
        } else if ("晚餐".equals(item.getName())) {
            Drawable drawable = getContext().getResources().getDrawable(R.mipmap.wancan,null);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            ((TextView)helper.getView(R.id.tv_meal_name)).setCompoundDrawables(drawable,null,null,null);
        }

        ((RecyclerView) helper.getView(R.id.rv_list)).setLayoutManager(new LinearLayoutManager(getContext()));
        // The dish list is vertical and gets a new MenuAdapter over item.getMenu() on every bind.
        MenuAdapter menuAdapter = new MenuAdapter(R.layout.recycler_menu_item, item.getMenu());
        ((RecyclerView) helper.getView(R.id.rv_list)).setAdapter(menuAdapter);

        // A null or empty file list hides the photo strip entirely and attaches no adapter to it.
        if (item.getFiles() !=null && item.getFiles().size() > 0) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            ((RecyclerView) helper.getView(R.id.rv_files)).setLayoutManager(linearLayoutManager);
            RecipeFileAdapter fileAdapter = new RecipeFileAdapter(R.layout.recycler_recipe_item, item.getFiles(),item.getName());
            // PagerSnapHelper makes each fling settle on a single photo card.
            SnapHelper snapHelper = new PagerSnapHelper();
            ((RecyclerView) helper.getView(R.id.rv_files)).setOnFlingListener(null);
            snapHelper.attachToRecyclerView((RecyclerView) helper.getView(R.id.rv_files));
            ((RecyclerView) helper.getView(R.id.rv_files)).setAdapter(fileAdapter);
            // Tapping any photo opens the detail screen with the meal's whole file list, at the
            // tapped photo.
            fileAdapter.setOnItemClickListener((adapter, view, postion) -> onRecipeClick(item,adapter,view,postion));
            helper.getView(R.id.rv_files).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.rv_files).setVisibility(View.GONE);
        }
    }

    /**
     * The cast succeeds only if getFiles() actually holds an ArrayList at runtime; any other List
     * type throws ClassCastException. postion is the tapped photo's index within that list.
     */
    private void onRecipeClick(RecipeModel item, BaseQuickAdapter adapter, View view, int postion) {
        Intent intent = new Intent(getContext(), RecipeDetailActivity.class );
        intent.putParcelableArrayListExtra("list",(ArrayList<RecipeModel.FilesBean>)item.getFiles());
        intent.putExtra("position", postion);
        getContext().startActivity(intent);
    }

    /**
     * Draws one meal photo card, with an image, its introduction text and a tag image chosen from
     * the meal name passed in at construction.
     */
    private class RecipeFileAdapter extends BaseQuickAdapter<RecipeModel.FilesBean, BaseViewHolder> {

        /**
         * The name of the meal these files belong to. It is compared against five fixed names in
         * convert.
         */
        String mealName;

        public RecipeFileAdapter(int layoutResId, @Nullable List<RecipeModel.FilesBean> data,String mealName) {
            super(layoutResId, data);
            this.mealName = mealName;
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, RecipeModel.FilesBean item) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) helper.getView(R.id.iv_cover).getLayoutParams();
            // Each card is the full screen width minus 60 dp, with a 3:2 image. Example: on a 1080
            // px screen at density 3, 1080 − 180 = 900 px wide and 900 × 2 / 3 = 600 px tall.
            int width = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(60.0F);
            linearParams.width = width;
            linearParams.height = width * 2 / 3;
            helper.getView(R.id.iv_cover).setLayoutParams(linearParams);
            Glide.with(getContext())
                    .load(ApiService.getHost() + item.getPath())
                    .placeholder(R.mipmap.placeholder)
                    .error(R.mipmap.placeholder)
                    .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(2.0F)))
                    .into((ImageView) helper.getView(R.id.iv_cover));
            helper.setText(R.id.tv_recipe_desc, item.getIntroduce());
            // Each of the five meal names has its own tag image here, unlike the title icons,
            // where two names share an icon. An unmatched name leaves iv_meal_tag unchanged.
            if ("早餐".equals(mealName)) {
                helper.setImageResource(R.id.iv_meal_tag,R.mipmap.zaocan_02);
            } else if ("早点".equals(mealName)) {
                helper.setImageResource(R.id.iv_meal_tag,R.mipmap.zaodian_02);
            } else if ("午餐".equals(mealName)) {
                helper.setImageResource(R.id.iv_meal_tag,R.mipmap.wucan_02);
            } else if ("午点".equals(mealName)) {
                helper.setImageResource(R.id.iv_meal_tag,R.mipmap.wudian_02);
            } else if ("晚餐".equals(mealName)) {
                helper.setImageResource(R.id.iv_meal_tag,R.mipmap.wancan_02);
            }
        }
    }

    /**
     * Lists the dish names of one meal as text rows separated by lines.
     */
    private class MenuAdapter extends BaseQuickAdapter<RecipeModel.MenuBean, BaseViewHolder> {
        public MenuAdapter(int layoutResId, @Nullable List<RecipeModel.MenuBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, RecipeModel.MenuBean item) {
            helper.setText(R.id.tv_menu_name, item.getName());
            // Hides view_line on the row whose position equals getItemCount() − 1, so no separator
            // is drawn below the last row. Every other row shows it explicitly.
            if (helper.getAdapterPosition() == getItemCount() - 1) {
                helper.setVisible(R.id.view_line, false);
            } else {
                helper.setVisible(R.id.view_line, true);
            }
        }
    }
}
