/*
 * Shows a document's OCR text in a half-screen bottom dialog and, when a search keyword is passed
 * in, highlights every case-insensitive match and scrolls to the first one. onCreateView binds the
 * views and then fills them from the arguments through showOcrContent. findKeywordRanges supplies
 * the match ranges that drive both the highlighting and the scroll. The edit button hands the
 * displayed text and the paper id to OcrEditActivity. The cancel button forwards to the host
 * activity, which onAttach requires to implement CancelCallback.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralvivik.AppConstants;
import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.data.PreferManager;
import com.ralvivik.elfinbook.tools.GsonUtils;
import com.ralvivik.elfinbook.tools.CommonScreenUtils;
import com.ralvivik.elfinbook.tools.StringUtils;
import com.ralvivik.elfinbook.ui.user.Model.UserModel;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OcrBottomDialogFragment extends AppCompatDialogFragment {
    private Unbinder unbinder;
    @BindView(R.id.ocr_scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.ocr_content)
    TextView ocrContent;
    private String paperPath;//需要编辑的图片的地址

    private String keyword;

    public interface CancelCallback {
        void onCancel();
    }

    private CancelCallback listener;
    private String paperId;

    private UserModel userModel;

    /**
     * Runs from onCreateView after binding, because it writes to ocrContent and scrollView. A
     * missing keyword or missing text shows the text as is, with no spans.
     */
    private void showOcrContent() {
        keyword = getArguments().getString(AppConstants.searchKeyKey);
        String ocrResult = getArguments().getString("ocr_result_tag");

        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(ocrResult)) {
            // 仅 OCR 预览
            ocrContent.setText(ocrResult);
        } else {
            // 带检索关键字：使用 SPAN 高亮显示匹配的关键词
            List<Pair<Integer, Integer>> ranges = findKeywordRanges(keyword, ocrResult);
            // Each range gets its own BackgroundColorSpan, since one span object can only mark one
            // range. EXCLUSIVE_EXCLUSIVE keeps the highlight from spreading onto text inserted at
            // either edge.
            SpannableStringBuilder ssb = new SpannableStringBuilder(ocrResult);
            for (Pair<Integer, Integer> range : ranges) {
                BackgroundColorSpan span = new BackgroundColorSpan(getResources().getColor(R.color.redSearch));
                ssb.setSpan(span, range.first, range.second, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ocrContent.setText(ssb);
            if (!ranges.isEmpty()) {
                // Posted so that it runs after the TextView has been laid out; before that,
                // getLayout() has no lines to measure.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        int startLine = 0;
                        for(int i = 0;i<ocrContent.getLineCount();i++) {
                            int lineEnd = ocrContent.getLayout().getLineEnd(i);
                            if (lineEnd >= ranges.get(0).first) {
                                startLine = ocrContent.getLayout().getLineTop(i);
                                break;
                            }
                        }
                        scrollView.smoothScrollTo(0, startLine);
                    }
                });
            }
        }
        paperPath = getArguments().getString("ocr_paper_path");

        userModel = GsonUtils.parseSafely(
                PreferManager.getInstance(getActivity()).getUserInfo(), UserModel.class);
    }

    // 用于查找 search_key 在 ocr_result 中的所有位置
    public List<Pair<Integer, Integer>> findKeywordRanges(String keyword, String text) {
        List<Pair<Integer, Integer>> ranges = new ArrayList<>();
        Pattern p = Pattern.compile("(?i)" + Pattern.quote(keyword));
        Matcher m = p.matcher(text);
        while (m.find()) {
            ranges.add(new Pair<>(m.start(), m.end()));
        }
        return ranges;
    }

    @OnClick(R.id.ocr_cancle)
    public void cancle() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    @OnClick(R.id.iv_nav_icon_more)
    public void ocrCopy() {
        // toString drops the highlight spans, so only plain text reaches the editor, and blank
        // text is sent as an empty string.
        String ocrContent = this.ocrContent.getText().toString();
        if (StringUtils.isBlank(ocrContent)) {
            ocrContent = "";
        }
        Intent intent = new Intent(getActivity(), OcrEditActivity.class);
        intent.putExtra("ocr_data", ocrContent);
        intent.putExtra("paper_to_edit", paperId);
        // Started on the host activity, so the 838 result arrives in the activity's
        // onActivityResult, not in this fragment's. paperId is only set once onResume has run.
        getActivity().startActivityForResult(intent,838);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // CancelCallback.
        listener = (CancelCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before the dialog's content is set, which is why
        // this happens here, before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

        View inflateView = inflater.inflate(R.layout.fg_ocr_bottom_layout, container, false);
        unbinder = ButterKnife.bind(this, inflateView);
        showOcrContent();
        return inflateView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume from the same argument key, so it holds the same value each time.
        paperId = getArguments().getString("paperId");
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // The transparent background lets the layout's own shape show. Gravity, full width and
        // half the screen height pin the dialog to the bottom half of the screen.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = CommonScreenUtils.getScreenHeight(getActivity()) / 2;
        window.setAttributes(params);
    }
}
