/*
 * Stand-in for the game's native engine library (libbubuta.so), which cannot be had here.
 * It holds NativeRenderer's eleven native methods; each one only prints its name and
 * arguments on one line through Java's System.out, and does nothing else.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...) {
	char line[4096];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system,
		(*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

#define STR(s) ((s) ? (*env)->GetStringUTFChars(env, s, NULL) : NULL)
#define FREE(s, c) if (s) (*env)->ReleaseStringUTFChars(env, s, c)
#define NATIVE(name) JNIEXPORT void JNICALL Java_com_telvino_bubuta_NativeRenderer_##name

NATIVE(nativeCaptureRequestResult)(JNIEnv *env, jclass cls, jlong token, jbyteArray data) {
	say(env, "nativeCaptureRequestResult(%lld, %d)", (long long)token, data ? (int)(*env)->GetArrayLength(env, data) : -1);
}

NATIVE(nativeRender)(JNIEnv *env, jclass cls) {
	say(env, "nativeRender()");
}

NATIVE(nativeResize)(JNIEnv *env, jclass cls, jlong w, jlong h) {
	say(env, "nativeResize(%lld, %lld)", (long long)w, (long long)h);
}

NATIVE(nativeInit)(JNIEnv *env, jclass cls, jlong countryCode, jstring filesDir, jlong deviceDpi) {
	const char *dir = STR(filesDir);
	say(env, "nativeInit(%lld, %s, %lld)", (long long)countryCode, dir, (long long)deviceDpi);
	FREE(filesDir, dir);
}

NATIVE(nativeDestroy)(JNIEnv *env, jclass cls) {
	say(env, "nativeDestroy()");
}

NATIVE(nativePause)(JNIEnv *env, jclass cls) {
	say(env, "nativePause()");
}

NATIVE(nativeKeyEvent)(JNIEnv *env, jclass cls, jlong key, jlong isDown) {
	say(env, "nativeKeyEvent(%lld, %lld)", (long long)key, (long long)isDown);
}

NATIVE(nativeCheckPay)(JNIEnv *env, jclass cls, jstring begin, jstring end) {
	const char *b = STR(begin), *e = STR(end);
	say(env, "nativeCheckPay(%s, %s)", b, e);
	FREE(begin, b);
	FREE(end, e);
}

NATIVE(nativeTextBoxChanged)(JNIEnv *env, jclass cls, jlong key, jstring text, jboolean removing) {
	const char *t = STR(text);
	say(env, "nativeTextBoxChanged(%lld, %s, %s)", (long long)key, t, removing ? "true" : "false");
	FREE(text, t);
}

NATIVE(nativeTextBoxInputAction)(JNIEnv *env, jclass cls, jlong key) {
	say(env, "nativeTextBoxInputAction(%lld)", (long long)key);
}

NATIVE(nativeTouchEvent)(JNIEnv *env, jclass cls, jlong type, jfloat x, jfloat y) {
	say(env, "nativeTouchEvent(%lld, %g, %g)", (long long)type, x, y);
}
