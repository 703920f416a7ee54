/*
 * Parcelable carrier for one OCR outcome: the paper id, the recognised text and a confidence
 * value, all as strings. writeToParcel writes the three fields, and the Parcel constructor,
 * reached through CREATOR, reads them back in the same order.
 */
package com.ralvivik.elfinbook.data;

import android.os.Parcel;
import android.os.Parcelable;

public class OcrResult implements Parcelable {
    private String paperId;
    private String ocrResult;
    private String confidence;

    /**
     * Reads must follow writeToParcel's order exactly; swapping two lines here would silently put
     * one field's value into another.
     */
    protected OcrResult(Parcel in) {
        paperId = in.readString();
        ocrResult = in.readString();
        confidence = in.readString();
    }

    public String getConfidence() {
        return confidence;
    }

    public String getOcrResult() {
        return ocrResult;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setConfidence(String confidence) {
        this.confidence = confidence;
    }

    public void setOcrResult(String ocrResult) {
        this.ocrResult = ocrResult;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public static final Creator<OcrResult> CREATOR = new Creator<OcrResult>() {
        @Override
        public OcrResult createFromParcel(Parcel in) {
            return new OcrResult(in);
        }

        @Override
        public OcrResult[] newArray(int size) {
            return new OcrResult[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(paperId);
        parcel.writeString(ocrResult);
        parcel.writeString(confidence);
    }
}
