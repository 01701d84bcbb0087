/*
 * Builds a tabbed course screen where one AuxiliaryCourseFragment is created for each field option
 * returned by the view model, and the fragments are shown in a ViewPager linked to a TabLayout. A
 * tap on the grade label shows a loading dialog, fetches the grade options and opens a
 * SelectPopup. The chosen grade updates gradeId and restyles the label. searchText and gradeId are
 * the shared filter state, and each message about a search edit or a grade change carries both
 * values in a Bundle.
 */
package com.ellevio.kindergarten.teacher.ui.course.activity;

import utils.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.popup.SelectPopup;

import com.google.android.material.tabs.TabLayout;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.SelectModel;
import com.ellevio.kindergarten.teacher.ui.course.fragment.AuxiliaryCourseFragment;
import com.ellevio.kindergarten.teacher.ui.course.viewmodel.AuxiliaryCourseViewModel;
import com.ellevio.kindergarten.teacher.ui.home.adapter.FragmentAdapter;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The tabs come from loadFieldSelects and the filter popup from loadGradeSelects. The search box and
 * the filter popup never rebuild the tabs. They post the current search text and gradeId over
 * EventBus instead.
 */
public class AuxiliaryCourseActivity extends BaseActivity implements TextWatcher {
    private TextView titleText;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentAdapter pagerAdapter;
    /**
     * tabTitles and fragments are filled in the same loop, so index i of each belongs to the same
     * field option.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private TextView gradeFilterView;
    /**
     * Holds the latest search text so that a grade change can send it again with the new gradeId.
     */
    private String searchText = "";
    /**
     * Holds the selected grade, where 0 means no grade filter, both at start and after the popup
     * returns no selection.
     */
    private int gradeId;
    private EditText searchInput;
    private View backView;
    private AuxiliaryCourseViewModel viewModel;
    private View placeholderView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_auxiliary_layout;
    }

    @Override
    protected void initData() {
        // This needs viewModel, which initViews assigns. The observer takes getDisposableList(),
        // so the activity's list holds the subscription.
        viewModel.loadFieldSelects(new BaseObserver<BaseModel<List<SelectModel>>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<SelectModel>> listBaseModel) {
                // Only code 0 counts as success. Any other code shows the server message and
                // leaves the pager without an adapter.
                if (listBaseModel.getCode() == 0) {
                    for (int i = 0; i < listBaseModel.getData().size(); i++) {
                        tabTitles.add(listBaseModel.getData().get(i).getName());
                        // Each fragment gets the option id and the gradeId current at load time,
                        // normally 0. Later filter changes reach the fragments only through
                        // EventBus messages.
                        fragments.add(AuxiliaryCourseFragment.newInstance(listBaseModel.getData().get(i).getId(), gradeId));
                    }
                    pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);
                    // With n tabs, a limit of n - 1 keeps every other page alive (4 tabs give a
                    // limit of 3), so switching tabs does not recreate fragments. With a single
                    // tab the value is 0, which ViewPager raises to its minimum of 1.
                    viewPager.setOffscreenPageLimit(listBaseModel.getData().size() - 1);
                    viewPager.setAdapter(pagerAdapter);
                    // setupWithViewPager takes the tab labels from the adapter's page titles, so
                    // it must come after setAdapter.
                    tabLayout.setupWithViewPager(viewPager);
                } else {
                    ToastUtils.show(listBaseModel.getMsg());
                }
            }
        });
    }

    @Override
    protected void initViews() {
        // findViews must run first because it assigns titleText, which is used on the next line.
        findViews();
        titleText.setText("双师课");
        getIntent().getIntExtra("class_id", 0);
        // viewModel is assigned only here, so anything using it, such as initData, must run after
        // initViews.
        viewModel = getViewModel(AuxiliaryCourseViewModel.class);
    }

    private void findViews() {
        searchInput = findViewById(R.id.input_search);
        // The activity is its own TextWatcher, so afterTextChanged runs on every edit of the
        // search box.
        searchInput.addTextChangedListener(this);
        gradeFilterView = findViewById(R.id.text_grade_filter);
        gradeFilterView.setOnClickListener(view -> onGradeFilterClick(view));

        placeholderView = findViewById(R.id.view_placeholder);
        placeholderView.setVisibility(View.GONE);

        CompatToolbar toolbar = findViewById(R.id.toolbar);
        ImageView imageView = findViewById(R.id.image_back);
        FrameLayout layout = findViewById(R.id.image_back_layout);
        titleText = findViewById(R.id.text_title);

        RelativeLayout search = findViewById(R.id.layout_search);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);

        this.backView = findViewById(R.id.image_back_layout);
        this.backView.setOnClickListener(view -> onBackClick(view));
    }

    private void onGradeFilterClick(View view) {
        this.onViewClick(view);
    }

    private void onBackClick(View view) {
        this.onViewClick(view);
    }

    /**
     * Both click listeners end up here and branch on the view id. The back area closes the screen,
     * and the grade label starts loading the grade options.
     */
    private void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.image_back_layout) {
            finish();
        } else if (id == R.id.text_grade_filter) {
            // The dialog is shown before the request and dismissed at the start of onNext, before
            // the code is checked, so it closes on success and on error replies alike.
            this.getDialog().show();
            viewModel.loadGradeSelects(new BaseObserver<BaseModel<List<SelectModel>>>(getDisposableList()) {
                @Override
                public void onNext(BaseModel<List<SelectModel>> listBaseModel) {
                    if (getDialog() != null && getDialog().isShowing()) {
                        getDialog().dismiss();
                    }
                    if (listBaseModel.getCode() == 0) {
                        // The popup receives the current gradeId together with the fetched
                        // options.
                        SelectPopup popup = new SelectPopup(listBaseModel.getData(), getContext(), gradeId);
                        popup.showAt(findViewById(R.id.image_grade), 0, 0, Gravity.END);
                        popup.setOnSelectListener(model -> applyGradeFilter(model));

                    } else {
                        ToastUtils.show(listBaseModel.getMsg());
                    }
                }

                private void applyGradeFilter(SelectModel model) {
                    // A null selection clears the filter by setting gradeId back to 0.
                    if (model == null) {
                        gradeId = 0;
                    } else {
                        gradeId = model.getId();
                    }
                    // Zero restores the black label with a down arrow, and any other id marks the
                    // filter as active with the action colour and a blue arrow. setBounds is
                    // needed because setCompoundDrawables draws a drawable only if its bounds are
                    // already set.
                    if (gradeId == 0) {
                        gradeFilterView.setTextColor(getColor(R.color.text_black));
                        Drawable drawable = getContext().getDrawable(R.mipmap.icon_arrow_down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        gradeFilterView.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        gradeFilterView.setTextColor(getColor(R.color.text_action));
                        Drawable drawable = getContext().getDrawable(R.mipmap.icon_arrow_blue);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        gradeFilterView.setCompoundDrawables(null, null, drawable, null);
                    }
                    // The stored searchText goes out with the new gradeId, so a grade change keeps
                    // the current search.
                    Bundle bundle = new Bundle();
                    bundle.putString("search", searchText);
                    bundle.putInt("grade_id",gradeId);
                    Message message = Message.obtain();
                    message.what = 6;
                    message.obj = bundle;
                    EventBus.getDefault().post(message);
                }
            });
        }
    }

    /**
     * Starts this screen with the class id passed as the class_id extra.
     */
    public static void go(Context context, int classId) {
        Intent intent = new Intent(context, AuxiliaryCourseActivity.class);
        intent.putExtra("class_id", classId);
        context.startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs after every change with no delay, so each keystroke posts a message. The
        // current gradeId goes with the text, so a search keeps the grade filter.
        searchText = s.toString();
        Bundle bundle = new Bundle();
        bundle.putString("search",searchText);
        bundle.putInt("grade_id",gradeId);
        Message message = Message.obtain();
        message.what = 6;
        message.obj = bundle;
        EventBus.getDefault().post(message);
    }

}
