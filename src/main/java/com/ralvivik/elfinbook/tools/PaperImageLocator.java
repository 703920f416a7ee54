package com.ralvivik.elfinbook.tools;

import android.text.TextUtils;

import com.ralvivik.AppConstants;
import com.ralvivik.EApp;
import com.ralvivik.elfinbook.account.SimpleUserManager;
import com.ralvivik.elfinbook.account.UserFileProvider;
import com.ralvivik.elfinbook.data.Paper;

import java.io.File;

/**
 * Finds a paper's image files on the device. A paper's own image (written by the scanner, the
 * editor and DocumentStore) lives in the ElfinbookPic folder under the paper's image name; the
 * full-size originals fetched from the cloud are kept in the user's image storage. Every lookup
 * answers null when no such file exists.
 */
public final class PaperImageLocator {
    public static final PaperImageLocator INSTANCE = new PaperImageLocator();

    private PaperImageLocator() {
    }

    /** The folder that holds each paper's own image, named by Paper.imagePath. */
    private static String getPaperImageDir() {
        return AppConstants.getInternalFilePath(EApp.getInstance(), "ElfinbookPic");
    }

    /** The user's image storage, where downloaded originals are kept. */
    public static String getStoragePath() {
        return SimpleUserManager.getOrCreate(EApp.getInstance()).getFileProvider()
                .getTypeDirectory(UserFileProvider.TYPE_IMAGE).getAbsolutePath();
    }

    private static String existing(String dir, String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        File file = new File(dir, name);
        return file.exists() ? file.getAbsolutePath() : null;
    }

    /** The downloaded original of this image name, when it is on the device. */
    public static String localPathOf(String name) {
        return existing(getStoragePath(), name);
    }

    /** The paper image of this name in ElfinbookPic, else its downloaded original. */
    public static String findImagePath(String name) {
        String path = existing(getPaperImageDir(), name);
        return path != null ? path : localPathOf(name);
    }

    public static String locateImage(String name) {
        return findImagePath(name);
    }

    /** The paper's image file on the device, or null when it has none here. */
    public static String locate(Paper paper) {
        if (paper == null) {
            return null;
        }
        return findImagePath(paper.getImagePath());
    }

    public static String getImagePath(Paper paper) {
        return locate(paper);
    }

    public static String imagePath(Paper paper) {
        return locate(paper);
    }

    public static String displayImagePath(Paper paper) {
        return locate(paper);
    }

    public static String getLocalImagePath(Paper paper) {
        return locate(paper);
    }

    public static String locatePaperImage(Paper paper) {
        return locate(paper);
    }

    public static String getPaperImage(Paper paper) {
        return locate(paper);
    }

    /** The image the paper shows after processing: its file in ElfinbookPic. */
    public static String getProcessedImagePath(Paper paper) {
        if (paper == null) {
            return null;
        }
        return existing(getPaperImageDir(), paper.getImagePath());
    }

    /** The downloaded full-size original of the paper, when it is on the device. */
    public static String getOriginalImagePath(Paper paper) {
        if (paper == null) {
            return null;
        }
        return localPathOf(paper.getImagePath());
    }

    /**
     * Where the paper's image is written: its file in ElfinbookPic, whether or not it exists yet
     * (the image editor saves its output there).
     */
    public static String originalImagePath(Paper paper) {
        return getPaperImageDir() + File.separator + paper.getImagePath();
    }
}
