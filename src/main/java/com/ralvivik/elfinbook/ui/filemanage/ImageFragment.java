/*
 * Shows one paper's page image in a zoomable view inside a tab pager and keeps a progress bar and
 * retry icon in step with the download of the full image. onCreateView binds the views, then
 * loadArguments looks the paper up in DocumentStore's paper map and calls loadData, which waits
 * until the fragment is STARTED before running loadPreview. loadPreview first puts any local
 * preview into the view through loadImage, then observes the view model's LoadState stream, and
 * handleImageState turns each state into progress, an error fallback or the full image. The Glide
 * callbacks in both paths share loadingFlag: a finished bitmap is applied only while that flag is
 * false.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.adapter.TabFragmentPagerAdapter;
import com.ralvivik.elfinbook.data.Folder;
import com.ralvivik.elfinbook.data.Paper;
import com.ralvivik.elfinbook.extensions.GlobalExtensionsKt;
import com.ralvivik.elfinbook.network.glide.GlideHelper;
import com.ralvivik.elfinbook.network.glide.model.LoadState;
import com.ralvivik.elfinbook.network.glide.model.Thumbnail;
import com.ralvivik.elfinbook.network.glide.transform.ScaleToFitTransformation;
import com.ralvivik.elfinbook.sqlite.DocumentStore;
import com.ralvivik.elfinbook.tools.TdUtils;
import com.ralvivik.elfinbook.tools.Logger;
import com.ralvivik.elfinbook.tools.PaperImageLocator;
import com.ralvivik.elfinbook.ui.base.BaseFragment;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.ImageProgressBar;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.PaperImageViewModel;
import com.ralvivik.elfinbook.ui.filemanage.viewmodel.PaperImageViewModelFactory;
import com.ralvivik.elfinbook.ui.user.LoginActivity;
import com.tencent.bugly.crashreport.CrashReport;


import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ImageFragment extends BaseFragment {
    public ImageFragment() {
    }

    /**
     * Keeps the pager adapter so that setUserVisibleHint can compare this fragment with the
     * adapter's current one; the no-argument constructor leaves it null, and then pendingHide is
     * never set there.
     */
    @SuppressLint("ValidFragment")
    public ImageFragment(TabFragmentPagerAdapter adapter) {
        this.adapter = adapter;
    }


    private Context context;
    /**
     * Filled by ImageFragment_ViewBinding during onCreateView and set back to null by unbind in
     * onDestroyView, which is why late Glide callbacks check it for null.
     */
    @BindView(R.id.doc_img)
    SubsamplingScaleImageView docImg;

    private String imagePath;
    private Unbinder unbinder;
    private Bitmap bitmap;
    private View rootView;


    private String paperId;
    private Paper paper;

    private String folderName;
    private String fileName;
    private String sourceId;
    /**
     * Becomes true when this fragment is hidden while another fragment is the adapter's current
     * one; it is reset in onCreateView and whenever the fragment becomes visible.
     */
    private boolean pendingHide;
    private TabFragmentPagerAdapter adapter;
    private static ImageFragment instance;
    private PaperImageViewModel viewModel;
    /**
     * Gate shared by the Glide targets: onResourceReady sets the image only while this is false,
     * and a failed or cleared full-image load sets it from true back to false.
     */
    private AtomicBoolean loadingFlag = new AtomicBoolean(false);
    private ImageView retryView;
    private ImageProgressBar progressBar;

    /**
     * Shows the failure drawable when the paper has an empty image path or paper id. If the
     * original image is found locally, it returns without touching the view and leaves it to the
     * observer that loadPreview attaches next.
     */
    private void loadImage(Paper paper, SubsamplingScaleImageView docView) {
        if (GlobalExtensionsKt.isEmptyPath(paper.getImagePath())) {
            docView.setImage(ImageSource.resource(R.drawable.file_image_failed_default_vertical));

            return;
        }
        if (GlobalExtensionsKt.isEmptyPath(paper.getPaperId())) {
            docView.setImage(ImageSource.resource(R.drawable.file_image_failed_default_vertical));

            return;
        }
        PaperImageLocator locator = PaperImageLocator.INSTANCE;
        // 查找本地原图
        String originalImagePath = PaperImageLocator.locatePaperImage(paper);
        Logger.e("Test", "image path : " + paper.getImagePath());
        if (originalImagePath != null) {
            return;
        }
        // 查找本地预览图
        String thumbnail = locator.locateImage(paper.getImagePath());
        if (thumbnail != null) {
            Logger.d("loading thumbnail");
            // Integer.MIN_VALUE is Glide's original-size marker, so the preview is decoded at its
            // own size and not at the view's.
            GlideHelper.with(context).load(thumbnail).override(Integer.MIN_VALUE, Integer.MIN_VALUE).error(R.drawable.file_image_default_vertical).dontAnimate().into(new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                @Override
                public void onLoadFailed(Drawable errorDrawable) {

                }

                @Override
                public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                    // SubsamplingScaleImageView takes a Bitmap source, so the Glide drawable is
                    // converted before it is set.
                    if (!loadingFlag.get())
                        docView.setImage(ImageSource.cachedBitmap(ImageFragment.drawableToBitmap(resource)));
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        } else {
            // With no local preview the plain default drawable is shown, not the failure one,
            // because the download may still succeed.
            docView.setImage(ImageSource.resource(R.drawable.file_image_default_vertical));
        }
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is painted onto a new RGB_565
     * bitmap of its intrinsic size, which has no alpha and uses 2 bytes per pixel. Sizes are
     * clamped to at least 1 because createBitmap rejects zero or negative sizes; a drawable that
     * reports -1 by -1 becomes a 1 by 1 bitmap.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int width = drawable.getIntrinsicWidth();
        width = width > 0 ? width : 1;
        int height = drawable.getIntrinsicHeight();
        height = height > 0 ? height : 1;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }


    private void loadArguments() {
        paperId = getArguments().getString(AppConstants.EXTRA_PAPER_ID);
        // If the paper map is not loaded yet, a database reload is started with a callback that
        // does nothing, and paper stays null, so loadPreview and onRetryClick do nothing for this
        // view.
        if (DocumentStore.getInstance().getPaperMap() == null) {
            showToast(getStringOrEmpty(R.string.TipSomethingWrong));
            DocumentStore.getInstance().loadDatabase(true, (Folder folder) -> {});
            return;

        }
        paper = DocumentStore.getInstance().getPaperMap().get(paperId);
        // An unknown id is reported to the crash reporter as a caught exception; the remaining
        // arguments are read and loading starts only after a paper is found.
        if (paper == null) {
            showToast(getStringOrEmpty(R.string.TipSomethingWrong));
            CrashReport.postCatchedException(new Exception("mPaper为null"));
            return;
        }
        folderName = getArguments().getString(AppConstants.EXTRA_DOC_ID);
        fileName = getArguments().getString(AppConstants.EXTRA_FILE_NAME);
        imagePath = getArguments().getString(AppConstants.EXTRA_FILE_ID);
        sourceId = getArguments().getString(AppConstants.parentIdKey);

        loadData();
    }

    private void handleImageState(LoadState state) {
        if (state instanceof LoadState.Loading) {
            LoadState.Loading loading = (LoadState.Loading) state;
            androidx.core.view.ViewKt.setVisible(retryView, false);

            androidx.core.view.ViewKt.setVisible(progressBar, true);
            progressBar.setProgress(loading.getProgress());
        } else if (state instanceof LoadState.Error) {
            LoadState.Error err = (LoadState.Error) state;
            // Code -2 only adds a message; like code 30002, it still falls through to the local
            // fallback below.
            if (err.getCode() == -2) {
                showMessage(getString(R.string.NetworkUnavailable));
            }
            // Besides tracking an event, code 30002 opens the login guide on top of this screen.
            if (err.getCode() == 30002) {
                Map<String, String> params = new HashMap<>();
                params.put("from", "13");
                TdUtils.trackEvent("Login_Show", "", params);
                LoginActivity.launchSignGuide(requireContext());
            }
            GlideHelper.with(context).asDrawable();
            String localPath = PaperImageLocator.INSTANCE.locateImage(paper.getImagePath());
            if (localPath == null) {
                docImg.setImage(ImageSource.resource(R.drawable.file_image_failed_default_vertical));
            } else {
                docImg.setImage(ImageSource.uri(localPath));
            }
            androidx.core.view.ViewKt.setVisible(progressBar, false);
            androidx.core.view.ViewKt.setVisible(retryView, true);
        } else if (state instanceof LoadState.Success) {
            androidx.core.view.ViewKt.setVisible(progressBar, false);
            androidx.core.view.ViewKt.setVisible(retryView, false);
            LoadState.Success success = (LoadState.Success) state;
            // The success payload is cast to String, so the view model must deliver a path or URL
            // that Glide can load.
            GlideHelper.with(context).load((String) success.getData())
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .thumbnail(GlideHelper.with(context).load(new Thumbnail(paper.getImagePath(), true)))
                    .dontAnimate()
                    .transform(new ScaleToFitTransformation())
                    .into(new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            loadingFlag.compareAndSet(true, false);
                        }

                        @Override
                        public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                            // The view may have been unbound after onDestroyView while this
                            // request was still running.
                            if (!loadingFlag.get() && docImg != null)
                                docImg.setImage(ImageSource.cachedBitmap(ImageFragment.drawableToBitmap(resource)));
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            loadingFlag.compareAndSet(true, false);
                        }
                    });
        }

    }

    /**
     * Does nothing when the paper was never resolved; otherwise new states from the retry come
     * back through the observer attached in loadPreview.
     */
    private void onRetryClick(View view) {
        if (paper != null)
            viewModel.retryDownload(paper);
    }

    /**
     * The base margin is 70dp, and the given height is added when hasAd is true; at density 2.0
     * with height 100 that gives 140 + 100 = 240 px. A failure, such as layout params that are not
     * margin params or a detached fragment in requireContext, is printed and the margin is left as
     * it was.
     */
    private void applyBottomMargin(int height, boolean hasAd, View view) {
        try {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            final int defBottomMargin = GlobalExtensionsKt.dpToPx(70, requireContext());
            if (hasAd) {
                params.bottomMargin = defBottomMargin + height;
            } else {
                params.bottomMargin = defBottomMargin;
            }
            view.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Callable from outside as well; the preview load always goes through the lifecycle wait
     * below.
     */
    public void loadData() {
        runWhenStarted(this::loadPreview);
    }

    /** Runs the action now if this fragment is started, otherwise once it reaches STARTED. */
    private void runWhenStarted(Runnable action) {
        androidx.lifecycle.Lifecycle lifecycle = getLifecycle();
        if (lifecycle.getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.STARTED)) {
            action.run();
            return;
        }
        lifecycle.addObserver(new androidx.lifecycle.DefaultLifecycleObserver() {
            @Override
            public void onStart(androidx.lifecycle.LifecycleOwner owner) {
                // The observer removes itself before it runs the action, so each call runs the
                // action at most once; if the fragment never starts, the action never runs.
                owner.getLifecycle().removeObserver(this);
                action.run();
            }
        });
    }

    /**
     * Observing with the view lifecycle owner drops updates once the view is destroyed, so later
     * states cannot reach an unbound docImg.
     */
    public void loadPreview() {
        if (paper == null) return;
        loadImage(paper, docImg);
        viewModel.getPaperImage(paper).observe(getViewLifecycleOwner(), state -> handleImageState(state));
    }

    public Bitmap getBitmap2() {
        return this.bitmap;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ImageFragment", "onCreate");
        // The view model is scoped to the activity, so every ImageFragment in that activity shares
        // one PaperImageViewModel.
        viewModel = new ViewModelProvider(requireActivity(), new PaperImageViewModelFactory()).get(PaperImageViewModel.class);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pendingHide = false;
        // Binding, context, progressBar and retryView must all be set before loadArguments,
        // because the load can run at once and it uses every one of them.
        rootView = inflater.inflate(R.layout.fg_doc_icon_layout, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        context = getActivity();

        progressBar = rootView.findViewById(R.id.pb_progress);
        retryView = rootView.findViewById(R.id.iv_retry);
        loadArguments();
        Log.d("ImageFragment", "onCreateView");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("ImageFragment", "onDestroyView");
        // Recycled only when it is still live, so a second call finds null and does nothing;
        // unbind then clears docImg.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        unbinder.unbind();
    }

    @OnClick(R.id.doc_img)
    public void onHideOrShow() {
        // A tap on the image does nothing locally; it only broadcasts the scale_image_action
        // intent from the activity.
        requireActivity().sendBroadcast(new Intent("scale_image_action"));
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        retryView.setOnClickListener(this::onRetryClick);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            try {
                if (!pendingHide && adapter != null && adapter.getCurrentFragment() != null &&
                        adapter.getCurrentFragment() != this)
                    pendingHide = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            pendingHide = false;
            // The toast is shown only when the static instance field refers to this fragment.
            if (instance == null || instance != this) return;
            showToast(getStringOrEmpty(R.string.TipFileSyncDelete));

        }
    }

    /**
     * The disableAd value is passed as hasAd, so when it is true the ad height is added to the
     * 70dp base. The call is skipped when the fragment is not added or its state is already saved.
     */
    public void updateBottomMargins(int adHeight, boolean disableAd) {
        // 根据广告高度调整进度条和重试按钮的底部边距
        if (!isAdded() || isStateSaved()) return;
        applyBottomMargin(adHeight, disableAd, progressBar);
        applyBottomMargin(adHeight, disableAd, retryView);
    }

}
