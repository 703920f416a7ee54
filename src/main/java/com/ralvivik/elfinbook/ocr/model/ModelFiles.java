/*
 * Holds the four OCR file names for one language: detection, classification and recognition models
 * plus the dictionary. The names are set once in the constructor and only read afterwards; no
 * setters are shown.
 */
package com.ralvivik.elfinbook.ocr.model;

public class ModelFiles {
    String detModel;
    String clsModel;
    String recModel;
    String dictFile;

    public ModelFiles(String detModel, String clsModel, String recModel, String dictFile) {
        this.detModel =  detModel;
        this.clsModel =  clsModel;
        this.recModel =  recModel;
        this.dictFile =  dictFile;
    }

    public String getClsModel() {
        return clsModel;
    }

    public String getDetModel() {
        return detModel;
    }

    public String getDictFile() {
        return dictFile;
    }

    public String getRecModel() {
        return recModel;
    }
}
