/*
 * Shows a dialog holding a QR code of the given content, the content as text, and copy, share and
 * close controls. build() inflates the layout, sizes the QR image as a square from the display
 * width, renders the bitmap and wires a long press that asks for storage permission and saves the
 * image. setCallback() must run after build() to wire the copy, close and share views. Share
 * closes this dialog and opens a SharePopup with the title, subtitle and link given to the
 * constructor.
 */
package dialog;

import com.ellevio.kindergarten.teacher.R;
import density.DensityUtils;
import utils.ToastUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.bertsir.zbar.utils.QRUtils;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import app.popup2.SharePopup;

public class QrCodeDialog {

    private Activity activity;
    private Display display;

    private RelativeLayout layout;

    private TextView contentView;

    private Button copyButton;
    private Button shareButton;

    private ImageView closeIcon;
    private ImageView qrImage;

    private Dialog dialog;

    /**
     * title, subtitle and link are used only to open the SharePopup; content is encoded in the QR
     * image, shown as text and copied.
     */
    private String title;

    private String link;
    private String subtitle;

    private String content;

    public QrCodeDialog(Activity activity, String title, String subtitle, String link, String content) {
        this.activity = activity;

        this.title = title;
        this.link = link;
        this.subtitle = subtitle;

        this.content = content;

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        this.display = windowManager.getDefaultDisplay();
    }

    public QrCodeDialog build() {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_qr_code_dialog, null);

        layout = view.findViewById(R.id.main_layout);

        contentView = view.findViewById(R.id.content_tv);

        shareButton = view.findViewById(R.id.share_button);

        closeIcon = view.findViewById(R.id.close);

        copyButton = view.findViewById(R.id.copy_button);

        qrImage = view.findViewById(R.id.qr_image);

        contentView.setText(content);

        dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // With a 1080-pixel display the dialog is 756 pixels wide, and the QR image is a square of
        // 756 minus the converted 30 on each side.
        int width = (int) (display.getWidth() * 0.7);
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) qrImage.getLayoutParams();
            params.width = width - DensityUtils.dip2px(activity, 30.0F);
            params.height = width - DensityUtils.dip2px(activity, 30.0F);
            qrImage.setLayoutParams(params);
        }
        // The bitmap is encoded from content once here; the long-press lambda captures it and
        // saves it later.
        Bitmap bitmap = QRUtils.getInstance().createQRCode(content);
        qrImage.setImageBitmap(bitmap);
        // Long press saves the QR code image to the album
        qrImage.setOnLongClickListener(v -> onQrLongClick(bitmap, v));

        layout.setLayoutParams(new FrameLayout.LayoutParams(
                width, LinearLayout.LayoutParams.WRAP_CONTENT));


        // Unlike the other builders this does not call setCancelable, so the Dialog keeps its
        // default cancel behaviour.
        return this;
    }

    private boolean onQrLongClick(Bitmap bitmap, View v) {
        requestStoragePermission(bitmap);
        // Returning false leaves the long press unconsumed.
        return false;
    }
    
    public void saveImageToAlbum(Context context, Bitmap image) {
        // Files go to DCIM/Camera on external storage, named by the current time in milliseconds
        // plus .jpg.
        String storageRoot = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(storageRoot, fileName);
        // A failed write is only printed; the method still inserts into MediaStore, broadcasts and
        // shows the toast.
        try {
            FileOutputStream out = new FileOutputStream(file);
            image.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 保存图片后发送广播通知更新数据库
        MediaStore.Images.Media.insertImage(context.getContentResolver(), image, fileName, null);
        // The scan broadcast uses a FileProvider URI from Android N up, with authority package
        // name plus ".fileprovider", and a plain file URI below that.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setData(uri);
        context.sendBroadcast(intent);
        ToastUtils.show("已保存至相册");
    }
    private void requestStoragePermission(Bitmap bitmap) {
        // A denial opens a MessageDialogBuilder prompt whose confirm button leads to the
        // permission settings page; the "never" flag only picks which message it shows.
        XXPermissions.with(activity).permission("android.permission.MANAGE_EXTERNAL_STORAGE").request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> permissions, boolean never) {
                if (never) {
                    new MessageDialogBuilder(activity)
                            .build()
                            .setMessage("存储权限被永久拒绝授权\n请手动授予权限")
                            .setCancelButton("暂不", v -> onIgnorePermanent(v))
                            .setConfirmButton("立即前往", v -> openSettingsPermanent(permissions, v))
                            .show();
                } else {
                    new MessageDialogBuilder(activity)
                            .build()
                            .setMessage("存储权限获取权限失败\n请手动授予权限")
                            .setCancelButton("暂不", v -> onIgnoreFailed(v))
                            .setConfirmButton("立即前往", v -> openSettingsFailed(permissions, v))
                            .show();
                }
            }

            // Empty on purpose: the builder's cancel wrapper already dismisses the prompt after
            // this runs.
            private static void onIgnorePermanent(View v) {
            }

            private void openSettingsPermanent(List<String> permissions, View v) {
                XXPermissions.startPermissionActivity(activity, permissions);
            }

            private static void onIgnoreFailed(View v) {
            }

            private void openSettingsFailed(List<String> permissions, View v) {
                XXPermissions.startPermissionActivity(activity, permissions);
            }

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // The image is saved only when every requested permission was granted.
                if (all) {
                    saveImageToAlbum(activity, bitmap);
                }
            }
        });
    }
    public QrCodeDialog setCallback(Callback callback) {
        // These listeners exist only after this call, so until then the copy, close and share
        // views do nothing.
        copyButton.setOnClickListener(v -> onCopyClick(v));
        closeIcon.setOnClickListener(v -> onCloseClick(v));
        shareButton.setOnClickListener(v -> onShareClick(v));

        return this;
    }

    private void onCopyClick(View v) {
        try {
            ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the raw content, not the link, as plain text; any exception is swallowed and
            // no toast appears.
            ClipData clipData = ClipData.newPlainText("Label", content);
            cmb.setPrimaryClip(clipData);
            ToastUtils.show("已复制");
        } catch (Exception e) {

        }
    }

    private void onCloseClick(View v) {
        dialog.dismiss();
    }

    private void onShareClick(View v) {
        // This dialog closes before the share popup opens, so the two never show together.
        dialog.dismiss();
        new SharePopup(activity, title, subtitle, link).show();
    }

    public interface Callback {

    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog.show();
    }
}
