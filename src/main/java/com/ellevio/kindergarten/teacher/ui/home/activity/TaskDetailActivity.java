/*
 * Shows the details of one task: its name, a round cover image, the time, an optional clock-in
 * text, a three-column grid of pictures and videos, and an optional remark. initViews reads taskId
 * and status from the intent and shows or hides the comment button, and initData then loads the
 * detail with that id. The comment button opens SubmitCommentActivity with request code 1000, and
 * the result it sends back updates status and the remark. Leaving by the system back button or by
 * the title back area returns result 1000 with status and text. Tapping a grid tile opens
 * PreviewActivity with every item and the tapped position.
 */
package com.ellevio.kindergarten.teacher.ui.home.activity;

import utils.ScreenUtils;
import utils.ToastUtils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.PreviewDataModel;
import com.ellevio.kindergarten.teacher.model.TaskDetailModel;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.DpTaskViewModel;
import com.ellevio.kindergarten.teacher.ui.preview.PreviewActivity;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import density.DensityUtils;

import app.network.ApiService;

/**
 * 活动详情界面
 */
public class TaskDetailActivity extends BaseActivity implements OnItemClickListener {

    private ImageView coverImage;
    private TextView nameView;
    private TextView clockContentView;
    private RecyclerView picRecyclerView;
    private TextView timeView;
    private LinearLayout remarkLayout;
    private TextView remarkView;
    private TextView commentButton;

    private View backView;
    private View commentView;
    private View picAreaView;
    private View labelView;
    private View textView;

    private TextView titleView;

    private DpTaskViewModel viewModel;

    /**
     * Read from the "id" extra, and 0 when the extra is absent. It is used for the detail request
     * and passed on to SubmitCommentActivity.
     */
    private int taskId;
    /**
     * A value of 1 hides and disables the comment button, and any other value shows it. It starts
     * from the intent and is replaced by the value SubmitCommentActivity returns.
     */
    private int status;
    /**
     * Filled by a successful detail load. Grid tiles exist only after that load, so onItemClick
     * finds it set.
     */
    private List<TaskDetailModel.PicBean> pics;

    /**
     * Set only from a SubmitCommentActivity result, so it is null when leaving unless a comment
     * was submitted during this visit.
     */
    private String text;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_detail;
    }

    @Override
    protected void initData() {
        viewModel.getTaskDetail(taskId, new BaseObserver<BaseModel<TaskDetailModel>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<TaskDetailModel> taskDetailModelBaseModel) {
                if (taskDetailModelBaseModel.getCode() == 0) {
                    nameView.setText(taskDetailModelBaseModel.getData().getName());

                    // The server returns a path, which is appended to the server address before
                    // loading.
                    com.bumptech.glide.Glide.with(getContext())
                            .load(ApiService.getHost() + taskDetailModelBaseModel.getData().getPicture())
                            .placeholder(R.mipmap.default_img)
                            .error(R.mipmap.default_img)
                            .transform(new CenterCrop(), new CircleCrop())
                            .into(coverImage);

                    timeView.setText(taskDetailModelBaseModel.getData().getCtime());

                    // An empty or missing clock-in text hides the view entirely instead of leaving
                    // a blank line.
                    if (TextUtils.isEmpty(taskDetailModelBaseModel.getData().getClock_content())) {
                        clockContentView.setVisibility(View.GONE);
                    } else {
                        clockContentView.setText(taskDetailModelBaseModel.getData().getClock_content());
                        clockContentView.setVisibility(View.VISIBLE);
                    }

                    pics = taskDetailModelBaseModel.getData().getPic();
                    // Three columns; each tile's size is worked out in PicAdapter.convert to fit
                    // three across.
                    picRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                    BaseQuickAdapter adapter = new PicAdapter(R.layout.item_picture_2, pics);
                    // Tile taps go to this activity's onItemClick, which has access to the pics
                    // field.
                    adapter.setOnItemClickListener(TaskDetailActivity.this);
                    picRecyclerView.setAdapter(adapter);

                    // The remark block is shown only when the server sends remark text; a comment
                    // submitted later can still fill it in through onActivityResult.
                    if (TextUtils.isEmpty(taskDetailModelBaseModel.getData().getRemark_text())) {
                        remarkLayout.setVisibility(View.GONE);
                    } else {
                        remarkView.setText(taskDetailModelBaseModel.getData().getRemark_text());
                        remarkLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils.showErrorToast(taskDetailModelBaseModel.getMsg());
                }
            }
        });
    }

    @Override
    protected void initViews() {
        bindViews();

        titleView.setText("活动详情");

        viewModel = getViewModel(DpTaskViewModel.class);

        taskId = getIntent().getIntExtra("id", 0);
        status = getIntent().getIntExtra("status", 0);

        // Status 1 makes the button INVISIBLE rather than GONE, so it keeps its space in the title
        // bar. It is also disabled, so it cannot be tapped while hidden.
        if (1 == status) {
            commentButton.setVisibility(View.INVISIBLE);
            commentButton.setEnabled(false);
        } else {
            commentButton.setText("点评");
            commentButton.setVisibility(View.VISIBLE);
            commentButton.setEnabled(true);
        }

        // Takes the grid out of nested scrolling, so it does not scroll on its own inside its
        // parent.
        picRecyclerView.setNestedScrollingEnabled(false);
    }

    private void bindViews() {
        CompatToolbar toolbar = findViewById(R.id.compat_toolbar);
        ImageView backImage = findViewById(R.id.iv_title_back);
        FrameLayout backFrame = findViewById(R.id.layout_title_back_frame);
        titleView = findViewById(R.id.tv_title);
        commentButton = findViewById(R.id.layout_title_right_button);
        RelativeLayout titleBar = findViewById(R.id.rl_title_bar);
        coverImage = findViewById(R.id.iv_cover);
        nameView = findViewById(R.id.tv_name);
        clockContentView = findViewById(R.id.tv_clock_content);
        picRecyclerView = findViewById(R.id.recycler_view);
        timeView = findViewById(R.id.tv_time);
        TextView messageText = findViewById(R.id.tv_message_text);
        TextView taskText = findViewById(R.id.tv_item_task_text);
        LinearLayout taskInfoLayout = findViewById(R.id.ll_task_info);
        findViewById(R.id.view_line);
        remarkView = findViewById(R.id.tv_remark);
        remarkLayout = findViewById(R.id.ll_remark);
        TextView remarkTitle = findViewById(R.id.tv_remark_title);
        ImageView remarkIcon = findViewById(R.id.iv_remark_icon);
        FrameLayout picFrame = findViewById(R.id.fl_item_course_pic);
        TextView commentLabel = findViewById(R.id.tv_comment_label);
        RelativeLayout commentLayout = findViewById(R.id.rl_comment);
        RelativeLayout contentLayout = findViewById(R.id.layout_content);
        backView = findViewById(R.id.layout_title_back_frame);
        commentView = findViewById(R.id.layout_title_right_button);
        picAreaView = findViewById(R.id.fl_item_course_pic);
        labelView = findViewById(R.id.tv_message_text);
        textView = findViewById(R.id.tv_item_task_text);
        backView.setOnClickListener(view -> handleClick(view));
        commentView.setOnClickListener(view -> handleClick(view));
        picAreaView.setOnClickListener(view -> handleClick(view));
        labelView.setOnClickListener(view -> handleClick(view));
        textView.setOnClickListener(view -> handleClick(view));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on request code 1000 together with result code 1000. Leaving
        // SubmitCommentActivity without submitting sets no result, so that return changes nothing
        // here.
        if (requestCode == 1000 && resultCode == 1000) {
            if (data != null) {
                // Status defaults to 0 when the extra is missing, and 0 shows the comment button
                // again.
                status = data.getIntExtra("status", 0);
                text = data.getStringExtra("text");

                if (1 == status) {
                    commentButton.setVisibility(View.INVISIBLE);
                    commentButton.setEnabled(false);
                } else {
                    commentButton.setText("点评");
                    commentButton.setVisibility(View.VISIBLE);
                    commentButton.setEnabled(true);
                }

                // The submitted text replaces the remark from the server; an empty text hides the
                // block.
                if (TextUtils.isEmpty(text)) {
                    remarkLayout.setVisibility(View.GONE);
                } else {
                    remarkView.setText(text);
                    remarkLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void handleClick(View v) {
        switch (v.getId()) {
            case R.id.layout_title_back_frame:
                // Builds the same result as onBackPressed, so the caller gets status and text
                // whichever way the screen is closed.
                Intent resultIntent = new Intent();
                resultIntent.putExtra("status", status);
                resultIntent.putExtra("text", text);
                setResult(1000, resultIntent);
                finish();
                break;
            case R.id.layout_title_right_button:
                // The request code 1000 here must match the check in onActivityResult, or the
                // submitted comment will not update this screen.
                Intent intent = new Intent(getContext(), SubmitCommentActivity.class);
                intent.putExtra("id", taskId);
                intent.putExtra("status", status);
                startActivityForResult(intent, 1000);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call the superclass method. The result is set and the screen finished here
        // directly, so the caller always gets code 1000.
        Intent intent = new Intent();
        intent.putExtra("status", status);
        intent.putExtra("text", text);
        setResult(1000, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // The preview gets every item, not just the tapped one, in grid order, so position points
        // to the same item in both.
        ArrayList<PreviewDataModel> list = new ArrayList<>();
        for (int i = 0; i < pics.size(); i++) {
            PreviewDataModel previewDataModel = new PreviewDataModel();
            // Only the type "video" marks an item as a video; any other type, or none, is treated
            // as an image.
            if ("video".equals(pics.get(i).getType())) {
                previewDataModel.setVideo(true);
            } else {
                previewDataModel.setVideo(false);
            }
            previewDataModel.setPath(pics.get(i).getFile_path());
            previewDataModel.setCover_path(pics.get(i).getCover_path());
            list.add(previewDataModel);
        }
        Intent intent = new Intent(getContext(), PreviewActivity.class);
        intent.putParcelableArrayListExtra("list", list);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    private class PicAdapter extends BaseQuickAdapter<TaskDetailModel.PicBean, BaseViewHolder> {

        public PicAdapter(int layoutResId, @Nullable List<TaskDetailModel.PicBean> mDataList) {
            super(layoutResId, mDataList);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, TaskDetailModel.PicBean item) {
            // The tile's outer view is a direct child of the RecyclerView, which is why its params
            // are cast to RecyclerView.LayoutParams. Its margins are set to 0, 6, 10 and 4 dp for
            // left, top, right and bottom.
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) helper.getView(R.id.iv_item_course_pic_all).getLayoutParams();
            layoutParams.setMargins(DensityUtils.dp2px(0), DensityUtils.dp2px(6), DensityUtils.dp2px(10), DensityUtils.dp2px(4));
            helper.getView(R.id.iv_item_course_pic_all).setLayoutParams(layoutParams);
            FrameLayout.LayoutParams tileParams = (FrameLayout.LayoutParams) helper.getView(R.id.iv_item_course_pic).getLayoutParams();
            // Width and height are made equal, so each tile is square. For example, if dp2px(106)
            // comes to 318 px on a 1080 px wide screen, each tile is (1080 − 318) / 3 = 254 px,
            // and integer division drops any remainder.
            tileParams.width = tileParams.height = (ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(106)) / 3;
            helper.getView(R.id.iv_item_course_pic).setLayoutParams(tileParams);
            // Status 2 loads the thumbnail path and any other status loads the file path itself.
            // Either path is added to the server address, with the same placeholder, error image
            // and 2 dp rounded corners.
            if (item.getStatus() == 2) {
                com.bumptech.glide.Glide.with(getContext())
                        .load(ApiService.getHost() + item.getThumbnail())
                        .placeholder(R.mipmap.default_img_error)
                        .error(R.mipmap.default_img_error)
                        .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(2)))
                        .into((ImageView) helper.getView(R.id.iv_item_course_pic));
            } else {
                com.bumptech.glide.Glide.with(getContext())
                        .load(ApiService.getHost() + item.getFile_path())
                        .placeholder(R.mipmap.default_img_error)
                        .error(R.mipmap.default_img_error)
                        .transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(2)))
                        .into((ImageView) helper.getView(R.id.iv_item_course_pic));
            }

            // The video badge is set on every bind, in both directions, so a recycled view holder
            // never keeps a badge from an earlier item.
            if ("video".equals(item.getType())) {
                helper.getView(R.id.iv_item_course_pic_video).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.iv_item_course_pic_video).setVisibility(View.GONE);
            }
        }
    }
}
