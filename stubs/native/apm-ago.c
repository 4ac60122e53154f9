/* Stand-in for libapm-ago, the video functions of MsNativeUtils: convertToArgb converts I420 to ARGB; the frame observer is the camera's plain stand-in, answering a screenshot request with one black frame. */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

#define FRAME_WIDTH 480
#define FRAME_HEIGHT 840

static jobject observer;

static int clamp(int v) {
    return v < 0 ? 0 : (v > 255 ? 255 : v);
}

JNIEXPORT jintArray JNICALL Java_com_melvovia_douyatang_util_MsNativeUtils_convertToArgb(JNIEnv *env, jclass cls,
        jbyteArray yData, jint yStride, jbyteArray uData, jint uStride, jbyteArray vData, jint vStride, jint width, jint height) {
    int chromaRows = (height + 1) / 2, chromaCols = (width + 1) / 2;
    if (width <= 0 || height <= 0 || yStride < width || uStride < chromaCols || vStride < chromaCols
            || (*env)->GetArrayLength(env, yData) < (jsize) yStride * (height - 1) + width
            || (*env)->GetArrayLength(env, uData) < (jsize) uStride * (chromaRows - 1) + chromaCols
            || (*env)->GetArrayLength(env, vData) < (jsize) vStride * (chromaRows - 1) + chromaCols) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalArgumentException"), "planes too small for the size");
        return NULL;
    }
    jintArray result = (*env)->NewIntArray(env, width * height);
    if (result == NULL) {
        return NULL;
    }
    jbyte *y = (*env)->GetByteArrayElements(env, yData, NULL);
    jbyte *u = (*env)->GetByteArrayElements(env, uData, NULL);
    jbyte *v = (*env)->GetByteArrayElements(env, vData, NULL);
    jint *argb = (*env)->GetIntArrayElements(env, result, NULL);
    for (int row = 0; row < height; row++) {
        for (int col = 0; col < width; col++) {
            int c = (uint8_t) y[row * yStride + col] - 16;
            int d = (uint8_t) u[(row / 2) * uStride + col / 2] - 128;
            int e = (uint8_t) v[(row / 2) * vStride + col / 2] - 128;
            int r = clamp((298 * c + 409 * e + 128) >> 8);
            int g = clamp((298 * c - 100 * d - 208 * e + 128) >> 8);
            int b = clamp((298 * c + 516 * d + 128) >> 8);
            argb[row * width + col] = (jint) (0xFF000000u | (uint32_t) r << 16 | (uint32_t) g << 8 | (uint32_t) b);
        }
    }
    (*env)->ReleaseIntArrayElements(env, result, argb, 0);
    (*env)->ReleaseByteArrayElements(env, vData, v, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, uData, u, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, yData, y, JNI_ABORT);
    return result;
}

JNIEXPORT void JNICALL Java_com_melvovia_douyatang_util_MsNativeUtils_registerVideoFrameObserver(JNIEnv *env, jobject self, jobject listener) {
    if (observer != NULL) {
        (*env)->DeleteGlobalRef(env, observer);
    }
    observer = listener != NULL ? (*env)->NewGlobalRef(env, listener) : NULL;
}

JNIEXPORT void JNICALL Java_com_melvovia_douyatang_util_MsNativeUtils_unregisterVideoFrameObserver(JNIEnv *env, jobject self) {
    if (observer != NULL) {
        (*env)->DeleteGlobalRef(env, observer);
        observer = NULL;
    }
}

/* The observers read the arguments as (pixels, width, height, rotation). */
static void deliverFrame(JNIEnv *env, const char *callback) {
    if (observer == NULL) {
        return;
    }
    jintArray pixels = (*env)->NewIntArray(env, FRAME_WIDTH * FRAME_HEIGHT);
    if (pixels == NULL) {
        return;
    }
    jint *data = (*env)->GetIntArrayElements(env, pixels, NULL);
    for (int i = 0; i < FRAME_WIDTH * FRAME_HEIGHT; i++) {
        data[i] = (jint) 0xFF000000u;
    }
    (*env)->ReleaseIntArrayElements(env, pixels, data, 0);
    jobject target = (*env)->NewLocalRef(env, observer);
    jmethodID method = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, target), callback, "([IIII)V");
    if (method != NULL) {
        (*env)->CallVoidMethod(env, target, method, pixels, FRAME_WIDTH, FRAME_HEIGHT, 0);
    }
}

JNIEXPORT void JNICALL Java_com_melvovia_douyatang_util_MsNativeUtils_screenShotLocal(JNIEnv *env, jobject self, jboolean isgrid) {
    if (isgrid) {
        deliverFrame(env, "onLocalVideoFrameRgb");
    }
}

JNIEXPORT void JNICALL Java_com_melvovia_douyatang_util_MsNativeUtils_screenShotRemote(JNIEnv *env, jobject self, jboolean isgrid) {
    if (isgrid) {
        deliverFrame(env, "onRemoteVideoFrameRgb");
    }
}
