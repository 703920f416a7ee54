/*
 * Sends clicks on MainActivity's et_search view to goSearch; no fields are assigned, so unbind
 * only removes the listener and may be called only once.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class MainActivity_ViewBinding implements Unbinder {
	private MainActivity target;

	private View searchView;

	/**
	 * findRequiredView throws if et_search is missing, so the bound layout must contain it.
	 */
	public MainActivity_ViewBinding(final MainActivity target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.et_search, "method 'goSearch'");
		searchView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.goSearch();
			}
		});
	}

	@Override
	public void unbind() {
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;

		searchView.setOnClickListener(null);
		searchView = null;
	}
}
