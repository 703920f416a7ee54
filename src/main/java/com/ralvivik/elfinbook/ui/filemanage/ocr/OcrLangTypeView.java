/*
 * View callbacks from ResetPsdView, plus one that delivers the OCR language types to show.
 */
package com.ralvivik.elfinbook.ui.filemanage.ocr;

import com.ralvivik.elfinbook.ui.user.Model.OcrLangTypeModel;
import com.ralvivik.elfinbook.ui.user.ResetPsdView;

import java.util.List;

public interface OcrLangTypeView extends ResetPsdView {

    void showOcrLangTypes(List<OcrLangTypeModel> ocrLangTypeModels);

}
