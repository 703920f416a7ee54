/*
 * A tile that shows a paper image inside a framed container, with a rounded border drawn as the
 * container's foreground to mark the selected tile. Each constructed tile registers itself in a
 * static list, so setUnselectedAll can clear the border on every tile at once. clearInstances must
 * be called to empty that list when the tiles are discarded.
 */
package com.ralvivik.elfinbook.elfinbookpaint.styleKits;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralvivik.elfinbook.elfinbookpaint.DrawableIds;
import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;
import com.ralvivik.elfinbook.elfinbookpaint.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class PaperStyleView extends FrameLayout {
    private FrameLayout container;
    /**
     * Shared by every PaperStyleView in the process and only ever appended to by init, so views
     * that are not cleared out stay in it.
     */
    private static List<PaperStyleView> instances = new ArrayList<>();


    public PaperStyleView(Context context) {
        super(context);
        init(context);
    }

    public static void clearInstances() {
        instances.clear();
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(LayoutRes.view_paper_style, this);
        container = findViewById(ViewIds.fl_container);
        instances.add(this);
    }

    public PaperStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Selection is shown only through the container foreground. Setting it to null on every
     * registered tile is what deselects them all.
     */
    public static void setUnselectedAll() {
        for (PaperStyleView pp : instances) {
            pp.container.setForeground(null);
        }
    }

    public ImageView getImageView() {
        return findViewById(ViewIds.iv_paper);
    }

    /**
     * Adds 10 dp of padding inside the container and a grey rounded background. The paper image is
     * inset within that border.
     */
    public void setCameraBackground() {
        int padding = (int) DisplayUtils.dpToPx(10, getContext());
        container.setPadding(padding,padding,padding,padding);
        container.setBackground(getContext().getResources().getDrawable(DrawableIds.shape_round_border_grey));
    }

    /**
     * Selecting a tile here does not clear the others; setUnselectedAll does that.
     */
    public void setPaperSelected(boolean selected) {
        if (selected) {
            container.setForeground(getContext().getResources().getDrawable(DrawableIds.shape_round_border));
        } else {
            container.setForeground(null);
        }
    }
}
