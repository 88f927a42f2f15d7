/*
 * Stand-in for X-Plane and its native library libjxplm-native.so (stubs/xplane/): not the real
 * simulator. It keeps in memory what X-Plane would keep, answers 002_jxplm's native methods from
 * that state and from the files in the X-Plane folder (the working directory), and calls back into
 * Java where X-Plane calls a plugin. It renders nothing. Everything runs on the caller's thread.
 */
#ifndef STANDIN_H
#define STANDIN_H

#include <jni.h>
#include <stdint.h>

#define J(ret, cls, name) JNIEXPORT ret JNICALL Java_com_alnoro_jxplm_##cls##_##name
#define HANDLE(p) ((jlong) (intptr_t) (p))
#define PTR(type, h) ((type *) (intptr_t) (h))
#define NAME_LEN 512

/* simulated time, advanced by frame() in fixed steps */
#define FRAME_STEP 0.05
extern double sim_time;
extern int frame_count;

/* copies a Java string into buf (empty for null) */
void jstr(JNIEnv *env, jstring s, char *buf, int len);
/* a method of the object's class or, for private methods, of the class named */
jmethodID method(JNIEnv *env, jobject obj, const char *cls, const char *name, const char *sig);
/* after a callback during a frame: a plugin's exception is printed and cleared, as a host logs it */
void report(JNIEnv *env);
void *grow(void *array, int *cap, int count, int size);
/* a java.lang.Integer */
jobject box_int(JNIEnv *env, jint value);

/* parts called by initNatives and frame() */
void datarefs_init(void);
void ui_init(void);
void ui_frame(JNIEnv *env);
void world_frame(JNIEnv *env);

#endif
