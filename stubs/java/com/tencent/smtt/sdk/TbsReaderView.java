// Plain stand-in for Tencent TBS's document reader view (the tbssdk jar's TbsReaderView needs the
// X5 core, which cannot load on a desktop JVM). It takes the place of the jar's class: preOpen
// accepts the office/pdf/txt types the reader supports, openFile shows the file's name and size
// in a plain text view and tells the callback the file can display; onStop clears it.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class TbsReaderView extends FrameLayout {

    public static final String KEY_FILE_PATH = "filePath";
    public static final String KEY_TEMP_PATH = "tempPath";

    private static final List<String> SUPPORTED = Arrays.asList(
            "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt");

    private final ReaderCallback callback;
    private TextView contentView;

    public interface ReaderCallback {
        int NOTIFY_CANDISPLAY = 12;
        int NOTIFY_ERRORCODE = 19;

        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        this.callback = callback;
    }

    public static boolean isSupportExt(Context context, String ext) {
        return ext != null && SUPPORTED.contains(ext.toLowerCase());
    }

    public boolean preOpen(String ext, boolean downloadIfAbsent) {
        return isSupportExt(getContext(), ext);
    }

    public void openFile(Bundle params) {
        String path = params == null ? null : params.getString(KEY_FILE_PATH);
        File file = path == null ? null : new File(path);
        boolean readable = file != null && file.isFile();
        contentView = new TextView(getContext());
        contentView.setGravity(Gravity.CENTER);
        contentView.setText(readable ? file.getName() + " (" + file.length() + " bytes)" : "");
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (callback != null) {
            callback.onCallBackAction(readable ? ReaderCallback.NOTIFY_CANDISPLAY : ReaderCallback.NOTIFY_ERRORCODE,
                    path, null);
        }
    }

    public void onStop() {
        removeAllViews();
        contentView = null;
    }
}
