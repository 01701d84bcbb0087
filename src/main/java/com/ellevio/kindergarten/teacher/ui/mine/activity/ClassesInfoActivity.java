/*
 * Shows one class's details and offers an invite QR code for it. go starts the screen with the
 * class name and id as extras, and initViews reads them and sets the title. initData then asks
 * ClassesViewModel for the class. On code 0 it stores the share URL and invitation code, loads the
 * cover and fills in the text views. The invite button is made visible only in that success
 * branch, so the QR dialog opened from it always has those values. Back and invite clicks both
 * pass through onClick, which tells them apart by view id.
 */
package com.ellevio.kindergarten.teacher.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import utils.ToastUtils;
import dialog.QrCodeDialog;
import listener.DefaultQrCodeListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import app.network.ApiService;
import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.model.BaseModel;
import com.ellevio.kindergarten.teacher.model.ClassesInfoModel;
import com.ellevio.kindergarten.teacher.ui.mine.viewmodel.ClassesViewModel;
import com.ellevio.kindergarten.teacher.widget.CompatToolbar;

import observer.BaseObserver;

import com.scwang.smart.refresh.layout.util.SmartUtil;

public class ClassesInfoActivity extends BaseActivity {

  /**
   * Read from the class_id extra; it is 0 when the extra is missing.
   */
  private int classId;
  private String className;
  private String invitationCode;
  private String shareUrl;
  private TextView inviteButton;
  private TextView classNameView;
  private TextView teacherView;
  private TextView dateView;
  private ImageView coverView;
  private ClassesViewModel viewModel;
  private TextView titleView;
  private View backView;
  private View inviteView;

  /**
   * The extra keys class_name and class_id must match the ones initViews reads.
   */
  public static void go(Context context, String className, int classId) {
    Intent intent = new Intent(context, ClassesInfoActivity.class);
    intent.putExtra("class_name", className);
    intent.putExtra("class_id", classId);
    context.startActivity(intent);
  }

  private void onClick(View view) {
    int id = view.getId();
    // Ids other than back and save fall through and do nothing.
    if (id != R.id.back) {
      if (id == R.id.save) {
        // The view shows only once initData's request has brought shareUrl and invitationCode.
        new QrCodeDialog(getContext(), className, "", shareUrl, invitationCode)
            .build().setCallback(DefaultQrCodeListener.INSTANCE).show();
      }
    } else {
      this.finish();
    }

  }

  private void findViews() {
    CompatToolbar toolbar = findViewById(R.id.CompatToolbar);
    ImageView backIcon = findViewById(R.id.img_back);
    FrameLayout backLayout = findViewById(R.id.back);
    titleView = findViewById(R.id.title);
    inviteButton = findViewById(R.id.save);
    RelativeLayout container = this.findViewById(R.id.rl_container);
    classNameView = this.findViewById(R.id.class_name);
    teacherView = this.findViewById(R.id.teacher_name);
    dateView = this.findViewById(R.id.create_time);
    coverView = this.findViewById(R.id.class_cover);

    this.backView = this.findViewById(R.id.back);
    this.inviteView = this.findViewById(R.id.save);
    // Both listeners go through thin wrappers to onClick, which branches on the id of the clicked
    // view.
    this.backView.setOnClickListener((view) -> {
      onBackClick(view);
    });
    this.inviteView.setOnClickListener((view) -> {
      onInviteClick(view);
    });
  }

  private void onBackClick(View view) {
    onClick(view);
  }

  private void onInviteClick(View view) {
    onClick(view);
  }

  @Override
  protected void initData() {
    viewModel.getClassInfo(classId,
        new BaseObserver<BaseModel<ClassesInfoModel>>(getDisposableList()) {
          @Override
          public void onNext(BaseModel<ClassesInfoModel> model) {
            if (model.getCode() == 0) {
              shareUrl = model.getData().getShareUrl();
              invitationCode = model.getData().getInvitation_code();
              inviteButton.setVisibility(View.VISIBLE);
              // The cover path from the server is appended to ApiService.getHost(). The corner
              // radius is 8dp, converted to pixels.
              Glide.with(getContext())
                  .load(ApiService.getHost() + model.getData().getCover())
                  .transform(new RoundedCorners(SmartUtil.dp2px(8.0f)))
                  .into(coverView);

              classNameView.setText(model.getData().getClass_name());
              // TextUtils.isEmpty is true for null as well as "", so a missing teacher string is
              // shown as "".
              teacherView.setText(
                  TextUtils.isEmpty(model.getData().getTerStr()) ? "" :
                      model.getData().getTerStr());
              dateView.setText(model.getData().getCtime());
            }else {
              // On failure the invite button is not made visible and the fields stay as initViews
              // left them.
              ToastUtils.show(model.getMsg());
            }
          }
        });
  }

  @Override
  protected void initViews() {
    // findViews has to come first, because the lines below use inviteButton and titleView.
    this.findViews();
    inviteButton.setText(R.string.btn_invite);
    inviteButton.setTextColor(getColor(R.color.text_color_2fc3af));
    // initData uses classId and viewModel, both set here, so it has to run after this method.
    className = getIntent().getStringExtra("class_name");
    classId = getIntent().getIntExtra("class_id", 0);
    viewModel = getViewModel(ClassesViewModel.class);
    titleView.setText(className);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_class_info;
  }
}
