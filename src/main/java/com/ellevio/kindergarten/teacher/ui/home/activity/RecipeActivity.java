/*
 * Shows a class's daily recipes for the current week, one day at a time. loadWeeks fetches the
 * dates that have recipes, then initWeekDays builds seven Monday-to-Sunday items, sets
 * `currentDate` to today and fills the week strip. Only after that does loadMeals fetch that
 * date's meals, because it needs `currentDate`. Picking a day moves the highlight and reloads the
 * meals. The week strip's width animates between a collapsed and a full-screen width, depending on
 * whether the meal list is at its top. A share button in a meal item shares the selected date's
 * recipe.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ScreenUtils;
import utils.ToastUtils;
import utils.WidthAnimation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.RecipeModel;
import com.ellevio.kindergarten.teacher.model.WeekListBean;
import com.ellevio.kindergarten.teacher.ui.home.adapter.RecipeAdapter;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.RecipeViewModel;

import observer.BaseObserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.popup2.SharePopup;

import density.DensityUtils;

public class RecipeActivity extends BaseActivity {
    private View todayView;
    private LinearLayout header;
    private View backView;
    private TextView titleView;
    private RecyclerView weekList;
    private RecyclerView mealList;
    /**
     * Created only inside initWeekDays, after the week list has loaded successfully.
     */
    private DayAdapter weekAdapter;
    private RecipeAdapter mealAdapter;
    /**
     * Seven items in `weekOrder` order. Their isToday flag marks the selected day, which starts as
     * the real today.
     */
    private List<DayItem> weekDays = new ArrayList<>();
    /**
     * Dates that have recipes. They must be set before initWeekDays, which scans them for each
     * day.
     */
    private ArrayList<WeekListBean> weekRecords;
    private List<RecipeModel> meals = new ArrayList<>();
    private RecipeViewModel viewModel;
    /**
     * Parallel to `weekNames`: `weekNames[i]` labels the day `weekOrder[i]`. Monday comes first to
     * match setFirstDayOfWeek in initWeekDays.
     */
    private int[] weekOrder = new int[]{Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};
    private String[] weekNames = new String[]{"一", "二", "三", "四", "五", "六", "日"};
    /**
     * Collapsed width of the week strip in px, from 100dp. The full width is the screen width.
     */
    private int collapsedWidth;
    private int expandedWidth;
    private int classId;
    /**
     * Selected date in yyyy-MM-dd form. getRecipes and the share link both send it.
     */
    private String currentDate;

    public RecipeActivity() {
    }

    /**
     * Both clickable views route to handleClick, which tells them apart by view id.
     */
    private void findViews() {
        ImageView todayIcon = findViewById(R.id.recipe_today);
        FrameLayout backLayout = findViewById(R.id.btn_back);
        this.titleView = findViewById(R.id.tv_time);
        this.weekList = findViewById(R.id.recipe_week_list);
        this.mealList = findViewById(R.id.recycler_view);
        this.header = findViewById(R.id.recipe_header);
        this.backView = findViewById(R.id.btn_back);
        this.todayView = findViewById(R.id.recipe_today);
        this.backView.setOnClickListener(this::handleClick);
        this.todayView.setOnClickListener(this::handleClick);
    }

    /**
     * Replaces the whole meal list with the selected date's meals and jumps back to the top. A
     * failed call leaves the previous day's meals in place.
     */
    private void loadMeals() {
        this.viewModel.getRecipes(this.classId, this.currentDate, new BaseObserver<BaseModel<List<RecipeModel>>>(this.getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<RecipeModel>> model) {
                if (model.getCode() == 0) {
                    RecipeActivity.this.meals.clear();
                    RecipeActivity.this.meals.addAll(model.getData());
                    RecipeActivity.this.mealAdapter.notifyDataSetChanged();
                    RecipeActivity.this.mealList.scrollToPosition(0);
                } else {
                    ToastUtils.showError(model.getMsg());
                }

            }
        });
    }

    /**
     * Start of the load chain. On success it builds the week and then loads meals; on failure
     * neither happens.
     */
    private void loadWeeks() {
        this.viewModel.getWeekList(this.classId, new BaseObserver<BaseModel<List<WeekListBean>>>(this.getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<WeekListBean>> model) {
                if (model.getCode() == 0) {
                    RecipeActivity.this.weekRecords = (ArrayList) model.getData();
                    // The order matters: initWeekDays sets `currentDate`, which loadMeals sends.
                    RecipeActivity.this.initWeekDays();
                    RecipeActivity.this.loadMeals();
                } else {
                    ToastUtils.showError(model.getMsg());
                }

            }
        });
    }

    /**
     * Animates the week strip from the full width down to the collapsed width over 200 ms. The
     * listener reacts to nothing.
     */
    private void collapseWeekBar() {
        Animation animation = new WidthAnimation(this.weekList, this.expandedWidth, this.collapsedWidth);
        animation.setDuration(200L);
        this.weekList.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @SuppressLint({"SetTextI18n"})
    private void initWeekDays() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // With Monday as the first day, setting DAY_OF_WEEK below stays inside the
        // Monday-to-Sunday week. For example, on a Sunday, Monday resolves to six days earlier,
        // not the next day.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTimeInMillis(System.currentTimeMillis());
        this.currentDate = format.format(calendar.getTime());
        // Characters 5 to 7 of yyyy-MM-dd are the month. For example, "03" selects the third-month
        // label, and substring(0, 4) adds the year.
        String month = this.currentDate.substring(5, 7);
        switch (month) {
            case "01":
                this.titleView.setText("一月 " + this.currentDate.substring(0, 4));
                break;
            case "02":
                this.titleView.setText("二月 " + this.currentDate.substring(0, 4));
                break;
            case "03":
                this.titleView.setText("三月 " + this.currentDate.substring(0, 4));
                break;
            case "04":
                this.titleView.setText("四月 " + this.currentDate.substring(0, 4));
                break;
            case "05":
                this.titleView.setText("五月 " + this.currentDate.substring(0, 4));
                break;
            case "06":
                this.titleView.setText("六月 " + this.currentDate.substring(0, 4));
                break;
            case "07":
                this.titleView.setText("七月 " + this.currentDate.substring(0, 4));
                break;
            case "08":
                this.titleView.setText("八月 " + this.currentDate.substring(0, 4));
                break;
            case "09":
                this.titleView.setText("九月 " + this.currentDate.substring(0, 4));
                break;
            case "10":
                this.titleView.setText("十月 " + this.currentDate.substring(0, 4));
                break;
            case "11":
                this.titleView.setText("十一月 " + this.currentDate.substring(0, 4));
                break;
            case "12":
                this.titleView.setText("十二月 " + this.currentDate.substring(0, 4));
        }

        for(int i = 0; i < this.weekOrder.length; ++i) {
            // Moves the same calendar to each weekday in turn. Every date is formatted like
            // `currentDate`, so plain string comparison works.
            calendar.set(Calendar.DAY_OF_WEEK, this.weekOrder[i]);
            String date = format.format(calendar.getTime());
            DayItem day = new DayItem();
            day.setDayName(this.weekNames[i]);
            day.setDate(date);

            // A day gets its dot when any record's adate exactly equals its formatted date. That
            // requires the server to use the same yyyy-MM-dd form.
            for (WeekListBean bean : this.weekRecords) {
                if (date.equals(bean.getAdate())) {
                    day.setHasRecord(true);
                    break;
                }
            }

            if (this.currentDate.equals(date)) {
                day.setToday(true);
            }

            this.weekDays.add(day);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.weekList.setLayoutManager(layoutManager);
        this.weekAdapter = new DayAdapter(R.layout.item_recipe_day, this.weekDays);
        // Selecting a day goes through onDaySelected, which moves the highlight.
        this.weekAdapter.setOnItemClickListener((adapter, view, position) -> this.onDaySelected(adapter, view, position));
        this.weekList.setAdapter(this.weekAdapter);
    }

    /**
     * Keeps a single selection: every flag is cleared, then one is set. The chosen date becomes
     * `currentDate` and its meals are reloaded.
     */
    private void onDaySelected(BaseQuickAdapter adapter, View view, int position) {
        for (DayItem dayItem : this.weekDays) {
            dayItem.setToday(false);
        }

        this.weekDays.get(position).setToday(true);
        adapter.notifyDataSetChanged();
        this.currentDate = this.weekDays.get(position).getDate();
        this.loadMeals();
    }

    /**
     * Shares the selected date's recipe whichever item's button was tapped. The path carries
     * `currentDate` as adate and the class id as class_id.
     */
    private void onShareClick(BaseQuickAdapter adapter, View view, int position) {
        SharePopup sharePopup = new SharePopup(this.getContext(), this.currentDate + "的营养食谱", "", "/teacher/Share/recipeShare?adate=" + this.currentDate + "&class_id=" + this.classId);
        sharePopup.show();
    }

    /**
     * The recipe_today view re-expands the week strip.
     */
    private void handleClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.recipe_today:
                this.expandWeekBar();
                this.header.postInvalidate();
        }

    }

    /**
     * Animates the strip from the collapsed width to the full width over 200 ms. When it ends, the
     * days are rebound so that convert recomputes their spacing.
     */
    private void expandWeekBar() {
        Animation animation = new WidthAnimation(this.weekList, this.collapsedWidth, this.expandedWidth);
        animation.setDuration(200L);
        this.weekList.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                RecipeActivity.this.weekAdapter.notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Launch helper. The class_id extra it sets is read back in initViews.
     */
    public static void go(Context context, int classId) {
        Intent intent = new Intent(context, RecipeActivity.class);
        intent.putExtra("class_id", classId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recipe;
    }

    @Override
    protected void initData() {
        this.loadWeeks();
    }

    @Override
    protected void initViews() {
        this.findViews();
        this.classId = this.getIntent().getIntExtra("class_id", 0);
        this.viewModel = this.getViewModel(RecipeViewModel.class);
        this.collapsedWidth = DensityUtils.dp2px(100.0F);
        this.expandedWidth = ScreenUtils.getScreenWidth(this.getContext());
        this.mealList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.mealAdapter = new RecipeAdapter(R.layout.item_recipe_meal, this.meals);
        this.mealAdapter.setAnimationEnable(true);
        this.mealAdapter.setAnimationFirstOnly(true);
        this.mealAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        // Registering recipe_share as a child click id is what makes the share listener below fire
        // for it.
        this.mealAdapter.addChildClickViewIds(R.id.recipe_share);
        // This spacer sits at adapter position 0. The scroll listener treats it being fully
        // visible as the list being at its top.
        this.mealAdapter.addHeaderView(LayoutInflater.from(this.getContext()).inflate(R.layout.layout_album_spacer, null, false));
        this.mealAdapter.setOnItemChildClickListener((adapter, v, position) -> this.onShareClick(adapter, v, position));
        this.mealAdapter.setEmptyView(LayoutInflater.from(this.getContext()).inflate(R.layout.layout_recipe_empty, null));
        this.mealList.setAdapter(this.mealAdapter);
        // On every scroll-state change, the strip expands when the list is at its top and
        // collapses otherwise. Each animation always starts from its fixed starting width.
        this.mealList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    if (((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() == 0) {
                        RecipeActivity.this.expandWeekBar();
                    } else {
                        RecipeActivity.this.collapseWeekBar();
                    }
                }

            }
        });
    }

    /**
     * Binds one weekday cell: its name, day of month, record dot and highlight, plus spacing that
     * spreads seven cells across the screen.
     */
    class DayAdapter extends BaseQuickAdapter<DayItem, BaseViewHolder> {
        public DayAdapter(int layoutResId, @Nullable List<DayItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, DayItem item) {
            // Every item but the last gets a right margin that spreads the seven days over the screen width
            if (this.getItemCount() - 1 != holder.getAdapterPosition()) {
                ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.getView(R.id.recipe_day_item).getLayoutParams();
                int width = DensityUtils.dp2px(28.0F) * 7;
                params.setMargins(0, 0, (ScreenUtils.getScreenWidth(this.getContext()) - DensityUtils.dp2px(60.0F) - width) / 6, 0);
                holder.getView(R.id.recipe_day_item).setLayoutParams(params);
            } else {
                ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.getView(R.id.recipe_day_item).getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                holder.getView(R.id.recipe_day_item).setLayoutParams(params);
            }

            holder.setText(R.id.recipe_day_name, item.getDayName());
            // The last two characters of yyyy-MM-dd are the day of the month.
            holder.setText(R.id.recipe_day_date, item.getDate().substring(item.getDate().length() - 2));
            if (item.hasRecord) {
                holder.setVisible(R.id.recipe_day_dot, true);
            } else {
                holder.setVisible(R.id.recipe_day_dot, false);
            }

            // isToday marks the selected day, not only the real today, since onDaySelected moves
            // it.
            if (item.isToday) {
                holder.setTextColor(R.id.recipe_day_date, RecipeActivity.this.getColor(R.color.recipe_today_text));
                holder.setBackgroundResource(R.id.recipe_day_date, R.drawable.recipe_today_bg);
            } else {
                holder.setTextColor(R.id.recipe_day_date, RecipeActivity.this.getColor(R.color.white));
                holder.setBackgroundColor(R.id.recipe_day_date, RecipeActivity.this.getColor(R.color.recipe_day_bg));
            }

        }
    }

    /**
     * Holder for one week-strip cell. hasRecord shows the dot and isToday marks the selected day.
     * Both are read directly by DayAdapter.
     */
    class DayItem {
        String dayName;
        String date;
        boolean hasRecord;
        boolean isToday;

        DayItem() {
        }

        public String getDate() {
            return this.date;
        }

        public String getDayName() {
            return this.dayName;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setHasRecord(boolean hasRecord) {
            this.hasRecord = hasRecord;
        }

        public void setToday(boolean today) {
            this.isToday = today;
        }

        public void setDayName(String dayName) {
            this.dayName = dayName;
        }
    }
}
