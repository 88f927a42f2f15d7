/*
 * Stand-in for X-Plane and its native library (stubs/xplane/): windows, input, draw
 * callbacks, key sniffers, display, menus, camera and graphics. Not the real simulator: it
 * renders nothing.
 */
#include "standin.h"

#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* ---------------------------------------------------------------- display */

/* the screen size is a setting: XPLANE_SCREEN=WIDTHxHEIGHT, 1920x1080 by default */
static int screen_w = 1920, screen_h = 1080;
static int mouse_x = -1, mouse_y = -1;

J(void, display_XPlaneDisplayHelper, getScreenBoundsGlobalN)(JNIEnv *env, jclass c, jintArray lrtb) {
    jint b[4] = { 0, screen_w, screen_h, 0 };
    (*env)->SetIntArrayRegion(env, lrtb, 0, 4, b);
}

J(void, display_XPlaneDisplayHelper, getScreenSizeN)(JNIEnv *env, jclass c, jintArray wh) {
    jint s[2] = { screen_w, screen_h };
    (*env)->SetIntArrayRegion(env, wh, 0, 2, s);
}

J(void, display_XPlaneDisplayHelper, getMouseLocationN)(JNIEnv *env, jobject self, jintArray xy) {
    jint m[2] = { mouse_x, mouse_y };
    (*env)->SetIntArrayRegion(env, xy, 0, 2, m);
}

J(void, display_XPlaneDisplayHelper, getMouseLocationGlobalN)(JNIEnv *env, jclass c, jintArray xy) {
    Java_com_alnoro_jxplm_display_XPlaneDisplayHelper_getMouseLocationN(env, NULL, xy);
}

static void monitor_bounds(JNIEnv *env, jobject callback) {
    (*env)->CallVoidMethod(env, callback, method(env, callback, NULL, "receive", "(IIIII)V"), 0, 0, screen_h, screen_w, 0);
}

J(void, display_XPlaneDisplayHelper, getAllMonitorBoundsGlobalN)(JNIEnv *env, jclass c, jobject callback) {
    monitor_bounds(env, callback);
}

J(void, display_XPlaneDisplayHelper, getAllMonitorBoundsOsN)(JNIEnv *env, jclass c, jobject callback) {
    monitor_bounds(env, callback);
}

/* ---------------------------------------------------------------- windows */

typedef struct {
    jobject helper; /* the XPlaneWindowHelper, global */
    int geom[4], os[4]; /* left, top, right, bottom; y grows upward */
    int visible, mode, monitor, decorated, layer, alive;
    int limits[4];
    float gravity[4];
    char title[NAME_LEN];
} window_t;

/* back to front within a layer; layers draw in ascending order */
static window_t **windows;
static int window_count, window_cap;
static window_t *focus, *captured;

static window_t *create_window(JNIEnv *env, jobject self, int l, int t, int r, int b, int visible, int decorated,
        int layer) {
    window_t *w = calloc(1, sizeof(window_t));
    w->helper = (*env)->NewGlobalRef(env, self);
    int g[4] = { l, t, r, b };
    memcpy(w->geom, g, sizeof g);
    memcpy(w->os, g, sizeof g);
    w->visible = visible;
    w->decorated = decorated;
    w->layer = layer;
    w->alive = 1;
    windows = grow(windows, &window_cap, window_count, sizeof(window_t *));
    windows[window_count++] = w;
    return w;
}

J(jlong, display_XPlaneWindowHelper, createWindow)(JNIEnv *env, jobject self, jint l, jint t, jint r, jint b,
        jboolean visible) {
    return HANDLE(create_window(env, self, l, t, r, b, visible, 0, 0));
}

J(jlong, display_XPlaneWindowHelper, createWindowEx2)(JNIEnv *env, jobject self, jint l, jint t, jint r, jint b,
        jboolean visible, jboolean decorated, jint layer) {
    return HANDLE(create_window(env, self, l, t, r, b, visible, decorated, layer));
}

static int index_of(window_t *w) {
    for (int i = 0; i < window_count; i++) {
        if (windows[i] == w) return i;
    }
    return -1;
}

J(void, display_XPlaneWindowHelper, destroy)(JNIEnv *env, jclass c, jlong wnd) {
    window_t *w = PTR(window_t, wnd);
    int i = index_of(w);
    if (i < 0) return;
    memmove(&windows[i], &windows[i + 1], (window_count - i - 1) * sizeof(window_t *));
    window_count--;
    if (focus == w) focus = NULL;
    if (captured == w) captured = NULL;
    (*env)->DeleteGlobalRef(env, w->helper);
    w->helper = NULL;
    w->alive = 0; /* kept, so that later calls through the Java window find it */
}

J(void, display_XPlaneWindowHelper, getGeometry)(JNIEnv *env, jclass c, jlong wnd, jintArray bounds) {
    (*env)->SetIntArrayRegion(env, bounds, 0, 4, PTR(window_t, wnd)->geom);
}

J(void, display_XPlaneWindowHelper, setGeometryN)(JNIEnv *env, jclass c, jlong wnd, jint l, jint t, jint r, jint b) {
    jint g[4] = { l, t, r, b };
    memcpy(PTR(window_t, wnd)->geom, g, sizeof g);
}

J(void, display_XPlaneWindowHelper, getGeometryOS_1N)(JNIEnv *env, jclass c, jlong wnd, jintArray bounds) {
    (*env)->SetIntArrayRegion(env, bounds, 0, 4, PTR(window_t, wnd)->os);
}

J(void, display_XPlaneWindowHelper, setGeometryOS_1N)(JNIEnv *env, jclass c, jlong wnd, jint l, jint t, jint r, jint b) {
    jint g[4] = { l, t, r, b };
    memcpy(PTR(window_t, wnd)->os, g, sizeof g);
}

/* modes: 0 free, 1 centred on the monitor, 2 and 3 full screen, 4 popped out */
J(void, display_XPlaneWindowHelper, setPositioningModeN)(JNIEnv *env, jclass c, jlong wnd, jint mode, jint monitor) {
    window_t *w = PTR(window_t, wnd);
    int *g = w->geom, width = g[2] - g[0], height = g[1] - g[3];
    w->mode = mode;
    w->monitor = monitor;
    if (mode == 1) {
        g[0] = (screen_w - width) / 2;
        g[3] = (screen_h - height) / 2;
        g[2] = g[0] + width;
        g[1] = g[3] + height;
    } else if (mode == 2 || mode == 3) {
        jint full[4] = { 0, screen_h, screen_w, 0 };
        memcpy(g, full, sizeof full);
    } else if (mode == 4) {
        memcpy(w->os, g, sizeof w->os);
    }
}

J(jboolean, display_XPlaneWindowHelper, isPoppedOut)(JNIEnv *env, jclass c, jlong wnd) {
    return PTR(window_t, wnd)->mode == 4;
}

J(void, display_XPlaneWindowHelper, setTitleN)(JNIEnv *env, jclass c, jlong wnd, jstring title) {
    jstr(env, title, PTR(window_t, wnd)->title, NAME_LEN);
}

J(void, display_XPlaneWindowHelper, setResizingLimitsN)(JNIEnv *env, jclass c, jlong wnd, jint minW, jint minH,
        jint maxW, jint maxH) {
    jint l[4] = { minW, minH, maxW, maxH };
    memcpy(PTR(window_t, wnd)->limits, l, sizeof l);
}

J(void, display_XPlaneWindowHelper, setGravityN)(JNIEnv *env, jclass c, jlong wnd, jfloat l, jfloat t, jfloat r, jfloat b) {
    float g[4] = { l, t, r, b };
    memcpy(PTR(window_t, wnd)->gravity, g, sizeof g);
}

J(void, display_XPlaneWindowHelper, setVisibleN)(JNIEnv *env, jclass c, jlong wnd, jboolean visible) {
    PTR(window_t, wnd)->visible = visible;
}

J(jboolean, display_XPlaneWindowHelper, isVisibleN)(JNIEnv *env, jclass c, jlong wnd) {
    return (jboolean) PTR(window_t, wnd)->visible;
}

J(void, display_XPlaneWindowHelper, takeFocusN)(JNIEnv *env, jclass c, jlong wnd) {
    window_t *w = PTR(window_t, wnd), *old = focus;
    if (old == w) return;
    focus = w;
    if (old != NULL) {
        (*env)->CallVoidMethod(env, old->helper, method(env, old->helper, NULL, "keyPressedCallback", "(BIBZ)V"), 0, 0, 0,
                JNI_TRUE);
    }
}

J(void, display_XPlaneWindowHelper, bringToFrontN)(JNIEnv *env, jclass c, jlong wnd) {
    int i = index_of(PTR(window_t, wnd));
    if (i < 0) return;
    window_t *w = windows[i];
    memmove(&windows[i], &windows[i + 1], (window_count - i - 1) * sizeof(window_t *));
    windows[window_count - 1] = w;
}

/* the frontmost visible window of its layer */
J(jboolean, display_XPlaneWindowHelper, isInFrontN)(JNIEnv *env, jclass c, jlong wnd) {
    window_t *w = PTR(window_t, wnd);
    for (int i = window_count - 1; i >= 0; i--) {
        if (windows[i]->layer == w->layer && windows[i]->visible) return windows[i] == w;
    }
    return JNI_FALSE;
}

J(void, display_XPlaneWindowHelper, initialize)(JNIEnv *env, jclass c) {
}

/* visible windows from front to back: layers descending, then the list from its end */
static int front_to_back(window_t **out) {
    int n = 0;
    for (int layer = 3; layer >= 0; layer--) {
        for (int i = window_count - 1; i >= 0; i--) {
            if (windows[i]->layer == layer && windows[i]->visible) out[n++] = windows[i];
        }
    }
    return n;
}

static int under(window_t *w, int x, int y) {
    return x >= w->geom[0] && x < w->geom[2] && y >= w->geom[3] && y < w->geom[1];
}

static window_t **stack(int *n) {
    window_t **s = malloc((window_count + 1) * sizeof(window_t *));
    *n = front_to_back(s);
    return s;
}

/* down goes to the top window under the point, then down the stack while windows pass it;
   drag and up go to the window that took the down */
JNIEXPORT void JNICALL Java_xplane_XPlaneStandIn_mouse(JNIEnv *env, jclass c, jint x, jint y, jint event, jboolean right) {
    const char *name = right ? "rightMouseClickCallback" : "mouseClickCallback";
    mouse_x = x;
    mouse_y = y;
    if (event != 1) {
        window_t *w = captured;
        if (event == 3) captured = NULL;
        if (w != NULL && w->alive) {
            (*env)->CallIntMethod(env, w->helper, method(env, w->helper, NULL, name, "(III)I"), x, y, event);
        }
        return;
    }
    int n;
    window_t **s = stack(&n);
    for (int i = 0; i < n; i++) {
        if (!under(s[i], x, y)) continue;
        jint took = (*env)->CallIntMethod(env, s[i]->helper, method(env, s[i]->helper, NULL, name, "(III)I"), x, y, 1);
        if ((*env)->ExceptionCheck(env)) break;
        if (took) {
            captured = s[i];
            break;
        }
    }
    free(s);
}

JNIEXPORT void JNICALL Java_xplane_XPlaneStandIn_wheel(JNIEnv *env, jclass c, jint x, jint y, jint wheel, jint clicks) {
    int n;
    window_t **s = stack(&n);
    mouse_x = x;
    mouse_y = y;
    for (int i = 0; i < n; i++) {
        if (!under(s[i], x, y)) continue;
        jint took = (*env)->CallIntMethod(env, s[i]->helper, method(env, s[i]->helper, NULL, "mouseWheelCallback", "(IIII)I"),
                x, y, wheel, clicks);
        if ((*env)->ExceptionCheck(env) || took) break;
    }
    free(s);
}

/* ---------------------------------------------------------------- key sniffers */

typedef struct {
    jobject helper; /* global */
    int before;
} sniffer_t;

static sniffer_t **sniffers;
static int sniffer_count, sniffer_cap;

J(jlong, display_XPlaneKeySnifferHelper, registerN)(JNIEnv *env, jobject self, jboolean before) {
    sniffer_t *s = calloc(1, sizeof(sniffer_t));
    s->helper = (*env)->NewGlobalRef(env, self);
    s->before = before;
    sniffers = grow(sniffers, &sniffer_cap, sniffer_count, sizeof(sniffer_t *));
    sniffers[sniffer_count++] = s;
    return HANDLE(s);
}

J(jint, display_XPlaneKeySnifferHelper, unregisterN)(JNIEnv *env, jobject self, jboolean before, jlong ref) {
    for (int i = 0; i < sniffer_count; i++) {
        if (sniffers[i] != NULL && sniffers[i] == PTR(sniffer_t, ref) && sniffers[i]->before == before) {
            (*env)->DeleteGlobalRef(env, sniffers[i]->helper);
            free(sniffers[i]);
            sniffers[i] = NULL;
            return 1;
        }
    }
    return 0;
}

J(void, display_XPlaneKeySnifferHelper, initialize)(JNIEnv *env, jclass c) {
}

static int sniff(JNIEnv *env, int before, jchar key, jint flags, jchar vkey) {
    int n = sniffer_count;
    for (int i = 0; i < n; i++) {
        sniffer_t *s = sniffers[i];
        if (s == NULL || s->before != before) continue;
        jboolean go = (*env)->CallBooleanMethod(env, s->helper, method(env, s->helper, NULL, "keySnifferFunc", "(CIC)Z"),
                key, flags, vkey);
        if ((*env)->ExceptionCheck(env) || !go) return 0;
    }
    return 1;
}

/* before-window sniffers, the focused window, then after-window sniffers */
JNIEXPORT void JNICALL Java_xplane_XPlaneStandIn_key(JNIEnv *env, jclass c, jchar key, jint flags, jchar vkey) {
    if (!sniff(env, 1, key, flags, vkey)) return;
    if (focus != NULL) {
        (*env)->CallVoidMethod(env, focus->helper, method(env, focus->helper, NULL, "keyPressedCallback", "(BIBZ)V"),
                (jbyte) key, flags, (jbyte) vkey, JNI_FALSE);
        if ((*env)->ExceptionCheck(env)) return;
    }
    sniff(env, 0, key, flags, vkey);
}

/* ---------------------------------------------------------------- draw callbacks */

typedef struct {
    jobject helper; /* global */
    int phase, before;
} draw_t;

static draw_t **draws;
static int draw_count, draw_cap;
static const int phases[] = { 0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 100, 101, 102 };
#define PHASES ((int) (sizeof phases / sizeof phases[0]))

J(jlong, display_XPlaneDrawCallbackHelper, registerDrawCallback)(JNIEnv *env, jobject self, jint phase, jboolean before) {
    int known = 0;
    for (int i = 0; i < PHASES; i++) known |= phases[i] == phase;
    if (!known) return 0;
    draw_t *d = calloc(1, sizeof(draw_t));
    d->helper = (*env)->NewGlobalRef(env, self);
    d->phase = phase;
    d->before = before;
    draws = grow(draws, &draw_cap, draw_count, sizeof(draw_t *));
    draws[draw_count++] = d;
    return HANDLE(d);
}

J(jint, display_XPlaneDrawCallbackHelper, unregisterDrawCallback)(JNIEnv *env, jobject self, jlong ref, jint phase,
        jboolean before) {
    for (int i = 0; i < draw_count; i++) {
        draw_t *d = draws[i];
        if (d != NULL && d == PTR(draw_t, ref) && d->phase == phase && d->before == before) {
            (*env)->DeleteGlobalRef(env, d->helper);
            free(d);
            draws[i] = NULL;
            return 1;
        }
    }
    return 0;
}

J(void, display_XPlaneDrawCallbackHelper, initialize)(JNIEnv *env, jclass c) {
}

/* ---------------------------------------------------------------- menus */

typedef struct menu menu_t;

typedef struct {
    char name[NAME_LEN];
    jobject ref; /* the MenuItem, global; NULL for a separator */
    int check;
} item_t;

struct menu {
    char name[NAME_LEN];
    item_t *items;
    int count, cap, alive;
};

static menu_t **menus;
static int menu_count, menu_cap;

static menu_t *new_menu(const char *name) {
    menu_t *m = calloc(1, sizeof(menu_t));
    snprintf(m->name, NAME_LEN, "%s", name);
    m->alive = 1;
    menus = grow(menus, &menu_cap, menu_count, sizeof(menu_t *));
    menus[menu_count++] = m;
    return m;
}

static int append_item(menu_t *m, const char *name, jobject ref) {
    m->items = grow(m->items, &m->cap, m->count, sizeof(item_t));
    item_t *it = &m->items[m->count];
    memset(it, 0, sizeof *it);
    snprintf(it->name, NAME_LEN, "%s", name);
    it->ref = ref;
    return m->count++;
}

J(jlong, menu_XPlaneMenu, findPluginsMenuN)(JNIEnv *env, jclass c) {
    return HANDLE(menus[0]);
}

/* a submenu hangs off item parentIdx of its parent menu */
J(jlong, menu_XPlaneMenu, createMenuN)(JNIEnv *env, jobject self, jstring name, jlong parent, jint parentIdx) {
    char n[NAME_LEN];
    jstr(env, name, n, NAME_LEN);
    return HANDLE(new_menu(n));
}

static void clear_items(JNIEnv *env, menu_t *m) {
    for (int i = 0; i < m->count; i++) {
        if (m->items[i].ref) (*env)->DeleteGlobalRef(env, m->items[i].ref);
    }
    m->count = 0;
}

J(void, menu_XPlaneMenu, destroyN)(JNIEnv *env, jclass c, jlong menu) {
    clear_items(env, PTR(menu_t, menu));
    PTR(menu_t, menu)->alive = 0;
}

J(void, menu_XPlaneMenu, clearAllMenuItemsN)(JNIEnv *env, jclass c, jlong menu, jlongArray itemPtrs) {
    clear_items(env, PTR(menu_t, menu));
}

J(jlong, menu_XPlaneMenu, createMenuItemGlobalRef)(JNIEnv *env, jclass c, jobject item) {
    return HANDLE((*env)->NewGlobalRef(env, item));
}

J(jint, menu_XPlaneMenu, appendMenuItemN)(JNIEnv *env, jclass c, jlong menu, jstring name, jlong itemRef,
        jboolean forceEnglish) {
    char n[NAME_LEN];
    jstr(env, name, n, NAME_LEN);
    return append_item(PTR(menu_t, menu), n, PTR(struct _jobject, itemRef));
}

J(void, menu_XPlaneMenu, appendMenuSeparatorN)(JNIEnv *env, jclass c, jlong menu) {
    append_item(PTR(menu_t, menu), "", NULL);
}

J(void, menu_XPlaneMenu, removeMenuItemN)(JNIEnv *env, jclass c, jlong menu, jlong itemRef, jint idx) {
    menu_t *m = PTR(menu_t, menu);
    if (idx < 0 || idx >= m->count) return;
    if (m->items[idx].ref) (*env)->DeleteGlobalRef(env, m->items[idx].ref);
    memmove(&m->items[idx], &m->items[idx + 1], (m->count - idx - 1) * sizeof(item_t));
    m->count--;
}

J(void, menu_XPlaneMenu, setMenuItemCheckN)(JNIEnv *env, jclass c, jlong menu, jint idx, jint check) {
    menu_t *m = PTR(menu_t, menu);
    if (idx >= 0 && idx < m->count) m->items[idx].check = check;
}

J(jint, menu_XPlaneMenu, getMenuItemCheckN)(JNIEnv *env, jclass c, jlong menu, jint idx) {
    menu_t *m = PTR(menu_t, menu);
    return idx >= 0 && idx < m->count ? m->items[idx].check : 0;
}

J(void, menu_XPlaneMenu, initialize)(JNIEnv *env, jclass c) {
}

/* a user's pick of item N of the menu named M runs the item's action */
JNIEXPORT void JNICALL Java_xplane_XPlaneStandIn_pickMenuItem(JNIEnv *env, jclass c, jstring menu, jint idx) {
    char n[NAME_LEN];
    jstr(env, menu, n, NAME_LEN);
    for (int i = 0; i < menu_count; i++) {
        menu_t *m = menus[i];
        if (!m->alive || strcmp(m->name, n) != 0 || idx < 0 || idx >= m->count || m->items[idx].ref == NULL) continue;
        jobject ref = m->items[idx].ref;
        (*env)->CallVoidMethod(env, ref, method(env, ref, "com/alnoro/jxplm/menu/MenuItem", "actionPerformed", "()V"));
        return;
    }
}

/* ---------------------------------------------------------------- camera */

static jobject camera_control; /* global */
static int camera_how_long;
static float camera[7]; /* x, y, z, pitch, heading, roll, zoom */

/* hands the controller a JXPLMCameraPosition: the camera's, or zeros when it is losing control;
   answers its result, and while it keeps control copies the position it leaves into the camera
   (an exception of the controller is reported then; when losing, it goes to the caller) */
static jint call_controller(JNIEnv *env, jobject control, jboolean losing) {
    const float *c = losing ? (const float[7]) { 0 } : camera;
    jclass pc = (*env)->FindClass(env, "com/alnoro/jxplm/camera/JXPLMCameraPosition");
    jobject pos = (*env)->NewObject(env, pc, (*env)->GetMethodID(env, pc, "<init>", "(FFFFFFF)V"), c[0], c[1], c[2], c[3],
            c[4], c[5], c[6]);
    jint keep = (*env)->CallIntMethod(env, control, method(env, control, NULL, "controlCamera",
            "(Lcom/alnoro/jxplm/camera/JXPLMCameraPosition;Z)I"), pos, losing);
    if (!losing) report(env);
    if (!losing && keep) {
        jfloatArray a = (*env)->CallObjectMethod(env, pos, (*env)->GetMethodID(env, pc, "getPos", "()[F"));
        (*env)->GetFloatArrayRegion(env, a, 0, 7, camera);
    }
    return keep;
}

static void lose_camera(JNIEnv *env) {
    jobject control = camera_control;
    if (control == NULL) return;
    camera_control = NULL;
    camera_how_long = 0;
    call_controller(env, control, JNI_TRUE);
    (*env)->DeleteGlobalRef(env, control);
}

J(void, camera_XPlaneCameraControlHelper, controlCameraN)(JNIEnv *env, jclass c, jobject control, jint howLong) {
    lose_camera(env);
    camera_control = (*env)->NewGlobalRef(env, control);
    camera_how_long = howLong;
}

J(void, camera_XPlaneCameraControlHelper, dontControlN)(JNIEnv *env, jclass c) {
    lose_camera(env);
}

J(void, camera_XPlaneCameraControlHelper, readCameraPosition)(JNIEnv *env, jclass c, jfloatArray pos) {
    (*env)->SetFloatArrayRegion(env, pos, 0, 7, camera);
}

J(jobject, camera_XPlaneCameraControlHelper, isCameraBeingControlledN)(JNIEnv *env, jclass c) {
    return box_int(env, camera_how_long);
}

J(void, camera_XPlaneCameraControlHelper, initialize)(JNIEnv *env, jclass c) {
}

/* the controller gets the camera and may move it; answering 0 ends its control */
static void control_camera(JNIEnv *env) {
    jobject control = camera_control;
    if (control != NULL && !call_controller(env, control, JNI_FALSE) && camera_control == control) lose_camera(env);
    report(env);
}

/* ---------------------------------------------------------------- graphics */

static int next_texture = 100; /* predefined textures take 1 to 3 */

J(void, graphics_XPlaneGraphics, drawTranslucentDarkBox)(JNIEnv *env, jclass c, jint l, jint t, jint r, jint b) {
}

J(void, graphics_XPlaneGraphics, drawString)(JNIEnv *env, jclass c, jfloatArray color, jint x, jint y, jstring s,
        jint wrap, jint font) {
}

J(void, graphics_XPlaneGraphics, generateTextureNumbers)(JNIEnv *env, jclass c, jintArray textures) {
    jint n = (*env)->GetArrayLength(env, textures);
    for (jint i = 0; i < n; i++) {
        jint t = next_texture++;
        (*env)->SetIntArrayRegion(env, textures, i, 1, &t);
    }
}

J(void, graphics_XPlaneGraphics, bindTexture2d)(JNIEnv *env, jclass c, jint texture, jint unit) {
}

J(void, graphics_XPlaneGraphics, setGraphicsState)(JNIEnv *env, jclass c, jboolean fog, jint units, jboolean lighting,
        jboolean alphaTesting, jboolean alphaBlending, jboolean depthTesting, jboolean depthWriting) {
}

J(jint, graphics_XPlaneGraphics, getTextureN)(JNIEnv *env, jclass c, jint id) {
    return id + 1;
}

/* local x east, y up, z south, in meters, around the reference point */
#define REF_LAT 45.0
#define REF_LON 0.0
#define METERS_PER_DEGREE 111194.9

J(void, graphics_XPlaneGraphics, worldToLocal)(JNIEnv *env, jclass c, jdouble lat, jdouble lon, jdouble alt,
        jdoubleArray xyz) {
    jdouble out[3] = { (lon - REF_LON) * METERS_PER_DEGREE * cos(REF_LAT * M_PI / 180), alt,
            -(lat - REF_LAT) * METERS_PER_DEGREE };
    (*env)->SetDoubleArrayRegion(env, xyz, 0, 3, out);
}

J(void, graphics_XPlaneGraphics, localToWorld)(JNIEnv *env, jclass c, jdouble x, jdouble y, jdouble z,
        jdoubleArray world) {
    jdouble out[3] = { REF_LAT - z / METERS_PER_DEGREE, REF_LON + x / (METERS_PER_DEGREE * cos(REF_LAT * M_PI / 180)), y };
    (*env)->SetDoubleArrayRegion(env, world, 0, 3, out);
}

/* ---------------------------------------------------------------- init and frame */

void ui_init(void) {
    const char *s = getenv("XPLANE_SCREEN");
    if (s != NULL) sscanf(s, "%dx%d", &screen_w, &screen_h);
    new_menu("Plugins");
}

/* camera, draw callbacks by phase, the visible windows back to front, then the cursor status
   of the window under the mouse */
void ui_frame(JNIEnv *env) {
    control_camera(env);
    int n = draw_count;
    for (int p = 0; p < PHASES; p++) {
        for (int before = 1; before >= 0; before--) {
            for (int i = 0; i < n; i++) {
                draw_t *d = draws[i];
                if (d == NULL || d->phase != phases[p] || d->before != before) continue;
                (*env)->CallIntMethod(env, d->helper, method(env, d->helper, NULL, "callback", "(IZ)I"), phases[p],
                        (jboolean) before);
                report(env);
            }
        }
    }
    window_t **s = stack(&n);
    for (int i = n - 1; i >= 0; i--) {
        if (!s[i]->alive) continue;
        (*env)->CallVoidMethod(env, s[i]->helper, method(env, s[i]->helper, NULL, "drawWindowCallback", "()V"));
        report(env);
    }
    free(s);
    s = stack(&n);
    for (int i = 0; i < n; i++) {
        if (s[i]->alive && under(s[i], mouse_x, mouse_y)) {
            (*env)->CallIntMethod(env, s[i]->helper, method(env, s[i]->helper, NULL, "cursorStatusCallback", "(II)I"),
                    mouse_x, mouse_y);
            report(env);
            break;
        }
    }
    free(s);
}
