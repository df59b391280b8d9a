/*
 * Stand-in for the app's native core libgojni (VPN engine and API client, not rebuilt here).
 * Shared parts: the GoBuffer byte buffer and the calls from native code into Java.
 */
#ifndef GOJNI_H
#define GOJNI_H

#include <jni.h>
#include <stddef.h>

/* The native side of one Java GoBuffer: writes append, reads go in order from pos. */
typedef struct {
    char *data;
    size_t len, cap, pos;
} buffer;

buffer *buf_of(JNIEnv *env, jobject gobuf);
void buf_put_int(buffer *b, long long v);
void buf_put_bool(buffer *b, int v);
void buf_put_string(buffer *b, const char *s);
void buf_put_bytes(buffer *b, const void *p, size_t n);
long long buf_get_int(buffer *b);
/* A new NUL-terminated copy of the next string; the caller frees it. */
char *buf_get_string(buffer *b);
void buf_reset(buffer *b);

/* The JNIEnv of this thread, attaching it to the JavaVM as a daemon when needed. */
JNIEnv *env_here(void);

/*
 * Calls the private static kmgGaoc_java_<method>(GoBuffer) of class cls (a binary name) with a
 * GoBuffer holding nargs strings, and answers the first string it wrote back (NULL when the
 * method answers nothing or throws). The caller frees the answer.
 */
char *java_call(JNIEnv *env, const char *cls, const char *method, int nargs, const char **args);

/* A new Java GoBuffer for the arguments of java_call_fd; *b is its native side. */
jobject java_args(JNIEnv *env, buffer **b);

/*
 * Same as java_call, with the arguments that the caller wrote to gobuf (made by java_args, freed
 * here), for a method answering an int (the fd) then a string (the error); answers 0, or -1 with
 * *err set.
 */
int java_call_fd(JNIEnv *env, const char *cls, const char *method, jobject gobuf, long long *out_int,
                 char **err);

/* The app's data directory, asked of Java; the caller frees it. */
char *data_dir(JNIEnv *env);

/* The chosen server, kept through the Java key-value store. */
char *chosen_server(JNIEnv *env);
void set_chosen_server(JNIEnv *env, const char *name);

#endif
