/*
 * Stand-in for the native library fileone_avi_ffmpeg (the app's FFmpeg player for AVI and TS files), which can't
 * be had here. It implements the native methods of FfmpegAviLibrary and FfmpegAviNativePlayer and decodes nothing:
 * a player is a clock (position, paused flag) over the duration and picture size read from the AVI's own main
 * header ('avih'; other local files play with an unknown duration). Started, it tells its owner view
 * onNativePrepared; once the clock reaches the duration, onNativeCompleted; a file it can't open, onNativeError.
 * No picture, no audio, no track list. Built by pom.xml into target/native.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

typedef struct {
    jobject owner;      /* the FfmpegAviFallbackView, a global reference */
    int paused;
    int completed;
    int64_t baseMs;     /* the position when the clock last started or stopped */
    int64_t sinceMs;    /* the monotonic time of that moment */
    int64_t durationMs; /* 0: unknown */
} Player;

static int64_t nowMs(void) {
    struct timespec t;
    clock_gettime(CLOCK_MONOTONIC, &t);
    return (int64_t) t.tv_sec * 1000 + t.tv_nsec / 1000000;
}

static int64_t positionMs(Player *p) {
    int64_t position = p->baseMs + (p->paused ? 0 : nowMs() - p->sinceMs);
    return p->durationMs > 0 && position > p->durationMs ? p->durationMs : position;
}

static uint32_t le32(const unsigned char *b) {
    return b[0] | b[1] << 8 | b[2] << 16 | (uint32_t) b[3] << 24;
}

static void callOwner(JNIEnv *env, Player *p, const char *name, const char *signature, ...) {
    va_list args;
    jclass cls = (*env)->GetObjectClass(env, p->owner);
    jmethodID method = (*env)->GetMethodID(env, cls, name, signature);
    va_start(args, signature);
    if (method != NULL) (*env)->CallVoidMethodV(env, p->owner, method, args);
    va_end(args);
}

JNIEXPORT jstring JNICALL Java_com_jalsabex_filepreview_videoviewer_FfmpegAviLibrary_nativeGetVersion(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, "stand-in");
}

JNIEXPORT jlong JNICALL Java_com_jalsabex_filepreview_videoviewer_FfmpegAviNativePlayer_nativeCreate(JNIEnv *env, jclass cls, jobject owner) {
    Player *p = calloc(1, sizeof(Player));
    if (p == NULL) return 0;
    p->owner = (*env)->NewGlobalRef(env, owner);
    p->paused = 1;
    return (jlong) (intptr_t) p;
}

JNIEXPORT void JNICALL Java_com_jalsabex_filepreview_videoviewer_FfmpegAviNativePlayer_nativeStart(JNIEnv *env, jclass cls, jlong handle, jstring path, jobject surface, jlong startMs) {
    Player *p = (Player *) (intptr_t) handle;
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *file = fopen(name, "rb");
    unsigned char header[88];
    int32_t width = 0, height = 0;
    if (file == NULL) {
        char message[512];
        snprintf(message, sizeof message, "Cannot open %s", name);
        (*env)->ReleaseStringUTFChars(env, path, name);
        callOwner(env, p, "onNativeError", "(Ljava/lang/String;)V", (*env)->NewStringUTF(env, message));
        return;
    }
    (*env)->ReleaseStringUTFChars(env, path, name);
    /* RIFF <size> "AVI " LIST <size> "hdrl" "avih" <size> MainAVIHeader: microseconds per frame, ..., total
       frames at +16, ..., width at +32, height at +36. */
    if (fread(header, 1, sizeof header, file) == sizeof header && !memcmp(header, "RIFF", 4)
            && !memcmp(header + 8, "AVI ", 4) && !memcmp(header + 24, "avih", 4)) {
        p->durationMs = (int64_t) le32(header + 32) * le32(header + 48) / 1000;
        width = (int32_t) le32(header + 64);
        height = (int32_t) le32(header + 68);
    }
    fclose(file);
    p->baseMs = startMs;
    p->sinceMs = nowMs();
    p->paused = 0;
    p->completed = 0;
    callOwner(env, p, "onNativePrepared", "(JII)V", (jlong) p->durationMs, width, height);
}

JNIEXPORT void JNICALL Java_com_jalsabex_filepreview_videoviewer_FfmpegAviNativePlayer_nativeSetPaused(JNIEnv *env, jclass cls, jlong handle, jboolean paused) {
    Player *p = (Player *) (intptr_t) handle;
    if (p->paused == (paused != 0)) return;
    p->baseMs = positionMs(p);
    p->sinceMs = nowMs();
    p->paused = paused != 0;
}

JNIEXPORT void JNICALL Java_com_jalsabex_filepreview_videoviewer_FfmpegAviNativePlayer_nativeSeekTo(JNIEnv *env, jclass cls, jlong handle, jlong position) {
    Player *p = (Player *) (intptr_t) handle;
    p->baseMs = position;
    p->sinceMs = nowMs();
    p->completed = 0;
}

JNIEXPORT jlong JNICALL Java_com_jalsabex_filepreview_videoviewer_FfmpegAviNativePlayer_nativeGetPositionMs(JNIEnv *env, jclass cls, jlong handle) {
    Player *p = (Player *) (intptr_t) handle;
    int64_t position = positionMs(p);
    if (p->durationMs > 0 && position >= p->durationMs && !p->completed) {
        p->completed = 1;
        callOwner(env, p, "onNativeCompleted", "()V");
    }
    return position;
}

JNIEXPORT jlong JNICALL Java_com_jalsabex_filepreview_videoviewer_FfmpegAviNativePlayer_nativeGetDurationMs(JNIEnv *env, jclass cls, jlong handle) {
    return ((Player *) (intptr_t) handle)->durationMs;
}

JNIEXPORT void JNICALL Java_com_jalsabex_filepreview_videoviewer_FfmpegAviNativePlayer_nativeRelease(JNIEnv *env, jclass cls, jlong handle) {
    Player *p = (Player *) (intptr_t) handle;
    (*env)->DeleteGlobalRef(env, p->owner);
    free(p);
}
