/*
 * Immutable value object holding a file's path, file name and MIME type, each set once in the
 * constructor and only read afterwards.
 */
package com.ralvivik.elfinbook.ui.FileManage.Presenter.CreateNote;

import java.io.Serializable;

/**
 * 图片实体类
 */
public class ImageData implements Serializable {
    /**
     * Accepted MIME types, covering audio and PDF as well as images.
     */
    public static final String[] QUERY_COLUMNS = { //支持的文件MIME类型
            "image/gif",
            "image/jpeg",
            "image/png",
            "audio/wav",
            "audio/mpeg",
            "audio/amr",
            "application/pdf"};

    private final String mPath;
    private final String mFileName;
    private final String mMimeType;

    public ImageData(String path, String fileName, String mimeType) {
        mPath = path;
        mFileName = fileName;
        mMimeType = mimeType;
    }

    public String getPath() {
        return mPath;
    }

    public String getFileName() {
        return mFileName;
    }


    public String getMimeType() {
        return mMimeType;
    }

}
