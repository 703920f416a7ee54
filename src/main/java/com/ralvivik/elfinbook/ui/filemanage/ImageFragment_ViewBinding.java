/*
 * Connects ImageFragment's docImg field to the doc_img view and sends clicks on that view to
 * onHideOrShow; unbind undoes both.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ralvivik.elfinbook.R;

public class ImageFragment_ViewBinding implements Unbinder {
	private ImageFragment target;

	private View docImgView;

	public ImageFragment_ViewBinding(final ImageFragment target, View source) {
		this.target = target;

		View view;
		// Throws if the layout has no doc_img view, so the fragment's layout must contain it.
		view = Utils.findRequiredView(source, R.id.doc_img, "field 'docImg' and method 'onHideOrShow'");
		target.docImg = Utils.castView(view, R.id.doc_img, "field 'docImg'", SubsamplingScaleImageView.class);
		docImgView = view;
		// The debouncing listener drops a click that arrives before the previous click's debounce
		// has reset, so rapid taps send one broadcast.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onHideOrShow();
			}
		});
	}

	@Override
	public void unbind() {
		ImageFragment target = this.target;
		// Unbinding is allowed only once; a second call throws because target is already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.docImg = null;

		docImgView.setOnClickListener(null);
		docImgView = null;
	}
}
