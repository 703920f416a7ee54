/*
 * Drives the capture screen's scan loop between the main thread and one decode thread. The
 * constructor starts the decode thread and the camera preview, then asks the camera for a frame
 * addressed to the decode thread's handler. That handler decodes the frame and posts success or
 * failure back here: a failure requests the next frame, and a success stops the loop and passes
 * the text to the activity. The previewing flag keeps a restart from queueing a second frame
 * request while a round is running.
 */
package com.zallarix.provider.qrscan.decoding;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ralvivik.elfinbook.R;
import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;
import com.zallarix.qrdecode.DecodeEntry;
import com.zallarix.qrdecode.DecodeHints;

import java.util.concurrent.CountDownLatch;

import scan.camera.core.device.manager.CameraManager;

/**
 * Runs the QR capture screen's scanning: starts the camera preview, has each preview frame decoded
 * on a decode thread (through {@link DecodeEntry}) and hands a found code to
 * {@link MipcaActivityCapture#onScanResult(String)}; a frame with no code asks for the next one.
 */
public final class CaptureActivityHandler extends Handler {

    private final MipcaActivityCapture activity;
    private final DecodeThread decodeThread;
    private boolean previewing;

    public CaptureActivityHandler(MipcaActivityCapture activity, DecodeHints decoder) {
        // Bound to the main looper, so results posted from the decode thread are handled on the UI
        // thread, where the activity can be touched.
        super(Looper.getMainLooper());
        this.activity = activity;
        decodeThread = new DecodeThread(this, decoder);
        decodeThread.start();
        CameraManager.get().startPreview();
        // previewing is still false here, so this issues the first frame request.
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode_succeeded) {
            // Clearing previewing lets a later restart_preview message start a new round.
            previewing = false;
            activity.onScanResult((String) message.obj);
        } else if (message.what == R.id.decode_failed) {
            // No code was found in this frame, so another is asked for; the loop runs until a code
            // is found or the handler quits.
            CameraManager.get().requestPreviewFrame(decodeThread.awaitHandler(), R.id.decode);
        } else if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        }
    }

    public void quitSynchronously() {
        previewing = false;
        CameraManager.get().stopPreview();
        // quit is handled on the decode thread, which stops its looper and lets join return.
        Message.obtain(decodeThread.awaitHandler(), R.id.quit).sendToTarget();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            // continue
        }
        // Results the decode thread posted before it stopped are dropped, so onScanResult is not
        // called after quitting.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        if (!previewing) {
            previewing = true;
            activity.releaseResources();
            CameraManager.get().requestPreviewFrame(decodeThread.awaitHandler(), R.id.decode);
        }
    }

    /** A Looper thread for DecodeHandler; awaitHandler blocks until the handler exists. */
    private static final class DecodeThread extends Thread {
        private final CaptureActivityHandler owner;
        private final DecodeHints decoder;
        /**
         * Opens once run has created the handler; counting down after the assignment also makes
         * the handler visible to the thread that waited.
         */
        private final CountDownLatch ready = new CountDownLatch(1);
        private Handler handler;

        DecodeThread(CaptureActivityHandler owner, DecodeHints decoder) {
            this.owner = owner;
            this.decoder = decoder;
        }

        Handler awaitHandler() {
            try {
                ready.await();
            } catch (InterruptedException e) {
                // continue
            }
            return handler;
        }

        @Override
        public void run() {
            Looper.prepare();
            // Created after Looper.prepare, so the handler's no-argument constructor binds it to
            // this thread's looper and decoding runs off the main thread.
            handler = new DecodeHandler(owner, decoder);
            ready.countDown();
            Looper.loop();
        }
    }

    /** Decodes the framing rectangle of a frame (obj = NV21 bytes, arg1/arg2 = width/height). */
    private static final class DecodeHandler extends Handler {
        private final CaptureActivityHandler owner;
        private final DecodeHints decoder;

        DecodeHandler(CaptureActivityHandler owner, DecodeHints decoder) {
            this.owner = owner;
            this.decoder = decoder;
        }

        @Override
        public void handleMessage(Message message) {
            if (message.what == R.id.decode) {
                // The crop rectangle is read from the camera manager again for every frame.
                Rect rect = CameraManager.get().getFramingRect();
                String result = DecodeEntry.decode(decoder, (byte[]) message.obj, message.arg1,
                        message.arg2, rect.left, rect.top, rect.width(), rect.height());
                // Null or empty text counts as no code and leads to another frame.
                if (!TextUtils.isEmpty(result)) {
                    Message.obtain(owner, R.id.decode_succeeded, result).sendToTarget();
                } else {
                    Message.obtain(owner, R.id.decode_failed).sendToTarget();
                }
            } else if (message.what == R.id.quit) {
                Looper.myLooper().quit();
            }
        }
    }
}
