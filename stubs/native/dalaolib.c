/* Stand-in for libdalaolib, the native string functions of MsNativeUtils: each answers the setting of the run named after the function (system property, else environment variable, else the function's own name); it holds no key and decodes nothing. */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, name);
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key);
    if (value != NULL) {
        return value;
    }
    const char *fromEnv = getenv(name);
    return (*env)->NewStringUTF(env, fromEnv != NULL ? fromEnv : name);
}

#define STATIC_SETTING(fn) \
    JNIEXPORT jstring JNICALL Java_com_melvovia_douyatang_util_MsNativeUtils_##fn(JNIEnv *env, jclass cls) { \
        return setting(env, #fn); \
    }

STATIC_SETTING(zhiChiAppKey)
STATIC_SETTING(youmengAppKey)
STATIC_SETTING(qqAppid)
STATIC_SETTING(qqAppKey)
STATIC_SETTING(weChatAppid)
STATIC_SETTING(weChatAppSecret)
STATIC_SETTING(weiboAppKey)
STATIC_SETTING(weiboAppSecret)
STATIC_SETTING(weiboUrl)
STATIC_SETTING(tipsEr)
STATIC_SETTING(loginim)
STATIC_SETTING(loginShow)

JNIEXPORT jstring JNICALL Java_com_melvovia_douyatang_util_MsNativeUtils_getAgoraAppId(JNIEnv *env, jobject self, jboolean isgrid) {
    return setting(env, "getAgoraAppId");
}
