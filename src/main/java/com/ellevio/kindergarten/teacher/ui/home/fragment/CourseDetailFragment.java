/*
 * Shows one textbook's course content as a vertical list below a cover banner that is sized to the
 * screen. The host passes an id and a type through newInstance. initViews reads them back and
 * scales the banner. initData then builds the adapter with a row layout chosen by type and calls
 * loadData, which asks CourseViewModel for the entries, refills the shared list and scrolls to the
 * first entry whose item is 1. Tapping an entry's image either previews its cover picture or plays
 * its video, depending on is_image.
 */
package com.ellevio.kindergarten.teacher.ui.home.fragment;

import utils.ImageEngineProvider;
import utils.ScreenUtils;
import utils.ToastUtils;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseFragment;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.CourseDetailDetailModel;
import com.ellevio.kindergarten.teacher.ui.home.adapter.CourseDetailAdapter;
import com.ellevio.kindergarten.teacher.ui.home.viewmodel.CourseViewModel;
import com.ellevio.kindergarten.teacher.ui.preview.VideoPlayerActivity;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import app.network.ApiService;

/**
 * 教材详情
 */
public class CourseDetailFragment extends BaseFragment implements OnItemChildClickListener {

    private RecyclerView recyclerView;
    private ImageView ivCover;
    private CourseDetailAdapter adapter;
    /**
     * The adapter is given this instance, and loadData refills it in place and then notifies the
     * adapter, so the same object must be kept for new rows to appear.
     */
    private List<CourseDetailDetailModel> list = new ArrayList<>();
    private CourseViewModel courseViewModel;
    private int id;
    private int type;

    /**
     * Position the list scrolls to after loading: the first entry whose item equals 1.
     */
    private int mTargetIndex;//目标切换的索引

    /**
     * Stores id and type as fragment arguments, which initViews reads back; arguments survive
     * re-creation of the fragment, unlike constructor values.
     */
    public static BaseFragment newInstance(int id, int type) {
        CourseDetailFragment fragment = new CourseDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    private void findViews(View v) {

        recyclerView = v.findViewById(R.id.recyclerView);

        ivCover = v.findViewById(R.id.iv_cover);
    }

    /**
     * Only a response code of 0 updates the list; any other code shows the server message as an
     * error toast and leaves the current rows in place.
     */
    private void loadData() {
        courseViewModel.getCourseDetails(id, type, new BaseObserver<BaseModel<List<CourseDetailDetailModel>>>(getDisposableList()) {
            @Override
            public void onNext(BaseModel<List<CourseDetailDetailModel>> model) {
                if (model.getCode() == 0) {
                    // Takes the first entry with item 1, so for items [0, 0, 1, 1] the target
                    // becomes 2; when nothing matches, mTargetIndex keeps its previous value,
                    // which is 0 on the first load.
                    for (int i = 0; i < model.getData().size(); i++) {
                        if (model.getData().get(i).getItem() == 1) {
                            mTargetIndex = i;
                            break;
                        }
                    }
                    list.clear();
                    list.addAll(model.getData());
                    adapter.notifyDataSetChanged();
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // An offset of 0 puts the target row's top at the list's top edge.
                    linearLayoutManager.scrollToPositionWithOffset(mTargetIndex, 0);
                } else {
                    ToastUtils.showError(model.getMsg());
                }
            }
        });
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.fragment_course_detail, viewGroup, false);
    }

    @Override
    protected void initData() {
        // Relies on initViews having run first, because recyclerView and type are set there.
        courseViewModel = getViewModel(CourseViewModel.class);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Types 1 to 4 each pick their own row layout, and the same adapter class binds all of
        // them.
        int layoutResId = 0;
        if (type == 1) {
            layoutResId = R.layout.item_course_detail1;
        } else if (type == 2) {
            layoutResId = R.layout.item_course_detail2;
        } else if (type == 3) {
            layoutResId = R.layout.item_course_detail3;
        } else if (type == 4) {
            layoutResId = R.layout.item_course_detail4;
        }
        adapter = new CourseDetailAdapter(layoutResId, list);
        adapter.setAnimationEnable(true);
        // Rows animate with a scale-in only the first time they appear, not when scrolled back
        // into view.
        adapter.setAnimationFirstOnly(true);
        // Only taps on iv_image reach onItemChildClick; no other child view is registered.
        adapter.addChildClickViewIds(R.id.iv_image);
        adapter.setOnItemChildClickListener(this);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn);
        recyclerView.setAdapter(adapter);

        loadData();
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
        if (view.getId() == R.id.iv_image) {
            // is_image 1 previews the cover as a picture, and any other value plays oss_path as a
            // video; an empty cover or path makes the tap do nothing.
            if (list.get(position).getIs_image() == 1) {
                if (!TextUtils.isEmpty(list.get(position).getCover())) {
                    List<LocalMedia> localMediaList = new ArrayList<>();
                    LocalMedia localMedia = new LocalMedia();
                    // The cover value is appended to the API host to form the address the
                    // previewer loads.
                    localMedia.setPath(ApiService.getHost() + list.get(position).getCover());
                    localMediaList.add(localMedia);
                    // 预览列表只有这一张图片
                    PictureSelector.create(this)
                            .themeStyle(R.style.default_picture_previewt_style)
                            .isNotPreviewDownload(true)
                            .loadImageEngine(ImageEngineProvider.getEngine())
                            .openExternalPreview(0, localMediaList);
                }
            } else {
                if (!TextUtils.isEmpty(list.get(position).getOss_path())) {
                    VideoPlayerActivity.go(getContext(), list.get(position).getOss_path(), "");
                }
            }
        }
    }

    @Override
    protected void initViews(View v) {
        findViews(v);

        // getArguments is read without a null check, which matches a fragment built through
        // newInstance.
        id = getArguments().getInt("id");
        type = getArguments().getInt("type");

        // The banner goes through Glide so that its intrinsic size is known before the view is
        // sized.
        Glide.with(getContext()).load(R.mipmap.bg_course_detail).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                int imageWidth = resource.getIntrinsicWidth();
                int imageHeight = resource.getIntrinsicHeight();

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivCover.getLayoutParams();
                layoutParams.width = ScreenUtils.getScreenWidth(getContext());
                // Keeps the image's aspect ratio at full screen width: a 750x300 image on a
                // 1080-pixel screen gives 1080 * 300 / 750 = 432, and multiplying before dividing
                // keeps integer math from losing the fraction.
                layoutParams.height = layoutParams.width * imageHeight / imageWidth;
                // The cast assumes Glide delivers this mipmap as a BitmapDrawable.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) resource;
                ivCover.setImageBitmap(bitmapDrawable.getBitmap());
            }
        });

    }
}
