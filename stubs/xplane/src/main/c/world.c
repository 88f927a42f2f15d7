/*
 * Stand-in for X-Plane and its native library (stubs/xplane/): navigation, scenery and
 * aircraft, read from the files in the X-Plane folder. Not the real simulator.
 */
#include "standin.h"

#include <dirent.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

/* ---------------------------------------------------------------- navigation */

/* Resources/navaids.txt: type (XPLMNavType's number), latitude, longitude, height, frequency,
   heading, id and name (the rest of the line); lines starting with # are comments */
#define NAVAIDS "Resources/navaids.txt"
#define FMS_SIZE 100
#define NAV_LATLON 2048

typedef struct {
    int type, frequency;
    float lat, lon, height, heading;
    char id[32], name[NAME_LEN];
} navaid_t;

typedef struct {
    int type, ref, altitude;
    float lat, lon;
} fms_t;

static navaid_t *navaids;
static int navaid_count = -1, navaid_cap;
static fms_t fms[FMS_SIZE];
static int fms_displayed, fms_destination;

static void load_navaids(void) {
    if (navaid_count >= 0) return;
    FILE *f = fopen(NAVAIDS, "r");
    if (f == NULL) return;
    navaid_count = 0;
    char line[1024];
    while (fgets(line, sizeof line, f)) {
        navaid_t a;
        int used = 0;
        if (line[0] == '#' || sscanf(line, "%d %f %f %f %d %f %31s %n", &a.type, &a.lat, &a.lon, &a.height, &a.frequency,
                &a.heading, a.id, &used) < 7) continue;
        snprintf(a.name, NAME_LEN, "%s", line + used);
        a.name[strcspn(a.name, "\r\n")] = 0;
        navaids = grow(navaids, &navaid_cap, navaid_count, sizeof(navaid_t));
        navaids[navaid_count++] = a;
    }
    fclose(f);
}

static jobject nav_ref(JNIEnv *env, int ref) {
    load_navaids();
    if (ref < 0 || ref >= navaid_count) return NULL;
    navaid_t *a = &navaids[ref];
    jclass c = (*env)->FindClass(env, "com/alnoro/jxplm/navigation/XPlaneNavRef");
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>",
            "(IIFFFIFLjava/lang/String;Ljava/lang/String;Ljava/lang/String;)V"), ref, a->type, a->lat, a->lon, a->height,
            a->frequency, a->heading, (*env)->NewStringUTF(env, a->id), (*env)->NewStringUTF(env, a->name),
            (*env)->NewStringUTF(env, ""));
}

J(jobject, navigation_XPlaneNavigation, getFirstNavAid)(JNIEnv *env, jobject self) {
    return nav_ref(env, 0);
}

J(jobject, navigation_XPlaneNavigation, getNextNavAidN)(JNIEnv *env, jobject self, jint ref) {
    return nav_ref(env, ref + 1);
}

static int of_type(int type, int last) {
    load_navaids();
    int found = -1;
    for (int i = 0; i < navaid_count; i++) {
        if (navaids[i].type == type) {
            found = i;
            if (!last) break;
        }
    }
    return found;
}

J(jobject, navigation_XPlaneNavigation, findFirstNavAidOfTypeN)(JNIEnv *env, jobject self, jint type) {
    return nav_ref(env, of_type(type, 0));
}

J(jobject, navigation_XPlaneNavigation, findLastNavAidOfTypeN)(JNIEnv *env, jobject self, jint type) {
    return nav_ref(env, of_type(type, 1));
}

/* fragments of name and id, frequency and the type mask filter; with a position the nearest
   match is taken, else the first */
J(jobject, navigation_XPlaneNavigation, findNavAid)(JNIEnv *env, jobject self, jstring name, jstring id, jobject lat,
        jobject lon, jobject freq, jint types) {
    char n[NAME_LEN], i[NAME_LEN];
    jstr(env, name, n, NAME_LEN);
    jstr(env, id, i, NAME_LEN);
    jclass fc = (*env)->FindClass(env, "java/lang/Float"), ic = (*env)->FindClass(env, "java/lang/Integer");
    jmethodID fv = (*env)->GetMethodID(env, fc, "floatValue", "()F"), iv = (*env)->GetMethodID(env, ic, "intValue", "()I");
    int near = lat != NULL && lon != NULL, best = -1;
    float la = near ? (*env)->CallFloatMethod(env, lat, fv) : 0, lo = near ? (*env)->CallFloatMethod(env, lon, fv) : 0;
    double best_d = 0;
    load_navaids();
    for (int k = 0; k < navaid_count; k++) {
        navaid_t *a = &navaids[k];
        if (!(a->type & types) || !strstr(a->name, n) || !strstr(a->id, i)) continue;
        if (freq != NULL && a->frequency != (*env)->CallIntMethod(env, freq, iv)) continue;
        double d = near ? (a->lat - la) * (a->lat - la) + (a->lon - lo) * (a->lon - lo) : 0;
        if (best < 0 || d < best_d) {
            best = k;
            best_d = d;
        }
        if (!near) break;
    }
    return nav_ref(env, best);
}

static int fms_index(int i) {
    return i >= 0 && i < FMS_SIZE;
}

/* the entries up to the last one set */
J(jint, navigation_XPlaneNavigation, countFMSEntries)(JNIEnv *env, jobject self) {
    int n = 0;
    for (int i = 0; i < FMS_SIZE; i++) {
        if (fms[i].type != 0) n = i + 1;
    }
    return n;
}

J(jint, navigation_XPlaneNavigation, getDisplayedFMSEntry)(JNIEnv *env, jobject self) {
    return fms_displayed;
}

J(jint, navigation_XPlaneNavigation, getDestinationFMSEntry)(JNIEnv *env, jobject self) {
    return fms_destination;
}

J(void, navigation_XPlaneNavigation, setDisplayedFMSEntry)(JNIEnv *env, jobject self, jint i) {
    if (fms_index(i)) fms_displayed = i;
}

J(void, navigation_XPlaneNavigation, setDestinationFMSEntry)(JNIEnv *env, jobject self, jint i) {
    if (fms_index(i)) fms_destination = i;
}

J(jobject, navigation_XPlaneNavigation, getFMSEntryInfo)(JNIEnv *env, jobject self, jint i) {
    if (!fms_index(i)) return NULL;
    fms_t *e = &fms[i];
    jobject ref = e->type != 0 && e->type != NAV_LATLON ? nav_ref(env, e->ref) : NULL;
    const char *id = ref != NULL ? navaids[e->ref].id : "";
    jclass c = (*env)->FindClass(env, "com/alnoro/jxplm/navigation/JXPLMFmsEntryInfo");
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>",
            "(ILjava/lang/String;Lcom/alnoro/jxplm/navigation/JXPLMNavRef;IFF)V"), e->type, (*env)->NewStringUTF(env, id),
            ref, e->altitude, e->lat, e->lon);
}

J(void, navigation_XPlaneNavigation, setFMSEntryInfoN)(JNIEnv *env, jobject self, jint i, jint ref, jint altitude) {
    load_navaids();
    if (!fms_index(i) || ref < 0 || ref >= navaid_count) return;
    fms_t e = { navaids[ref].type, ref, altitude, navaids[ref].lat, navaids[ref].lon };
    fms[i] = e;
}

J(void, navigation_XPlaneNavigation, setFMSEntryLatLon)(JNIEnv *env, jobject self, jint i, jfloat lat, jfloat lon,
        jint altitude) {
    fms_t e = { NAV_LATLON, -1, altitude, lat, lon };
    if (fms_index(i)) fms[i] = e;
}

J(void, navigation_XPlaneNavigation, clearFMSEntry)(JNIEnv *env, jobject self, jint i) {
    fms_t e = { 0, -1, 0, 0, 0 };
    if (fms_index(i)) fms[i] = e;
}

/* the GPS goes to the FMS's destination entry */
J(jint, navigation_XPlaneNavigation, getGPSDestinationTypeN)(JNIEnv *env, jobject self) {
    return fms[fms_destination].type;
}

J(jobject, navigation_XPlaneNavigation, getGPSDestination)(JNIEnv *env, jobject self) {
    fms_t *e = &fms[fms_destination];
    return e->type != 0 && e->type != NAV_LATLON ? nav_ref(env, e->ref) : NULL;
}

/* ---------------------------------------------------------------- aircraft */

static char **acf;
static int acf_count, acf_cap;

static void find_acf(const char *dir) {
    DIR *d = opendir(dir);
    if (d == NULL) return;
    struct dirent *e;
    while ((e = readdir(d)) != NULL) {
        if (e->d_name[0] == '.') continue;
        char path[NAME_LEN];
        struct stat st;
        snprintf(path, NAME_LEN, "%s/%s", dir, e->d_name);
        if (stat(path, &st) != 0) continue;
        size_t n = strlen(e->d_name);
        if (S_ISDIR(st.st_mode)) {
            find_acf(path);
        } else if (n > 4 && strcmp(e->d_name + n - 4, ".acf") == 0) {
            acf = grow(acf, &acf_cap, acf_count, sizeof(char *));
            acf[acf_count++] = strdup(path);
        }
    }
    closedir(d);
}

static const char *file_name(const char *path) {
    return strrchr(path, '/') + 1;
}

static int by_name(const void *a, const void *b) {
    const char *x = *(char *const *) a, *y = *(char *const *) b;
    int c = strcmp(file_name(x), file_name(y));
    return c ? c : strcmp(x, y);
}

/* the .acf files under Aircraft/ in name order: file name and full path of aircraft n */
J(jobjectArray, planes_XPlanePlanes, getNthAircraftModelN)(JNIEnv *env, jclass c, jint n) {
    for (int i = 0; i < acf_count; i++) free(acf[i]);
    acf_count = 0;
    find_acf("Aircraft");
    qsort(acf, acf_count, sizeof(char *), by_name);
    char cwd[NAME_LEN], path[2 * NAME_LEN];
    path[0] = 0;
    if (n >= 0 && n < acf_count && getcwd(cwd, NAME_LEN) != NULL) snprintf(path, sizeof path, "%s/%s", cwd, acf[n]);
    jobjectArray ret = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/String"), NULL);
    (*env)->SetObjectArrayElement(env, ret, 0, (*env)->NewStringUTF(env, path[0] ? file_name(path) : ""));
    (*env)->SetObjectArrayElement(env, ret, 1, (*env)->NewStringUTF(env, path));
    return ret;
}

/* ---------------------------------------------------------------- scenery */

typedef struct {
    char path[NAME_LEN];
    int loaded;
} object_t;

typedef struct {
    float *entries; /* six floats each: x, y, z, pitch, heading, roll */
    int size;
} drawinfo_t;

typedef struct {
    object_t *obj;
    int count;
    char **datarefs;
    float *values, position[6];
} instance_t;

typedef struct {
    char path[NAME_LEN];
    jobject callback; /* global */
} pending_t;

static pending_t *pending;
static int pending_count, pending_cap;

/* an object loads when its file exists under the X-Plane folder */
static object_t *load_object(JNIEnv *env, jstring path) {
    object_t o = { "", 1 };
    struct stat st;
    jstr(env, path, o.path, NAME_LEN);
    if (stat(o.path, &st) != 0 || !S_ISREG(st.st_mode)) return NULL;
    object_t *ret = malloc(sizeof o);
    *ret = o;
    return ret;
}

J(jlong, scenery_XPlaneSceneryFactory, loadObjectN)(JNIEnv *env, jobject self, jstring path) {
    return HANDLE(load_object(env, path));
}

/* answered on the next frame */
J(void, scenery_XPlaneSceneryFactory, loadObjectAsyncN)(JNIEnv *env, jobject self, jstring path, jobject callback) {
    pending = grow(pending, &pending_cap, pending_count, sizeof(pending_t));
    jstr(env, path, pending[pending_count].path, NAME_LEN);
    pending[pending_count++].callback = (*env)->NewGlobalRef(env, callback);
}

J(jlong, scenery_XPlaneSceneryFactory, createProbeN)(JNIEnv *env, jobject self, jint type) {
    int *probe = malloc(sizeof(int));
    *probe = type;
    return HANDLE(probe);
}

J(void, scenery_XPlaneSceneryFactory, initialize)(JNIEnv *env, jclass c) {
}

J(void, scenery_XPlaneObjectRef, unloadN)(JNIEnv *env, jclass c, jlong obj) {
    PTR(object_t, obj)->loaded = 0;
}

J(void, scenery_XPlaneObjectRef, drawN)(JNIEnv *env, jclass c, jlong obj, jfloat x, jfloat y, jfloat z, jfloat pitch,
        jfloat heading, jfloat roll) {
}

J(void, scenery_XPlaneObjectRef, drawInstancesN)(JNIEnv *env, jclass c, jlong obj, jint n, jlong info) {
}

/* the stand-in's ground is flat at height 0: a probe from anywhere hits it below the point */
J(void, scenery_XPlaneProbeRef, probeTerrainXYZ_1N)(JNIEnv *env, jclass c, jlong probe, jobject info, jfloat x, jfloat y,
        jfloat z) {
    jclass ic = (*env)->GetObjectClass(env, info);
    const char *names[] = { "locationX", "locationY", "locationZ", "normalX", "normalY", "normalZ", "velocityX",
            "velocityY", "velocityZ" };
    float values[] = { x, 0, z, 0, 1, 0, 0, 0, 0 };
    for (int i = 0; i < 9; i++) (*env)->SetFloatField(env, info, (*env)->GetFieldID(env, ic, names[i], "F"), values[i]);
    (*env)->SetBooleanField(env, info, (*env)->GetFieldID(env, ic, "isWet", "Z"), JNI_FALSE);
}

J(void, scenery_XPlaneProbeRef, destroyN)(JNIEnv *env, jclass c, jlong probe) {
    free(PTR(int, probe));
}

J(jlong, scenery_XPlaneDrawInfo, allocateDrawInfoStruct)(JNIEnv *env, jclass c, jint size) {
    drawinfo_t *d = malloc(sizeof(drawinfo_t));
    d->size = size;
    d->entries = calloc(size > 0 ? size * 6 : 1, sizeof(float));
    return HANDLE(d);
}

J(void, scenery_XPlaneDrawInfo, freeDrawInfoStruct)(JNIEnv *env, jclass c, jlong ptr, jint size) {
    free(PTR(drawinfo_t, ptr)->entries);
    free(PTR(drawinfo_t, ptr));
}

J(jobject, scenery_XPlaneDrawInfo, getEntry)(JNIEnv *env, jclass c, jlong ptr, jint i) {
    drawinfo_t *d = PTR(drawinfo_t, ptr);
    if (i < 0 || i >= d->size) return NULL;
    float *e = d->entries + i * 6;
    jclass ec = (*env)->FindClass(env, "com/alnoro/jxplm/scenery/JXPLMDrawInfo$DrawInfoEntry");
    return (*env)->NewObject(env, ec, (*env)->GetMethodID(env, ec, "<init>", "(FFFFFF)V"), e[0], e[1], e[2], e[3], e[4],
            e[5]);
}

J(void, scenery_XPlaneDrawInfo, setEntry)(JNIEnv *env, jclass c, jlong ptr, jint i, jfloat x, jfloat y, jfloat z,
        jfloat pitch, jfloat heading, jfloat roll) {
    drawinfo_t *d = PTR(drawinfo_t, ptr);
    float e[6] = { x, y, z, pitch, heading, roll };
    if (i >= 0 && i < d->size) memcpy(d->entries + i * 6, e, sizeof e);
}

J(jlong, scenery_XPlaneInstance, createInstance)(JNIEnv *env, jclass c, jlong obj, jobjectArray datarefs) {
    instance_t *in = calloc(1, sizeof(instance_t));
    in->obj = PTR(object_t, obj);
    in->count = datarefs ? (*env)->GetArrayLength(env, datarefs) : 0;
    in->datarefs = calloc(in->count + 1, sizeof(char *));
    in->values = calloc(in->count + 1, sizeof(float));
    for (int i = 0; i < in->count; i++) {
        in->datarefs[i] = malloc(NAME_LEN);
        jstr(env, (*env)->GetObjectArrayElement(env, datarefs, i), in->datarefs[i], NAME_LEN);
    }
    return HANDLE(in);
}

J(void, scenery_XPlaneInstance, destroyInstance)(JNIEnv *env, jclass c, jlong ptr) {
    instance_t *in = PTR(instance_t, ptr);
    for (int i = 0; i < in->count; i++) free(in->datarefs[i]);
    free(in->datarefs);
    free(in->values);
    free(in);
}

/* the instance keeps the first entry of the draw info and one value per dataref */
J(void, scenery_XPlaneInstance, setPosition)(JNIEnv *env, jclass c, jlong ptr, jlong info, jfloatArray data) {
    instance_t *in = PTR(instance_t, ptr);
    drawinfo_t *d = PTR(drawinfo_t, info);
    if (d->size > 0) memcpy(in->position, d->entries, sizeof in->position);
    if (data == NULL) return;
    int n = (*env)->GetArrayLength(env, data);
    (*env)->GetFloatArrayRegion(env, data, 0, n < in->count ? n : in->count, in->values);
}

/* ---------------------------------------------------------------- frame */

void world_frame(JNIEnv *env) {
    int n = pending_count;
    pending_t *due = malloc((n + 1) * sizeof(pending_t));
    memcpy(due, pending, n * sizeof(pending_t));
    pending_count = 0;
    jclass oc = (*env)->FindClass(env, "com/alnoro/jxplm/scenery/XPlaneObjectRef");
    for (int i = 0; i < n; i++) {
        jstring path = (*env)->NewStringUTF(env, due[i].path);
        object_t *o = load_object(env, path);
        jobject ref = o ? (*env)->NewObject(env, oc, (*env)->GetMethodID(env, oc, "<init>", "(J)V"), HANDLE(o)) : NULL;
        jobject cb = due[i].callback;
        (*env)->CallVoidMethod(env, cb, method(env, cb, NULL, "objectLoaded", "(Lcom/alnoro/jxplm/scenery/JXPLMObjectRef;)V"),
                ref);
        report(env);
        (*env)->DeleteGlobalRef(env, cb);
    }
    free(due);
}
