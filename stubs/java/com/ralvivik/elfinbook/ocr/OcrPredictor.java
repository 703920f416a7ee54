// Replacement for the on-device OCR predictor, whose native model runtime can't be had here: it reads a
// bitmap through Debian's tesseract-ocr (com.google.mlkit.vision.text.Tesseract) and gives the lines back
// as TextBlocks with their score and four corner points.
package com.ralvivik.elfinbook.ocr;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.mlkit.vision.text.Tesseract;
import com.ralvivik.elfinbook.ocr.result.TextBlock;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Recognition happens in runModel, which needs initialize to have found the helper available and
 * an image set by loadBitmap, setInputImage or recognize. Each run first clears the previous
 * blocks and text. The bitmap is copied to a temporary PNG, which is deleted afterwards, and each
 * returned line becomes a block whose four points go clockwise from its top-left corner.
 */
public class OcrPredictor {
    private boolean initialized;
    private LocalOcrLangType langType;
    private String lang;
    private Bitmap inputImage;
    private final ArrayList<TextBlock> blocks = new ArrayList<>();
    private String resultText;

    public boolean initialize(Context context, LocalOcrLangType langType) {
        this.langType = langType;
        this.lang = Tesseract.language(langType == LocalOcrLangType.EBLocalOCRLangZH);
        initialized = Tesseract.isAvailable();
        return initialized;
    }

    public boolean init(Context context, LocalOcrLangType langType) {
        return initialize(context, langType);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isLoaded() {
        return initialized;
    }

    public boolean isReady() {
        return initialized;
    }

    public LocalOcrLangType getLangType() {
        return langType;
    }

    public void loadBitmap(Bitmap bitmap) {
        inputImage = bitmap;
    }

    public void setInputImage(Bitmap bitmap) {
        inputImage = bitmap;
    }

    /** Sets the image and runs the model on it. */
    public boolean recognize(Bitmap bitmap) {
        inputImage = bitmap;
        return runModel();
    }

    public boolean runModel() {
        blocks.clear();
        resultText = null;
        if (!initialized || inputImage == null) return false;
        File png = null;
        try {
            png = File.createTempFile("ocr", ".png");
            writePng(inputImage, png);
            List<Tesseract.Line> lines = Tesseract.recognize(png, lang);
            for (Tesseract.Line line : lines) {
                TextBlock block = new TextBlock();
                block.setText(line.text);
                block.setScore(line.score);
                block.addPoint(line.left, line.top);
                block.addPoint(line.left + line.width, line.top);
                block.addPoint(line.left + line.width, line.top + line.height);
                block.addPoint(line.left, line.top + line.height);
                blocks.add(block);
            }
            resultText = Tesseract.joinText(lines);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (png != null) png.delete();
        }
    }

    private static void writePng(Bitmap bitmap, File file) throws IOException {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        image.setRGB(0, 0, w, h, pixels, 0, w);
        ImageIO.write(image, "png", file);
    }

    public String getResultText() {
        return resultText;
    }

    public ArrayList<TextBlock> getResultBlocks() {
        return blocks;
    }

    public ArrayList<TextBlock> getModes() {
        return blocks;
    }

    public boolean hasModes() {
        return !blocks.isEmpty();
    }

    public void release() {
        initialized = false;
        inputImage = null;
        blocks.clear();
    }
}
