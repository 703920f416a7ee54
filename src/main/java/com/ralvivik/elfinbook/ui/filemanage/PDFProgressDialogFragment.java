/*
 * A dialog fragment that inflates a progress layout and binds a circle view, a count label and a
 * loading container for other code to update. The bindings are released when its view is
 * destroyed.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralvivik.elfinbook.R;
import com.ralvivik.elfinbook.ui.Widgets.MaterialCircleView;

public class PDFProgressDialogFragment extends DialogFragment {
    @BindView(R.id.materialCircleView)
    MaterialCircleView materialCircleView;
    @BindView(R.id.phpto_num)
    TextView  phptoNum;
    @BindView(R.id.loading)
    LinearLayout loading;

    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View inflateView = inflater.inflate(R.layout.pdf_progress_fragment, container, false);
        // Binding here lets the three fields be used from the moment the view exists until
        // onDestroyView.
        unbinder = ButterKnife.bind(this, inflateView);

        return inflateView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the field references so the destroyed views are not held by the fragment.
        unbinder.unbind();
    }
}
