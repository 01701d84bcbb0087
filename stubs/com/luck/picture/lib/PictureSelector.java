/*
 * Stand-in for PictureSelector 2.x's PictureSelector (the library isn't served here): starts a selection from an
 * activity or a fragment, and turns the system picker's answer into LocalMedia. Picking itself is handed on to the
 * system's picker (see PictureSelectionModel); each picked file is copied into the app's cache, so the paths
 * handed back are plain files.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    /** The selection last started with forResult(int), which obtainMultipleResult answers for. */
    private static PictureSelectionModel lastSelection;

    final Activity activity;
    final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.requireActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(this, chooseMode);
    }

    /** Starts a selection that only previews (see PictureSelectionModel.openExternalPreview). */
    public PictureSelectionModel themeStyle(int themeStyleId) {
        // themeStyleId is ignored in this stub, while the library styles its screens with it.
        return new PictureSelectionModel(this, PictureMimeType.ofImage());
    }

    /** Plays a video file or URL full screen, in a dialog over the current screen. */
    public void externalPictureVideo(String path) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        VideoView videoView = new VideoView(activity);
        MediaController controller = new MediaController(activity);
        videoView.setMediaController(controller);
        controller.setAnchorView(videoView);
        videoView.setVideoURI(path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path)));
        dialog.setContentView(videoView);
        dialog.setOnDismissListener(d -> videoView.stopPlayback());
        dialog.show();
        videoView.start();
    }

    static void remember(PictureSelectionModel selection) {
        lastSelection = selection;
    }

    /**
     * Reads the picks out of the result a forResult(int) selection got in onActivityResult. Returns an empty list
     * when there is no answer.
     */
    public static List<LocalMedia> obtainMultipleResult(@Nullable Intent data) {
        // Here the intent is read again through the last forResult(int) selection, whatever
        // request it came from, and every file is copied anew on each call; the library reads back
        // the list its own activity put into the intent.
        if (lastSelection == null) {
            return new ArrayList<>();
        }
        return lastSelection.readResult(data);
    }

    /** Copies every item of the picker's answer into the cache and describes it; at most maxCount items. */
    static List<LocalMedia> readResult(Context context, @Nullable Intent data, int maxCount) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        try {
            if (uris.isEmpty() && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                // A photo from the camera app, which answers with a small bitmap when not given a file to fill.
                result.add(savePhoto(context, (Bitmap) data.getExtras().get("data")));
            }
            for (Uri uri : uris) {
                if (result.size() >= maxCount) {
                    break;
                }
                result.add(copy(context, uri));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    private static File newCacheFile(Context context, String mimeType) {
        File folder = PictureFileUtils.getCacheDir(context);
        folder.mkdirs();
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        String prefix = mimeType.startsWith("video") ? "VID_" : "IMG_";
        return new File(folder, prefix + System.nanoTime() + (extension == null ? "" : "." + extension));
    }

    private static LocalMedia copy(Context context, Uri uri) throws IOException {
        ContentResolver resolver = context.getContentResolver();
        String mimeType = resolver.getType(uri);
        if (mimeType == null) {
            mimeType = "image/jpeg";
        }
        File file = newCacheFile(context, mimeType);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[64 * 1024];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        LocalMedia media = describe(file, mimeType);
        if (mimeType.startsWith("video")) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                media.setDuration(duration == null ? 0 : Long.parseLong(duration));
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                retriever.release();
            }
        }
        return media;
    }

    private static LocalMedia savePhoto(Context context, Bitmap bitmap) throws IOException {
        File file = newCacheFile(context, "image/jpeg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return describe(file, "image/jpeg");
    }

    /**
     * Width, height and size stay unset in this stub, while the library's LocalMedia records them;
     * only path, androidQToPath, MIME type and, for video, duration are filled in.
     */
    private static LocalMedia describe(File file, String mimeType) {
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setAndroidQToPath(file.getAbsolutePath());
        media.setMimeType(mimeType);
        return media;
    }
}
