// Stand-in for the pinyin library the country list imports (not served): gives the pinyin of one
// Chinese character, through ICU's Han-Latin transliteration, for the A-Z grouping of names.
package lib.pinyin.core.convert;

import android.icu.text.Transliterator;

public final class HanziToPinyin {
    private static Transliterator transliterator;

    private HanziToPinyin() {
    }

    /** Upper-case pinyin without tone marks for a Han character; any other character as it is. */
    public static synchronized String toPinyin(char c) {
        String text = String.valueOf(c);
        if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
            return text;
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(text).toUpperCase(java.util.Locale.ROOT);
    }
}
