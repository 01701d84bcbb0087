/*
 * Stand-in for PictureSelector 2.x's PictureSelectionModel (the library isn't served here): the options of one
 * selection, which then hands picking on to the system's picker (ACTION_GET_CONTENT for images, videos or both; with
 * isCamera, the camera apps are offered beside it). The answer comes back either through the caller's own
 * onActivityResult (forResult(int), read with PictureSelector.obtainMultipleResult) or through a listener
 * (forResult(OnResultCallbackListener), answered by a small headless fragment). Cropping and compressing are not
 * done: the picked files come back as they are. openExternalPreview shows one picture full screen.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final int chooseMode;
    private int selectionMode = PictureConfig.MULTIPLE;
    private int maxSelectNum = 9;
    private boolean isCamera;
    private int recordVideoSecond;
    private ImageEngine imageEngine;

    PictureSelectionModel(PictureSelector selector, int chooseMode) {
        this.selector = selector;
        this.chooseMode = chooseMode;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    /** The most items handed back; the system picker can't count, so extra picks are dropped. */
    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /** Offers the camera app beside the picker. */
    public PictureSelectionModel isCamera(boolean isCamera) {
        this.isCamera = isCamera;
        return this;
    }

    /** The longest video the camera app may record, in seconds. */
    public PictureSelectionModel recordVideoSecond(int recordVideoSecond) {
        this.recordVideoSecond = recordVideoSecond;
        return this;
    }

    /** Not applied: the system picker offers videos of any length, and the callers check getDuration. */
    public PictureSelectionModel videoMaxSecond(int videoMaxSecond) {
        return this;
    }

    /** Not applied: the stand-in does not crop. */
    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return this;
    }

    /** Not applied: the stand-in does not crop. */
    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        return this;
    }

    /** Not applied: the stand-in does not compress. */
    public PictureSelectionModel compress(boolean isCompress) {
        return this;
    }

    /** Not applied: the stand-in's preview has no download button. */
    public PictureSelectionModel isNotPreviewDownload(boolean isNotPreviewDownload) {
        return this;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    /** Opens the picker; the answer goes to the caller's onActivityResult with this request code. */
    public void forResult(int requestCode) {
        // The library's own activity puts the chosen list into the result intent; this stub only
        // remembers the selection, so that PictureSelector.obtainMultipleResult can later read the
        // system picker's answer through it.
        PictureSelector.remember(this);
        if (selector.fragment != null) {
            selector.fragment.startActivityForResult(pickerIntent(), requestCode);
        } else {
            selector.activity.startActivityForResult(pickerIntent(), requestCode);
        }
    }

    /** Opens the picker; the answer goes to the listener. */
    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        FragmentManager manager = selector.fragment != null
                ? selector.fragment.getChildFragmentManager()
                : ((FragmentActivity) selector.activity).getSupportFragmentManager();
        ResultFragment fragment = new ResultFragment();
        fragment.selection = this;
        fragment.listener = listener;
        manager.beginTransaction().add(fragment, "PictureSelector").commitNowAllowingStateLoss();
    }

    /** Shows the picture at the position full screen; a tap closes it. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        // Only the item at position is shown, with no paging, while the library's external preview
        // pages through the whole list.
        Activity activity = selector.activity;
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(imageView);
        dialog.show();
        imageEngine.loadImage(activity, medias.get(position).getPath(), imageView);
    }

    List<LocalMedia> readResult(@Nullable Intent data) {
        int maxCount = selectionMode == PictureConfig.SINGLE ? 1 : maxSelectNum;
        return PictureSelector.readResult(selector.activity, data, maxCount);
    }

    private Intent pickerIntent() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (chooseMode == PictureMimeType.ofImage()) {
            pick.setType("image/*");
        } else if (chooseMode == PictureMimeType.ofVideo()) {
            pick.setType("video/*");
        } else {
            pick.setType("*/*");
            pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1);
        if (!isCamera) {
            return pick;
        }
        List<Intent> cameras = new ArrayList<>();
        if (chooseMode != PictureMimeType.ofVideo()) {
            // Given no EXTRA_OUTPUT, the camera app answers with a small bitmap only, which
            // PictureSelector.readResult saves; the library hands the camera a file and gets the
            // full-size photo.
            cameras.add(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        }
        if (chooseMode != PictureMimeType.ofImage()) {
            Intent record = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            if (recordVideoSecond > 0) {
                record.putExtra(MediaStore.EXTRA_DURATION_LIMIT, recordVideoSecond);
            }
            cameras.add(record);
        }
        Intent chooser = Intent.createChooser(pick, null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameras.toArray(new Intent[0]));
        return chooser;
    }

    /** Headless fragment that opens the picker and hands its answer to the listener. */
    public static class ResultFragment extends Fragment {
        private static final int REQUEST_CODE = PictureConfig.CHOOSE_REQUEST;

        PictureSelectionModel selection;
        OnResultCallbackListener<LocalMedia> listener;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (selection != null) {
                startActivityForResult(selection.pickerIntent(), REQUEST_CODE);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener == null) {
                return;
            }
            List<LocalMedia> result = resultCode == Activity.RESULT_OK
                    ? selection.readResult(data) : new ArrayList<>();
            if (result.isEmpty()) {
                listener.onCancel();
            } else {
                listener.onResult(result);
            }
        }
    }
}
