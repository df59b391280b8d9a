/*
 * Stand-in for the app's native core libgojni: the GoBuffer natives and the native-to-Java call
 * path. int = 8 bytes, float64 = 8 bytes, bool = 1 byte, string and byte slice = int length + bytes.
 */
#include "gojni.h"

#include <stdint.h>
#include <stdlib.h>
#include <string.h>

static JavaVM *vm;
static jclass gobuffer_class;
static jfieldID memptr_field;
static jmethodID gobuffer_new, gobuffer_load_class;

JNIEXPORT void JNICALL Java_velsaTia_GoBuffer_initVelsaTiaC(JNIEnv *env, jclass cls) {
    (*env)->GetJavaVM(env, &vm);
    gobuffer_class = (*env)->NewGlobalRef(env, cls);
    memptr_field = (*env)->GetFieldID(env, cls, "memptr", "J");
    gobuffer_new = (*env)->GetMethodID(env, cls, "<init>", "()V");
    gobuffer_load_class = (*env)->GetStaticMethodID(env, cls, "kmgLoadClass", "(Ljava/lang/String;)Ljava/lang/Class;");
}

buffer *buf_of(JNIEnv *env, jobject gobuf) {
    buffer *b = (buffer *) (intptr_t) (*env)->GetLongField(env, gobuf, memptr_field);
    if (b == NULL) {
        b = calloc(1, sizeof(buffer));
        (*env)->SetLongField(env, gobuf, memptr_field, (jlong) (intptr_t) b);
    }
    return b;
}

static void buf_put(buffer *b, const void *p, size_t n) {
    if (b->len + n > b->cap) {
        b->cap = (b->len + n) * 2 + 16;
        b->data = realloc(b->data, b->cap);
    }
    memcpy(b->data + b->len, p, n);
    b->len += n;
}

/* Reads n bytes into p; past the end it gives zeros. */
static void buf_get(buffer *b, void *p, size_t n) {
    size_t have = b->len - b->pos < n ? b->len - b->pos : n;
    memcpy(p, b->data + b->pos, have);
    memset((char *) p + have, 0, n - have);
    b->pos += have;
}

void buf_put_int(buffer *b, long long v) { buf_put(b, &v, 8); }

void buf_put_bool(buffer *b, int v) {
    char c = v ? 1 : 0;
    buf_put(b, &c, 1);
}

void buf_put_bytes(buffer *b, const void *p, size_t n) {
    buf_put_int(b, (long long) n);
    buf_put(b, p, n);
}

void buf_put_string(buffer *b, const char *s) {
    if (s == NULL) s = "";
    buf_put_bytes(b, s, strlen(s));
}

long long buf_get_int(buffer *b) {
    long long v;
    buf_get(b, &v, 8);
    return v;
}

char *buf_get_string(buffer *b) {
    long long n = buf_get_int(b);
    if (n < 0 || (size_t) n > b->len - b->pos) n = (long long) (b->len - b->pos);
    char *s = malloc((size_t) n + 1);
    buf_get(b, s, (size_t) n);
    s[n] = 0;
    return s;
}

void buf_reset(buffer *b) { b->len = b->pos = 0; }

JNIEXPORT void JNICALL Java_velsaTia_GoBuffer_ResetToWrite(JNIEnv *env, jobject self) {
    buf_reset(buf_of(env, self));
}

JNIEXPORT void JNICALL Java_velsaTia_GoBuffer_writeInt(JNIEnv *env, jobject self, jlong v) {
    buf_put_int(buf_of(env, self), v);
}

JNIEXPORT void JNICALL Java_velsaTia_GoBuffer_writeFloat64(JNIEnv *env, jobject self, jdouble v) {
    buf_put(buf_of(env, self), &v, 8);
}

JNIEXPORT void JNICALL Java_velsaTia_GoBuffer_writeBool(JNIEnv *env, jobject self, jboolean v) {
    buf_put_bool(buf_of(env, self), v);
}

JNIEXPORT void JNICALL Java_velsaTia_GoBuffer_writeString(JNIEnv *env, jobject self, jstring s) {
    buffer *b = buf_of(env, self);
    if (s == NULL) {
        buf_put_string(b, "");
        return;
    }
    const char *utf = (*env)->GetStringUTFChars(env, s, NULL);
    buf_put_string(b, utf);
    (*env)->ReleaseStringUTFChars(env, s, utf);
}

JNIEXPORT void JNICALL Java_velsaTia_GoBuffer_writeByteSlice(JNIEnv *env, jobject self, jbyteArray a) {
    buffer *b = buf_of(env, self);
    jsize n = a == NULL ? 0 : (*env)->GetArrayLength(env, a);
    buf_put_int(b, n);
    if (n > 0) {
        jbyte *p = (*env)->GetByteArrayElements(env, a, NULL);
        buf_put(b, p, (size_t) n);
        (*env)->ReleaseByteArrayElements(env, a, p, JNI_ABORT);
    }
}

JNIEXPORT jlong JNICALL Java_velsaTia_GoBuffer_readInt(JNIEnv *env, jobject self) {
    return buf_get_int(buf_of(env, self));
}

JNIEXPORT jdouble JNICALL Java_velsaTia_GoBuffer_readFloat64(JNIEnv *env, jobject self) {
    double v;
    buf_get(buf_of(env, self), &v, 8);
    return v;
}

JNIEXPORT jboolean JNICALL Java_velsaTia_GoBuffer_readBool(JNIEnv *env, jobject self) {
    char c;
    buf_get(buf_of(env, self), &c, 1);
    return c ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_velsaTia_GoBuffer_readString(JNIEnv *env, jobject self) {
    char *s = buf_get_string(buf_of(env, self));
    jstring js = (*env)->NewStringUTF(env, s);
    free(s);
    return js;
}

JNIEXPORT jbyteArray JNICALL Java_velsaTia_GoBuffer_readByteSlice(JNIEnv *env, jobject self) {
    buffer *b = buf_of(env, self);
    long long n = buf_get_int(b);
    if (n < 0 || (size_t) n > b->len - b->pos) n = (long long) (b->len - b->pos);
    jbyteArray a = (*env)->NewByteArray(env, (jsize) n);
    (*env)->SetByteArrayRegion(env, a, 0, (jsize) n, (jbyte *) (b->data + b->pos));
    b->pos += (size_t) n;
    return a;
}

JNIEXPORT void JNICALL Java_velsaTia_GoBuffer_free(JNIEnv *env, jobject self) {
    buffer *b = (buffer *) (intptr_t) (*env)->GetLongField(env, self, memptr_field);
    if (b != NULL) {
        free(b->data);
        free(b);
        (*env)->SetLongField(env, self, memptr_field, 0);
    }
}

JNIEnv *env_here(void) {
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) == JNI_EDETACHED) {
        (*vm)->AttachCurrentThreadAsDaemon(vm, (void **) &env, NULL);
    }
    return env;
}

/* Runs kmgGaoc_java_<method> of cls on gobuf; 0, or -1 when Java threw (the exception is cleared). */
static int call_static(JNIEnv *env, const char *cls, const char *method, jobject gobuf) {
    char name[256] = "kmgGaoc_java_";
    strncat(name, method, sizeof(name) - strlen(name) - 1);
    jstring jcls = (*env)->NewStringUTF(env, cls);
    jclass c = (*env)->CallStaticObjectMethod(env, gobuffer_class, gobuffer_load_class, jcls);
    (*env)->DeleteLocalRef(env, jcls);
    if (!(*env)->ExceptionCheck(env)) {
        jmethodID m = (*env)->GetStaticMethodID(env, c, name, "(LvelsaTia/GoBuffer;)V");
        if (!(*env)->ExceptionCheck(env)) {
            (*env)->CallStaticVoidMethod(env, c, m, gobuf);
        }
    }
    if (c != NULL) (*env)->DeleteLocalRef(env, c);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
        return -1;
    }
    return 0;
}

static void free_gobuffer(JNIEnv *env, jobject gobuf) {
    Java_velsaTia_GoBuffer_free(env, gobuf);
    (*env)->DeleteLocalRef(env, gobuf);
}

jobject java_args(JNIEnv *env, buffer **b) {
    jobject gobuf = (*env)->NewObject(env, gobuffer_class, gobuffer_new);
    *b = buf_of(env, gobuf);
    return gobuf;
}

char *java_call(JNIEnv *env, const char *cls, const char *method, int nargs, const char **args) {
    buffer *b;
    jobject gobuf = java_args(env, &b);
    for (int i = 0; i < nargs; i++) buf_put_string(b, args[i]);
    char *ret = NULL;
    if (call_static(env, cls, method, gobuf) == 0 && b->pos < b->len) ret = buf_get_string(b);
    free_gobuffer(env, gobuf);
    return ret;
}

int java_call_fd(JNIEnv *env, const char *cls, const char *method, jobject gobuf, long long *out_int,
                 char **err) {
    buffer *b = buf_of(env, gobuf);
    int rc = call_static(env, cls, method, gobuf);
    if (rc == 0) {
        *out_int = buf_get_int(b);
        *err = buf_get_string(b);
        if (**err == 0) {
            free(*err);
            *err = NULL;
        }
    } else {
        *err = strdup("java exception");
    }
    free_gobuffer(env, gobuf);
    return *err == NULL ? 0 : -1;
}

char *data_dir(JNIEnv *env) {
    return java_call(env, "github.com.bronze1man.kmg.kmgFile.kmgGetDataDirPath.GetDataDirPath_android__Gen",
                     "kmgGetDataDirPath", 0, NULL);
}

static const char *kvdb_class = "github.com.bronze1man.kmg.kmgKvdb.kmgRpcGoAndJava__Gen";
static const char *chosen_key = "ChooseServerName";

char *chosen_server(JNIEnv *env) {
    const char *args[] = {chosen_key};
    char *name = java_call(env, kvdb_class, "kmgKvdbAndroidGet", 1, args);
    if (name == NULL || *name == 0) {
        free(name);
        name = strdup("the Fastest");
    }
    return name;
}

void set_chosen_server(JNIEnv *env, const char *name) {
    const char *args[] = {chosen_key, name};
    free(java_call(env, kvdb_class, "kmgKvdbAndroidSet", 2, args));
}
