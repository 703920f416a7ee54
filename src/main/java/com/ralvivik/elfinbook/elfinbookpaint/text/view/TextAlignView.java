/*
 * Shows four paragraph alignment icons and writes the chosen alignment into a shared
 * TextStyleObject. A click on an icon swaps all four images so only that icon shows its selected
 * variant. It then stores a code from 0 to 3 in styleObject.alignment, logs an analytics event
 * when reporting is on, and calls the object's onAlignmentChanged. setTextStyleObject reuses this
 * click path to display an existing alignment and turns logging off around it. It must run before
 * any icon is clicked, since onClick dereferences styleObject.
 */
package com.ralvivik.elfinbook.elfinbookpaint.text.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.PaintResourceIds;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;
import com.ralvivik.elfinbook.elfinbookpaint.t3.WritingPadManager;
import com.ralvivik.elfinbook.elfinbookpaint.object.TextStyleObject;

public class TextAlignView extends FrameLayout implements View.OnClickListener {

    /**
     * Static, so one flag is shared by every TextAlignView; it is false only while
     * setTextStyleObject replays a click.
     */
    private static boolean reportingEnabled = true;
    private TextStyleObject styleObject;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private ImageView centerIcon;
    private ImageView allIcon;

    public TextAlignView(Context context) {
        super(context); initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(LayoutRes.view_text_align,this);
        leftIcon = findViewById(ViewIds.iv_paragraph_left);
        centerIcon = findViewById(ViewIds.iv_paragraph_center);
        rightIcon = findViewById(ViewIds.iv_paragraph_right);
        allIcon = findViewById(ViewIds.iv_paragraph_all);
        leftIcon.setOnClickListener(this);
        centerIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        allIcon.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The container registers itself as a click listener too, and its clicks stop here, so
        // only the four icons change the alignment.
        if(v == this)return;
        int id = v.getId();
        String reportValue = null;

        if (id == ViewIds.iv_paragraph_left) {
            leftIcon.setImageResource(PaintResourceIds.tablet_icon_paragraph_left_s);
            rightIcon.setImageResource(PaintResourceIds.tablet_icon_paragraph_right);
            centerIcon.setImageResource(PaintResourceIds.tablet_icon_paragraph_center);
            allIcon.setImageResource(PaintResourceIds.tablet_icon_paragraph_all);
            // Stored codes are left 0, right 1, center 2, all 3, while the logged values order
            // them left "0", center "1", right "2", all "3"; tapping right stores 1 but logs "2".
            styleObject.alignment = 0;
            reportValue = "0";
        } else if (id == ViewIds.iv_paragraph_right) {
            leftIcon.setImageResource(PaintResourceIds.tablet_icon_paragraph_left);
            rightIcon.setImageResource(PaintResourceIds.tablet_icon_paragraph_right_s);
            centerIcon.setImageResource(PaintResourceIds.tablet_icon_paragraph_center);
            allIcon.setImageResource(PaintResourceIds.tablet_icon_paragraph_all);
            styleObject.alignment = 1;
            reportValue = "2";
        } else if (id == ViewIds.iv_paragraph_center) {
            leftIcon.setImageResource(PaintResourceIds.tablet_icon_paragraph_left);
            rightIcon.setImageResource(PaintResourceIds.tablet_icon_paragraph_right);
            centerIcon.setImageResource(PaintResourceIds.tablet_icon_paragraph_center_s);
            allIcon.setImageResource(PaintResourceIds.tablet_icon_paragraph_all);
            styleObject.alignment = 2;
            reportValue = "1";
        } else if (id == ViewIds.iv_paragraph_all) {
            leftIcon.setImageResource(PaintResourceIds.tablet_icon_paragraph_left);
            rightIcon.setImageResource(PaintResourceIds.tablet_icon_paragraph_right);
            centerIcon.setImageResource(PaintResourceIds.tablet_icon_paragraph_center);
            allIcon.setImageResource(PaintResourceIds.tablet_icon_paragraph_all_s);
            styleObject.alignment = 3;
            reportValue = "3";
        }
        if (reportingEnabled) {
            WritingPadManager.getInstance().logEvent("WritingPad_Set_TextAligment", reportValue);
        }
        // This also runs when setTextStyleObject replays a click, so the listener hears about an
        // alignment being displayed as well as about user changes.
        styleObject.onTextStyleChangedListener.onAlignmentChanged();
    }

    public void setTextStyleObject(TextStyleObject styleObject) {
        reportingEnabled = false;
        this.styleObject = styleObject;
        int alignment = styleObject.alignment;
        // Values outside 0 to 3 match no case, leaving the icons unchanged and firing no listener;
        // case 3 falls into default, which only breaks.
        switch (alignment) {
            case 0:
                onClick(leftIcon);
                break;
            case 1:
                onClick(rightIcon);
                break;
            case 2:
                onClick(centerIcon);
                break;
            case 3:
                onClick(allIcon);
            default:
                break;
        }
        reportingEnabled = true;
    }

    public TextAlignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

}
