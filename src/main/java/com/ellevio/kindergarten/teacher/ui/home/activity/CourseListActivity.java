/*
 * Shows the course timetable as a list of entries, each holding a list of dated days, with an
 * empty-state view, a footer, and a button that opens the class gold ranking. initViews binds the
 * views and creates the view model before initData builds the adapter and calls loadCourses. The
 * response replaces the list, and each entry is padded at the front with placeholder days so that
 * its first real date sits in its weekday column.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ToastUtils;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.CourseContentModel;
import com.ellevio.kindergarten.teacher.ui.home.adapter.CourseListAdapter;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.CourseViewModel;

import observer.BaseObserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CourseListActivity extends BaseActivity {

    private View backView;
    private TextView title;
    private TextView rankBtn;
    private RecyclerView recyclerView;
    private CourseListAdapter adapter;
    private List<CourseContentModel> courseList = new ArrayList<>();
    private CourseViewModel viewModel;
    private View rankView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_list;
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adapter built over courseList itself, so clearing and refilling that list followed by
        // notifyDataSetChanged is what updates the screen.
        adapter = new CourseListAdapter(R.layout.item_courses, courseList);
        adapter.setAnimationEnable(true);
        adapter.setAnimationFirstOnly(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn);
        View emptyView = LayoutInflater.from(getContext())
                .inflate(R.layout.list_empty, null, false);

        ImageView emptyIcon = emptyView.findViewById(R.id.icon);
        TextView emptyTxt = emptyView.findViewById(R.id.text);
        emptyIcon.setImageResource(R.drawable.img_timetable_error);
        emptyTxt.setText("暂无课程哦");
        emptyTxt.setTextColor(getColor(R.color.white));
        // The empty view shows whenever courseList is empty, including before the first response
        // arrives.
        adapter.setEmptyView(emptyView);

        View footerView = LayoutInflater.from(getContext())
                .inflate(R.layout.list_footer, null, false);
        adapter.setFooterView(footerView);

        recyclerView.setAdapter(adapter);
        loadCourses();
    }

    @Override
    protected void initViews() {
        bindViews();
        title.setText("云幼儿园");
        rankBtn.setText("班级排行榜");
        rankBtn.setVisibility(View.VISIBLE);
        // Created here rather than in initData because initData calls loadCourses, which needs it.
        viewModel = getViewModel(CourseViewModel.class);
    }

    /** Day of week for a yyyy-MM-dd date, Monday = 1 through Sunday = 7. */
    private int getWeekdayIndex(String date) {
        int index = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        try {
            // If parsing fails, cal keeps the current time, so today's weekday is returned.
            cal.setTime(sdf.parse(date));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting 1 gives Monday 1
        // through Saturday 6 and Sunday 0, which is remapped to 7. For example, a Wednesday gives
        // 4 - 1 = 3.
        index = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (index == 0) {
            index = 7;
        }
        return index;
    }

    private void loadCourses() {
        viewModel.getCourseContents(new BaseObserver<BaseModel<List<CourseContentModel>>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<CourseContentModel>> listBaseModel) {
                if (listBaseModel.getCode() == 0) {
                    // A successful response replaces the whole list rather than appending to it.
                    courseList.clear();
                    courseList.addAll(listBaseModel.getData());
                    // Pad each week with placeholder days before its first date
                    for (int i = 0; i < courseList.size(); i++) {
                        // Each entry needs at least one day, since get(0) is read. The first
                        // date's weekday sets how many placeholders go in front: a Wednesday gives
                        // index 3, so two placeholders; a Monday gives none; a Sunday gives six.
                        int weekdayIndex = getWeekdayIndex(courseList.get(i).getData().get(0).getDate());
                        for (int j = 0; j < weekdayIndex - 1; j++) {
                            CourseContentModel.DataBean empty = new CourseContentModel.DataBean();
                            // Placeholders carry status -1 and no date. Each one is inserted at
                            // the front, and since they are all alike their order does not matter.
                            empty.setStatus(-1);
                            courseList.get(i).getData().add(0, empty);
                        }
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showMsg(listBaseModel.getMsg());
                }
            }
        });
    }


    private void bindViews() {
        FrameLayout back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        rankBtn = findViewById(R.id.rank_btn);
        recyclerView = findViewById(R.id.recycler);

        backView = findViewById(R.id.back);
        rankView = findViewById(R.id.rank_btn);
        backView.setOnClickListener(v -> onBackClick(v));
        rankView.setOnClickListener(v -> onRankClick(v));
    }

    private void onBackClick(View v) {
        handleClick(v);
    }

    private void onRankClick(View v) {
        handleClick(v);
    }

    /**
     * Back closes the screen; the rank button opens ClassesRankGoldActivity.
     */
    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rank_btn:
                startActivity(new Intent(getContext(), ClassesRankGoldActivity.class));
        }
    }
}
