/*
 * Shows a dialog for tuning drawing parameters and choosing an export scale. After the view is
 * created, it reads the current pen type and size from preferences and adds slider views. Each
 * slider writes its value straight back into a pen's static size arrays or a PaintingConstant
 * field, so changes take effect at once. The export button checks storage permission, requests it
 * if missing, and shows a completion toast when granted. The host activity must implement
 * OnExportScaleListener and is told a scale of 0 on detach.
 */
package com.ralvivik.elfinbook.elfinbookpaint;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.ralvivik.elfinbook.elfinbookpaint.object.PaintingConstant;
import com.ralvivik.elfinbook.elfinbookpaint.pen.HighLighterPen;
import com.ralvivik.elfinbook.elfinbookpaint.pen.NormalPen;
import com.ralvivik.elfinbook.elfinbookpaint.pen.SteelPen;
import com.ralvivik.elfinbook.elfinbookpaint.styleKits.PenParamsView;
import com.ralvivik.elfinbook.elfinbookpaint.utils.DisplayUtils;
import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences;

public class ExportParamsFragment extends DialogFragment {
    private OnExportScaleListener interactionListener;
    private LinearLayout container;
    private PenParamsView exportScaleView;
    private TextView currentPenLabel;
    private PhotoEditorPresenter callback;
    private float exportScale = 2;

    /**
     * Checks only the write permission. If it is missing, both read and write are requested with
     * request code 1 and false is returned, so the caller stops and onRequestPermissionsResult
     * continues the flow.
     */
    private boolean hasStoragePermission() {
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        int REQUEST_EXTERNAL_STORAGE = 1;
        if (ContextCompat.checkSelfPermission(this.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            this.requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            return false;
        }
        return true;
    }

    /**
     * Only shows the fixed completion message.
     */
    private void showSavedToast(float scale) {
        Toast.makeText(this.getContext(), "保存完成", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here because the dialog and its window exist by this point.
        this.getDialog().getWindow().getAttributes().windowAnimations = StyleIds.DialogAnimation;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast if the host does not implement OnExportScaleListener, because onDetach calls
        // it without a null check.
        if (context instanceof OnExportScaleListener) {
            this.interactionListener = (OnExportScaleListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Pen type 0, 1 and 2 select the size arrays and label. Type 2 has no minimum array, so it
     * gets no minimum slider, and any other type leaves both arrays empty and the label blank.
     */
    private void buildParamViews() {
        Context context = this.getContext();

        float[] current = new float[]{};
        float[] min = new float[]{};
        String label = "";
        int type = PenPreferences.getPenType(context);
        switch (type) {
            case 0:
                current = NormalPen.PEN_SIZE_OPTION;
                min = NormalPen.PEN_MIN_SIZE_OPTION;
                label = "铅笔";
                break;
            case 1:

                current = SteelPen.PEN_SIZE_OPTION;
                min = SteelPen.PEN_MIN_SIZE_OPTION;
                label = "钢笔";
                break;
            case 2:
                current = HighLighterPen.PEN_SIZE_OPTION;
                label = "荧光笔";
                break;
        }
        currentPenLabel.setText("当前的笔:" + label);

        // The stored pen size is truncated to an array index, so at most one minimum and one
        // maximum slider are added. Example: size 2.7 gives index 2, shown as entry 3.
        int target = (int) PenPreferences.getPenSizeFloat(context);

        for (int i = 0; i < min.length; i++) {
            if (i == target) {
                // m is the pen class's own static array, not a copy, so the lambda changes the
                // pen's size option in place.
                float[] m = min;
                int index = i;
                PenParamsView param;
                container.addView(param = new PenParamsView(context,
                        label + "最小宽度 " + (i + 1),
                        min[i], (value) -> {
                    m[index] = value;
                }));
            }
        }

        for (int i = 0; i < current.length; i++) {
            if (i == target) {
                float[] c = current;
                int index = i;
                PenParamsView param;
                container.addView(param = new PenParamsView(context,
                        label + "最大宽度 " + (i + 1),
                        current[i], (value) -> {
                    c[index] = value;
                }));
            }
        }

        PenParamsView param;
        container.addView(param = new PenParamsView(context,
                "笔锋的控制值,这个值越大的话，绘制的越少，笔就越细，宽度越小",
                PaintingConstant.smoothFactor, (value) -> PaintingConstant.smoothFactor = value));

        container.addView(param = new PenParamsView(context,
                "手指在移动的控制笔的变化率  这个值越大，线条的粗细越加明显",
                PaintingConstant.eraserSize, (value) -> PaintingConstant.eraserSize = value));

        container.addView(param = new PenParamsView(context,
                "绘制计算的次数，数值越小计算的次数越多，需要折中",
                PaintingConstant.maxUndoCount, (value) -> PaintingConstant.maxUndoCount = (int) value));

        // Shown in seconds and stored as an int: 1500 appears as 1.5, and a new value of 2.25 is
        // stored as 2250.
        container.addView(param = new PenParamsView(context,
                "手写板跳转时间(s)",
                PaintingConstant.pageWidthPx / 1000.0f, (value) -> PaintingConstant.pageWidthPx = (int) (value * 1000)));

        FrameLayout layout = null;
        container.addView(layout = new PenParamsView(context,
                "",
                PaintingConstant.maxUndoCount, (value) -> {
        }));
        // INVISIBLE, not GONE, so the view still takes up its space at the end of the list.
        layout.setVisibility(View.INVISIBLE);

        new PenParamsView(context,
                "",
                PaintingConstant.maxUndoCount, (value) -> {
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The container and label views must be found here, before onViewCreated calls
        // buildParamViews, which writes into them.
        View result = inflater.inflate(LayoutRes.fragment_params, container, false);

        this.container = result.findViewById(ViewIds.ll_container);
        currentPenLabel = result.findViewById(ViewIds.current_pen_type);

        this.exportScaleView = (PenParamsView) result.findViewById(ViewIds.export_param);
        // The scale slider starts at 2, matching the field's default; each change only updates
        // exportScale.
        this.exportScaleView.set("图片倍率:", 2f, (value) -> {
            this.setExportScale(value);
        });
        result.findViewById(ViewIds.export).setOnClickListener((v) -> this.onExportClicked(v));
        return result;
    }

    private void setExportScale(float scale) {
        this.exportScale = scale;
    }

    private void onExportClicked(View view) {
        if (!this.hasStoragePermission()) {
            return;
        }
        this.showSavedToast(this.exportScale);
    }

    public void setCallback(PhotoEditorPresenter callback) {
        this.callback = callback;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Tells the host 0 before dropping the reference, so the listener is called once on every
        // detach.
        this.interactionListener.onScaleChanged(0.0f);
        this.interactionListener = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length < 1) {
            return;
        }
        // Only the first result is checked; it belongs to READ_EXTERNAL_STORAGE, the first
        // permission in the request.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.showSavedToast(this.exportScale);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Anchors the dialog to the top-right, 90% of the screen wide and full screen high. For
        // example, a 1080-pixel-wide screen gives a 972-pixel dialog.
        this.getDialog().getWindow().setGravity(Gravity.TOP | Gravity.END);

        WindowManager.LayoutParams params = this.getDialog().getWindow().getAttributes();
        int screenW = DisplayUtils.getScreenWidth(this.getContext());
        int screenH = DisplayUtils.getScreenHeight(this.getContext());
        params.width = (int) (screenW * 0.9);
        params.height = (screenH);
        this.getDialog().getWindow().setAttributes(params);
        this.getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.buildParamViews();
    }

    public interface OnExportScaleListener {
        void onScaleChanged(float scale);
    }
}
