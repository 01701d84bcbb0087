/*
 * Shows one feature-introduction image in a SubsamplingScaleImageView. initViews reads the
 * relative image path from the url extra. initData loads host plus path with Glide into a
 * SimpleTarget and passes the resulting bitmap to the view with zoom turned off. Tapping back
 * finishes the activity.
 */
package com.ellevio.kindergarten.teacher.ui.mine.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import app.network.ApiService;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

public class FeaturesDetailActivity extends BaseActivity {

  private TextView titleView;
  private String url;
  private SubsamplingScaleImageView imageView;
  private View backView;

  private void findViews() {
    CompatToolbar toolbar = this.findViewById(R.id.CompatToolbar);
    ImageView backIcon = this.findViewById(R.id.img_back);
    FrameLayout backLayout = this.findViewById(R.id.back);
    titleView = this.findViewById(R.id.title);
    TextView saveView = this.findViewById(R.id.save);
    RelativeLayout rlContainer = this.findViewById(R.id.rl_container);

    imageView = this.findViewById(R.id.img);

    this.backView = this.findViewById(R.id.back);
    this.backView.setOnClickListener((view) -> {
      this.onClick(view);
    });
  }

  /**
   * Forwards to onBackClick, which finishes the activity only when the clicked view is back.
   */
  private void onClick(View view) {
    this.onBackClick(view);
  }

  private void onBackClick(View view) {
    if (view.getId() == R.id.back) {
      this.finish();
    }

  }

  @Override
  protected void initData() {
    // url is read in initViews, so initViews has to run first. The path is appended to the server
    // address.
    Glide.with(getContext())
        .load(ApiService.getHost() + url)
        .into(new SimpleTarget<Drawable>(){
          @Override
          public void onResourceReady(@NonNull Drawable resource,
              @Nullable Transition<? super Drawable> transition) {
            // Requires the loaded drawable to be a BitmapDrawable; any other drawable type makes
            // this cast throw ClassCastException.
            BitmapDrawable bitmapDrawable= (BitmapDrawable) resource;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            imageView.setImage(ImageSource.bitmap(bitmap));
            // Zoom is turned off after the bitmap is set, so the user cannot pinch to zoom.
            imageView.setZoomEnabled(false);
          }
        });
  }

  @Override
  protected void initViews() {
    this.findViews();
    // The title is left blank on this screen.
    titleView.setText("");
    // Null when the extra is missing; string concatenation in initData then turns it into host +
    // "null".
    url=getIntent().getStringExtra("url");

  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_features_detail;
  }
}
