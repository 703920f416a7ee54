package com.ralvivik.elfinbook.puzzleWord;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.ralvivik.elfinbook.ocr.result.TextBlock;
import com.ralvivik.elfinbook.puzzleWord.helper.OcrTextHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** How a read of the letter cards is compared with the round's phrase. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhraseComparisonTest {
    private static TextBlock block(String text, int x, float score) {
        TextBlock b = new TextBlock();
        b.setText(text);
        b.setScore(score);
        b.addPoint(x, 0);
        return b;
    }

    @Test
    public void cardsReadLeftToRightMatchThePhrase() {
        ArrayList<TextBlock> read = new ArrayList<>();
        read.add(block("OO", 60, 0.9f));
        read.add(block("2", 10, 0.8f));
        // the cards are put in order by position; 2 reads as z, case is dropped
        assertEquals("zoo", OcrTextHelper.INSTANCE.buildResultText(read));
        read.add(block("?", 90, 0.2f));
        // one unsure card spoils the whole read
        assertEquals("", OcrTextHelper.INSTANCE.buildResultText(read));
    }

    @Test
    public void strayStrokesReadAsLAreDropped() {
        // "cat" has no l: an l seen between the cards does not count
        assertEquals("cat", OcrTextHelper.INSTANCE.removeLetters(OcrTextHelper.INSTANCE.findLetterIndices("cat"), "clat"));
        // "ball" keeps the l's at its own positions
        assertEquals("ball", OcrTextHelper.INSTANCE.removeLetters(OcrTextHelper.INSTANCE.findLetterIndices("ball"), "ball"));
    }
}
