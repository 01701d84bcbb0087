/*
 * Shows one course's video above a list of all the courses passed in by go. go puts the list and
 * the starting index into the Intent; initViews reads the list back and binds it to the adapter,
 * and initData selects the starting index. Each selection clears every course's flag, sets the
 * chosen one, redraws the list and asks the view model for that course's detail. The detail's
 * title and video path then fill the screen and start playback, and the video pauses whenever the
 * screen leaves the foreground.
 */
package com.ellevio.kindergarten.teacher.ui.course.activity;

import utils.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.AuxiliaryCourseModel;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.ui.course.adapter.VideoSelectAdapter;
import com.ellevio.kindergarten.teacher.ui.course.viewmodel.AuxiliaryCourseViewModel;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiService;

/**
 * 双师课堂 course detail: the chosen course's video plays above the list of courses; tapping
 * another course selects it and plays its video.
 */
public class CourseDetailActivity extends BaseActivity {
    private VideoView videoView;
    private TextView titleText;
    private List<AuxiliaryCourseModel> courses;
    private VideoSelectAdapter adapter;
    private AuxiliaryCourseViewModel viewModel;

    public static void go(Context context, int position, List<AuxiliaryCourseModel> list) {
        Intent intent = new Intent(context, CourseDetailActivity.class);
        intent.putExtra("position", position);
        // The list is copied into an ArrayList of Parcelable, so each course has to be Parcelable
        // for this to compile and to travel through the Intent.
        intent.putParcelableArrayListExtra("list", new ArrayList<Parcelable>(list));
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_detail;
    }

    @Override
    protected void initViews() {
        videoView = findViewById(R.id.video_view);
        titleText = findViewById(R.id.tv_title);
        findViewById(R.id.fl_back).setOnClickListener(v -> finish());
        // courses is read before the adapter is built, because the adapter and select share it and
        // select writes the flags into it.
        courses = getIntent().getParcelableArrayListExtra("list");
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new VideoSelectAdapter(R.layout.item_video_select, courses);
        // The lambda's adapter parameter hides the field of the same name; only position is used.
        adapter.setOnItemClickListener((adapter, view, position) -> select(position));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        viewModel = getViewModel(AuxiliaryCourseViewModel.class);
        // Uses index 0 when no position extra was given; viewModel must be assigned before select
        // runs, because select calls it.
        select(getIntent().getIntExtra("position", 0));
    }

    private void select(int position) {
        // Clearing every flag first leaves exactly one course selected: choosing 2 after 0 leaves
        // only index 2 true.
        for (AuxiliaryCourseModel course : courses) {
            course.setSelect(false);
        }
        courses.get(position).setSelect(true);
        adapter.notifyDataSetChanged();
        // Title and video come from this request's answer, not from the list item; the observer is
        // registered with the activity's disposable list.
        viewModel.loadCourseDetail(courses.get(position).getCo_id(), new BaseObserver<BaseModel<AuxiliaryCourseModel>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<AuxiliaryCourseModel> model) {
                if (model.getCode() == 0) {
                    titleText.setText(model.getData().getCo_name());
                    // The path is appended to the API host exactly as given, so it must fit
                    // directly after the host, for example a host followed by "/v/1.mp4".
                    videoView.setVideoURI(Uri.parse(ApiService.getHost() + model.getData().getVideo_path()));
                    videoView.start();
                } else {
                    // On a nonzero code the previous title and video stay on screen, and only the
                    // error message is shown.
                    ToastUtils.showError(model.getMsg());
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here stops playback when the screen goes to the background.
        videoView.pause();
    }
}
