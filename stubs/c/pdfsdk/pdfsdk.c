/*
 * Stand-in for the pdfsdk native library (PDFium itself), which PdfiumSDK loads before pdfsdk_jni.
 * The work is done in Java by PDFBox (stubs/java/pdfsdk/PdfSdkBridge.java); this library is empty.
 */
int pdfsdk_stand_in;
