/*
 * Stand-in for the pdfsdk_jni native library of PdfiumSDK (see stubs/java/pdfsdk/PdfSdkBridge.java):
 * each native method of com.ralvivik.elfinbook.pdfium.PdfiumSDK calls the static method of the same
 * name and parameters in pdfsdk.PdfSdkBridge. nativeOpenDocument and nativeSaveDocument also hand over
 * PdfiumSDK's file.
 */
#include <jni.h>
#include <stddef.h>

static jclass bridge(JNIEnv *env) {
    return (*env)->FindClass(env, "pdfsdk/PdfSdkBridge");
}

/* The OS descriptor behind a ParcelFileDescriptor (its FileDescriptor's "fd"/"descriptor" field),
 * for when PdfiumSDK could not read it (-1); -1 if there is none. */
static jint real_fd(JNIEnv *env, jobject pfd) {
    if (pfd == NULL) return -1;
    jclass pc = (*env)->GetObjectClass(env, pfd);
    jobject fdo = (*env)->CallObjectMethod(env, pfd, (*env)->GetMethodID(env, pc, "getFileDescriptor", "()Ljava/io/FileDescriptor;"));
    if ((*env)->ExceptionCheck(env) || fdo == NULL) { (*env)->ExceptionClear(env); return -1; }
    jclass fc = (*env)->GetObjectClass(env, fdo);
    jfieldID f = (*env)->GetFieldID(env, fc, "fd", "I");
    if (f == NULL) { (*env)->ExceptionClear(env); f = (*env)->GetFieldID(env, fc, "descriptor", "I"); }
    if (f == NULL) { (*env)->ExceptionClear(env); return -1; }
    return (*env)->GetIntField(env, fdo, f);
}

JNIEXPORT void JNICALL Java_com_ralvivik_elfinbook_pdfium_PdfiumSDK_nativeCloseDocument(JNIEnv *env, jobject thiz, jlong docHandle) {
    jclass c = bridge(env);
    (*env)->CallStaticVoidMethod(env, c, (*env)->GetStaticMethodID(env, c, "nativeCloseDocument", "(J)V"), docHandle);
}

JNIEXPORT void JNICALL Java_com_ralvivik_elfinbook_pdfium_PdfiumSDK_nativeClosePage(JNIEnv *env, jobject thiz, jlong pageHandle) {
    jclass c = bridge(env);
    (*env)->CallStaticVoidMethod(env, c, (*env)->GetStaticMethodID(env, c, "nativeClosePage", "(J)V"), pageHandle);
}

JNIEXPORT void JNICALL Java_com_ralvivik_elfinbook_pdfium_PdfiumSDK_nativeCloseTextPage(JNIEnv *env, jobject thiz, jlong textPageHandle) {
    jclass c = bridge(env);
    (*env)->CallStaticVoidMethod(env, c, (*env)->GetStaticMethodID(env, c, "nativeCloseTextPage", "(J)V"), textPageHandle);
}

JNIEXPORT jlongArray JNICALL Java_com_ralvivik_elfinbook_pdfium_PdfiumSDK_nativeGetPageLinks(JNIEnv *env, jobject thiz, jlong pageHandle) {
    jclass c = bridge(env);
    return (jlongArray) (*env)->CallStaticObjectMethod(env, c, (*env)->GetStaticMethodID(env, c, "nativeGetPageLinks", "(J)[J"), pageHandle);
}

JNIEXPORT jobject JNICALL Java_com_ralvivik_elfinbook_pdfium_PdfiumSDK_nativeGetLinkRect(JNIEnv *env, jobject thiz, jlong linkHandle) {
    jclass c = bridge(env);
    return (jobject) (*env)->CallStaticObjectMethod(env, c, (*env)->GetStaticMethodID(env, c, "nativeGetLinkRect", "(J)Landroid/graphics/RectF;"), linkHandle);
}

JNIEXPORT jobject JNICALL Java_com_ralvivik_elfinbook_pdfium_PdfiumSDK_nativeGetDestPageIndex(JNIEnv *env, jobject thiz, jlong docHandle, jlong linkHandle) {
    jclass c = bridge(env);
    return (jobject) (*env)->CallStaticObjectMethod(env, c, (*env)->GetStaticMethodID(env, c, "nativeGetDestPageIndex", "(JJ)Ljava/lang/Integer;"), docHandle, linkHandle);
}

JNIEXPORT jstring JNICALL Java_com_ralvivik_elfinbook_pdfium_PdfiumSDK_nativeGetLinkURI(JNIEnv *env, jobject thiz, jlong docHandle, jlong linkHandle) {
    jclass c = bridge(env);
    return (jstring) (*env)->CallStaticObjectMethod(env, c, (*env)->GetStaticMethodID(env, c, "nativeGetLinkURI", "(JJ)Ljava/lang/String;"), docHandle, linkHandle);
}

JNIEXPORT jlong JNICALL Java_com_ralvivik_elfinbook_pdfium_PdfiumSDK_nativeGetBookmarkDestIndex(JNIEnv *env, jobject thiz, jlong docHandle, jlong bookmarkHandle) {
    jclass c = bridge(env);
    return (*env)->CallStaticLongMethod(env, c, (*env)->GetStaticMethodID(env, c, "nativeGetBookmarkDestIndex", "(JJ)J"), docHandle, bookmarkHandle);
}

JNIEXPORT jstring JNICALL Java_com_ralvivik_elfinbook_pdfium_PdfiumSDK_nativeGetBookmarkTitle(JNIEnv *env, jobject thiz, jlong bookmarkHandle) {
    jclass c = bridge(env);
    return (jstring) (*env)->CallStaticObjectMethod(env, c, (*env)->GetStaticMethodID(env, c, "nativeGetBookmarkTitle", "(J)Ljava/lang/String;"), bookmarkHandle);
}

JNIEXPORT jobject JNICALL Java_com_ralvivik_elfinbook_pdfium_PdfiumSDK_nativeGetFirstChildBookmark(JNIEnv *env, jobject thiz, jlong docHandle, jobject bookmarkHandle) {
    jclass c = bridge(env);
    return (jobject) (*env)->CallStaticObjectMethod(env, c, (*env)->GetStaticMethodID(env, c, "nativeGetFirstChildBookmark", "(JLjava/lang/Long;)Ljava/lang/Long;"), docHandle, bookmarkHandle);
}

JNIEXPORT jobject JNICALL Java_com_ralvivik_elfinbook_pdfium_PdfiumSDK_nativeGetSiblingBookmark(JNIEnv *env, jobject thiz, jlong docHandle, jlong bookmarkHandle) {
    jclass c = bridge(env);
    return (jobject) (*env)->CallStaticObjectMethod(env, c, (*env)->GetStaticMethodID(env, c, "nativeGetSiblingBookmark", "(JJ)Ljava/lang/Long;"), docHandle, bookmarkHandle);
}

JNIEXPORT jstring JNICALL Java_com_ralvivik_elfinbook_pdfium_PdfiumSDK_nativeGetDocumentMetaText(JNIEnv *env, jobject thiz, jlong docHandle, jstring tag) {
    jclass c = bridge(env);
    return (jstring) (*env)->CallStaticObjectMethod(env, c, (*env)->GetStaticMethodID(env, c, "nativeGetDocumentMetaText", "(JLjava/lang/String;)Ljava/lang/String;"), docHandle, tag);
}

JNIEXPORT jint JNICALL Java_com_ralvivik_elfinbook_pdfium_PdfiumSDK_nativeGetPageCount(JNIEnv *env, jobject thiz, jlong docHandle) {
    jclass c = bridge(env);
    return (*env)->CallStaticIntMethod(env, c, (*env)->GetStaticMethodID(env, c, "nativeGetPageCount", "(J)I"), docHandle);
}

JNIEXPORT jobject JNICALL Java_com_ralvivik_elfinbook_pdfium_PdfiumSDK_nativeGetPageSizeByIndex(JNIEnv *env, jobject thiz, jlong docHandle, jint pageIndex, jint dpi) {
    jclass c = bridge(env);
    return (jobject) (*env)->CallStaticObjectMethod(env, c, (*env)->GetStaticMethodID(env, c, "nativeGetPageSizeByIndex", "(JII)Lcom/ralvivik/elfinbook/pdfium/util/Size;"), docHandle, pageIndex, dpi);
}

JNIEXPORT jobject JNICALL Java_com_ralvivik_elfinbook_pdfium_PdfiumSDK_nativePageCoordinateToDevice(JNIEnv *env, jobject thiz, jlong pageHandle, jint startX, jint startY, jint sizeX, jint sizeY, jint rotate, jdouble pageX, jdouble pageY) {
    jclass c = bridge(env);
    return (jobject) (*env)->CallStaticObjectMethod(env, c, (*env)->GetStaticMethodID(env, c, "nativePageCoordinateToDevice", "(JIIIIIDD)Landroid/graphics/Point;"), pageHandle, startX, startY, sizeX, sizeY, rotate, pageX, pageY);
}

JNIEXPORT void JNICALL Java_com_ralvivik_elfinbook_pdfium_PdfiumSDK_nativeRenderPageBitmap(JNIEnv *env, jobject thiz, jlong pageHandle, jobject bitmap, jint dpi, jint startX, jint startY, jint drawSizeX, jint drawSizeY, jboolean renderAnnot) {
    jclass c = bridge(env);
    (*env)->CallStaticVoidMethod(env, c, (*env)->GetStaticMethodID(env, c, "nativeRenderPageBitmap", "(JLandroid/graphics/Bitmap;IIIIIZ)V"), pageHandle, bitmap, dpi, startX, startY, drawSizeX, drawSizeY, renderAnnot);
}

JNIEXPORT jlong JNICALL Java_com_ralvivik_elfinbook_pdfium_PdfiumSDK_nativeOpenDocument(JNIEnv *env, jobject thiz, jint fd, jstring password) {
    if (fd < 0) {
        fd = real_fd(env, (*env)->GetObjectField(env, thiz, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "descriptor", "Landroid/os/ParcelFileDescriptor;")));
    }
    jclass c = bridge(env);
    jobject file = (*env)->GetObjectField(env, thiz, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "file", "Ljava/io/File;"));
    return (*env)->CallStaticLongMethod(env, c, (*env)->GetStaticMethodID(env, c, "nativeOpenDocument", "(ILjava/lang/String;Ljava/io/File;)J"), fd, password, file);
}

JNIEXPORT void JNICALL Java_com_ralvivik_elfinbook_pdfium_PdfiumSDK_nativeSaveDocument(JNIEnv *env, jobject thiz, jlong docHandle, jint fd) {
    jclass c = bridge(env);
    jobject file = (*env)->GetObjectField(env, thiz, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "file", "Ljava/io/File;"));
    (*env)->CallStaticVoidMethod(env, c, (*env)->GetStaticMethodID(env, c, "nativeSaveDocument", "(JILjava/io/File;)V"), docHandle, fd, file);
}

JNIEXPORT jlong JNICALL Java_com_ralvivik_elfinbook_pdfium_PdfiumSDK_nativeLoadPage(JNIEnv *env, jobject thiz, jlong docHandle, jint pageIndex) {
    jclass c = bridge(env);
    return (*env)->CallStaticLongMethod(env, c, (*env)->GetStaticMethodID(env, c, "nativeLoadPage", "(JI)J"), docHandle, pageIndex);
}

JNIEXPORT jlong JNICALL Java_com_ralvivik_elfinbook_pdfium_PdfiumSDK_nativeLoadTextPage(JNIEnv *env, jobject thiz, jlong docHandle, jint pageIndex) {
    jclass c = bridge(env);
    return (*env)->CallStaticLongMethod(env, c, (*env)->GetStaticMethodID(env, c, "nativeLoadTextPage", "(JI)J"), docHandle, pageIndex);
}

JNIEXPORT jint JNICALL Java_com_ralvivik_elfinbook_pdfium_PdfiumSDK_nativeInsertImage(JNIEnv *env, jobject thiz, jlong documentHandle, jlong pageHandle, jobject bitmap) {
    jclass c = bridge(env);
    return (*env)->CallStaticIntMethod(env, c, (*env)->GetStaticMethodID(env, c, "nativeInsertImage", "(JJLandroid/graphics/Bitmap;)I"), documentHandle, pageHandle, bitmap);
}

JNIEXPORT jint JNICALL Java_com_ralvivik_elfinbook_pdfium_PdfiumSDK_nativeInsertBackground(JNIEnv *env, jobject thiz, jlong documentHandle, jlong pageHandle, jobject bitmap) {
    jclass c = bridge(env);
    return (*env)->CallStaticIntMethod(env, c, (*env)->GetStaticMethodID(env, c, "nativeInsertBackground", "(JJLandroid/graphics/Bitmap;)I"), documentHandle, pageHandle, bitmap);
}

JNIEXPORT void JNICALL Java_com_ralvivik_elfinbook_pdfium_PdfiumSDK_nativeDeletePage(JNIEnv *env, jobject thiz, jlong documentHandle, jint pageIndex) {
    jclass c = bridge(env);
    (*env)->CallStaticVoidMethod(env, c, (*env)->GetStaticMethodID(env, c, "nativeDeletePage", "(JI)V"), documentHandle, pageIndex);
}

JNIEXPORT jlong JNICALL Java_com_ralvivik_elfinbook_pdfium_PdfiumSDK_nativeNewPage(JNIEnv *env, jobject thiz, jlong documentHandle, jint pageIndex, jdouble width, jdouble height) {
    jclass c = bridge(env);
    return (*env)->CallStaticLongMethod(env, c, (*env)->GetStaticMethodID(env, c, "nativeNewPage", "(JIDD)J"), documentHandle, pageIndex, width, height);
}

JNIEXPORT void JNICALL Java_com_ralvivik_elfinbook_pdfium_PdfiumSDK_nativeSetDPI(JNIEnv *env, jobject thiz, jint dpi) {
    jclass c = bridge(env);
    (*env)->CallStaticVoidMethod(env, c, (*env)->GetStaticMethodID(env, c, "nativeSetDPI", "(I)V"), dpi);
}
