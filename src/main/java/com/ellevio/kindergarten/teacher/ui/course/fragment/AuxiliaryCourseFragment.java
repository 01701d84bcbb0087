/*
 * Lists the courses that match a field, a grade and a search text, and opens the detail screen
 * when a row is tapped. newInstance stores the field and grade ids as arguments, initViews reads
 * them and builds the adapter over the models list, and initData runs the first loadData. Later
 * searches arrive as EventBus messages that replace the search key and grade, then reload.
 * Registration with EventBus happens in initViews and is undone in onDestroy.
 */
package com.ellevio.kindergarten.teacher.ui.course.fragment;

import utils.ToastUtils;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseFragment;
import com.ellevio.kindergarten.teacher.model.AuxiliaryCourseModel;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.ui.course.activity.CourseDetailActivity;
import com.ellevio.kindergarten.teacher.ui.course.adapter.AuxiliaryCourseAdapter;
import com.ellevio.kindergarten.teacher.ui.course.viewmodel.AuxiliaryCourseViewModel;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AuxiliaryCourseFragment extends BaseFragment implements OnItemClickListener {

    private AuxiliaryCourseViewModel viewModel;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private AuxiliaryCourseAdapter adapter;

    /**
     * This one list instance is handed to the adapter and to CourseDetailActivity. loadData
     * refills it in place rather than assigning a new list.
     */
    private ArrayList<AuxiliaryCourseModel> models = new ArrayList<>();
    private String searchKey = "";
    private int fieldId;
    private int gradeId;

    private void bindRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
    }

    private void loadData() {
        // The empty-view text is chosen before the request is sent. With grade 0 and no search
        // text, the generic no-courses text shows; otherwise the no-search-results text shows. For
        // example, grade 3 with an empty search gives the search-results text. The field id plays
        // no part in this choice.
        if (gradeId == 0 && TextUtils.isEmpty(searchKey)) {
            emptyText.setText("暂无课程");
        } else {
            emptyText.setText("暂无搜索结果");
        }
        viewModel.searchCourses(searchKey, fieldId, gradeId, new BaseObserver<BaseModel<List<AuxiliaryCourseModel>>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<AuxiliaryCourseModel>> model) {
                // A code of 0 marks success. Any other code leaves the current list untouched and
                // shows the server message instead.
                if (model.getCode() == 0) {
                    models.clear();
                    models.addAll(model.getData());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(model.getMsg());
                }
            }
        });
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_auxiliary_course, container, false);
    }

    @Override
    protected void initViews(View view) {
        bindRecyclerView(view);
        EventBus.getDefault().register(this);
        // Bundle.getInt returns 0 for a key that is absent from the arguments, so an unset field
        // or grade loads as 0.
        fieldId = getArguments().getInt("field_id");
        gradeId = getArguments().getInt("grade_id");
        viewModel = getViewModel(AuxiliaryCourseViewModel.class);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AuxiliaryCourseAdapter(R.layout.item_static_course, models);
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty, null);
        ImageView emptyImage = emptyView.findViewById(R.id.icon);
        emptyText = emptyView.findViewById(R.id.text);
        emptyImage.setImageResource(R.drawable.icon_empty_course);
        emptyText.setText("暂无课程");
        adapter.setEmptyView(emptyView);
        adapter.setAnimationEnable(true);
        adapter.setAnimationFirstOnly(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInBottom);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // This relies on viewModel, adapter and emptyText having been assigned in initViews.
        loadData();
    }

    public static BaseFragment newInstance(int field_id, int grade_id) {
        AuxiliaryCourseFragment fragment = new AuxiliaryCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("field_id", field_id);
        bundle.putInt("grade_id", grade_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // Clearing every flag before setting the tapped one leaves exactly one selected course,
        // and that flag is what VideoSelectAdapter highlights. The tapped position and the whole
        // list are then handed to the detail screen.
        for (AuxiliaryCourseModel model : models) {
            model.setSelect(false);
        }
        models.get(position).setSelect(true);
        CourseDetailActivity.go(getContext(), position, models);
    }

    // Message 6 carries new search conditions
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusMessage(Message msg) {
        // Only the search text and the grade change here; fieldId keeps the value it got from the
        // arguments. A null search string is treated like an empty one by TextUtils.isEmpty in
        // loadData.
        if (msg.what == 6) {
            Bundle bundle = (Bundle) msg.obj;
            searchKey = bundle.getString("search");
            gradeId = bundle.getInt("grade_id");
            loadData();
        }
    }
}
