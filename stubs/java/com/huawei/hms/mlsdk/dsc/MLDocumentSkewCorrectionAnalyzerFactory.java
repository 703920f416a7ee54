// Stand-in for Huawei ML Kit's analyzer factory (HMS ML can't run here).
package com.huawei.hms.mlsdk.dsc;

public class MLDocumentSkewCorrectionAnalyzerFactory {
    private static final MLDocumentSkewCorrectionAnalyzerFactory INSTANCE = new MLDocumentSkewCorrectionAnalyzerFactory();

    public static MLDocumentSkewCorrectionAnalyzerFactory getInstance() {
        return INSTANCE;
    }

    public MLDocumentSkewCorrectionAnalyzer getDocumentSkewCorrectionAnalyzer(MLDocumentSkewCorrectionAnalyzerSetting setting) {
        return new MLDocumentSkewCorrectionAnalyzer();
    }
}
