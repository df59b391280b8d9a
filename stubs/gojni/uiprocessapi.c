/*
 * Stand-in for the app's native core libgojni: the UiProcessApi calls that the Java code makes.
 * Statistics and feedback are appended to flsv5.log and feedback.log in the app's data directory.
 */
#include "gojni.h"

#include <ctype.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define API(name) Java_weldaNor_IosUiProcessFrameworkEntryPoint_UiProcessApi_##name

static pthread_mutex_t log_lock = PTHREAD_MUTEX_INITIALIZER;

/* Appends one line of n tab-separated values to file in the data directory. */
static void append_line(JNIEnv *env, const char *file, int n, char **values) {
    char *dir = data_dir(env);
    if (dir == NULL) return;
    char path[4096];
    snprintf(path, sizeof(path), "%s/%s", dir, file);
    free(dir);
    pthread_mutex_lock(&log_lock);
    FILE *f = fopen(path, "a");
    if (f != NULL) {
        for (int i = 0; i < n; i++) fprintf(f, "%s%s", i ? "\t" : "", values[i]);
        fputc('\n', f);
        fclose(f);
    }
    pthread_mutex_unlock(&log_lock);
}

/* Reads n strings from the Java buffer and logs them as one flsv5 line. */
static void log_strings(JNIEnv *env, jobject gobuf, int n) {
    buffer *b = buf_of(env, gobuf);
    char *values[3];
    for (int i = 0; i < n; i++) values[i] = buf_get_string(b);
    append_line(env, "flsv5.log", n, values);
    for (int i = 0; i < n; i++) free(values[i]);
}

JNIEXPORT void JNICALL API(kmgGaoc_1java_1flsv5Add2)(JNIEnv *env, jclass c, jobject gobuf) {
    log_strings(env, gobuf, 2);
}

JNIEXPORT void JNICALL API(kmgGaoc_1java_1flsv5Add3)(JNIEnv *env, jclass c, jobject gobuf) {
    log_strings(env, gobuf, 3);
}

/* One "AdShow" line: the ad type, the reason, then each ready platform. */
JNIEXPORT void JNICALL API(kmgGaoc_1java_1flsv5AddAdShowL1)(JNIEnv *env, jclass c, jobject gobuf) {
    buffer *b = buf_of(env, gobuf);
    char *type = buf_get_string(b), *reason = buf_get_string(b);
    long long n = buf_get_int(b);
    if (n < 0 || n > 64) n = 0;
    char **values = malloc(sizeof(char *) * (size_t) (n + 3));
    values[0] = "AdShow";
    values[1] = type;
    values[2] = reason;
    for (long long i = 0; i < n; i++) values[i + 3] = buf_get_string(b);
    append_line(env, "flsv5.log", (int) n + 3, values);
    for (long long i = 1; i < n + 3; i++) free(values[i]);
    free(values);
}

static const char *device_info = "github.com.bronze1man.kmg.kmgDeviceInfo.AndroidDeviceInfo__Gen";

JNIEXPORT void JNICALL API(FcGoApiUpdateUserInfo)(JNIEnv *env, jclass c) {
    static const char *asks[] = {"kmgGetDeviceId", "kmgGetTimeZone", "kmgGetLanguage", "kmgGetCountryCode",
                                 "kmgGetOsVersion", "kmgGetDeviceModel", "kmgGetPackageName"};
    char *values[8] = {"UserInfo"};
    for (int i = 0; i < 7; i++) {
        values[i + 1] = java_call(env, device_info, asks[i], 0, NULL);
        if (values[i + 1] == NULL) values[i + 1] = strdup("");
    }
    append_line(env, "flsv5.log", 8, values);
    for (int i = 1; i < 8; i++) free(values[i]);
}

/* Answers one string through the Java buffer. */
static void answer(JNIEnv *env, jobject gobuf, const char *s) {
    buffer *b = buf_of(env, gobuf);
    buf_reset(b);
    buf_put_string(b, s);
}

JNIEXPORT void JNICALL API(kmgGaoc_1java_1FcGoApiGetClientId)(JNIEnv *env, jclass c, jobject gobuf) {
    char *id = java_call(env, device_info, "kmgGetDeviceId", 0, NULL);
    answer(env, gobuf, id);
    free(id);
}

JNIEXPORT void JNICALL API(kmgGaoc_1java_1FcGetApiHostAndPort)(JNIEnv *env, jclass c, jobject gobuf) {
    const char *host = getenv("API_HOST_PORT");
    answer(env, gobuf, host != NULL && *host ? host : "127.0.0.1:8080");
}

/* No one answers feedback here, so there is never an unread answer. */
JNIEXPORT void JNICALL API(kmgGaoc_1java_1FcGoApiGetClientHasReadFeedback)(JNIEnv *env, jclass c, jobject gobuf) {
    buffer *b = buf_of(env, gobuf);
    buf_reset(b);
    buf_put_bool(b, 1);
}

JNIEXPORT void JNICALL API(kmgGaoc_1java_1FcGoApiFrontFeedbackAddFromUser)(JNIEnv *env, jclass c, jobject gobuf) {
    char *text = buf_get_string(buf_of(env, gobuf));
    const char *p = text;
    while (isspace((unsigned char) *p)) p++;
    if (*p == 0) {
        answer(env, gobuf, "Please write your feedback first.");
    } else {
        append_line(env, "feedback.log", 1, &text);
        answer(env, gobuf, "");
    }
    free(text);
}

static const char *servers[] = {"the Fastest", "the USA", "Japan", "Germany", "the UK", "Singapore"};

JNIEXPORT void JNICALL API(kmgGaoc_1java_1goForOcChooseServerGetNameList)(JNIEnv *env, jclass c, jobject gobuf) {
    buffer *b = buf_of(env, gobuf);
    int n = sizeof(servers) / sizeof(servers[0]);
    buf_reset(b);
    buf_put_int(b, n);
    for (int i = 0; i < n; i++) buf_put_string(b, servers[i]);
    buf_put_string(b, "");
}

JNIEXPORT void JNICALL API(kmgGaoc_1java_1goForOcChooseServerGetName)(JNIEnv *env, jclass c, jobject gobuf) {
    char *name = chosen_server(env);
    answer(env, gobuf, name);
    free(name);
}

JNIEXPORT void JNICALL API(kmgGaoc_1java_1goForOcChooseServerSetName)(JNIEnv *env, jclass c, jobject gobuf) {
    char *name = buf_get_string(buf_of(env, gobuf));
    set_chosen_server(env, name);
    free(name);
}
