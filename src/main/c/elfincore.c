/*
 * libcore: the native image logic behind com.ralvivik.elfinbook.core.ElfinbookCore.
 * Pixels come in as ARGB ints, row by row with stride width.
 *
 *   borderDetection            document border: the bright page on a darker ground (Otsu), its
 *                              largest region, and that region's four corners, mapped into
 *                              targetWidth x targetHeight; null when no page stands out
 *   perspectiveTransformation  the quad (8 floats, x/y pairs in target space) warped to a
 *                              rectangle sized by its edge lengths
 *   documentProcess            page whitening: each pixel divided by the local paper brightness
 *   blackWhiteProcess          adaptive threshold against the local mean
 *   cardProcess                per-channel level stretch (1%..99%) with a little more saturation
 *   LCDPadEnhancement          LCD writing pad: light strokes on a dark screen become dark
 *                              strokes on white
 *   ankiDetection              bounding boxes of marker-coloured areas; mode is the sum of the
 *                              selected colour ids (red 3, orange 4, yellow 8, green 16, blue 32,
 *                              purple 64)
 *   portalDetectWithImage      the portal mark of a printed page: the number of dark dots in the
 *                              page's top-right corner (1..6) gives portal index 0..5, else -1
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <math.h>

#define A(p) (((unsigned)(p) >> 24) & 0xff)
#define R(p) (((p) >> 16) & 0xff)
#define G(p) (((p) >> 8) & 0xff)
#define B(p) ((p) & 0xff)
#define ARGB(a, r, g, b) ((jint)(((unsigned)(a) << 24) | ((r) << 16) | ((g) << 8) | (b)))

static int clamp255(int v) { return v < 0 ? 0 : (v > 255 ? 255 : v); }
static int lum(jint p) { return (R(p) * 299 + G(p) * 587 + B(p) * 114) / 1000; }

static jint *pixels_in(JNIEnv *env, jintArray arr, int n) {
    jint *buf = malloc(sizeof(jint) * (size_t) n);
    (*env)->GetIntArrayRegion(env, arr, 0, n, buf);
    return buf;
}

static jintArray pixels_out(JNIEnv *env, const jint *buf, int n) {
    jintArray out = (*env)->NewIntArray(env, n);
    (*env)->SetIntArrayRegion(env, out, 0, n, buf);
    return out;
}

static jobject image_wrapper(JNIEnv *env, const jint *buf, int w, int h) {
    jclass cls = (*env)->FindClass(env, "com/ralvivik/elfinbook/core/ElfinbookCore$ImageWrapper");
    jobject obj = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
    (*env)->SetObjectField(env, obj, (*env)->GetFieldID(env, cls, "pixels", "[I"), pixels_out(env, buf, w * h));
    (*env)->SetIntField(env, obj, (*env)->GetFieldID(env, cls, "width", "I"), w);
    (*env)->SetIntField(env, obj, (*env)->GetFieldID(env, cls, "height", "I"), h);
    return obj;
}

/* Box mean of v (w x h) over a (2r+1)^2 window, through an integral image. */
static void box_mean(const int *v, int w, int h, int r, int *out) {
    double *ii = calloc((size_t) (w + 1) * (h + 1), sizeof(double));
    for (int y = 0; y < h; y++) {
        double row = 0;
        for (int x = 0; x < w; x++) {
            row += v[y * w + x];
            ii[(y + 1) * (w + 1) + x + 1] = ii[y * (w + 1) + x + 1] + row;
        }
    }
    for (int y = 0; y < h; y++) {
        int y0 = y - r < 0 ? 0 : y - r, y1 = y + r + 1 > h ? h : y + r + 1;
        for (int x = 0; x < w; x++) {
            int x0 = x - r < 0 ? 0 : x - r, x1 = x + r + 1 > w ? w : x + r + 1;
            double s = ii[y1 * (w + 1) + x1] - ii[y0 * (w + 1) + x1] - ii[y1 * (w + 1) + x0] + ii[y0 * (w + 1) + x0];
            out[y * w + x] = (int) (s / ((double) (x1 - x0) * (y1 - y0)));
        }
    }
    free(ii);
}

/* Local paper brightness: the brightest value of each block, smoothed, read back per pixel. */
static void paper_level(const int *l, int w, int h, int *bg) {
    int bs = (w > h ? w : h) / 24;
    if (bs < 4) bs = 4;
    int bw = (w + bs - 1) / bs, bh = (h + bs - 1) / bs;
    int *blk = calloc((size_t) bw * bh, sizeof(int));
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            int *m = &blk[(y / bs) * bw + x / bs];
            if (l[y * w + x] > *m) *m = l[y * w + x];
        }
    int *sm = malloc(sizeof(int) * (size_t) bw * bh);
    box_mean(blk, bw, bh, 1, sm);
    for (int y = 0; y < h; y++) {
        float fy = (y + 0.5f) / bs - 0.5f;
        int y0 = fy < 0 ? 0 : (int) fy, y1 = y0 + 1 < bh ? y0 + 1 : y0;
        float ty = fy - y0; if (ty < 0) ty = 0;
        for (int x = 0; x < w; x++) {
            float fx = (x + 0.5f) / bs - 0.5f;
            int x0 = fx < 0 ? 0 : (int) fx, x1 = x0 + 1 < bw ? x0 + 1 : x0;
            float tx = fx - x0; if (tx < 0) tx = 0;
            float top = sm[y0 * bw + x0] * (1 - tx) + sm[y0 * bw + x1] * tx;
            float bot = sm[y1 * bw + x0] * (1 - tx) + sm[y1 * bw + x1] * tx;
            int v = (int) (top * (1 - ty) + bot * ty);
            bg[y * w + x] = v < 16 ? 16 : v;
        }
    }
    free(blk);
    free(sm);
}

static int otsu(const int *hist, int total) {
    double sum = 0, sumB = 0, best = -1;
    int wB = 0, t = 128;
    for (int i = 0; i < 256; i++) sum += (double) i * hist[i];
    for (int i = 0; i < 256; i++) {
        wB += hist[i];
        if (wB == 0) continue;
        int wF = total - wB;
        if (wF == 0) break;
        sumB += (double) i * hist[i];
        double mB = sumB / wB, mF = (sum - sumB) / wF;
        double between = (double) wB * wF * (mB - mF) * (mB - mF);
        if (between > best) { best = between; t = i; }
    }
    return t;
}

/* Labels 4-connected runs of mask != 0; returns the label count, labels are 1..n. */
static int label_regions(const unsigned char *mask, int w, int h, int *lab) {
    int n = 0;
    int *stack = malloc(sizeof(int) * (size_t) w * h);
    memset(lab, 0, sizeof(int) * (size_t) w * h);
    for (int i = 0; i < w * h; i++) {
        if (!mask[i] || lab[i]) continue;
        int sp = 0;
        lab[i] = ++n;
        stack[sp++] = i;
        while (sp) {
            int p = stack[--sp], x = p % w, y = p / w;
            int nb[4] = {x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, y > 0 ? p - w : -1, y < h - 1 ? p + w : -1};
            for (int k = 0; k < 4; k++)
                if (nb[k] >= 0 && mask[nb[k]] && !lab[nb[k]]) { lab[nb[k]] = n; stack[sp++] = nb[k]; }
        }
    }
    free(stack);
    return n;
}

JNIEXPORT jint JNICALL Java_com_ralvivik_elfinbook_core_ElfinbookCore_init(JNIEnv *env, jclass c, jobject o) {
    return 0;
}

JNIEXPORT jobjectArray JNICALL Java_com_ralvivik_elfinbook_core_ElfinbookCore_borderDetection(
        JNIEnv *env, jclass c, jintArray arr, jint w, jint h, jint tw, jint th, jint mode) {
    int n = w * h;
    if (w <= 0 || h <= 0 || (*env)->GetArrayLength(env, arr) < n) return NULL;
    jint *px = pixels_in(env, arr, n);
    /* work on a copy of at most 320 px on the long side */
    float s = (w > h ? w : h) > 320 ? 320.0f / (w > h ? w : h) : 1.0f;
    int sw = (int) (w * s) > 0 ? (int) (w * s) : 1, sh = (int) (h * s) > 0 ? (int) (h * s) : 1;
    int *g = malloc(sizeof(int) * (size_t) sw * sh), *gb = malloc(sizeof(int) * (size_t) sw * sh);
    int hist[256] = {0};
    for (int y = 0; y < sh; y++)
        for (int x = 0; x < sw; x++) {
            int sx = (int) (x / s), sy = (int) (y / s);
            g[y * sw + x] = lum(px[(sy < h ? sy : h - 1) * w + (sx < w ? sx : w - 1)]);
        }
    free(px);
    box_mean(g, sw, sh, 1, gb);
    for (int i = 0; i < sw * sh; i++) hist[gb[i]]++;
    int t = otsu(hist, sw * sh);
    unsigned char *mask = malloc((size_t) sw * sh);
    for (int i = 0; i < sw * sh; i++) mask[i] = gb[i] > t;
    int *lab = malloc(sizeof(int) * (size_t) sw * sh);
    int nl = label_regions(mask, sw, sh, lab);
    int *area = calloc((size_t) nl + 1, sizeof(int));
    for (int i = 0; i < sw * sh; i++) area[lab[i]]++;
    int best = 0;
    for (int l = 1; l <= nl; l++) if (area[l] > area[best] || best == 0) best = l;
    jobjectArray result = NULL;
    double frac = best ? (double) area[best] / (sw * sh) : 0;
    if (best && frac > 0.05 && frac < 0.97) {
        /* corners: the region's extremes along the two diagonals */
        int ltx = 0, lty = 0, rtx = 0, rty = 0, rbx = 0, rby = 0, lbx = 0, lby = 0;
        int mlt = 1 << 30, mrt = -(1 << 30), mrb = -(1 << 30), mlb = -(1 << 30);
        for (int y = 0; y < sh; y++)
            for (int x = 0; x < sw; x++) {
                if (lab[y * sw + x] != best) continue;
                if (x + y < mlt) { mlt = x + y; ltx = x; lty = y; }
                if (x - y > mrt) { mrt = x - y; rtx = x; rty = y; }
                if (x + y > mrb) { mrb = x + y; rbx = x; rby = y; }
                if (y - x > mlb) { mlb = y - x; lbx = x; lby = y; }
            }
        float cx[4] = {ltx, rtx + 1, rbx + 1, lbx}, cy[4] = {lty, rty, rby + 1, lby + 1};
        jclass pc = (*env)->FindClass(env, "com/ralvivik/elfinbook/core/ElfinbookCore$Point");
        jmethodID ctor = (*env)->GetMethodID(env, pc, "<init>", "(FF)V");
        result = (*env)->NewObjectArray(env, 4, pc, NULL);
        for (int k = 0; k < 4; k++) {
            float fx = cx[k] / s * tw / w, fy = cy[k] / s * th / h;
            if (fx > tw) fx = tw;
            if (fy > th) fy = th;
            (*env)->SetObjectArrayElement(env, result, k, (*env)->NewObject(env, pc, ctor, fx, fy));
        }
    }
    free(g); free(gb); free(mask); free(lab); free(area);
    return result;
}

/* Solves the 8x8 system that maps the unit rectangle corners to the quad (homography). */
static int homography(const double *src, const double *dst, double *hm) {
    double a[8][9];
    for (int i = 0; i < 4; i++) {
        double x = src[2 * i], y = src[2 * i + 1], u = dst[2 * i], v = dst[2 * i + 1];
        double r1[9] = {x, y, 1, 0, 0, 0, -u * x, -u * y, u};
        double r2[9] = {0, 0, 0, x, y, 1, -v * x, -v * y, v};
        memcpy(a[2 * i], r1, sizeof r1);
        memcpy(a[2 * i + 1], r2, sizeof r2);
    }
    for (int col = 0; col < 8; col++) {
        int piv = col;
        for (int r = col + 1; r < 8; r++) if (fabs(a[r][col]) > fabs(a[piv][col])) piv = r;
        if (fabs(a[piv][col]) < 1e-12) return 0;
        for (int k = 0; k < 9; k++) { double tmp = a[col][k]; a[col][k] = a[piv][k]; a[piv][k] = tmp; }
        for (int r = 0; r < 8; r++) {
            if (r == col) continue;
            double f = a[r][col] / a[col][col];
            for (int k = col; k < 9; k++) a[r][k] -= f * a[col][k];
        }
    }
    for (int i = 0; i < 8; i++) hm[i] = a[i][8] / a[i][i];
    hm[8] = 1;
    return 1;
}

static double dist(double x0, double y0, double x1, double y1) { return hypot(x1 - x0, y1 - y0); }

JNIEXPORT jobject JNICALL Java_com_ralvivik_elfinbook_core_ElfinbookCore_perspectiveTransformation(
        JNIEnv *env, jclass c, jintArray arr, jint w, jint h, jint tw, jint th, jfloatArray border) {
    if (border == NULL || (*env)->GetArrayLength(env, border) < 8 || w <= 0 || h <= 0 || tw <= 0 || th <= 0) return NULL;
    jfloat b[8];
    (*env)->GetFloatArrayRegion(env, border, 0, 8, b);
    double q[8];
    for (int i = 0; i < 4; i++) { q[2 * i] = b[2 * i] * (double) w / tw; q[2 * i + 1] = b[2 * i + 1] * (double) h / th; }
    int ow = (int) fmax(dist(q[0], q[1], q[2], q[3]), dist(q[6], q[7], q[4], q[5]));
    int oh = (int) fmax(dist(q[0], q[1], q[6], q[7]), dist(q[2], q[3], q[4], q[5]));
    if (ow < 1 || oh < 1) return NULL;
    double rect[8] = {0, 0, ow, 0, ow, oh, 0, oh}, hm[9];
    if (!homography(rect, q, hm)) return NULL;
    jint *px = pixels_in(env, arr, w * h);
    jint *out = malloc(sizeof(jint) * (size_t) ow * oh);
    for (int y = 0; y < oh; y++)
        for (int x = 0; x < ow; x++) {
            double X = x + 0.5, Y = y + 0.5, d = hm[6] * X + hm[7] * Y + 1;
            double sx = (hm[0] * X + hm[1] * Y + hm[2]) / d - 0.5, sy = (hm[3] * X + hm[4] * Y + hm[5]) / d - 0.5;
            int x0 = (int) floor(sx), y0 = (int) floor(sy);
            double fx = sx - x0, fy = sy - y0;
            int ch[4] = {0, 0, 0, 0};
            for (int k = 0; k < 4; k++) {
                int xx = x0 + (k & 1), yy = y0 + (k >> 1);
                xx = xx < 0 ? 0 : (xx >= w ? w - 1 : xx);
                yy = yy < 0 ? 0 : (yy >= h ? h - 1 : yy);
                double wt = ((k & 1) ? fx : 1 - fx) * ((k >> 1) ? fy : 1 - fy);
                jint p = px[yy * w + xx];
                ch[0] += (int) (A(p) * wt * 256); ch[1] += (int) (R(p) * wt * 256);
                ch[2] += (int) (G(p) * wt * 256); ch[3] += (int) (B(p) * wt * 256);
            }
            out[y * ow + x] = ARGB(clamp255(ch[0] >> 8), clamp255(ch[1] >> 8), clamp255(ch[2] >> 8), clamp255(ch[3] >> 8));
        }
    jobject res = image_wrapper(env, out, ow, oh);
    free(px); free(out);
    return res;
}

JNIEXPORT jintArray JNICALL Java_com_ralvivik_elfinbook_core_ElfinbookCore_documentProcess(
        JNIEnv *env, jclass c, jintArray arr, jint w, jint h) {
    int n = w * h;
    jint *px = pixels_in(env, arr, n);
    int *l = malloc(sizeof(int) * (size_t) n), *bg = malloc(sizeof(int) * (size_t) n);
    for (int i = 0; i < n; i++) l[i] = lum(px[i]);
    paper_level(l, w, h, bg);
    for (int i = 0; i < n; i++) {
        jint p = px[i];
        int r = clamp255(R(p) * 255 / bg[i]), g = clamp255(G(p) * 255 / bg[i]), bl = clamp255(B(p) * 255 / bg[i]);
        /* darken the ink a little: v' = v^1.5 on the 0..1 scale */
        r = (int) (pow(r / 255.0, 1.5) * 255); g = (int) (pow(g / 255.0, 1.5) * 255); bl = (int) (pow(bl / 255.0, 1.5) * 255);
        px[i] = ARGB(255, r, g, bl);
    }
    jintArray out = pixels_out(env, px, n);
    free(px); free(l); free(bg);
    return out;
}

JNIEXPORT jintArray JNICALL Java_com_ralvivik_elfinbook_core_ElfinbookCore_blackWhiteProcess(
        JNIEnv *env, jclass c, jintArray arr, jint w, jint h) {
    int n = w * h;
    jint *px = pixels_in(env, arr, n);
    int *l = malloc(sizeof(int) * (size_t) n), *m = malloc(sizeof(int) * (size_t) n);
    for (int i = 0; i < n; i++) l[i] = lum(px[i]);
    int r = (w < h ? w : h) / 16;
    box_mean(l, w, h, r < 7 ? 7 : r, m);
    for (int i = 0; i < n; i++) px[i] = l[i] < m[i] * 85 / 100 ? ARGB(255, 0, 0, 0) : ARGB(255, 255, 255, 255);
    jintArray out = pixels_out(env, px, n);
    free(px); free(l); free(m);
    return out;
}

JNIEXPORT jintArray JNICALL Java_com_ralvivik_elfinbook_core_ElfinbookCore_cardProcess(
        JNIEnv *env, jclass c, jintArray arr, jint w, jint h) {
    int n = w * h;
    jint *px = pixels_in(env, arr, n);
    int hist[3][256] = {{0}}, lo[3], hi[3];
    for (int i = 0; i < n; i++) { hist[0][R(px[i])]++; hist[1][G(px[i])]++; hist[2][B(px[i])]++; }
    for (int k = 0; k < 3; k++) {
        int acc = 0;
        lo[k] = 0; hi[k] = 255;
        for (int v = 0; v < 256; v++) { acc += hist[k][v]; if (acc > n / 100) { lo[k] = v; break; } }
        acc = 0;
        for (int v = 255; v >= 0; v--) { acc += hist[k][v]; if (acc > n / 100) { hi[k] = v; break; } }
        if (hi[k] <= lo[k]) { lo[k] = 0; hi[k] = 255; }
    }
    for (int i = 0; i < n; i++) {
        int ch[3] = {R(px[i]), G(px[i]), B(px[i])};
        for (int k = 0; k < 3; k++) ch[k] = clamp255((ch[k] - lo[k]) * 255 / (hi[k] - lo[k]));
        int y = (ch[0] * 299 + ch[1] * 587 + ch[2] * 114) / 1000;
        for (int k = 0; k < 3; k++) ch[k] = clamp255(y + (ch[k] - y) * 12 / 10);
        px[i] = ARGB(255, ch[0], ch[1], ch[2]);
    }
    jintArray out = pixels_out(env, px, n);
    free(px);
    return out;
}

JNIEXPORT jobject JNICALL Java_com_ralvivik_elfinbook_core_ElfinbookCore_LCDPadEnhancement(
        JNIEnv *env, jclass c, jintArray arr, jint w, jint h) {
    int n = w * h;
    if (w <= 0 || h <= 0) return NULL;
    jint *px = pixels_in(env, arr, n);
    int *l = malloc(sizeof(int) * (size_t) n), *m = malloc(sizeof(int) * (size_t) n);
    for (int i = 0; i < n; i++) l[i] = lum(px[i]);
    int r = (w < h ? w : h) / 16;
    box_mean(l, w, h, r < 7 ? 7 : r, m);
    for (int i = 0; i < n; i++) {
        /* how far the stroke stands above the screen around it */
        int d = l[i] - m[i];
        int v = clamp255(255 - (d > 8 ? (d - 8) * 4 : 0));
        px[i] = ARGB(255, v, v, v);
    }
    jobject res = image_wrapper(env, px, w, h);
    free(px); free(l); free(m);
    return res;
}

/* Colour class of a pixel: the id bit of the marker colour it matches, 0 for none. */
static int marker_class(jint p) {
    int r = R(p), g = G(p), b = B(p);
    int mx = r > g ? (r > b ? r : b) : (g > b ? g : b), mn = r < g ? (r < b ? r : b) : (g < b ? g : b);
    if (mx < 60 || mx - mn < 50 || (mx - mn) * 100 / mx < 30) return 0;
    float hue;
    if (mx == r) hue = 60.0f * (g - b) / (mx - mn);
    else if (mx == g) hue = 60.0f * (b - r) / (mx - mn) + 120;
    else hue = 60.0f * (r - g) / (mx - mn) + 240;
    if (hue < 0) hue += 360;
    if (hue >= 340 || hue < 15) return 3;
    if (hue < 40) return 4;
    if (hue < 70) return 8;
    if (hue < 170) return 16;
    if (hue < 240) return 32;
    if (hue < 300) return 64;
    return 3;
}

JNIEXPORT jobjectArray JNICALL Java_com_ralvivik_elfinbook_core_ElfinbookCore_ankiDetection(
        JNIEnv *env, jclass c, jintArray arr, jint w, jint h, jint mode) {
    int n = w * h;
    jint *px = pixels_in(env, arr, n);
    /* grid of cells of step s; a cell counts when a quarter of its pixels carry a selected colour */
    int s = (w > h ? w : h) / 200;
    if (s < 1) s = 1;
    int gw = (w + s - 1) / s, gh = (h + s - 1) / s;
    unsigned char *mask = calloc((size_t) gw * gh, 1);
    int *cnt = calloc((size_t) gw * gh, sizeof(int));
    for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++) {
            int k = marker_class(px[y * w + x]);
            if (k && (k & mode) == k) cnt[(y / s) * gw + x / s]++;
        }
    for (int i = 0; i < gw * gh; i++) mask[i] = cnt[i] * 4 >= s * s;
    free(px); free(cnt);
    int *lab = malloc(sizeof(int) * (size_t) gw * gh);
    int nl = label_regions(mask, gw, gh, lab);
    int *box = malloc(sizeof(int) * 5 * ((size_t) nl + 1));
    for (int l = 0; l <= nl; l++) { box[5 * l] = gw; box[5 * l + 1] = gh; box[5 * l + 2] = -1; box[5 * l + 3] = -1; box[5 * l + 4] = 0; }
    for (int y = 0; y < gh; y++)
        for (int x = 0; x < gw; x++) {
            int l = lab[y * gw + x];
            if (!l) continue;
            int *bx = &box[5 * l];
            if (x < bx[0]) bx[0] = x;
            if (y < bx[1]) bx[1] = y;
            if (x > bx[2]) bx[2] = x;
            if (y > bx[3]) bx[3] = y;
            bx[4]++;
        }
    /* regions smaller than 4 cells are noise */
    int keep = 0;
    for (int l = 1; l <= nl; l++) if (box[5 * l + 4] >= 4) keep++;
    jclass rc = (*env)->FindClass(env, "android/graphics/Rect");
    jmethodID ctor = (*env)->GetMethodID(env, rc, "<init>", "(IIII)V");
    jobjectArray result = (*env)->NewObjectArray(env, keep, rc, NULL);
    int k = 0;
    for (int l = 1; l <= nl; l++) {
        int *bx = &box[5 * l];
        if (bx[4] < 4) continue;
        int right = (bx[2] + 1) * s > w ? w : (bx[2] + 1) * s, bottom = (bx[3] + 1) * s > h ? h : (bx[3] + 1) * s;
        (*env)->SetObjectArrayElement(env, result, k++, (*env)->NewObject(env, rc, ctor, bx[0] * s, bx[1] * s, right, bottom));
    }
    free(mask); free(lab); free(box);
    return result;
}

JNIEXPORT jint JNICALL Java_com_ralvivik_elfinbook_core_ElfinbookCore_portalDetectWithImage(
        JNIEnv *env, jclass c, jintArray arr, jint w, jint h) {
    int n = w * h;
    if (w < 8 || h < 8) return -1;
    jint *px = pixels_in(env, arr, n);
    int x0 = w - w / 5, y1 = h / 8, rw = w - x0, rh = y1;
    int hist[256] = {0};
    for (int y = 0; y < rh; y++) for (int x = 0; x < rw; x++) hist[lum(px[y * w + x0 + x])]++;
    int t = otsu(hist, rw * rh);
    unsigned char *mask = malloc((size_t) rw * rh);
    int dark = 0;
    for (int y = 0; y < rh; y++)
        for (int x = 0; x < rw; x++) { mask[y * rw + x] = lum(px[y * w + x0 + x]) < t && t > 40; dark += mask[y * rw + x]; }
    free(px);
    int result = -1;
    if (dark > 0 && dark < rw * rh / 3) {
        int *lab = malloc(sizeof(int) * (size_t) rw * rh);
        int nl = label_regions(mask, rw, rh, lab);
        int *area = calloc((size_t) nl + 1, sizeof(int));
        for (int i = 0; i < rw * rh; i++) area[lab[i]]++;
        int dots = 0, minArea = rw * rh / 2000 + 2;
        for (int l = 1; l <= nl; l++) if (area[l] >= minArea) dots++;
        if (dots >= 1 && dots <= 6) result = dots - 1;
        free(lab); free(area);
    }
    free(mask);
    return result;
}
