/*
 * Shows a centered dialog whose pager holds a text page, an audio page or both, depending on which
 * of text and audioUrl are non-empty. Building the audio page creates or reuses the shared
 * MediaPlayer and prepares it asynchronously only to show the clip length. Its play area is wired
 * to toggleAudio, which prepares the player again and starts it once it is ready. mediaPlayer and
 * waveAnimation are shared by the pager listener, the play toggle and the dismiss listener, which
 * stops playback and releases the player. show() dims the activity window to half opacity, and
 * dismissal restores it.
 */
package app.popup2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ellevio.kindergarten.teacher.R;
import com.ellevio.kindergarten.teacher.aac.BaseActivity;

import density.DensityUtils;
import base.BasePopup;
import app.network.ApiService;

import java.io.IOException;

public class AudioPlayerPopup extends BasePopup {
    private String text;
    private BaseActivity activity;
    private View contentView;
    private ViewPager pager;
    private ImageView pageIcon;
    private View closeView;
    private String audioUrl;
    /**
     * Shared by page creation, the play toggle and the dismiss listener; it is null until an audio
     * page is built and again after dismissal.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Frame animation of the most recently built audio page; it is reassigned each time
     * createAudioPage runs.
     */
    private AnimationDrawable waveAnimation;

    public AudioPlayerPopup(BaseActivity activity, String text, String audioUrl) {
        this.activity = activity;
        this.text = text;
        this.audioUrl = audioUrl;
        // The layout must contain vp_player, page_icon and iv_close, which bindViews looks up
        // right away.
        contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_show_play_layout, null);
        bindViews(contentView);

        pager.setAdapter(new PlayerPagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the text page when both pages exist, so leaving the audio page stops
                // any playback and resets the wave to its first frame.
                if (position == 0) {
                    if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                        waveAnimation.selectDrawable(0);
                        waveAnimation.stop();
                        mediaPlayer.stop();
                    }
                    pageIcon.setImageResource(R.mipmap.text_bg);
                } else if (position == 1) {
                    pageIcon.setImageResource(R.mipmap.voice_bg);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setContentView(contentView);
        setWidth(DensityUtils.dpToPx(300));
        setHeight(DensityUtils.dpToPx(200));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popup_bottom_in_out_anim);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnDismissListener(new PlayerDismissListener());
    }

    private void onAudioPrepared(TextView durationView, MediaPlayer mp) {
        // Runs only for players prepared by toggleAudio, so playback begins as soon as the clip is
        // ready.
        mediaPlayer.start();

        int duration = mediaPlayer.getDuration();

        // A non-positive duration, as when the length is not known, leaves the label unchanged.
        // Otherwise milliseconds become whole seconds, so 65400 shows 65''.
        if (duration > 0) {
            durationView.setText((duration / 1000) + "''");
        }
    }

    private void onAudioCompleted(MediaPlayer mp) {
        waveAnimation.selectDrawable(0);
        waveAnimation.stop();
    }

    private void toggleAudio(TextView durationView, View v) {
        // A stopped player cannot start again without a new preparation. Each play tap therefore
        // resets the player, sets the source and prepares again, so playback always starts from
        // the beginning.
        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            waveAnimation.selectDrawable(0);
            waveAnimation.stop();
            mediaPlayer.stop();
        } else {
            //设置背景动画
            waveAnimation.start();

            try {
                // A dismissal released the player, and a reshown popup keeps its pages.
                if (null == mediaPlayer) {
                    mediaPlayer = new MediaPlayer();
                }
                mediaPlayer.reset();
                mediaPlayer.setDataSource(ApiService.getHost() + audioUrl);
                mediaPlayer.setLooping(false);
                // prepareAsync returns at once. The prepared listener below starts playback later,
                // and the completion listener resets the wave animation.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(mp -> onAudioPrepared(durationView, mp));
                mediaPlayer.setOnCompletionListener(mp -> onAudioCompleted(mp));
            } catch (IOException e) {
                waveAnimation.selectDrawable(0);
                waveAnimation.stop();
                e.printStackTrace();
            }
        }
    }

    private void onAudioDurationReady(TextView durationView, MediaPlayer mp) {
        // Only updates the duration label; playback waits for a tap on the play area.
        if (mediaPlayer != null) {
            int duration = mediaPlayer.getDuration();

            if (duration > 0) {
                durationView.setText((duration / 1000) + "''");
            }
        }
    }

    private void onAudioEnded(MediaPlayer mp) {
        waveAnimation.selectDrawable(0);
        waveAnimation.stop();
    }

    private void handleCloseClick(View v) {
        // Only the close icon dismisses the popup; any other id is ignored.
        if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    /**
     * 页面适配器
     */
    private class PlayerPagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // matches them.
            return view == object;
        }

        @Override
        public int getCount() {
            // One page for each non-empty value: neither gives 0, either one alone gives 1, and
            // both give 2.
            if (TextUtils.isEmpty(text)) {
                if (TextUtils.isEmpty(audioUrl)) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                if (TextUtils.isEmpty(audioUrl)) {
                    return 1;
                } else {
                    return 2;
                }
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Page choice mirrors getCount. A lone page is built whatever the position; when both
            // exist, position 0 is text and 1 is audio.
            if (TextUtils.isEmpty(text)) {
                if (TextUtils.isEmpty(audioUrl)) {

                } else {
                    View audioPageView = createAudioPage();
                    container.addView(audioPageView);
                    return audioPageView;
                }
            } else {
                if (TextUtils.isEmpty(audioUrl)) {
                    View textPageView = createTextPage();
                    container.addView(textPageView);
                    return textPageView;
                } else {
                    if (position == 0) {
                        View textPageView = createTextPage();
                        container.addView(textPageView);
                        return textPageView;
                    } else if (position == 1) {
                        View audioPageView = createAudioPage();
                        container.addView(audioPageView);
                        return audioPageView;
                    }
                }
            }

            // Reached only when neither value is present, a case for which getCount reports 0
            // pages.
            return container;
        }
    }

    /**
     * 还原背景事件监听器
     */
    class PlayerDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            setWindowAlpha(1f);

            // Resetting the wave to frame 0 before stopping leaves the audio page showing its idle
            // frame.
            if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                waveAnimation.selectDrawable(0);
                waveAnimation.stop();
                mediaPlayer.stop();
            }

            // Releasing frees the player in any state, even while it is still preparing. Clearing
            // the field turns a late duration callback into a no-op and makes the next audio page
            // or play tap build a new player.
            if (null != mediaPlayer) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    private void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole activity window, not the popup's, to dim what lies behind
        // the popup.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    private void bindViews(View popupView) {
        pager = popupView.findViewById(R.id.vp_player);
        pageIcon = popupView.findViewById(R.id.page_icon);
        closeView = popupView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(v -> onCloseClicked(v));
    }

    private View createTextPage() {
        View textPageView = LayoutInflater.from(activity)
                .inflate(R.layout.show_text_play_page, null);
        TextView textView = textPageView.findViewById(R.id.tv_play_text);
        textView.setText(text);
        return textPageView;
    }

    private View createAudioPage() {
        View audioPageView = LayoutInflater.from(activity)
                .inflate(R.layout.show_voice_play_page, null);
        ImageView waveView = audioPageView.findViewById(R.id.iv_play_wave);
        TextView durationView = audioPageView.findViewById(R.id.tv_time);
        FrameLayout playAreaView = audioPageView.findViewById(R.id.fl_play_area);
        // The wave view's drawable must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        waveAnimation = (AnimationDrawable) waveView.getDrawable();
        if (null == mediaPlayer) {
            mediaPlayer = new MediaPlayer();
        }
        playAreaView.setOnClickListener(v -> toggleAudio(durationView, v));

        try {
            // reset returns a reused player to its idle state, so a new data source can be set.
            mediaPlayer.reset();
            // audioUrl is appended directly to the server address with no separator added.
            mediaPlayer.setDataSource(ApiService.getHost() + audioUrl);    //音频文件
            mediaPlayer.setLooping(false);
            mediaPlayer.prepareAsync();
            // This first preparation only fills in the duration label; it does not start playback.
            mediaPlayer.setOnPreparedListener(mp -> onAudioDurationReady(durationView, mp));
            mediaPlayer.setOnCompletionListener(mp -> onAudioEnded(mp));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return audioPageView;
    }

    private void onCloseClicked(View view) {
        handleCloseClick(view);
    }

    public void show() {
        // Needs home_bottom_layout in the activity's current layout as the anchor; the popup is
        // centered in the window.
        showAtLocation((View) activity.findViewById(R.id.home_bottom_layout), Gravity.CENTER, 0, 0);
        setWindowAlpha(0.5f);
    }
}
