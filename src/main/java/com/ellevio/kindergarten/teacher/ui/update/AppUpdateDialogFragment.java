/*
 * Shows update notes in a fixed-size dialog that neither the back key nor an outside touch can
 * close, so the confirm button is the only way out; pressing it dismisses the dialog and then
 * notifies the caller. The notes travel in the fragment arguments, so a dialog rebuilt by the
 * fragment manager still shows them. The callback lives only in a field and is therefore absent
 * after such a rebuild. showUpdateDialog builds and shows the dialog under the tag "update",
 * onCreateView fills in the text, and onStart sizes the window.
 */
package com.ellevio.kindergarten.teacher.ui.update;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ellevio.kindergarten.teacher.R;

import density.DensityUtils;

public class AppUpdateDialogFragment extends DialogFragment {

    private UpdateCallback callback;

    /**
     * The fragment manager builds the dialog again with this after a recreation; the notes stay in
     * the arguments.
     */
    public AppUpdateDialogFragment() {
    }

    /**
     * Only the content goes into the arguments, under the key "content" that onCreateView reads
     * back; the callback is kept in a plain field.
     */
    public AppUpdateDialogFragment(String title, String content, UpdateCallback callback) {
        Bundle arguments = new Bundle();
        arguments.putString("content", content);
        setArguments(arguments);
        this.callback = callback;
    }

    private void onConfirmClick(View view) {
        // The dialog is closed before the caller is notified, so the callback runs with the dialog
        // already going away.
        dismiss();
        // A dialog built again after a recreation has no callback.
        if (callback != null) {
            callback.onConfirm();
        }
    }

    public static void showUpdateDialog(FragmentManager fragmentManager, String title,
                                        String content, UpdateCallback callback) {
        AppUpdateDialogFragment fragment = new AppUpdateDialogFragment(title, content, callback);
        fragment.show(fragmentManager, "update");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_update,container, false);
        TextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText(getArguments().getString("content"));
        // Lets long notes scroll inside the text view, because the window height is fixed in
        // onStart.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        Button confirmButton = view.findViewById(R.id.btn_ok);
        confirmButton.setOnClickListener(this::onConfirmClick);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A transparent window background leaves all visible drawing to the inflated layout.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // The window is fixed at 245 by 325 dp, converted to pixels so it keeps the same physical
        // size on any screen density.
        lp.width = DensityUtils.dp2px(245.0F);
        lp.height = DensityUtils.dp2px(325.0F);
        getDialog().getWindow().setAttributes(lp);
        // Together with the next line, this leaves the confirm button as the only way to close the
        // dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    public interface UpdateCallback {

        void onConfirm();

    }

}
