/*
 * Builds an alert dialog whose message is styled Spanned text that reacts to taps. It also has an
 * optional title and up to two buttons. build() must run first to inflate the layout and create
 * the Dialog used by every setter and by show(). Setters fill views and set has* flags, and show()
 * turns those flags into visibility before displaying.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellevio.kindergarten.teacher.R;

public class SpannableDialogBuilder {

    private Activity activity;
    private Display display;

    private LinearLayout layout;

    private TextView titleView;
    private TextView messageView;
    private Button cancelButton;
    private Button confirmButton;

    private ImageView iconView;

    /**
     * Read only in updateVisibility(); each is set by its matching setter.
     */
    private boolean hasTitle = false;
    private boolean hasMessage = false;
    private boolean hasConfirm = false;
    private boolean hasCancel = false;
    private Dialog dialog;

    public SpannableDialogBuilder(Activity activity) {
        this.activity = activity;
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        this.display = windowManager.getDefaultDisplay();
    }

    // Shows only the parts that were set; falls back to a default title and a single confirm button.
    private void updateVisibility() {
        // Without title or message, a default title is shown so the dialog has some text.
        if (!hasTitle && !hasMessage) {
            titleView.setText("提示");
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasTitle) {
            titleView.setVisibility(View.VISIBLE);
        }
        if (hasMessage) {
            messageView.setVisibility(View.VISIBLE);
        }
        // No button set means a confirm button with default text that only dismisses.
        if (!hasConfirm && !hasCancel) {
            confirmButton.setText("确定");
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        // The icon view appears only when both buttons are present.
        if (hasConfirm && hasCancel) {
            confirmButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
        }
        if (hasConfirm && !hasCancel) {
            confirmButton.setVisibility(View.VISIBLE);
        }
        if (!hasConfirm && hasCancel) {
            cancelButton.setVisibility(View.VISIBLE);
        }
    }

    public SpannableDialogBuilder build() {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_spannable_dialog, null);

        layout = view.findViewById(R.id.main_layout);
        titleView = view.findViewById(R.id.title_tv);
        messageView = view.findViewById(R.id.message_tv);
        cancelButton = view.findViewById(R.id.cancel_button);
        confirmButton = view.findViewById(R.id.confirm_button);
        iconView = view.findViewById(R.id.icon);

        // All parts start hidden so that visibility comes only from the flags at show time.
        titleView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);


        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Width is 70% of the display, e.g. 756 pixels on a 1080-pixel display, with the height
        // wrapping the content.
        layout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT));

        // Starts non-cancelable; call setCancelable(true) after build() to allow the back key.
        setCancelable(false);
        return this;
    }

    public SpannableDialogBuilder setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public SpannableDialogBuilder setMessage(Spanned span, final View.OnClickListener listener) {
        hasMessage = true;
        // The span is used as given, with no placeholder for empty text.
        messageView.setText(span);
        // A tap on the message calls the listener but keeps the dialog open, unlike the buttons;
        // the listener must not be null.
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        return this;
    }

    public SpannableDialogBuilder setCancelButton(String text, final View.OnClickListener listener) {
        hasCancel = true;
        // An empty label becomes a default text; other values are used unchanged.
        if ("".equals(text)) {
            cancelButton.setText("取消");
        } else {
            cancelButton.setText(text);
        }
        // The caller's listener runs, then the dialog is dismissed.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public SpannableDialogBuilder setConfirmButton(String text, final View.OnClickListener listener) {
        hasConfirm = true;
        if ("".equals(text)) {
            confirmButton.setText("确定");
        } else {
            confirmButton.setText(text);
        }
        // Same order as cancel: caller's listener first, then dismiss.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public SpannableDialogBuilder setTitle(String title) {
        hasTitle = true;
        if ("".equals(title)) {
            titleView.setText("标题");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    public void show() {
        // For a null or finishing activity nothing is updated or shown; visibility is fixed from
        // flags set before this call.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        updateVisibility();
        dialog.show();
    }
}
