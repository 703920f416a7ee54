/*
 * Edits bold, italic, underline, strikethrough and text size for a TextStyleObject and notifies
 * the object's listener after each change. Each format button toggles its flag, swaps its icon to
 * match, calls the matching listener method and logs the format name. The seek bar turns progress
 * into a size by adding 12 and writes that size on every progress change. setTextStyleObject loads
 * an object into the controls. It must run before any button click, since onClick dereferences
 * styleObject without a check.
 */
package com.ralvivik.elfinbook.elfinbookpaint.text.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralvivik.elfinbook.elfinbookpaint.LayoutRes;
import com.ralvivik.elfinbook.elfinbookpaint.PaintResourceIds;
import com.ralvivik.elfinbook.elfinbookpaint.ViewIds;
import com.ralvivik.elfinbook.elfinbookpaint.t3.WritingPadManager;
import com.ralvivik.elfinbook.elfinbookpaint.object.TextStyleObject;

/**
 * <p>Description  : 字体选项按钮.</p>
 */

public class TextStyleView extends FrameLayout implements View.OnClickListener {

    private ImageView boldButton;
    private ImageView italicButton;
    private ImageView underlineButton;
    private ImageView strikethroughButton;
    private TextStyleObject styleObject;
    private SeekBar sizeSeekBar;
    private TextView sizeLabel;
    private TextView sizeValueLabel;

    public TextStyleView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(LayoutRes.view_text_style, this);
        sizeLabel = findViewById(ViewIds.textView3);
        sizeValueLabel = findViewById(ViewIds.textView5);
        sizeSeekBar = findViewById(ViewIds.seekBar);
        boldButton = findViewById(ViewIds.iv_bold);
        italicButton = findViewById(ViewIds.iv_italic);
        underlineButton = findViewById(ViewIds.iv_underline);
        strikethroughButton = findViewById(ViewIds.iv_strikethrough);
        boldButton.setOnClickListener(this);
        italicButton.setOnClickListener(this);
        underlineButton.setOnClickListener(this);
        strikethroughButton.setOnClickListener(this);
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 gives size 12, and progress 8 gives size 20.
                int textSize = toTextSize(progress);
                // With no object yet the change is dropped. Progress set from code arrives with
                // fromUser false, so it still updates the size and fires onSizeChanged but is not
                // logged.
                if (styleObject != null) {
                    if (fromUser) {
                        WritingPadManager.getInstance().logEvent("WritingPad_Set_TextSize", String.valueOf(textSize));
                    }
                    styleObject.textSize = textSize;
                    styleObject.onTextStyleChangedListener.onSizeChanged();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Clicks on the container reach onClick but match no button id, so nothing changes and
        // nothing is logged.
        setOnClickListener(this);
    }

    private int getSeekbarThumbPosition() {
        return sizeSeekBar.getPaddingLeft() + (sizeSeekBar.getWidth() - sizeSeekBar.getPaddingLeft() - sizeSeekBar.getPaddingRight()) * sizeSeekBar.getProgress() / sizeSeekBar.getMax() - 82;
    }

    private void setBold(boolean isBold) {
        if (isBold) {
            boldButton.setImageResource(PaintResourceIds.tablet_icon_word_b_s);
        } else {
            boldButton.setImageResource(PaintResourceIds.tablet_icon_word_b);
        }
    }

    private void setItalic(boolean isItalic) {
        if (isItalic) {
            italicButton.setImageResource(PaintResourceIds.tablet_icon_word_i_s);
        } else {
            italicButton.setImageResource(PaintResourceIds.tablet_icon_word_i);
        }
    }

    private void setRealProgress(int progress) {
        // Inverse of toTextSize: a size of 20 sets progress 8; a size below 12 gives negative
        // progress, which the seek bar clamps to its minimum.
        sizeSeekBar.setProgress(progress - 12);
    }

    private void setStrikethrough(boolean isStrikthrough) {
        if (isStrikthrough) {
            strikethroughButton.setImageResource(PaintResourceIds.tablet_icon_word_t_s);
        } else {
            strikethroughButton.setImageResource(PaintResourceIds.tablet_icon_word_t);
        }
    }

    private void setUnderline(boolean isUnderLine) {
        if (isUnderLine) {
            underlineButton.setImageResource(PaintResourceIds.tablet_icon_word_u_s);
        } else {
            underlineButton.setImageResource(PaintResourceIds.tablet_icon_word_u);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String reportValue = null;
        if (id == ViewIds.iv_bold) {
            // The flag is toggled before the icon is set and the listener is called, so both see
            // the new value.
            styleObject.isBold = !styleObject.isBold;
            setBold(styleObject.isBold);
            styleObject.onTextStyleChangedListener.onBoldChanged();
            reportValue = "粗体";
        } else if (id == ViewIds.iv_italic) {
            styleObject.isItalic = !styleObject.isItalic;
            setItalic(styleObject.isItalic);
            styleObject.onTextStyleChangedListener.onItalicChanged();
            reportValue = "斜体";
        } else if (id == ViewIds.iv_underline) {
            styleObject.isUnderLine = !styleObject.isUnderLine;
            setUnderline(styleObject.isUnderLine);
            styleObject.onTextStyleChangedListener.onUnderlineChanged();
            reportValue = "下划线";
        } else if (id == ViewIds.iv_strikethrough) {
            styleObject.isStrikthrough = !styleObject.isStrikthrough;
            setStrikethrough(styleObject.isStrikthrough);
            styleObject.onTextStyleChangedListener.onStrikethroughChanged();
            reportValue = "删除线";
        }
        // Only the four buttons set a report value, so clicks on the container itself produce no
        // event.
        if (reportValue != null) {
            WritingPadManager.getInstance().logEvent("WritingPad_Set_TextFormat", reportValue);
        }
    }

    public void setTextStyleObject(TextStyleObject styleObject) {
        this.styleObject = styleObject;
        // styleObject is assigned first, so the progress change this may trigger writes the size
        // back into the new object and fires onSizeChanged; if the progress is already at that
        // value, no callback fires.
        setRealProgress(styleObject.textSize);
        setBold(styleObject.isBold);
        setItalic(styleObject.isItalic);
        setUnderline(styleObject.isUnderLine);
        setStrikethrough(styleObject.isStrikthrough);
    }

    public TextStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private int toTextSize(int progress) {
        return progress + 12;
    }
}
