/*
 * Stand-in for the native signing library libanti_spam.so, which can't be had. It makes the key
 * that starts the token exchange, keeps the token that the server hands back, and signs request
 * strings with it (FNV-1a, 64 bit, as hex). The API server stand-in does not check signatures.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <string.h>
#include <time.h>

static char token[256];

static uint64_t fnv1a(uint64_t hash, const char *text) {
    for (; *text; text++) {
        hash ^= (unsigned char) *text;
        hash *= 0x100000001b3ULL;
    }
    return hash;
}

JNIEXPORT jstring JNICALL Java_com_baidu_miaoda_common_net_AntiSpamNative_nativeInitAntispam(
        JNIEnv *env, jclass cls, jobject context, jstring className, jstring channel) {
    const char *ch = (*env)->GetStringUTFChars(env, channel, NULL);
    char seed[64];
    char key[40];
    snprintf(seed, sizeof seed, "%ld", (long) time(NULL));
    snprintf(key, sizeof key, "%016llx", (unsigned long long) fnv1a(fnv1a(0xcbf29ce484222325ULL, seed), ch));
    (*env)->ReleaseStringUTFChars(env, channel, ch);
    token[0] = '\0';
    return (*env)->NewStringUTF(env, key);
}

JNIEXPORT jboolean JNICALL Java_com_baidu_miaoda_common_net_AntiSpamNative_nativeSetToken(
        JNIEnv *env, jclass cls, jobject context, jstring className, jstring channel,
        jstring antiSpamA, jstring antiSpamB) {
    if (antiSpamA == NULL || antiSpamB == NULL) {
        return JNI_FALSE;
    }
    const char *a = (*env)->GetStringUTFChars(env, antiSpamA, NULL);
    const char *b = (*env)->GetStringUTFChars(env, antiSpamB, NULL);
    jboolean ok = *a && *b && strlen(a) + strlen(b) + 2 <= sizeof token;
    if (ok) {
        snprintf(token, sizeof token, "%s#%s", a, b);
    }
    (*env)->ReleaseStringUTFChars(env, antiSpamA, a);
    (*env)->ReleaseStringUTFChars(env, antiSpamB, b);
    return ok;
}

JNIEXPORT jstring JNICALL Java_com_baidu_miaoda_common_net_AntiSpamNative_nativeGetSign(
        JNIEnv *env, jclass cls, jstring className, jstring unsignString) {
    if (!token[0] || unsignString == NULL) {
        return (*env)->NewStringUTF(env, "");
    }
    const char *text = (*env)->GetStringUTFChars(env, unsignString, NULL);
    char sign[20];
    snprintf(sign, sizeof sign, "%016llx", (unsigned long long) fnv1a(fnv1a(0xcbf29ce484222325ULL, token), text));
    (*env)->ReleaseStringUTFChars(env, unsignString, text);
    return (*env)->NewStringUTF(env, sign);
}
