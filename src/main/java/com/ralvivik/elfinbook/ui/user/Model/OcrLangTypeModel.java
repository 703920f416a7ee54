/*
 * Parcelable pair of an OCR language string and its display name. writeToParcel writes ocrLang
 * then langName, and the Parcel constructor reads them back in that same order; changing either
 * order would swap the two values.
 */
package com.ralvivik.elfinbook.ui.user.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class OcrLangTypeModel implements Parcelable {
    private String ocrLang;
    private String langName;

    /**
     * Protected, so outside code builds instances through CREATOR; there is no public constructor.
     */
    protected OcrLangTypeModel(Parcel in) {
        ocrLang = in.readString();
        langName = in.readString();
    }

    /**
     * Required by Parcelable; Android calls it to rebuild single objects and arrays from a Parcel.
     */
    public static final Creator<OcrLangTypeModel> CREATOR = new Creator<OcrLangTypeModel>() {
        @Override
        public OcrLangTypeModel createFromParcel(Parcel in) {
            return new OcrLangTypeModel(in);
        }

        @Override
        public OcrLangTypeModel[] newArray(int size) {
            return new OcrLangTypeModel[size];
        }
    };

    public String getLangName() {
        return langName;
    }

    public String getOcrLang() {
        return ocrLang;
    }

    public void setLangName(String langName) {
        this.langName = langName;
    }

    public void setOcrLang(String ocrLang) {
        this.ocrLang = ocrLang;
    }

    @Override
    public int describeContents() {
        // 0 declares that the written data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ocrLang);
        dest.writeString(langName);
    }
}
