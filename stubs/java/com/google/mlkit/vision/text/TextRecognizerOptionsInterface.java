// Stand-in for ML Kit's recognizer options (GMS, not runnable here): says which script to read.
package com.google.mlkit.vision.text;

public interface TextRecognizerOptionsInterface {
    boolean isChinese();
}
