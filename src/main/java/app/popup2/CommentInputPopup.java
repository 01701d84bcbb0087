/*
 * Shows a centered comment editor, prefilled with any existing comment, that hands non-empty text
 * to a ReviewSubmitListener on submit and then closes. The close and cancel views only dismiss,
 * and the clear icon empties the field. An empty submission shows a toast and keeps the popup
 * open. show() dims the activity window to half opacity, and the dismiss listener restores full
 * opacity.
 */
package app.popup2;

import utils.ToastUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ellevio.kindergarten.teacher.R;

import density.DensityUtils;
import base.BasePopup;

public class CommentInputPopup extends BasePopup {
    private Activity activity;
    private ReviewSubmitListener listener;
    private View contentView;
    private EditText inputEdit;
    private View clearView;
    private LinearLayout buttonLayout;
    private View closeView;
    private View cancelView;
    private View submitView;
    /**
     * Holds the text from the latest submit tap, even when that text was empty.
     */
    private String text;

    public CommentInputPopup(Activity activity, String comment) {
        this.activity = activity;
        contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_review_input_layout, null);
        bindViews(contentView);
        buttonLayout.setVisibility(View.VISIBLE);
        clearView.setVisibility(View.VISIBLE);
        // A null or empty comment leaves the field as the layout defines it.
        if (!TextUtils.isEmpty(comment)) {
            inputEdit.setText(comment);
        }
        setContentView(contentView);
        setWidth(DensityUtils.dpToPx(300));
        setHeight(DensityUtils.dpToPx(200));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popup_bottom_in_out_anim);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new CommentDismissListener());
    }

    class CommentDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            setWindowAlpha(1f);
        }
    }

    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    private void bindViews(View popupView) {
        inputEdit = popupView.findViewById(R.id.et_review);
        clearView = popupView.findViewById(R.id.iv_clear);
        buttonLayout = popupView.findViewById(R.id.ll_button_layout);
        closeView = popupView.findViewById(R.id.iv_close);
        cancelView = popupView.findViewById(R.id.tv_review_cancel);
        submitView = popupView.findViewById(R.id.tv_submit);
        closeView.setOnClickListener(v -> onCloseClick(v));
        cancelView.setOnClickListener(v -> onCancelClick(v));
        submitView.setOnClickListener(v -> onSubmitClick(v));
        clearView.setOnClickListener(v -> inputEdit.setText(""));
    }

    private void onCloseClick(View v) {
        handleClick(v);
    }

    private void onCancelClick(View v) {
        handleClick(v);
    }

    private void onSubmitClick(View v) {
        handleClick(v);
    }

    /**
     * Routes all three buttons by view id, since each click lambda passes in its own view.
     */
    private void handleClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_review_cancel) {
            dismiss();
        } else if (id == R.id.tv_submit) {
            text = inputEdit.getText().toString();
            // TextUtils.isEmpty rejects only null or zero-length text, so text made only of spaces
            // is still submitted.
            if (TextUtils.isEmpty(text)) {
                ToastUtils.showToast("请先填写点评内容");
                return;
            }
            // setListener must be called before this point, since the listener is used without a
            // null check. The popup is dismissed only after the listener returns.
            listener.onReviewSubmitted(text);
            dismiss();
        }
    }

    public void setListener(ReviewSubmitListener listener) {
        this.listener = listener;
    }

    public void show() {
        showAtLocation((View) activity.findViewById(R.id.home_bottom_layout), Gravity.CENTER, 0, 0);
        setWindowAlpha(0.5f);
    }

    public interface ReviewSubmitListener {
        void onReviewSubmitted(String text);
    }
}
