/*
 * Builds and shows an alert dialog with an optional title, message and up to two buttons. build()
 * must be called first, because it inflates the layout, creates the Dialog and fills the view
 * fields that every setter and show() use. Each setter records in a has* flag that its part was
 * supplied, and writes text and listeners into the views at once. show() turns those flags into
 * visibility through updateVisibility() and then displays the dialog.
 */
package dialog;

import com.ellevio.kindergarten.teacher.R;
import density.DensityUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MessageDialogBuilder {

    private Activity activity;
    private Display display;

    private LinearLayout layout;

    private TextView titleView;
    private TextView messageView;
    private Button cancelButton;
    private Button confirmButton;

    private ImageView iconView;

    /**
     * Set only by the matching setters and read only in updateVisibility(), where they decide
     * which views become visible.
     */
    private boolean hasTitle = false;
    private boolean hasMessage = false;
    private boolean hasConfirm = false;
    private boolean hasCancel = false;

    private boolean fixedWidth = false;

    private Dialog dialog;

    public MessageDialogBuilder(Activity activity) {
        this.activity = activity;
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        this.display = windowManager.getDefaultDisplay();
    }

    // Shows only the parts that were set; falls back to a default title and a single confirm button.
    private void updateVisibility() {
        // With neither title nor message set, the title view gets a default text and is shown,
        // because build() left every part hidden.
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
        // With no button set, confirm gets default text and a listener that only dismisses; for
        // example build().setMessage(m).show() shows the message and this one button.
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
        // The icon view is shown only in this two-button case.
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

    public MessageDialogBuilder build() {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_message_dialog, null);

        layout = view.findViewById(R.id.main_layout);
        titleView = view.findViewById(R.id.title_tv);
        messageView = view.findViewById(R.id.message_tv);
        cancelButton = view.findViewById(R.id.cancel_button);
        confirmButton = view.findViewById(R.id.confirm_button);
        iconView = view.findViewById(R.id.icon);

        // Every part starts hidden, so what appears depends only on the flags checked in
        // updateVisibility() at show time.
        titleView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);

        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // The root is inflated without a parent, so its width is set here; on a 1080-pixel-wide
        // display the else branch gives (int)(1080 * 0.7) = 756 pixels, and the height wraps the
        // content.
        if (fixedWidth) {
            int width = DensityUtils.dip2px(activity, 260.0F);
            layout.setLayoutParams(new FrameLayout.LayoutParams(
                    width, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            layout.setLayoutParams(new FrameLayout.LayoutParams(
                    (int) (display.getWidth() * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        // Every built dialog starts non-cancelable; call setCancelable(true) after build() to let
        // the back key cancel it.
        setCancelable(false);
        return this;
    }

    public MessageDialogBuilder setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public MessageDialogBuilder setMessage(String message) {
        hasMessage = true;
        // An empty string becomes a placeholder text; any other value, null included, is passed to
        // setText as is.
        if ("".equals(message)) {
            messageView.setText("内容");
        } else {
            messageView.setText(message);
        }
        return this;
    }

    public MessageDialogBuilder setCancelButton(String text, final View.OnClickListener listener) {
        hasCancel = true;
        if ("".equals(text)) {
            cancelButton.setText("取消");
        } else {
            cancelButton.setText(text);
        }
        // The caller's listener runs first and the dialog closes after it returns, so the listener
        // must not be null.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public MessageDialogBuilder setConfirmButton(String text, final View.OnClickListener listener) {
        hasConfirm = true;
        if ("".equals(text)) {
            confirmButton.setText("确定");
        } else {
            confirmButton.setText(text);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public MessageDialogBuilder setTitle(String title) {
        hasTitle = true;
        if ("".equals(title)) {
            titleView.setText("标题");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    public void show() {
        // Nothing is updated or shown for a null or finishing activity. Visibility is fixed here,
        // so setters called after show() change text but not what is visible.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        updateVisibility();
        dialog.show();
    }
}
