/*
 * Confirms and carries out removal of the signed-in account. The user first taps the tick box,
 * which flips agreed and enables the destroy button. They then confirm a dialog, and confirming
 * calls MineInfoViewModel.logout with a LogoutObserver, which goes to the login screen on code 0.
 * All four clickable views pass through onClick, which branches on view id.
 */
package com.ellevio.kindergarten.teacher.ui.mine.activity;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import utils.SpUtils;
import dialog.MessageDialogBuilder;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;
import com.ellevio.kindergarten.teacher.ui.mine.viewmodel.MineInfoViewModel;

public class DestroyActivity extends BaseActivity {

  private TextView titleView;
  private View backView;
  private TextView checkIcon;
  private TextView tipView;
  private TextView destroyButton;
  private View agreeView;
  private View destroyView;
  private View checkView;
  /**
   * State of the tick box: false at start, flipped on each tap of the box.
   */
  private boolean agreed = false;
  private MineInfoViewModel viewModel;

  public DestroyActivity() {
  }

  private void doDestroy(View view) {
    viewModel.logout(new LogoutObserver(this, getDisposableList()));
  }

  private void onClick(View view) {
    int id = view.getId();
    if (id == R.id.agree_icon) {
      Drawable drawable;
      // The branch reads the old value, and the flip at the end brings agreed in line with the new
      // icon. For example, agreed false gives the theme icon and an enabled button, and agreed
      // becomes true.
      if (agreed) {
        drawable = getResources()
            .getDrawable(R.mipmap.rounded_gray_check, null);
        // setCompoundDrawables draws only within the drawable's own bounds, so the bounds are set
        // to its minimum size first; the same applies in the other branch.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
            drawable.getMinimumHeight());
        checkIcon.setCompoundDrawables(drawable, null,
            null, null);
        destroyButton.setEnabled(false);
      } else {
        drawable = this.getResources()
            .getDrawable(R.mipmap.rounded_theme_check, null);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
            drawable.getMinimumHeight());
        checkIcon.setCompoundDrawables(drawable, null,
            null, null);
        destroyButton.setEnabled(true);
      }

      this.agreed = !this.agreed;
    } else if (id == R.id.back) {
      this.finish();
    } else if (id == R.id.destroy) {
      // Nothing is sent until the dialog's confirm button calls doDestroy; cancel goes to
      // onCancel, which does nothing.
      new MessageDialogBuilder(this.getContext()).build()
          .setTitle("确定注销？").setMessage("您的账号一旦注销将无法恢复！")
          .setConfirmButton(this.getString(R.string.confirm),
              this::doDestroy)
          .setCancelButton(this.getString(R.string.cancel), DestroyActivity::onCancel)
          .show();
    }

  }

  /**
   * No-op handler for the cancel button, so cancelling only closes the dialog.
   */
  private static void onCancel(View view) {
  }

  private void findViews() {
    titleView = this.findViewById(R.id.title);
    checkIcon = this.findViewById(R.id.agree_icon);
    TextView agreeText = this.findViewById(R.id.agree);
    tipView = this.findViewById(R.id.tips_2);
    destroyButton = this.findViewById(R.id.destroy);
    this.agreeView = this.findViewById(R.id.agree);
    this.checkView = this.findViewById(R.id.agree_icon);
    this.backView = this.findViewById(R.id.back);
    this.destroyView = this.findViewById(R.id.destroy);
    this.agreeView.setOnClickListener((view) -> {
      this.onAgreeTextClick(view);
    });
    this.checkView.setOnClickListener((view) -> {
      this.onCheckClick(view);
    });
    this.backView.setOnClickListener((view) -> {
      this.onBackClick(view);
    });
    this.destroyView.setOnClickListener((view) -> {
      this.onDestroyClick(view);
    });
  }

  private void onAgreeTextClick(View view) {
    onClick(view);
  }

  private void onCheckClick(View view) {
    onClick(view);
  }

  private void onBackClick(View view) {
    this.onClick(view);
  }

  private void onDestroyClick(View view) {
    this.onClick(view);
  }

  @Override
  protected void initData() {
    // viewModel is set here, so doDestroy relies on initData having run first.
    this.viewModel = this.getViewModel(MineInfoViewModel.class);
  }

  @Override
  protected void initViews() {
    this.findViews();
    titleView.setText("注销账号");
    // The tip text uses the phone number from the stored user info.
    tipView.setText("将" + SpUtils.getUserInfo().getPhone() + "所绑定的账号注销");
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_remove_account;
  }
}
