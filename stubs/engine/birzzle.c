/*
 * Stand-in for the native game engine libbirzzle (not available here). It exports every native
 * method that the Java side declares, keeps the values it is given, answers what Java expects
 * (orientation, effect flag), and prints one line per call through System.out, so a person or a
 * test can see what reached the engine: "engine: nativeAlertCallback(1, 7)".
 * Like the real engine it calls BirzzleFever.CallPostInitialize() once after the first nativeInit.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

#define PKG(name) Java_com_talvetro_birzzlefever_##name

static char last_phone_number[256], last_nick_name[256], gcm_register_id[256];
static char apk_path[1024], country[32], app_version[64], device_model[128];
static int surface_width, surface_height, gl_version, paused, in_process, post_initialized;
static double game_time, story_time;

static void say(JNIEnv *env, const char *fmt, ...)
{
    char line[2048];
    va_list ap;
    va_start(ap, fmt);
    strcpy(line, "engine: ");
    vsnprintf(line + 8, sizeof line - 8, fmt, ap);
    va_end(ap);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, outField);
    jclass stream = (*env)->GetObjectClass(env, out);
    jmethodID println = (*env)->GetMethodID(env, stream, "println", "(Ljava/lang/String;)V");
    jstring text = (*env)->NewStringUTF(env, line);
    (*env)->CallVoidMethod(env, out, println, text);
    (*env)->DeleteLocalRef(env, text);
}

/* Copies a Java string into buf ("null" for a null reference) and returns buf. */
static const char *copy(JNIEnv *env, jstring s, char *buf, size_t size)
{
    if (s == NULL) {
        snprintf(buf, size, "null");
        return buf;
    }
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
    return buf;
}

#define STR(s, buf) copy(env, s, buf, sizeof buf)
#define B(v) ((v) ? "true" : "false")

/* ---- GameRenderer (GL thread) ---- */

JNIEXPORT void JNICALL PKG(GameRenderer_nativeInit)(JNIEnv *env, jclass cls, jstring apk, jint w, jint h,
        jstring lang, jint gl, jboolean low)
{
    STR(apk, apk_path);
    STR(lang, country);
    surface_width = w;
    surface_height = h;
    gl_version = gl;
    say(env, "nativeInit(%s, %d, %d, %s, %d, %s)", apk_path, w, h, country, gl, B(low));
    if (!post_initialized) {
        post_initialized = 1;
        jclass game = (*env)->FindClass(env, "com/talvetro/birzzlefever/BirzzleFever");
        jmethodID post = (*env)->GetStaticMethodID(env, game, "CallPostInitialize", "()V");
        (*env)->CallStaticVoidMethod(env, game, post);
    }
}

JNIEXPORT void JNICALL PKG(GameRenderer_nativeVersionInfo)(JNIEnv *env, jclass cls, jstring version)
{
    say(env, "nativeVersionInfo(%s)", STR(version, app_version));
}

JNIEXPORT void JNICALL PKG(GameRenderer_nativeDeviceInfo)(JNIEnv *env, jclass cls, jstring id, jstring ver,
        jstring androidId, jstring model)
{
    char a[256], b[256], c[256];
    say(env, "nativeDeviceInfo(%s, %s, %s, %s)", STR(id, a), STR(ver, b), STR(androidId, c), STR(model, device_model));
}

JNIEXPORT void JNICALL PKG(GameRenderer_nativeReload)(JNIEnv *env, jclass cls)
{
    say(env, "nativeReload()");
}

JNIEXPORT void JNICALL PKG(GameRenderer_nativeResize)(JNIEnv *env, jclass cls, jint w, jint h)
{
    surface_width = w;
    surface_height = h;
    say(env, "nativeResize(%d, %d)", w, h);
}

JNIEXPORT void JNICALL PKG(GameRenderer_nativeRender)(JNIEnv *env, jclass cls, jfloat sec)
{
    /* one line per frame would flood the log: the time is kept, not printed */
    game_time += sec;
}

JNIEXPORT void JNICALL PKG(GameRenderer_nativeTouchEvent)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jint down, jint index)
{
    say(env, "nativeTouchEvent(%.0f, %.0f, %d, %d)", x, y, down, index);
}

/* ---- GameSurface (UI thread) ---- */

JNIEXPORT void JNICALL PKG(GameSurface_nativeTouchEvent)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jint down, jint index)
{
    say(env, "nativeTouchEvent(%.0f, %.0f, %d, %d)", x, y, down, index);
}

/* ---- LoopHandler and BirzzleFever ---- */

JNIEXPORT void JNICALL PKG(LoopHandler_nativeStoryLoop)(JNIEnv *env, jclass cls, jfloat sec)
{
    story_time += sec;
}

JNIEXPORT void JNICALL PKG(BirzzleFever_nativeStoryLoop)(JNIEnv *env, jclass cls, jfloat sec)
{
    story_time += sec;
}

JNIEXPORT jint JNICALL PKG(BirzzleFever_nativeGetOrientation)(JNIEnv *env, jclass cls)
{
    say(env, "nativeGetOrientation() = 0");
    return 0; /* the game is played in portrait */
}

JNIEXPORT jint JNICALL PKG(BirzzleFever_nativeGetEffectFlag)(JNIEnv *env, jclass cls)
{
    say(env, "nativeGetEffectFlag() = 1");
    return 1; /* effects on: ES2 */
}

JNIEXPORT void JNICALL PKG(BirzzleFever_nativeOtherMusicActive)(JNIEnv *env, jclass cls, jboolean active)
{
    say(env, "nativeOtherMusicActive(%s)", B(active));
}

JNIEXPORT void JNICALL PKG(BirzzleFever_nativePause)(JNIEnv *env, jclass cls)
{
    paused = 1;
    say(env, "nativePause()");
}

JNIEXPORT void JNICALL PKG(BirzzleFever_nativeResume)(JNIEnv *env, jclass cls, jboolean oldDevice)
{
    paused = 0;
    say(env, "nativeResume(%s)", B(oldDevice));
}

JNIEXPORT void JNICALL PKG(BirzzleFever_nativeDone)(JNIEnv *env, jclass cls)
{
    say(env, "nativeDone()");
}

JNIEXPORT void JNICALL PKG(BirzzleFever_nativeInProcess)(JNIEnv *env, jclass cls, jboolean process)
{
    in_process = process;
    say(env, "nativeInProcess(%s)", B(process));
}

JNIEXPORT void JNICALL PKG(BirzzleFever_nativeAlertCallback)(JNIEnv *env, jclass cls, jint result, jint type)
{
    say(env, "nativeAlertCallback(%d, %d)", result, type);
}

JNIEXPORT void JNICALL PKG(BirzzleFever_nativeSetGCMRegisterId)(JNIEnv *env, jclass cls, jstring id)
{
    say(env, "nativeSetGCMRegisterId(%s)", STR(id, gcm_register_id));
}

JNIEXPORT void JNICALL PKG(BirzzleFever_nativeSetPhoneNumberInfo)(JNIEnv *env, jclass cls, jstring number, jstring name)
{
    STR(number, last_phone_number);
    STR(name, last_nick_name);
    say(env, "nativeSetPhoneNumberInfo(%s, %s)", last_phone_number, last_nick_name);
}

JNIEXPORT void JNICALL PKG(BirzzleFever_nativePurchaseComplete)(JNIEnv *env, jclass cls, jboolean ok, jstring pid,
        jstring data, jstring signature)
{
    char a[256], b[1024], c[1024];
    say(env, "nativePurchaseComplete(%s, %s, %s, %s)", B(ok), STR(pid, a), STR(data, b), STR(signature, c));
}

JNIEXPORT void JNICALL PKG(BirzzleFever_nativeSNSUpdate)(JNIEnv *env, jclass cls)
{
    say(env, "nativeSNSUpdate()");
}

JNIEXPORT void JNICALL PKG(BirzzleFever_nativeSNSPostEnd)(JNIEnv *env, jclass cls, jint type)
{
    say(env, "nativeSNSPostEnd(%d)", type);
}

/* ---- IDSInterface (game-center and SNS results) ---- */

JNIEXPORT void JNICALL PKG(IDSInterface_nativeWeiboLoginSuccess)(JNIEnv *env, jclass cls, jboolean ok)
{
    say(env, "nativeWeiboLoginSuccess(%s)", B(ok));
}

JNIEXPORT void JNICALL PKG(IDSInterface_nativeWeiboResponseMyProfile)(JNIEnv *env, jclass cls, jstring id, jstring nick,
        jstring picture)
{
    char a[256], b[256], c[1024];
    say(env, "nativeWeiboResponseMyProfile(%s, %s, %s)", STR(id, a), STR(nick, b), STR(picture, c));
}

JNIEXPORT void JNICALL PKG(IDSInterface_native360ResponseMyProfile)(JNIEnv *env, jclass cls, jstring id, jstring name,
        jstring picture)
{
    char a[256], b[256], c[1024];
    say(env, "native360ResponseMyProfile(%s, %s, %s)", STR(id, a), STR(name, b), STR(picture, c));
}

JNIEXPORT void JNICALL PKG(IDSInterface_nativeWeiboResponseList)(JNIEnv *env, jclass cls, jstring json)
{
    char a[8192];
    say(env, "nativeWeiboResponseList(%s)", STR(json, a));
}

JNIEXPORT void JNICALL PKG(IDSInterface_nativeWeiboSessionStateChanged)(JNIEnv *env, jclass cls, jint from, jint to)
{
    say(env, "nativeWeiboSessionStateChanged(%d, %d)", from, to);
}

JNIEXPORT void JNICALL PKG(IDSInterface_nativeWeiboResponseInvite)(JNIEnv *env, jclass cls, jstring json)
{
    char a[8192];
    say(env, "nativeWeiboResponseInvite(%s)", STR(json, a));
}

JNIEXPORT void JNICALL PKG(IDSInterface_nativeWeiboPurchaseComplete)(JNIEnv *env, jclass cls, jboolean ok, jstring pid,
        jstring order, jstring count, jboolean restore)
{
    char a[256], b[256], c[64];
    say(env, "nativeWeiboPurchaseComplete(%s, %s, %s, %s, %s)", B(ok), STR(pid, a), STR(order, b), STR(count, c), B(restore));
}

JNIEXPORT void JNICALL PKG(IDSInterface_native360SwitchedAccount)(JNIEnv *env, jclass cls)
{
    say(env, "native360SwitchedAccount()");
}

JNIEXPORT void JNICALL PKG(IDSInterface_nativeWeiboResponseFriendsList)(JNIEnv *env, jclass cls, jstring json, jboolean end)
{
    char a[8192];
    say(env, "nativeWeiboResponseFriendsList(%s, %s)", STR(json, a), B(end));
}
