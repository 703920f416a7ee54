/*
 * Assigns MainFragment's gotoCamera, openGallery and noData fields from the source view; the first
 * two must be ImageViews. unbind sets all three back to null and throws if it is called a second
 * time.
 */
package com.ralvivik.elfinbook.ui.filemanage;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralvivik.elfinbook.R;

public class MainFragment_ViewBinding implements Unbinder {
	private MainFragment target;

	public MainFragment_ViewBinding(MainFragment target, View source) {
		this.target = target;

		// findRequiredViewAsType throws when the view is missing or has a different type, so a
		// layout change fails here at bind time and not later.
		target.gotoCamera = Utils.findRequiredViewAsType(source, R.id.goto_camera, "field 'gotoCamera'", ImageView.class);
		target.openGallery = Utils.findRequiredViewAsType(source, R.id.open_writing_pad, "field 'openGallery'", ImageView.class);
		target.noData = Utils.findRequiredView(source, R.id.no_data, "field 'noData'");
	}

	@Override
	public void unbind() {
		MainFragment target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.gotoCamera = null;
		target.openGallery = null;
		target.noData = null;
	}
}
