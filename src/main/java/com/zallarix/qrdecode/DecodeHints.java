package com.zallarix.qrdecode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Which kinds of code a decoder looks for: {@link #QR_CODE} (1) for QR codes, {@link #BAR_CODE}
 * (2) for one-dimensional bar codes. No hint added means every kind.
 */
public class DecodeHints {
    public static final int QR_CODE = 1;
    public static final int BAR_CODE = 2;

    private int hints;

    public void addHint(int hint) {
        hints |= hint;
    }

    Map<DecodeHintType, Object> toZxingHints() {
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        if (hints == 0 || (hints & QR_CODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        if (hints == 0 || (hints & BAR_CODE) != 0) {
            formats.addAll(EnumSet.of(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A,
                    BarcodeFormat.UPC_E, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
                    BarcodeFormat.CODE_93, BarcodeFormat.ITF, BarcodeFormat.CODABAR));
        }
        Map<DecodeHintType, Object> map = new HashMap<>();
        map.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        map.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        return map;
    }
}
