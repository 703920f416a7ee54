package com.ralvivik;

/**
 * Argument keys of the page viewer's ImageFragment; they are the keys DocDetailActivity fills.
 */
public final class Constants {
    public static final String KEY_PAPER_ID = AppConstants.EXTRA_PAPER_ID;
    public static final String KEY_FOLDER_NAME = AppConstants.EXTRA_DOC_ID;
    public static final String KEY_FILE_NAME = AppConstants.EXTRA_FILE_NAME;
    public static final String KEY_IMAGE_PATH = AppConstants.EXTRA_FILE_ID;
    public static final String KEY_SOURCE_ID = AppConstants.EXTRA_SOURCE_ID;

    private Constants() {
    }
}
