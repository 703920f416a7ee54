/*
 * Serializable text formatting: size, color, alignment and four style flags. It can be built from
 * the saved pen preferences, copied from another instance, or parsed from a list of seven strings.
 * The listener is transient, so a deserialized copy has none.
 */
package com.ralvivik.elfinbook.elfinbookpaint.object;

import android.graphics.Color;

import com.ralvivik.EApp;
import com.ralvivik.elfinbook.elfinbookpaint.utils.PenPreferences;

import java.io.Serializable;
import java.util.List;

public class TextStyleObject implements Serializable {
	static final long serialVersionUID = 1;

	public int textSize;
	public int textColor = Color.WHITE;
	public int alignment;
	public boolean isBold;
	public boolean isItalic;
	public boolean isUnderLine;
	public boolean isStrikthrough;

	public transient TextStyleListener onTextStyleChangedListener;

	public TextStyleObject() {
		// If reading the preference throws, the size falls back to 16.
		try {
			textSize = PenPreferences.getTextSize(EApp.getContext());
		} catch (Throwable e) {
			textSize = 16;
			e.printStackTrace();
		}
	}

	public TextStyleObject(TextStyleObject styleObject) {
		this.textSize = styleObject.textSize;
		this.textColor = styleObject.textColor;
		this.alignment = styleObject.alignment;
		this.isBold = styleObject.isBold;
		this.isItalic = styleObject.isItalic;
		this.isUnderLine = styleObject.isUnderLine;
		this.isStrikthrough = styleObject.isStrikthrough;
		// The copy shares the same listener object, so both instances notify the same receiver.
		this.onTextStyleChangedListener = styleObject.onTextStyleChangedListener;
	}
    /**
     * Expects the order size, color, alignment, bold, italic, underline, strikethrough. Parsing
     * stops at the first failure, so later fields keep their defaults: color white, the rest zero
     * or false. For example, ["20","abc",…] gives size 20 and a white color. The size is not read
     * from preferences here.
     */
    public TextStyleObject(List<String> textAttributes) {
            try {
                this.textSize = Integer.parseInt(textAttributes.get(0));
                this.textColor = Integer.parseInt(textAttributes.get(1));
                this.alignment = Integer.parseInt(textAttributes.get(2));
                this.isBold = Boolean.parseBoolean(textAttributes.get(3));
                this.isItalic = Boolean.parseBoolean(textAttributes.get(4));
                this.isUnderLine = Boolean.parseBoolean(textAttributes.get(5));
                this.isStrikthrough = Boolean.parseBoolean(textAttributes.get(6));
            } catch (Throwable e) {
                e.printStackTrace();
            }


    }

    public interface TextStyleListener {
		void onSizeChanged();

		void onColorChanged();

		void onAlignmentChanged();

		void onBoldChanged();

		void onItalicChanged();

		void onUnderlineChanged();

		void onStrikethroughChanged();
	}
}
