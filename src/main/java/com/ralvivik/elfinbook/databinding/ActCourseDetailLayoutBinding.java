/*
 * Binds a layout whose root is a FrameLayout, so getRoot returns a FrameLayout instead of a
 * CoordinatorLayout. The binding holds a ViewPager and an ImageView. Both inflate overloads end in
 * bind, which finds the two views in order and throws a NullPointerException naming the first id
 * that is missing.
 */
package com.ralvivik.elfinbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.ralvivik.elfinbook.R;

public final class ActCourseDetailLayoutBinding implements ViewBinding {
    private final FrameLayout rootView;

    public final ViewPager actCourseDetail;

    public final ImageView courseBack;

    private ActCourseDetailLayoutBinding(FrameLayout rootView,
            ViewPager actCourseDetail, ImageView courseBack) {
        this.rootView = rootView;
        this.actCourseDetail = actCourseDetail;
        this.courseBack = courseBack;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and leaves attaching to the caller.
     */
    public static ActCourseDetailLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActCourseDetailLayoutBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Params are built against the parent but the view is not attached here, so bind receives
        // this layout's root.
        View root = inflater.inflate(R.layout.act_course_detail_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * act_course_detail is checked before course_back, so if both are missing the message names
     * act_course_detail. A view with the right id but the wrong type throws ClassCastException on
     * assignment.
     */
    public static ActCourseDetailLayoutBinding bind(View rootView) {
        // A missing view breaks out of the block with its id for the error message.
        int id;
        missingId: {
            id = R.id.act_course_detail;
            ViewPager actCourseDetail = rootView.findViewById(id);
            if (actCourseDetail == null) {
                break missingId;
            }

            id = R.id.course_back;
            ImageView courseBack = rootView.findViewById(id);
            if (courseBack == null) {
                break missingId;
            }

            // The cast requires a FrameLayout root; a root of another type throws
            // ClassCastException.
            return new ActCourseDetailLayoutBinding((FrameLayout) rootView, actCourseDetail,
                    courseBack);
        }
        // The resource name of the id that failed is put into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
