/*
 * Stand-in for X-Plane and its native library (stubs/xplane/): start, plugins, debug
 * output, datarefs, commands, flight loops and the frame. Not the real simulator.
 */
#include "standin.h"

#include <stdio.h>
#include <stdlib.h>
#include <string.h>

double sim_time = 0;
int frame_count = 0;

void jstr(JNIEnv *env, jstring s, char *buf, int len) {
    buf[0] = 0;
    if (s == NULL) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf, len, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

jmethodID method(JNIEnv *env, jobject obj, const char *cls, const char *name, const char *sig) {
    jclass c = cls ? (*env)->FindClass(env, cls) : (*env)->GetObjectClass(env, obj);
    jmethodID m = (*env)->GetMethodID(env, c, name, sig);
    (*env)->DeleteLocalRef(env, c);
    return m;
}

void report(JNIEnv *env) {
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
}

jobject box_int(JNIEnv *env, jint value) {
    jclass ic = (*env)->FindClass(env, "java/lang/Integer");
    return (*env)->CallStaticObjectMethod(env, ic, (*env)->GetStaticMethodID(env, ic, "valueOf", "(I)Ljava/lang/Integer;"),
            value);
}

void *grow(void *array, int *cap, int count, int size) {
    if (count < *cap) return array;
    *cap = *cap ? *cap * 2 : 16;
    return realloc(array, (size_t) *cap * size);
}

/* ---------------------------------------------------------------- plugins */

typedef struct {
    jobject obj; /* global reference; NULL for X-Plane itself */
    char name[NAME_LEN], signature[NAME_LEN], description[NAME_LEN], path[NAME_LEN];
    int enabled;
} plugin_t;

static plugin_t *plugins;
static int plugin_count, plugin_cap, my_id = -1;

static void add_plugin(jobject obj, const char *name, const char *sig, const char *desc, const char *path) {
    plugins = grow(plugins, &plugin_cap, plugin_count, sizeof(plugin_t));
    plugin_t *p = &plugins[plugin_count++];
    p->obj = obj;
    snprintf(p->name, NAME_LEN, "%s", name);
    snprintf(p->signature, NAME_LEN, "%s", sig);
    snprintf(p->description, NAME_LEN, "%s", desc);
    snprintf(p->path, NAME_LEN, "%s", path);
    p->enabled = 1;
}

JNIEXPORT jint JNICALL Java_xplane_XPlaneStandIn_loadPlugin(JNIEnv *env, jclass c, jobject plugin, jstring name,
        jstring sig, jstring desc, jstring path) {
    char n[NAME_LEN], s[NAME_LEN], d[NAME_LEN], p[NAME_LEN];
    jstr(env, name, n, NAME_LEN);
    jstr(env, sig, s, NAME_LEN);
    jstr(env, desc, d, NAME_LEN);
    jstr(env, path, p, NAME_LEN);
    add_plugin((*env)->NewGlobalRef(env, plugin), n, s, d, p);
    plugins[plugin_count - 1].enabled = 0;
    return my_id = plugin_count - 1;
}

static plugin_t *plugin(int id) {
    return id >= 0 && id < plugin_count ? &plugins[id] : NULL;
}

static void set_enabled(JNIEnv *env, int id, int enabled) {
    plugin_t *p = plugin(id);
    if (p == NULL || p->obj == NULL || p->enabled == enabled) return;
    p->enabled = enabled;
    (*env)->CallVoidMethod(env, p->obj, method(env, p->obj, NULL, "setEnabled", "(Z)V"), (jboolean) enabled);
}

/* delivers a message to plugin id, or to every enabled plugin for -1 */
static void deliver(JNIEnv *env, int from, int to, int message, jobject param) {
    for (int i = 0; i < plugin_count; i++) {
        plugin_t *p = &plugins[i];
        if ((to == -1 || to == i) && p->obj != NULL && p->enabled) {
            (*env)->CallVoidMethod(env, p->obj, method(env, p->obj, NULL, "receiveMessage", "(IJLjava/lang/Object;)V"),
                    (jint) from, (jlong) message, param);
            if ((*env)->ExceptionCheck(env)) return;
        }
    }
}

JNIEXPORT void JNICALL Java_xplane_XPlaneStandIn_xplaneMessage(JNIEnv *env, jclass c, jint message, jint param) {
    deliver(env, 0, -1, message, box_int(env, param));
}

J(void, XPlanePluginHelper, sendMessageS)(JNIEnv *env, jclass c, jint dest, jint message, jstring param) {
    deliver(env, my_id, dest, message, param);
}

J(void, XPlanePluginHelper, sendMessageB)(JNIEnv *env, jclass c, jint dest, jint message, jbyteArray param) {
    deliver(env, my_id, dest, message, param);
}

J(jint, XPlanePluginHelper, findPluginBySignatureN)(JNIEnv *env, jclass c, jstring signature) {
    char s[NAME_LEN];
    jstr(env, signature, s, NAME_LEN);
    for (int i = 0; i < plugin_count; i++) {
        if (strcmp(plugins[i].signature, s) == 0) return i;
    }
    return -1;
}

J(jobject, XPlanePluginHelper, getPluginInfoN)(JNIEnv *env, jclass c, jint id) {
    plugin_t *p = plugin(id);
    if (p == NULL) return NULL;
    jclass ic = (*env)->FindClass(env, "com/alnoro/jxplm/JXPLMPluginInfo");
    return (*env)->NewObject(env, ic, (*env)->GetMethodID(env, ic, "<init>",
            "(JLjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V"), (jlong) id,
            (*env)->NewStringUTF(env, p->name), (*env)->NewStringUTF(env, p->path),
            (*env)->NewStringUTF(env, p->signature), (*env)->NewStringUTF(env, p->description));
}

J(jint, XPlanePluginHelper, getMyIdN)(JNIEnv *env, jclass c) {
    return my_id;
}

J(void, XPlanePluginHelper, enableN)(JNIEnv *env, jclass c, jint id) {
    set_enabled(env, id, 1);
}

J(void, XPlanePluginHelper, disableN)(JNIEnv *env, jclass c, jint id) {
    set_enabled(env, id, 0);
}

J(jboolean, XPlanePluginHelper, isEnabledN)(JNIEnv *env, jclass c, jint id) {
    plugin_t *p = plugin(id);
    return p != NULL && p->enabled;
}

J(void, XPlanePluginHelper, initNatives)(JNIEnv *env, jclass c) {
    if (plugin_count > 0) return;
    add_plugin(NULL, "X-Plane", "xplane", "The simulator (stand-in)", "");
    datarefs_init();
    ui_init();
}

/* ---------------------------------------------------------------- debug output */

static void log_bytes(const void *bytes, size_t n) {
    FILE *f = fopen("Log.txt", "ab");
    if (f == NULL) return;
    fwrite(bytes, 1, n, f);
    fclose(f);
}

J(void, util_XPlaneDebugStringImpl, debugStringN)(JNIEnv *env, jclass c, jstring message) {
    const char *s = (*env)->GetStringUTFChars(env, message, NULL);
    log_bytes(s, strlen(s));
    (*env)->ReleaseStringUTFChars(env, message, s);
}

J(void, util_XPlaneDebugStringImpl, debugStringBN)(JNIEnv *env, jclass c, jbyteArray message) {
    jsize n = (*env)->GetArrayLength(env, message);
    jbyte *b = (*env)->GetByteArrayElements(env, message, NULL);
    log_bytes(b, n);
    (*env)->ReleaseByteArrayElements(env, message, b, JNI_ABORT);
}

/* ---------------------------------------------------------------- datarefs */

enum { T_INT = 1, T_FLOAT = 2, T_DOUBLE = 4, T_FLOATARRAY = 8, T_INTARRAY = 16, T_DATA = 32 };
enum { SIM, ACCESSOR, DIRECT_SLOT, DIRECT_ARRAY };

typedef struct {
    char name[NAME_LEN];
    int types, writable, kind;
    /* SIM: its values; DIRECT_SLOT: slot in the shared buffer of its type */
    int ival, size, slot;
    float fval;
    double dval;
    void *array; /* SIM arrays; DIRECT_ARRAY: the address of the plugin's buffer */
    jobject read, write, buffer; /* global references */
} dref_t;

static dref_t **drefs;
static int dref_count, dref_cap;
/* the shared buffers of direct scalar datarefs, handed over by *BufferReallocated */
static jobject slot_buffers[3];
static void *slot_memory[3];

static dref_t *new_dref(const char *name, int types, int writable, int kind) {
    dref_t *d = calloc(1, sizeof(dref_t));
    snprintf(d->name, NAME_LEN, "%s", name);
    d->types = types;
    d->writable = writable;
    d->kind = kind;
    drefs = grow(drefs, &dref_cap, dref_count, sizeof(dref_t *));
    drefs[dref_count++] = d;
    return d;
}

static dref_t *find_dref(const char *name) {
    for (int i = 0; i < dref_count; i++) {
        if (drefs[i] != NULL && strcmp(drefs[i]->name, name) == 0) return drefs[i];
    }
    return NULL;
}

static void free_dref(JNIEnv *env, dref_t *d) {
    for (int i = 0; i < dref_count; i++) {
        if (drefs[i] == d) drefs[i] = NULL;
    }
    if (d->read) (*env)->DeleteGlobalRef(env, d->read);
    if (d->write) (*env)->DeleteGlobalRef(env, d->write);
    if (d->buffer) (*env)->DeleteGlobalRef(env, d->buffer);
    free(d);
}

/* the simulator floats that frame() keeps up to date, when the list has them: running time,
   flight time, frame period */
static dref_t *time_refs[3];

static void find_time_refs(void) {
    const char *names[3] = { "sim/time/total_running_time_sec", "sim/time/total_flight_time_sec",
            "sim/time/framerate_period" };
    for (int i = 0; i < 3; i++) {
        dref_t *d = find_dref(names[i]);
        time_refs[i] = d != NULL && d->kind == SIM && d->types == T_FLOAT ? d : NULL;
    }
}

static void set_sim_float(dref_t *d, float value) {
    if (d != NULL) d->fval = value;
}

/* X-Plane's list: a header line, then name, type (int, float[8], byte[260], ...) and y/n */
void datarefs_init(void) {
    FILE *f = fopen("Resources/plugins/DataRefs.txt", "r");
    if (f == NULL) return;
    char line[2048], name[NAME_LEN], type[64], w[8];
    if (fgets(line, sizeof line, f) == NULL) line[0] = 0;
    while (fgets(line, sizeof line, f)) {
        if (sscanf(line, "%511s %63s %7s", name, type, w) < 3) continue;
        int size = 1, dim, types = 0;
        for (char *b = strchr(type, '['); b != NULL; b = strchr(b + 1, '[')) {
            if (sscanf(b, "[%d]", &dim) == 1) size *= dim;
        }
        int array = strchr(type, '[') != NULL;
        if (strncmp(type, "int", 3) == 0) types = array ? T_INTARRAY : T_INT;
        else if (strncmp(type, "float", 5) == 0) types = array ? T_FLOATARRAY : T_FLOAT;
        else if (strncmp(type, "double", 6) == 0 && !array) types = T_DOUBLE;
        else if (strncmp(type, "byte", 4) == 0 && array) types = T_DATA;
        if (types == 0) continue;
        dref_t *d = new_dref(name, types, w[0] == 'y', SIM);
        if (array) {
            d->size = size;
            d->array = calloc(size, types == T_DATA ? 1 : 4);
        }
    }
    fclose(f);
    find_time_refs();
}

J(jlong, data_XPlaneDataRef, findDataRef)(JNIEnv *env, jobject self, jstring name) {
    char n[NAME_LEN];
    jstr(env, name, n, NAME_LEN);
    return HANDLE(find_dref(n));
}

J(jint, data_XPlaneDataRef, getTypes)(JNIEnv *env, jclass c, jlong ptr) {
    return PTR(dref_t, ptr)->types;
}

J(jboolean, data_XPlaneDataRef, canWrite)(JNIEnv *env, jclass c, jlong ptr) {
    return (jboolean) PTR(dref_t, ptr)->writable;
}

J(void, data_XPlaneDataRef, initialize)(JNIEnv *env, jclass c) {
}

J(void, data_XPlaneDataRef, destroy)(JNIEnv *env, jclass c) {
}

/* the address of a direct scalar's slot */
static void *slot(dref_t *d) {
    int b = d->types == T_INT ? 0 : d->types == T_FLOAT ? 1 : 2;
    return (char *) slot_memory[b] + (size_t) d->slot * (b == 2 ? 8 : 4);
}

#define SCALAR(jtype, Name, sig, T, field, call, ctype)                                             \
    J(jtype, data_XPlaneDataRef, get##Name##ValueN)(JNIEnv *env, jclass c, jlong ptr) {              \
        dref_t *d = PTR(dref_t, ptr);                                                                \
        if (d == NULL || !(d->types & T)) return 0;                                                  \
        if (d->kind == SIM) return d->field;                                                         \
        if (d->kind == DIRECT_SLOT) return *(ctype *) slot(d);                                       \
        if (d->read == NULL) return 0;                                                               \
        return (*env)->call(env, d->read, method(env, d->read, NULL, "read" #Name, "()" sig));       \
    }                                                                                                \
    J(void, data_XPlaneDataRef, set##Name##ValueN)(JNIEnv *env, jclass c, jlong ptr, jtype value) {  \
        dref_t *d = PTR(dref_t, ptr);                                                                \
        if (d == NULL || !(d->types & T) || !d->writable) return;                                   \
        if (d->kind == SIM) d->field = value;                                                        \
        else if (d->kind == DIRECT_SLOT) *(ctype *) slot(d) = value;                                 \
        else if (d->write) (*env)->CallVoidMethod(env, d->write, method(env, d->write, NULL, "write" #Name, "(" sig ")V"), value); \
    }

SCALAR(jint, Int, "I", T_INT, ival, CallIntMethod, jint)
SCALAR(jfloat, Float, "F", T_FLOAT, fval, CallFloatMethod, jfloat)
SCALAR(jdouble, Double, "D", T_DOUBLE, dval, CallDoubleMethod, jdouble)

/* arrays: elem is the element size; the accessor reads and writes as read/write##Name and
   answers its size as get##Acc##Size */
#define ARRAY(jarr, jel, Name, Acc, sig, T, elem, SizeName)                                          \
    J(jint, data_XPlaneDataRef, get##Name##ValueN)(JNIEnv *env, jclass c, jlong ptr, jint offset, jarr buf) { \
        dref_t *d = PTR(dref_t, ptr);                                                                \
        if (d == NULL || !(d->types & T) || buf == NULL) return 0;                                   \
        if (d->kind == ACCESSOR)                                                                     \
            return d->read == NULL ? 0 : (*env)->CallIntMethod(env, d->read, method(env, d->read, NULL, "read" #Name, "(I" sig ")I"), offset, buf); \
        jint n = (*env)->GetArrayLength(env, buf);                                                   \
        if (n > d->size - offset) n = d->size - offset;                                              \
        if (offset < 0 || n <= 0) return 0;                                                          \
        (*env)->Set##jel##ArrayRegion(env, buf, 0, n, (void *) ((char *) d->array + (size_t) offset * elem)); \
        return n;                                                                                    \
    }                                                                                                \
    J(void, data_XPlaneDataRef, set##Name##ValueN)(JNIEnv *env, jclass c, jlong ptr, jarr value, jint offset, jint size) { \
        dref_t *d = PTR(dref_t, ptr);                                                                \
        if (d == NULL || !(d->types & T) || !d->writable || value == NULL) return;                   \
        if (d->kind == ACCESSOR) {                                                                   \
            if (d->write) (*env)->CallVoidMethod(env, d->write, method(env, d->write, NULL, "write" #Name, "(" sig "II)V"), value, offset, size); \
            return;                                                                                  \
        }                                                                                            \
        if (size > d->size - offset) size = d->size - offset;                                        \
        if (size > (*env)->GetArrayLength(env, value)) size = (*env)->GetArrayLength(env, value);    \
        if (offset < 0 || size <= 0) return;                                                         \
        (*env)->Get##jel##ArrayRegion(env, value, 0, size, (void *) ((char *) d->array + (size_t) offset * elem)); \
    }                                                                                                \
    J(jint, data_XPlaneDataRef, get##SizeName##N)(JNIEnv *env, jclass c, jlong ptr) {              \
        dref_t *d = PTR(dref_t, ptr);                                                                \
        if (d == NULL || !(d->types & T)) return 0;                                                  \
        if (d->kind == ACCESSOR)                                                                     \
            return d->read == NULL ? 0 : (*env)->CallIntMethod(env, d->read, method(env, d->read, NULL, "get" #Acc "Size", "()I")); \
        return d->size;                                                                              \
    }

ARRAY(jfloatArray, Float, FloatArray, FloatArray, "[F", T_FLOATARRAY, 4, FloatArraySize)
ARRAY(jintArray, Int, IntArray, IntArray, "[I", T_INTARRAY, 4, IntArraySize)
ARRAY(jbyteArray, Byte, Data, DataArray, "[B", T_DATA, 1, DataSize)

J(jlong, data_XPlaneDataRef, registerDataAccessor)(JNIEnv *env, jobject self, jstring name, jint types,
        jboolean canWrite, jobject read, jobject write) {
    char n[NAME_LEN];
    jstr(env, name, n, NAME_LEN);
    if (find_dref(n) != NULL) return 0;
    dref_t *d = new_dref(n, types, canWrite, ACCESSOR);
    d->read = read ? (*env)->NewGlobalRef(env, read) : NULL;
    d->write = write ? (*env)->NewGlobalRef(env, write) : NULL;
    return HANDLE(d);
}

J(void, data_XPlaneDataRef, unregisterDataAccessor)(JNIEnv *env, jobject self, jlong ptr, jlong readRefcon,
        jlong writeRefcon) {
    free_dref(env, PTR(dref_t, ptr));
}

J(void, data_XPlaneDataRef, unregisterDirectArrayDataAccessor)(JNIEnv *env, jobject self, jlong ptr, jlong refcon) {
    free_dref(env, PTR(dref_t, ptr));
}

static void reallocated(JNIEnv *env, int b, jobject buffer) {
    if (slot_buffers[b]) (*env)->DeleteGlobalRef(env, slot_buffers[b]);
    slot_buffers[b] = (*env)->NewGlobalRef(env, buffer);
    slot_memory[b] = (*env)->GetDirectBufferAddress(env, buffer);
}

J(void, data_XPlaneDataRef, intBufferReallocated)(JNIEnv *env, jobject self, jobject buffer) {
    reallocated(env, 0, buffer);
}

J(void, data_XPlaneDataRef, floatBufferReallocated)(JNIEnv *env, jobject self, jobject buffer) {
    reallocated(env, 1, buffer);
}

J(void, data_XPlaneDataRef, doubleBufferReallocated)(JNIEnv *env, jobject self, jobject buffer) {
    reallocated(env, 2, buffer);
}

static jlong direct_slot(JNIEnv *env, jstring name, int types, jlong slot) {
    char n[NAME_LEN];
    jstr(env, name, n, NAME_LEN);
    if (find_dref(n) != NULL) return 0;
    dref_t *d = new_dref(n, types, 1, DIRECT_SLOT);
    d->slot = (int) slot;
    return HANDLE(d);
}

J(jlong, data_XPlaneDataRef, registerDirectIntDataAccessor)(JNIEnv *env, jobject self, jstring name, jlong slot) {
    return direct_slot(env, name, T_INT, slot);
}

J(jlong, data_XPlaneDataRef, registerDirectFloatDataAccessor)(JNIEnv *env, jobject self, jstring name, jlong slot) {
    return direct_slot(env, name, T_FLOAT, slot);
}

J(jlong, data_XPlaneDataRef, registerDirectDoubleDataAccessor)(JNIEnv *env, jobject self, jstring name, jlong slot) {
    return direct_slot(env, name, T_DOUBLE, slot);
}

/* answers the dataref's handle and, as second handle, the buffer's global reference */
static jlongArray direct_array(JNIEnv *env, jstring name, int types, jobject buffer) {
    char n[NAME_LEN];
    jstr(env, name, n, NAME_LEN);
    jlong h[2] = { 0, 0 };
    if (find_dref(n) == NULL) {
        dref_t *d = new_dref(n, types, 1, DIRECT_ARRAY);
        d->buffer = (*env)->NewGlobalRef(env, buffer);
        d->array = (*env)->GetDirectBufferAddress(env, buffer);
        d->size = (jint) (*env)->GetDirectBufferCapacity(env, buffer);
        h[0] = HANDLE(d);
        h[1] = HANDLE(d->buffer);
    }
    jlongArray ret = (*env)->NewLongArray(env, 2);
    (*env)->SetLongArrayRegion(env, ret, 0, 2, h);
    return ret;
}

J(jlongArray, data_XPlaneDataRef, registerDirectFloatArrayDataAccessor)(JNIEnv *env, jobject self, jstring name,
        jobject buffer) {
    return direct_array(env, name, T_FLOATARRAY, buffer);
}

J(jlongArray, data_XPlaneDataRef, registerDirectIntArrayDataAccessor)(JNIEnv *env, jobject self, jstring name,
        jobject buffer) {
    return direct_array(env, name, T_INTARRAY, buffer);
}

/* ---------------------------------------------------------------- commands */

typedef struct command command_t;

typedef struct {
    command_t *cmd;
    jobject ref; /* the Java JXPLMCommandRef, global */
    int before;
} handler_t;

struct command {
    char name[NAME_LEN], description[NAME_LEN];
    int begun;
};

static command_t **commands;
static int command_count, command_cap;
static handler_t **handlers;
static int handler_count, handler_cap;

static command_t *find_command(const char *name) {
    for (int i = 0; i < command_count; i++) {
        if (strcmp(commands[i]->name, name) == 0) return commands[i];
    }
    return NULL;
}

J(jlong, util_XPlaneCommandRef, findCommandRef)(JNIEnv *env, jobject self, jstring name) {
    char n[NAME_LEN];
    jstr(env, name, n, NAME_LEN);
    return HANDLE(find_command(n));
}

J(jlong, util_XPlaneCommandRef, createCommandRef)(JNIEnv *env, jobject self, jstring name, jstring description) {
    char n[NAME_LEN];
    jstr(env, name, n, NAME_LEN);
    command_t *c = find_command(n);
    if (c == NULL) {
        c = calloc(1, sizeof(command_t));
        snprintf(c->name, NAME_LEN, "%s", n);
        jstr(env, description, c->description, NAME_LEN);
        commands = grow(commands, &command_cap, command_count, sizeof(command_t *));
        commands[command_count++] = c;
    }
    return HANDLE(c);
}

J(jlong, util_XPlaneCommandRef, registerHandlerN)(JNIEnv *env, jobject self, jlong ptr, jboolean before) {
    handler_t *h = calloc(1, sizeof(handler_t));
    h->cmd = PTR(command_t, ptr);
    h->ref = (*env)->NewGlobalRef(env, self);
    h->before = before;
    handlers = grow(handlers, &handler_cap, handler_count, sizeof(handler_t *));
    handlers[handler_count++] = h;
    return HANDLE(h);
}

J(void, util_XPlaneCommandRef, unregisterHandlerN)(JNIEnv *env, jobject self, jlong ptr, jlong handler, jboolean before) {
    for (int i = 0; i < handler_count; i++) {
        if (handlers[i] == PTR(handler_t, handler)) {
            (*env)->DeleteGlobalRef(env, handlers[i]->ref);
            free(handlers[i]);
            handlers[i] = NULL;
        }
    }
}

/* before-handlers, then after-handlers; one that answers false stops the rest */
static void run_command(JNIEnv *env, command_t *c, int phase) {
    for (int before = 1; before >= 0; before--) {
        int n = handler_count;
        for (int i = 0; i < n; i++) {
            handler_t *h = handlers[i];
            if (h == NULL || h->cmd != c || h->before != before) continue;
            jboolean go = (*env)->CallBooleanMethod(env, h->ref, method(env, h->ref, "com/alnoro/jxplm/util/JXPLMCommandRef",
                    before ? "beforehandlerCallback" : "afterhandlerCallback", "(I)Z"), phase);
            if ((*env)->ExceptionCheck(env) || !go) return;
        }
    }
}

J(void, util_XPlaneCommandRef, beginN)(JNIEnv *env, jobject self, jlong ptr) {
    PTR(command_t, ptr)->begun = 1;
    run_command(env, PTR(command_t, ptr), 0);
}

J(void, util_XPlaneCommandRef, endN)(JNIEnv *env, jobject self, jlong ptr) {
    PTR(command_t, ptr)->begun = 0;
    run_command(env, PTR(command_t, ptr), 2);
}

J(void, util_XPlaneCommandRef, onceN)(JNIEnv *env, jobject self, jlong ptr) {
    run_command(env, PTR(command_t, ptr), 0);
    run_command(env, PTR(command_t, ptr), 2);
}

J(void, util_XPlaneCommandRef, initialize)(JNIEnv *env, jclass c) {
}

/* ---------------------------------------------------------------- flight loops */

typedef struct {
    jobject helper; /* global */
    float interval;
    double last_call, due_time;
    int due_frame;
} floop_t;

static floop_t **floops;
static int floop_count, floop_cap;

static void schedule(floop_t *f) {
    f->due_time = f->interval > 0 ? sim_time + f->interval - 1e-6 : -1;
    f->due_frame = f->interval < 0 ? frame_count + (int) (-f->interval + 0.5f) : -1;
}

J(jlong, processing_XPlaneFlightLoopCallbackHelper, registerN)(JNIEnv *env, jobject self, jfloat interval) {
    floop_t *f = calloc(1, sizeof(floop_t));
    f->helper = (*env)->NewGlobalRef(env, self);
    f->interval = interval;
    f->last_call = sim_time;
    schedule(f);
    floops = grow(floops, &floop_cap, floop_count, sizeof(floop_t *));
    floops[floop_count++] = f;
    return HANDLE(f);
}

J(void, processing_XPlaneFlightLoopCallbackHelper, unregisterN)(JNIEnv *env, jobject self, jlong ptr) {
    for (int i = 0; i < floop_count; i++) {
        if (floops[i] != NULL && floops[i] == PTR(floop_t, ptr)) {
            (*env)->DeleteGlobalRef(env, floops[i]->helper);
            free(floops[i]);
            floops[i] = NULL;
        }
    }
}

J(void, processing_XPlaneFlightLoopCallbackHelper, initialize)(JNIEnv *env, jclass c) {
}

/* ---------------------------------------------------------------- the frame */

JNIEXPORT void JNICALL Java_xplane_XPlaneStandIn_frame(JNIEnv *env, jclass c) {
    frame_count++;
    sim_time += FRAME_STEP;
    set_sim_float(time_refs[0], (float) sim_time);
    set_sim_float(time_refs[1], (float) sim_time);
    set_sim_float(time_refs[2], (float) FRAME_STEP);

    for (int i = 0; i < command_count; i++) {
        if (commands[i]->begun) {
            run_command(env, commands[i], 1);
            report(env);
        }
    }
    int n = floop_count;
    for (int i = 0; i < n; i++) {
        floop_t *f = floops[i];
        if (f == NULL || f->interval == 0) continue;
        if (f->interval > 0 ? sim_time < f->due_time : frame_count < f->due_frame) continue;
        jobject helper = f->helper;
        jfloat next = (*env)->CallFloatMethod(env, helper, method(env, helper, NULL, "callback", "(FFI)F"),
                (jfloat) (sim_time - f->last_call), (jfloat) FRAME_STEP, (jint) frame_count);
        report(env);
        if (floops[i] != f) continue; /* unregistered by its callback */
        f->interval = next;
        f->last_call = sim_time;
        schedule(f);
    }
    world_frame(env);
    ui_frame(env);
}
