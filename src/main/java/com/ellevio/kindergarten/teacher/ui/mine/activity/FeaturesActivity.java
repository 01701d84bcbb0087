/*
 * Lists the feature introductions and opens one of them when it is tapped. initViews binds the
 * views, titles the screen and gets MineInfoViewModel. initData then sets up the recycler and an
 * adapter over the features list, and starts loadFeatures. On code 0 the list is refilled in place
 * and the adapter notified; any other code toasts the server's message. A tapped row sends its
 * file path to FeaturesDetailActivity as the url extra.
 */
package com.ellevio.kindergarten.teacher.ui.mine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.ToastUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.FeaturesModel;
import com.ellevio.kindergarten.teacher.ui.mine.adapter.FeaturesAdapter;
import com.ellevio.kindergarten.teacher.ui.mine.viewmodel.MineInfoViewModel;
import com.ellevio.kindergarten.teacher.util.RecycleViewDivider;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import observer.BaseObserver;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.scwang.smart.refresh.layout.util.SmartUtil;

public class FeaturesActivity extends BaseActivity implements OnItemClickListener {


  private RecyclerView recyclerView;

  private FeaturesAdapter adapter;

  /**
   * Shared with the adapter, which is built on this same list in initData, so it must be changed
   * in place.
   */
  private List<FeaturesModel> features = new ArrayList<>();
  private MineInfoViewModel viewModel;
  private TextView titleView;
  private View backView;

  public FeaturesActivity() {
  }

  private void findViews() {
    CompatToolbar toolbar = this.findViewById(R.id.CompatToolbar);
    ImageView backIcon = this.findViewById(R.id.img_back);
    FrameLayout backLayout = this.findViewById(R.id.back);
    titleView = this.findViewById(R.id.title);
    TextView saveView = this.findViewById(R.id.save);
    RelativeLayout rlContainer = this.findViewById(R.id.rl_container);

    recyclerView = this.findViewById(R.id.recycler);

    this.backView = this.findViewById(R.id.back);
    this.backView.setOnClickListener((view) -> {
      this.onClick(view);
    });
  }

  private void loadFeatures() {
    viewModel.getFeaturesList(
        new BaseObserver<BaseModel<List<FeaturesModel>>>(getDisposableList()) {
          @Override
          public void onNext(BaseModel<List<FeaturesModel>> model) {
            if (model.getCode() == 0) {
              // clear followed by addAll keeps the object the adapter holds. An empty result
              // leaves the recycler empty, since this screen has no empty panel.
              features.clear();
              features.addAll(model.getData());
              adapter.notifyDataSetChanged();
            } else {
              ToastUtils.show(model.getMsg());
            }
          }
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
    // The recycler setup is done here and relies on initViews having already bound recyclerView
    // and viewModel.
    this.recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
    // Row divider that is 1dp thick, converted to pixels, in the 444444 colour resource.
    this.recyclerView.addItemDecoration(
        new RecycleViewDivider(this.getContext(), LinearLayoutManager.VERTICAL, SmartUtil.dp2px(1.0F),
            this.getResources()
                .getColor(R.color.color_444444, null)));
    adapter = new FeaturesAdapter(R.layout.rv_item_features, this.features);
    this.adapter.setAnimationEnable(true);
    this.adapter.setAnimationFirstOnly(true);
    // Rows fade in only the first time each one appears.
    this.adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
    this.adapter.setOnItemClickListener(this);
    this.recyclerView.setAdapter(this.adapter);
    loadFeatures();
  }

  @Override
  protected void initViews() {
    this.findViews();
    titleView.setText("功能介绍");
    viewModel = getViewModel(MineInfoViewModel.class);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_features;
  }

  @Override
  public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
    Intent intent=new Intent(getContext(),FeaturesDetailActivity.class);
    // The "url" key must match the one read in FeaturesDetailActivity. The value is later appended
    // to the server address.
    intent.putExtra("url",features.get(position).getFile());
    startActivity(intent);
  }
}
