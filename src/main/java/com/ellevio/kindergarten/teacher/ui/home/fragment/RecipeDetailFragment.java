/*
 * Shows one recipe file as an image the width of the screen, with its introduction text below it.
 * newInstance stores the file's path and introduction in the arguments Bundle, and onCreate copies
 * them back into fields. inflateView finds the two views, initViews sizes the image, and initData
 * loads the image and sets the text. initViews and initData use the fields that inflateView and
 * onCreate set, so those two must have run first.
 */
package com.ellevio.kindergarten.teacher.ui.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import utils.ScreenUtils;

import com.bumptech.glide.Glide;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseFragment;
import com.ellevio.kindergarten.teacher.model.RecipeModel;

import com.bumptech.glide.request.RequestOptions;

import app.network.ApiService;

public class RecipeDetailFragment extends BaseFragment {
    private ImageView image;
    private TextView introView;
    private String filePath;
    private String introduction;

    /**
     * The Bundle keys "filePath" and "fileIntroduction" must match the keys that onCreate reads
     * back.
     */
    public static RecipeDetailFragment newInstance(RecipeModel.FilesBean fileBean) {
        RecipeDetailFragment fragment = new RecipeDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("filePath", fileBean.getPath());
        bundle.putString("fileIntroduction", fileBean.getIntroduce());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_recipedetail, container, false);

        image = view.findViewById(R.id.ws_image);
        introView = view.findViewById(R.id.text);

        return view;
    }

    @Override
    protected void initData() {
        // filePath is relative and is appended to the server address. thumbnail(0.2f) first
        // shows a copy at 20% size while the full image loads.
        Glide.with(getActivity()).load(ApiService.getHost() + filePath).apply(new RequestOptions()).thumbnail(0.2f).into(image);
        introView.setText(introduction);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only set when the fragment comes from newInstance, so building it with
        // the plain constructor makes this line throw.
        filePath = getArguments().getString("filePath");
        introduction = getArguments().getString("fileIntroduction");
    }

    @Override
    protected void initViews(View view) {
        // The cast needs ws_image's parent in fragment_recipedetail to be a LinearLayout, or it
        // throws ClassCastException.
        LinearLayout.LayoutParams imgLp = (LinearLayout.LayoutParams) image.getLayoutParams();
        imgLp.width = ScreenUtils.getScreenWidth(getContext());
        // The height is two thirds of the width. Integer division rounds down: a 1080 px screen
        // gives 720 px, and a 1000 px screen gives 666 px.
        imgLp.height = imgLp.width * 2 / 3;
        image.setLayoutParams(imgLp);
    }
}
