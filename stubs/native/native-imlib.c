/* Stand-in for libnative-imlib, written for this project: only the functions its callers use, the
 * external funs a, b, c and d of the Kotlin class com.mivinix.testgrayview.MainActivity.
 * Pixels are Android ARGB ints; a's results are opaque black, white or red. */
#include <jni.h>
#include <stdlib.h>

#define BLACK ((jint) 0xFF000000)
#define WHITE ((jint) 0xFFFFFFFF)
#define RED ((jint) 0xFFFF0000)

static int clamp255(int v) {
    return v < 0 ? 0 : v > 255 ? 255 : v;
}

/* Checks the sizes and pins the array; NULL when width x height pixels are not there. */
static jint *pixels_of(JNIEnv *env, jintArray rgb, jint width, jint height) {
    if (rgb == NULL || width <= 0 || height <= 0
            || (long long) width * height > (*env)->GetArrayLength(env, rgb)) {
        return NULL;
    }
    return (*env)->GetIntArrayElements(env, rgb, NULL);
}

/* a(rgb, width, height, diffid): Floyd-Steinberg error diffusion of rgb in place.
 * diffid 0 dithers to black, white and red; any other value to black and white only.
 * Returns 0, or -1 when the array is null or too small. */
JNIEXPORT jint JNICALL Java_com_mivinix_testgrayview_MainActivity_a(JNIEnv *env, jobject thiz,
        jintArray rgb, jint width, jint height, jint diffid) {
    static const int palette[3][3] = {{0, 0, 0}, {255, 255, 255}, {255, 0, 0}};
    static const jint colors[3] = {BLACK, WHITE, RED};
    int count = diffid == 0 ? 3 : 2;
    (void) thiz;
    jint *px = pixels_of(env, rgb, width, height);
    if (px == NULL) {
        return -1;
    }
    /* Working values with the diffused error, 3 channels per pixel. */
    int *work = malloc(sizeof(int) * 3 * (size_t) width * (size_t) height);
    if (work == NULL) {
        (*env)->ReleaseIntArrayElements(env, rgb, px, JNI_ABORT);
        return -1;
    }
    for (long i = 0; i < (long) width * height; i++) {
        work[i * 3] = (px[i] >> 16) & 0xFF;
        work[i * 3 + 1] = (px[i] >> 8) & 0xFF;
        work[i * 3 + 2] = px[i] & 0xFF;
    }
    for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
            long i = (long) y * width + x;
            int r = clamp255(work[i * 3]), g = clamp255(work[i * 3 + 1]), b = clamp255(work[i * 3 + 2]);
            int best = 0;
            long bestDist = -1;
            for (int k = 0; k < count; k++) {
                long dr = r - palette[k][0], dg = g - palette[k][1], db = b - palette[k][2];
                long dist = dr * dr + dg * dg + db * db;
                if (bestDist < 0 || dist < bestDist) {
                    bestDist = dist;
                    best = k;
                }
            }
            px[i] = colors[best];
            int err[3] = {r - palette[best][0], g - palette[best][1], b - palette[best][2]};
            for (int c = 0; c < 3; c++) {
                if (x + 1 < width) work[(i + 1) * 3 + c] += err[c] * 7 / 16;
                if (y + 1 < height) {
                    long below = i + width;
                    if (x > 0) work[(below - 1) * 3 + c] += err[c] * 3 / 16;
                    work[below * 3 + c] += err[c] * 5 / 16;
                    if (x + 1 < width) work[(below + 1) * 3 + c] += err[c] / 16;
                }
            }
        }
    }
    free(work);
    (*env)->ReleaseIntArrayElements(env, rgb, px, 0);
    return 0;
}

/* b(rgb, width, height, redrange): marks the red pixels of rgb in place, for a to dither.
 * A pixel is red when its red channel exceeds both green and blue by more than (100 - redrange) * 2,
 * so redrange (0..100, clamped) widens what counts as red. Other pixels become the opaque grey of
 * their luma. Returns the number of red pixels, or -1 for a null or short array. */
JNIEXPORT jint JNICALL Java_com_mivinix_testgrayview_MainActivity_b(JNIEnv *env, jobject thiz,
        jintArray rgb, jint width, jint height, jint redrange) {
    (void) thiz;
    jint *px = pixels_of(env, rgb, width, height);
    if (px == NULL) {
        return -1;
    }
    int range = redrange < 0 ? 0 : redrange > 100 ? 100 : redrange;
    int threshold = (100 - range) * 2;
    jint reds = 0;
    for (long i = 0; i < (long) width * height; i++) {
        int r = (px[i] >> 16) & 0xFF, g = (px[i] >> 8) & 0xFF, b = px[i] & 0xFF;
        int other = g > b ? g : b;
        if (r - other > threshold) {
            px[i] = RED;
            reds++;
        } else {
            jint luma = (299 * r + 587 * g + 114 * b) / 1000;
            px[i] = BLACK | luma << 16 | luma << 8 | luma;
        }
    }
    (*env)->ReleaseIntArrayElements(env, rgb, px, 0);
    return reds;
}

/* c(msg, code_a): the app unlock check. No key exists for this build, so it always fails. */
JNIEXPORT jboolean JNICALL Java_com_mivinix_testgrayview_MainActivity_c(JNIEnv *env, jobject thiz,
        jbyteArray msg, jbyteArray code_a) {
    (void) env; (void) thiz; (void) msg; (void) code_a;
    return JNI_FALSE;
}

/* d(msg, code_a): the firmware unlock check. No key exists for this build, so it always fails. */
JNIEXPORT jboolean JNICALL Java_com_mivinix_testgrayview_MainActivity_d(JNIEnv *env, jobject thiz,
        jbyteArray msg, jbyteArray code_a) {
    (void) env; (void) thiz; (void) msg; (void) code_a;
    return JNI_FALSE;
}
