/*
 * Shows one child's profile, fetched by child id through ClassesMembersViewModel, and lets the
 * avatar open a full-screen preview. initViews reads the child id and the isNotJoinClasses flag
 * from the intent. initData then requests the profile; on success it fills the text views and
 * stores the picture path that a later avatar click hands to PreviewActivity. When the flag is
 * set, the branch, class and teacher section is hidden and left unfilled.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ToastUtils;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.ChildInfoModel;
import com.ellevio.kindergarten.teacher.model.PreviewDataModel;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.ClassesMembersViewModel;
import com.ellevio.kindergarten.teacher.ui.preview.PreviewActivity;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import observer.BaseObserver;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiService;

public class ChildInfoActivity extends BaseActivity {

    private TextView tvTitle;
    private ImageView civAvatar;
    private TextView tvChildName;
    private TextView tvBirthday;
    private TextView tvSex;
    private TextView tvParentName;
    private TextView tvParentRelation;
    private TextView tvBranchName;
    private TextView tvClassName;
    private TextView tvTeacherList;
    private TextView tvRemarks;
    private LinearLayout infoLayout;

    private View backView;
    private View avatarView;

    private ClassesMembersViewModel classesMembersViewModel;
    private int childId;
    /**
     * Holds the relative picture path from the last successful response. It stays null until then,
     * and the avatar click uses whatever value it holds at that moment.
     */
    private String picturePath;
    /**
     * Read from the intent; true hides the section with the branch, class and teacher details.
     */
    private boolean isNotJoinClasses = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_child_info;
    }

    @Override
    protected void initViews() {
        bindViews();
        tvTitle.setText("学员资料");
        // Missing extras read as child id 0 and flag false.
        childId = getIntent().getIntExtra("child_id", 0);
        isNotJoinClasses = getIntent().getBooleanExtra("isNotJoinClasses", false);
    }

    private void bindViews() {
        CompatToolbar toolbar = findViewById(R.id.toolbar);
        ImageView ctlBackImg = findViewById(R.id.ctl_back_img);
        FrameLayout flLeft = findViewById(R.id.fl_left);
        tvTitle = findViewById(R.id.tv_title);
        TextView tvEdit = findViewById(R.id.tv_edit);
        RelativeLayout titleLayout = findViewById(R.id.title_layout);
        civAvatar = findViewById(R.id.civ_avatar);
        tvChildName = findViewById(R.id.tv_child_name);
        tvBirthday = findViewById(R.id.tv_birthday);
        tvSex = findViewById(R.id.tv_sex);
        tvParentName = findViewById(R.id.tv_parent_name);
        tvParentRelation = findViewById(R.id.tv_parent_relation);
        tvBranchName = findViewById(R.id.tv_branch_name);
        tvClassName = findViewById(R.id.tv_class_name);
        tvTeacherList = findViewById(R.id.tv_teacher_list);
        tvRemarks = findViewById(R.id.tv_remarks);
        infoLayout = findViewById(R.id.info_layout);

        backView = findViewById(R.id.fl_left);
        avatarView = findViewById(R.id.civ_avatar);

        backView.setOnClickListener(v -> onBackClick(v));
        avatarView.setOnClickListener(v -> onAvatarClick(v));
    }

    private void onBackClick(View v) {
        handleClick(v);
    }

    private void onAvatarClick(View v) {
        handleClick(v);
    }

    private void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_left) {
            finish();
        } else if (id == R.id.civ_avatar) {
            List<PreviewDataModel> list = new ArrayList<>();
            PreviewDataModel model = new PreviewDataModel();
            model.setVideo(false);
            model.setPath(picturePath);
            model.setCover_path(picturePath);
            list.add(model);
            Intent intent = new Intent(getContext(), PreviewActivity.class);
            // The cast holds because list was created as an ArrayList. The extra needs an
            // ArrayList of Parcelable items, so PreviewDataModel has to be Parcelable.
            intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) list);
            startActivity(intent);
        }
    }

    @Override
    protected void initData() {
        classesMembersViewModel = getViewModel(ClassesMembersViewModel.class);
        classesMembersViewModel.getChildInfo(childId, new BaseObserver<BaseModel<ChildInfoModel>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<ChildInfoModel> model) {
                // Code 0 is success. Any other code only shows the server message and leaves the
                // views as they were.
                if (model.getCode() == 0) {
                    picturePath = model.getData().getPicture();
                    // The stored path is joined to ApiService.getHost() for loading. The image is
                    // cut to a circle, with the default avatar as both placeholder and error
                    // image.
                    Glide.with(getContext()).load(ApiService.getHost() + picturePath).apply(new RequestOptions().placeholder(R.drawable.icon_default_avatar).error(R.drawable.icon_default_avatar).circleCrop()).into(civAvatar);
                    tvChildName.setText(model.getData().getName());
                    tvBirthday.setText(model.getData().getBirthday());
                    // A sex value of 1 shows the boy string; every other value, including 0, shows
                    // the girl string.
                    if (model.getData().getSex() == 1)
                        tvSex.setText(R.string.sex_boy);
                    else
                        tvSex.setText(R.string.sex_girl);
                    tvParentName.setText(model.getData().getParent_name());
                    // A relation of 1 shows the father string; any other value shows
                    // relation_mather.
                    if (model.getData().getParent_relation() == 1)
                        tvParentRelation.setText(R.string.relation_father);
                    else
                        tvParentRelation.setText(R.string.relation_mather);
                    // With the flag set, the branch, class and teacher texts are not written at
                    // all, only hidden. The remark below is filled in both cases.
                    if(isNotJoinClasses)
                        infoLayout.setVisibility(View.GONE);
                    else {
                        infoLayout.setVisibility(View.VISIBLE);
                        tvBranchName.setText(model.getData().getBranch_name());
                        tvClassName.setText(model.getData().getClass_name());
                        tvTeacherList.setText(model.getData().getTeacherStr());
                    }
                    tvRemarks.setText(model.getData().getRemark());
                } else {
                    ToastUtils.show(model.getMsg());
                }
            }
        });
    }
}
