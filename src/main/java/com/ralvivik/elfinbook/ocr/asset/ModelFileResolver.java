/*
 * Maps an OCR language to the four model and dictionary file names it uses: detection,
 * classification, recognition and dictionary. Only Chinese and English are handled.
 */
package com.ralvivik.elfinbook.ocr.asset;

import com.ralvivik.elfinbook.ocr.LocalOcrLangType;
import com.ralvivik.elfinbook.ocr.model.ModelFiles;

public class ModelFileResolver {
    public static ModelFiles getModelFiles(LocalOcrLangType langType){
        ModelFiles files;
        switch (langType){
            case EBLocalOCRLangZH:
                files = new ModelFiles("ch_det_slim.nb","ch_cls_slim.nb","ch_rec_slim.nb","ch_dict.txt");
                break;
            case EBLocalOCRLangEN:
                files = new ModelFiles("en_det.nb","en_cls.nb","en_rec.nb","en_dict.txt");
                break;
            default:
                // Any other language value throws here, so callers must handle
                // IllegalArgumentException for unsupported languages.
                throw new IllegalArgumentException("不支持的语言 " + langType.name());
        }
        return files;
    }
}
