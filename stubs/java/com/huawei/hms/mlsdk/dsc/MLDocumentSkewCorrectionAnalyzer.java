// Stand-in for Huawei ML Kit's document skew analyzer: HMS services are absent here, so every
// frame is declined with a non-zero result code and no corners, as the HMS service does when
// its module is unavailable.
package com.huawei.hms.mlsdk.dsc;

import android.util.SparseArray;

import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.IOException;

public class MLDocumentSkewCorrectionAnalyzer {
    public static final int RESULT_UNAVAILABLE = 2;

    public SparseArray<MLDocumentSkewDetectResult> analyseFrame(MLFrame frame) {
        SparseArray<MLDocumentSkewDetectResult> results = new SparseArray<>();
        results.put(0, new MLDocumentSkewDetectResult(RESULT_UNAVAILABLE, null, null, null, null));
        return results;
    }

    public void stop() throws IOException {
    }
}
