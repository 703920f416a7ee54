// Stand-in for com.dylanc:loadinghelper (not served on Maven Central): puts a content view inside a
// decor view (for example a toolbar above the content) made by a DecorAdapter.
package com.dylanc.loadinghelper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LoadingHelper {

    private final View contentView;
    private View decorView;

    public LoadingHelper(View contentView) {
        this.contentView = contentView;
        this.decorView = contentView;
    }

    /**
     * Builds the decor view, moves the content view into its content parent and, when the content
     * view had a parent, puts the decor view in its place.
     */
    public void setDecorAdapter(DecorAdapter adapter) {
        ViewGroup parent = (ViewGroup) contentView.getParent();
        int index = -1;
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        if (parent != null) {
            index = parent.indexOfChild(contentView);
            parent.removeView(contentView);
        }
        View decor = adapter.onCreateDecorView(LayoutInflater.from(contentView.getContext()));
        ViewGroup contentParent = adapter.getContentParent(decor);
        contentParent.addView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (parent != null) {
            if (params != null) {
                parent.addView(decor, index, params);
            } else {
                parent.addView(decor, index);
            }
        }
        decorView = decor;
    }

    public View getDecorView() {
        return decorView;
    }

    public static abstract class DecorAdapter {
        public abstract View onCreateDecorView(LayoutInflater inflater);

        public abstract ViewGroup getContentParent(View decorView);
    }
}
