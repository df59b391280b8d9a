/*
 * Stand-in for the app's native core libgojni: the VPN engine behind LayerVpnSyscall_android__Gen.
 * No VPN server can be had here, so it keeps the status, the tun fd that Java establishes and the
 * fd of the socket that Java dials to the server (nothing is sent on it), and reports every status
 * change and error back to Java.
 */
#include "gojni.h"

#include <arpa/inet.h>
#include <netdb.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

#define GEN(name) Java_github_com_bronze1man_kmg_kmgVpnV2_LayerVpnSyscall_1android_1_1Gen_##name

static const char *gen_class = "github.com.bronze1man.kmg.kmgVpnV2.LayerVpnSyscall_android__Gen";
static const char DisConnected[] = "DisConnected", Connecting[] = "Connecting", Connected[] = "Connected",
        DisConnecting[] = "DisConnecting";
static const char client_ip[] = "172.21.0.1";

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static const char *status = DisConnected;
static int tun_fd = -1, server_fd = -1;
static time_t connected_at;

static time_t now(void) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return ts.tv_sec;
}

/* Moves to s when the status is from (or any status when from is NULL); true when it moved. */
static int move(const char *from, const char *s) {
    pthread_mutex_lock(&lock);
    int ok = from == NULL || status == from;
    if (ok) status = s;
    pthread_mutex_unlock(&lock);
    return ok;
}

static void report_status(JNIEnv *env, const char *s) {
    const char *args[] = {s};
    free(java_call(env, gen_class, "kmgVpnV2JavaOnStatusChange", 1, args));
}

static void report_error(JNIEnv *env, const char *msg) {
    const char *args[] = {msg};
    free(java_call(env, gen_class, "kmgVpnV2JavaOnError", 1, args));
}

/*
 * Dials the VPN server (VPN_HOST_PORT, else 127.0.0.1:1194) over udp from the tun's address
 * through Java's ProtectDialer; answers the fd, or -1 with *err set.
 */
static int dial_server(JNIEnv *env, char **err) {
    const char *host_port = getenv("VPN_HOST_PORT");
    char host[256];
    snprintf(host, sizeof(host), "%s", host_port != NULL && *host_port ? host_port : "127.0.0.1:1194");
    char *colon = strrchr(host, ':');
    struct addrinfo hints = {.ai_socktype = SOCK_DGRAM}, *server;
    if (colon == NULL || (*colon = 0, getaddrinfo(host, colon + 1, &hints, &server)) != 0) {
        *err = strdup("[dial] bad VPN_HOST_PORT");
        return -1;
    }
    struct in_addr src;
    inet_pton(AF_INET, client_ip, &src);
    buffer *b;
    jobject gobuf = java_args(env, &b);
    buf_put_string(b, "udp");
    buf_put_bytes(b, &src, sizeof(src));
    if (server->ai_family == AF_INET) {
        struct sockaddr_in *a = (struct sockaddr_in *) server->ai_addr;
        buf_put_bytes(b, &a->sin_addr, sizeof(a->sin_addr));
        buf_put_int(b, ntohs(a->sin_port));
    } else {
        struct sockaddr_in6 *a = (struct sockaddr_in6 *) server->ai_addr;
        buf_put_bytes(b, &a->sin6_addr, sizeof(a->sin6_addr));
        buf_put_int(b, ntohs(a->sin6_port));
    }
    freeaddrinfo(server);
    long long fd;
    return java_call_fd(env, gen_class, "kmgVpnV2JavaProtectDialer", gobuf, &fd, err) == 0 ? (int) fd : -1;
}

/* Asks Java for permission and a tun device; runs on its own thread, as it blocks on the user. */
static void *connect_thread(void *unused) {
    JNIEnv *env = env_here();
    report_status(env, Connecting);
    char *err = java_call(env, gen_class, "kmgVpnV2JavaCanConnectAndInit", 0, NULL);
    if (err != NULL && *err == 0) {
        free(err);
        buffer *b;
        jobject gobuf = java_args(env, &b);
        buf_put_int(b, 1500);
        buf_put_string(b, client_ip);
        long long fd;
        if (java_call_fd(env, gen_class, "kmgVpnV2JavaEstablishTun", gobuf, &fd, &err) == 0) {
            int dialed = dial_server(env, &err);
            if (err != NULL) {
                close((int) fd);
            } else {
                pthread_mutex_lock(&lock);
                tun_fd = (int) fd;
                server_fd = dialed;
                connected_at = now();
                status = Connected;
                pthread_mutex_unlock(&lock);
            }
        }
    } else if (err == NULL) {
        err = strdup("java exception");
    }
    if (err != NULL) {
        report_error(env, err);
        free(err);
        move(NULL, DisConnected);
        report_status(env, DisConnected);
    } else {
        report_status(env, Connected);
    }
    JavaVM *vm;
    (*env)->GetJavaVM(env, &vm);
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

static void do_connect(void) {
    if (!move(DisConnected, Connecting)) return;
    pthread_t t;
    pthread_create(&t, NULL, connect_thread, NULL);
    pthread_detach(t);
}

static void do_disconnect(JNIEnv *env) {
    if (!move(Connected, DisConnecting)) return;
    report_status(env, DisConnecting);
    pthread_mutex_lock(&lock);
    close(tun_fd);
    close(server_fd);
    tun_fd = server_fd = -1;
    status = DisConnected;
    pthread_mutex_unlock(&lock);
    report_status(env, DisConnected);
}

JNIEXPORT void JNICALL GEN(Connect)(JNIEnv *env, jclass c) { do_connect(); }

JNIEXPORT void JNICALL GEN(DisConnect)(JNIEnv *env, jclass c) { do_disconnect(env); }

JNIEXPORT void JNICALL GEN(ToggleConnect)(JNIEnv *env, jclass c) {
    pthread_mutex_lock(&lock);
    const char *s = status;
    pthread_mutex_unlock(&lock);
    if (s == DisConnected) do_connect();
    else if (s == Connected) do_disconnect(env);
}

JNIEXPORT void JNICALL GEN(Reconnect)(JNIEnv *env, jclass c) {
    do_disconnect(env);
    do_connect();
}

JNIEXPORT void JNICALL GEN(kmgGaoc_1java_1GetCurrentStatusAndroid)(JNIEnv *env, jclass c, jobject gobuf) {
    buffer *b = buf_of(env, gobuf);
    pthread_mutex_lock(&lock);
    buf_put_string(b, status);
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL GEN(kmgGaoc_1java_1GetUptimeDurationInt)(JNIEnv *env, jclass c, jobject gobuf) {
    pthread_mutex_lock(&lock);
    long long up = status == Connected ? (long long) (now() - connected_at) : 0;
    pthread_mutex_unlock(&lock);
    buf_put_int(buf_of(env, gobuf), up);
}

/* The config is the chosen server. */
JNIEXPORT void JNICALL GEN(kmgGaoc_1java_1GetVpnConfigSerializeString)(JNIEnv *env, jclass c, jobject gobuf) {
    char *name = chosen_server(env);
    buf_put_string(buf_of(env, gobuf), name);
    free(name);
}

JNIEXPORT void JNICALL GEN(kmgGaoc_1java_1SetVpnConfigFromSerialzeString)(JNIEnv *env, jclass c, jobject gobuf) {
    char *name = buf_get_string(buf_of(env, gobuf));
    set_chosen_server(env, name);
    free(name);
}
