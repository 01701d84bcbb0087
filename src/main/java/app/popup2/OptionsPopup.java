/*
 * Shows a full-width action sheet at the bottom of the window with select, create and cancel
 * entries. Select and create report the fixed strings "isSelect" and "isCreate" to the
 * OptionSelectListener and then dismiss; cancel only dismisses. show() dims the activity window to
 * half opacity, and BackgroundRestoreListener restores it on any dismissal.
 */
package app.popup2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.ellevio.kindergarten.teacher.R;

import base.BasePopup;

public class OptionsPopup extends BasePopup {
    private OptionSelectListener listener;
    private View contentView;
    private Activity activity;
    private View selectView;
    private View createView;
    private View cancelView;

    public OptionsPopup(Activity activity) {
        this.activity = activity;
        // The layout must contain tv_select, tv_create and tv_cancel, which bindViews wires up at
        // once.
        contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.popup_options_layout, null);
        bindViews(contentView);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popup_bottom_in_out_anim);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new BackgroundRestoreListener());
    }

    /**
     * Changes the activity window's alpha, dimming everything behind the popup.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    private void bindViews(View popupView) {
        selectView = popupView.findViewById(R.id.tv_select);
        createView = popupView.findViewById(R.id.tv_create);
        cancelView = popupView.findViewById(R.id.tv_cancel);

        selectView.setOnClickListener(v -> onSelectClick(v));
        createView.setOnClickListener(v -> onCreateClick(v));
        cancelView.setOnClickListener(v -> onCancelClick(v));
    }

    private void onSelectClick(View v) {
        handleClick(v);
    }

    private void onCreateClick(View v) {
        handleClick(v);
    }

    private void onCancelClick(View v) {
        handleClick(v);
    }

    private void handleClick(View v) {
        int id = v.getId();
        // The action strings are the only data passed out, so listeners must compare against these
        // exact values.
        if (id == R.id.tv_select) {
            // setOptionListener must be called before a select or create tap, because the listener
            // is used without a null check.
            listener.onOptionSelected("isSelect");
            dismiss();
        } else if (id == R.id.tv_create) {
            listener.onOptionSelected("isCreate");
            dismiss();
        } else if (id == R.id.tv_cancel) {
            dismiss();
        }
    }

    public void setOptionListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Anchored to home_bottom_layout but placed with Gravity.BOTTOM, so the sheet sits at the
        // bottom of the window.
        showAtLocation((View) activity.findViewById(R.id.home_bottom_layout), Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.5f);
    }

    /**
     * 还原背景事件监听器
     */
    class BackgroundRestoreListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            setWindowAlpha(1f);
        }
    }

    public interface OptionSelectListener {
        void onOptionSelected(String action);
    }
}
