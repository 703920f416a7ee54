package com.zallarix.qrdecode;

/**
 * The code kinds the QR capture screen scans for, added as flags (see {@link DecodeHints}).
 */
public class ScanFlags extends DecodeHints {
    public void addFlags(int flags) {
        addHint(flags);
    }
}
