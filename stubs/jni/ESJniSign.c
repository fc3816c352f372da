/*
 * Stand-in for the missing native library "ESJniSign": the real signing code is not to be had.
 * getSign(data, ts) and getKey(apiKey, ts) return the 64-bit FNV-1a digest of their two inputs
 * as 16 hex digits. It holds no secret.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>

static jstring digest(JNIEnv *env, jstring text, jlong timestamp) {
    uint64_t hash = 0xcbf29ce484222325ULL;
    const char *chars = text ? (*env)->GetStringUTFChars(env, text, NULL) : "";
    char buffer[17];
    for (const char *p = chars; *p; p++) {
        hash = (hash ^ (unsigned char) *p) * 0x100000001b3ULL;
    }
    for (int i = 0; i < 8; i++) {
        hash = (hash ^ (unsigned char) (timestamp >> (8 * i))) * 0x100000001b3ULL;
    }
    if (text) {
        (*env)->ReleaseStringUTFChars(env, text, chars);
    }
    snprintf(buffer, sizeof buffer, "%016llx", (unsigned long long) hash);
    return (*env)->NewStringUTF(env, buffer);
}

JNIEXPORT jstring JNICALL Java_com_obvito_lib_utils_ESJniSign_getSign(JNIEnv *env, jclass cls, jstring data, jlong timestamp) {
    return digest(env, data, timestamp);
}

JNIEXPORT jstring JNICALL Java_com_obvito_lib_utils_ESJniSign_getKey(JNIEnv *env, jclass cls, jstring apiKey, jlong timestamp) {
    return digest(env, apiKey, timestamp);
}
