/*
 * Shows a launch screen while DocumentStore loads the database, then opens the first-run screen or
 * the main screen. When a saved boot ad passes every check in resolveSplashAd, the ad is shown
 * with a 5-second skip countdown, and navigation waits for the countdown to end, the skip button
 * or a tap on the ad. Without an ad the layout is hidden, and navigation waits for both the
 * database callback and an immediate timer task. Whichever of the two finds the other's condition
 * already met navigates, and goToNextScreen's launched flag stops a second launch.
 */
package com.ralvivik.elfinbook.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.ralvivik.elfinbook.Injector;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.prefs.AppConfig;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.databinding.ActSplashLayoutBinding;
import com.ralvivik.elfinbook.extensions.ViewExtensionsKt;
import com.ralvivik.elfinbook.scanner.media.FileStore;
import com.ralvivik.elfinbook.service.LocalOcrService;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.ImageUtils;
import com.ralvivik.elfinbook.tools.Logger;
import com.ralvivik.elfinbook.tools.TdUtils;
import com.ralvivik.elfinbook.ui.base.BaseActivity;
import com.ralvivik.elfinbook.ui.filemanage.MainActivity;
import com.ralvivik.elfinbook.ui.user.Model.IndexAdModel;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends BaseActivity {
    /**
     * Set on the timer thread once the no-ad task has run; the database callback reads it to
     * decide whether it should navigate.
     */
    private boolean timeUp;
    private boolean launched;
    private ActSplashLayoutBinding binding;
    private CountDownTimer countDownTimer;
    private Timer launchTimer = new Timer();

    /**
     * Created once: millisInFuture applies only to the first call, and later calls return the same
     * timer, which the skip and ad handlers cancel.
     */
    private CountDownTimer getCountDownTimer(long millisInFuture) {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(millisInFuture, TimeUnit.SECONDS.toMillis(1)) {
                @Override
                public void onFinish() {
                    goToNextScreen();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    if (isFinishing()) return;
                    // Seconds left, rounded up: 4300 ms gives 4 + 1 = 5.
                    long rest = (millisUntilFinished / 1000) + 1;
                    binding.skip.setText(getString(R.string.Skip) + rest);
                }
            };
        }
        return countDownTimer;
    }

    private void setupSplashMode(boolean withAd) {
        Logger.d("is AdMode:" + withAd);
        if (withAd) {
            binding.skip.setVisibility(View.VISIBLE);
            binding.advance.setVisibility(View.VISIBLE);
            binding.clickLaunchAd.setVisibility(View.VISIBLE);
            return;
        }
        binding.getRoot().setVisibility(View.GONE);
        // The task runs on the Timer's own thread with no delay. If the database is not ready yet,
        // the load callback navigates later, because timeUp is then true.
        launchTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                timeUp = true;
                if (DocumentStore.getInstance().isDataReady()) goToNextScreen();
            }
        }, 0L);
    }

    private boolean isFirstLaunch() {
        return PreferManager.getInstance(this).isFirstOpen() && !AppConfig.isAppFirstLogin();
    }

    /**
     * Synchronized and guarded by launched because the timer thread, the database callback, the
     * countdown and both buttons can all call it.
     */
    private synchronized void goToNextScreen() {
        if (launched) return;
        if (isFirstLaunch()) startActivity(new Intent(this, InitActivity.class));
        else startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(0, 0);
        launched = true;
        finish();
    }

    private void openMainScreen() {
        // After the first launch, a tap on the ad opens the main screen with the ad flag set,
        // bypassing goToNextScreen.
        MainActivity.launchWithAd(this, true);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActSplashLayoutBinding.inflate(getLayoutInflater());
        getWindow().setNavigationBarColor(Color.parseColor("#ffffff"));
        setContentView(binding.getRoot());
        // Decided before the database load so the callback can capture withAd. It also loads into
        // binding, which is inflated above.
        boolean withAd = resolveSplashAd();
        DocumentStore.getInstance().loadDatabase(true, (f) -> {
            FileStore.INSTANCE.initialize();

            Context context = Injector.INSTANCE.provideAppContext();

            LocalOcrService.startActionVerifyAll(context);
            LocalOcrService.startActionQueueAll(context);

            if (timeUp && !withAd) goToNextScreen();//倒计时结束并且数据全部加载完
        });
        setupSplashMode(withAd);
    }

    @Override
    protected void onDestroy() {
        // Stops pending timer work and countdown ticks so nothing navigates after the activity is
        // gone.
        launchTimer.cancel();
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }


    private void onSkipClicked(long adMillis, View v) {
        getCountDownTimer(adMillis).cancel();
        goToNextScreen();
    }

    private void onAdClicked(long adMillis, View v) {
        TdUtils.trackEvent("AD_Launch_Click");
        getCountDownTimer(adMillis).cancel();
        if (isFirstLaunch()) {
            goToNextScreen();
        } else {
            openMainScreen();
        }
    }

    private boolean resolveSplashAd() {
        PreferManager prefs = PreferManager.getInstance(this);
        // No ad on the app's first open, or when there is no ad info or boot entry.
        if (prefs.isFirstOpenApp()) return false;
        IndexAdModel indexAdModel = prefs.getIndexAdInfo();
        Logger.d("Begin resolve Splash AD");
        if (indexAdModel == null) return false;
        Logger.d(GsonUtils.toJsonUncached(indexAdModel));
        IndexAdModel.SplashBean splashBean = indexAdModel.getBoot();
        if (splashBean == null) return false;
        Logger.d("Has Splash AD");
        // end_time is in seconds, e.g. 1700000000 gives 1700000000000 ms. A non-numeric value
        // shows no ad.
        long endTimeStamp;
        try {
            endTimeStamp = Long.parseLong(splashBean.getEnd_time()) * 1000L;
        } catch (NumberFormatException e) {
            return false;
        }
        long now = System.currentTimeMillis();
        // An end time already in the past shows no ad.
        if (endTimeStamp < now) return false;
        Logger.d("Show Splash AD");
        long adDuration;
        try {
            adDuration = Long.parseLong(splashBean.getDuration());
        } catch (NumberFormatException e) {
            return false;
        }
        // duration is in seconds, as for the main ad; a missing or non-numeric one shows no ad, a
        // non-positive one falls back to 5.
        if (adDuration <= 0) adDuration = 5L;
        // The parsed duration only limits how often the ad appears: with 5 s, an ad shown 3000 ms
        // ago gives dur 3000 < 5000, so no ad. The time is saved before the image check, so an
        // empty URL still restarts the wait.
        long dur = now - PreferManager.getInstance(this).getSplashAdTime();
        if (dur < TimeUnit.SECONDS.toMillis(adDuration)) return false;
        PreferManager.getInstance(this).setSplashAdTime(now);
        String adUrl = splashBean.getImage_url();
        if (TextUtils.isEmpty(adUrl)) return false;
        ImageUtils.loadCroppedImage(this, adUrl, binding.advance);
        TdUtils.trackEvent("AD_Launch_Show");
        // The countdown always lasts 5 seconds, whatever duration was parsed.
        long adMillis = TimeUnit.SECONDS.toMillis(5);
        getCountDownTimer(adMillis).start();
        ViewExtensionsKt.setDebouncedClickListener(binding.skip, (v) -> onSkipClicked(adMillis, v));
        ViewExtensionsKt.setDebouncedClickListener(binding.advance, (v) -> onAdClicked(adMillis, v));
        return true;
    }
}
