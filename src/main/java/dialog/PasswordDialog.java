/*
 * Builds a dialog like the plain message dialog, with a title, a message and up to two buttons,
 * plus a flag that the user flips by tapping the message. build() inflates the layout and wires
 * the message tap, which swaps the message's leading icon and toggles passwordVisible. The confirm
 * button reports the current flag through OnConfirmListener after running the caller's own
 * listener. show() applies visibility from the has* flags and displays the dialog.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class PasswordDialog {

    private Activity activity;
    private Display display;

    private LinearLayout layout;

    private TextView titleView;
    private TextView messageView;
    private Button cancelButton;
    private Button confirmButton;

    private ImageView iconView;

    private boolean hasMessage = false;
    private boolean hasCancel = false;
    private boolean hasConfirm = false;
    private boolean hasTitle = false;

    /**
     * Starts true; only the message tap changes it, and the confirm click reads it.
     */
    private boolean passwordVisible = true;

    private Dialog dialog;

    /**
     * Called on every confirm click set up by setConfirmButton, so setListener must be called
     * before that button can be tapped.
     */
    private OnConfirmListener listener;

    public PasswordDialog(Activity activity) {
        this.activity = activity;
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        this.display = windowManager.getDefaultDisplay();
    }

    // Shows only the parts that were set; falls back to a default title and a single confirm button.
    private void updateVisibility() {
        // Same fallbacks as the plain builder: a default title when nothing was set, and a
        // dismiss-only confirm button when no button was set.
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

    public PasswordDialog build() {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_password_dialog, null);

        layout = view.findViewById(R.id.main_layout);
        titleView = view.findViewById(R.id.title_tv);
        messageView = view.findViewById(R.id.message_tv);
        cancelButton = view.findViewById(R.id.cancel_button);
        confirmButton = view.findViewById(R.id.confirm_button);
        iconView = view.findViewById(R.id.icon);

        // All parts start hidden; updateVisibility() reveals them when show() runs.
        titleView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);

        // Tapping the message toggles the flag and swaps its leading icon
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon follows the value before the flip: the first tap, with the flag true,
                // shows ic_pwd and sets the flag false; the second shows ic_pwd_del and sets it
                // true again.
                if (passwordVisible) {
                    Drawable icon = activity.getDrawable(R.mipmap.ic_pwd);
                    // setCompoundDrawables uses the drawable's existing bounds, so they are set to
                    // its minimum size first or the icon would not be drawn.
                    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                    messageView.setCompoundDrawables(icon, null, null, null);
                } else {
                    Drawable icon = activity.getDrawable(R.mipmap.ic_pwd_del);
                    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                    messageView.setCompoundDrawables(icon, null, null, null);
                }
                passwordVisible = !passwordVisible;
            }
        });


        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // Width is 70% of the display width, e.g. 756 pixels on a 1080-pixel display; the height
        // wraps the content.
        layout.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.7), LinearLayout.LayoutParams.WRAP_CONTENT));

        // Starts non-cancelable; callers may change this after build().
        setCancelable(false);
        return this;
    }

    public PasswordDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public PasswordDialog setMessage(String message) {
        hasMessage = true;
        // An empty string is replaced by a placeholder; other values go to setText unchanged.
        if ("".equals(message)) {
            messageView.setText("内容");
        } else {
            messageView.setText(message);
        }
        return this;
    }

    public PasswordDialog setCancelButton(String text, final View.OnClickListener listener) {
        hasCancel = true;
        if ("".equals(text)) {
            cancelButton.setText("取消");
        } else {
            cancelButton.setText(text);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Separate from the View.OnClickListener passed to setConfirmButton; both fire on one confirm
     * click.
     */
    public PasswordDialog setListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public PasswordDialog setConfirmButton(String text, final View.OnClickListener listener) {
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
                // Runs after the caller's listener and before dismiss, passing the flag as left by
                // message taps: true after zero or two taps, false after one.
                PasswordDialog.this.listener.onConfirm(passwordVisible);
                dialog.dismiss();
            }
        });
        return this;
    }

    public PasswordDialog setTitle(String title) {
        hasTitle = true;
        if ("".equals(title)) {
            titleView.setText("标题");
        } else {
            titleView.setText(title);
        }
        return this;
    }

    public void show() {
        // A null or finishing activity means nothing is updated or shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        updateVisibility();
        dialog.show();
    }

    public interface OnConfirmListener {
        void onConfirm(boolean visible);
    }
}
