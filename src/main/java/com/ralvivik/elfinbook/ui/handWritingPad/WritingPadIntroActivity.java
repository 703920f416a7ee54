/*
 * Full-screen intro screen for the writing pad that slides and fades in its title, subtitle, body
 * text and a video frame one after another, then reveals a skip link that finishes with RESULT_OK.
 * The sequence is a chain of postDelayed callbacks on the title view, each step scheduling the
 * next. When the video frame appears, playback is attempted and the intro is recorded as shown in
 * preferences. Autoplay needs an available network; otherwise, or after playback completes,
 * tapping the frame starts the video.
 */
package com.ralvivik.elfinbook.ui.handWritingPad;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.tools.DensityUtils;
import com.ralvivik.elfinbook.tools.NetworkUtils;
import com.ralvivik.elfinbook.ui.base.BaseActivity;

public class WritingPadIntroActivity extends BaseActivity {

    private TextView titleText, subtitleText, bodyText, skipText;
    private VideoView videoView;
    private FrameLayout videoFrame;
    private ImageView playIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_writing_pad_intro);

        titleText = findViewById(R.id.textView1);
        subtitleText = findViewById(R.id.textView2);
        bodyText = findViewById(R.id.textView3);
        videoView = findViewById(R.id.video);
        skipText = findViewById(R.id.tv_skip);
        videoFrame = findViewById(R.id.ff_video);
        playIcon = findViewById(R.id.iv_play);

        skipText.setText(String.format("%s>", getLocalizedString(R.string.Skip)));

        initVideo();

        // Delays add up: title at 800 ms, subtitle at 1600, body at 2400, video frame at 3400,
        // video start at 3800 and the skip link at 6400 ms after this call.
        titleText.postDelayed(this::showTitle, 800);
    }

    /**
     * Left empty so the back key does nothing; the skip link is how this screen finishes itself.
     */
    @Override
    public void onBackPressed() {
    }

    private void animateIn(View view) {
        // Moves the view 30 dp upward from its layout position while alpha goes from 0 to 1, so it
        // fades in whatever its alpha was before.
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "translationY", 0,
                -DensityUtils.dip2px(this, 30f));
        ObjectAnimator animatorA = ObjectAnimator.ofFloat(view, "alpha", 0, 1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorY, animatorA);
        animatorSet.setDuration(800);
        animatorSet.start();
    }

    private void initVideo() {
        MediaController mediaController = new MediaController(this);
        // The controller is hidden, so taps on the frame act as the only play control.
        mediaController.setVisibility(View.INVISIBLE);
        videoView.setMediaController(mediaController);

        Uri uri = Uri.parse("http://video.example/intro.mp4");
        videoView.setOnPreparedListener(mp -> {

        });
        videoView.setVideoPath(uri.toString());
        videoView.setOnCompletionListener(this::onVideoCompleted);

        videoFrame.setOnClickListener(this::onVideoFrameClick);
    }

    private void onVideoCompleted(MediaPlayer mediaPlayer) {
        playIcon.setVisibility(View.VISIBLE);
    }

    private void onVideoFrameClick(View view) {
        // Tapping during playback is ignored; after completion isPlaying is false, so a tap starts
        // the video again and hides the play icon.
        if (!videoView.isPlaying()) {
            playIcon.setVisibility(View.INVISIBLE);
            videoView.start();
        }
    }

    private void showTitle() {
        animateIn(titleText);
        titleText.postDelayed(this::showSubtitle, 800);
    }

    private void showSubtitle() {
        animateIn(subtitleText);
        titleText.postDelayed(this::showBodyText, 800);
    }

    private void showBodyText() {
        animateIn(bodyText);
        titleText.postDelayed(this::showVideoFrame, 1000);
    }

    private void showVideoFrame() {
        animateIn(videoFrame);
        titleText.postDelayed(this::playIntroVideo, 400);
        titleText.postDelayed(this::showSkipText, 3000);
    }

    private void showSkipText() {
        animateIn(skipText);
        // The click listener is attached only at this step, so before the skip link appears,
        // tapping it does nothing.
        skipText.setOnClickListener(this::finishWithResult);
    }

    private void finishWithResult(View view) {
        setResult(RESULT_OK);
        finish();
    }

    private void playIntroVideo() {
        startVideoIfReady();
        // Runs even when the network check fails and the video did not autoplay, so the intro
        // counts as shown either way.
        markIntroShown();
    }

    // Autoplay only when the network check passes
    private void startVideoIfReady() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            playIcon.setVisibility(View.INVISIBLE);
            videoView.start();
        }
    }

    private void markIntroShown() {
        PreferManager.getInstance(this).setFirstOpenWritingPad(false);
    }
}
