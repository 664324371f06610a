/*
 * Stand-in for the native OFD engine "jniofdapi" (a renderer that can't be had here).
 *
 * It implements every native method of com.dorvador.api with plain means:
 *  - it opens a real file (or a buffer or an OFDStream) and keeps its bytes;
 *  - every page has a fixed paper size (A4, 210 x 297 mm); a file has one page, a document made
 *    with CreateDocument the pages and size it was made with;
 *  - pages render blank (white);
 *  - annotations the Java side stores are kept per page (their JSON as given, with later changes
 *    to parameters, appearance, visibility and boundary applied), and saving writes them after
 *    the file's own bytes (a trailer this stand-in reads back when the file is opened again);
 *  - whatever would need the format parsed (text, search, signatures, invoice data, outlines,
 *    attachments, metadata) answers with an empty result, and export/convert fail.
 * Init is where the engine checks the licence code. The real check can't be had here, so this
 * stand-in refuses every code: the licence check stays in force, and no document opens.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <stdint.h>

#define PAGE_W 210.0f
#define PAGE_H 297.0f
#define ERR_OK 0
#define ERR_FAIL 2
static const char MAGIC[8] = {'J', 'N', 'I', 'O', 'F', 'D', 'S', 'T'};

typedef struct {
    int page;
    int64_t id;
    char *json;
} Annot;

typedef struct {
    int open;
    char *path;
    unsigned char *data;   /* the document's own bytes (no trailer) */
    long size;
    int pageCount;
    float width, height;
    int64_t nextId;
    Annot *annots;
    int annotCount, annotCap;
    int error;
    char message[256];
} Ctx;

typedef struct {
    int width, height;
    unsigned char *buf;
} Dib;

static char *userInfo;

/* ---------- helpers ---------- */

static char *dup_str(JNIEnv *env, jstring s) {
    if (s == NULL) return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *r = strdup(c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return r;
}

static jobject new_result(JNIEnv *env, int code, const char *msg, jobject value) {
    jclass cls = (*env)->FindClass(env, "com/dorvador/api/Result");
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "(ILjava/lang/String;Ljava/util/List;Ljava/lang/Object;)V");
    jclass listCls = (*env)->FindClass(env, "java/util/ArrayList");
    jobject list = (*env)->NewObject(env, listCls, (*env)->GetMethodID(env, listCls, "<init>", "()V"));
    jstring jmsg = msg ? (*env)->NewStringUTF(env, msg) : NULL;
    return (*env)->NewObject(env, cls, ctor, code, jmsg, list, value);
}

static jobject ok_str(JNIEnv *env, const char *s) {
    return new_result(env, ERR_OK, "", (*env)->NewStringUTF(env, s));
}

static jobject fail(JNIEnv *env, Ctx *c, const char *msg) {
    if (c) {
        c->error = ERR_FAIL;
        snprintf(c->message, sizeof c->message, "%s", msg);
    }
    return new_result(env, ERR_FAIL, msg, NULL);
}

static Ctx *ctx_of(jlong h) { return (Ctx *) (intptr_t) h; }

static void clear_doc(Ctx *c) {
    for (int i = 0; i < c->annotCount; i++) free(c->annots[i].json);
    free(c->annots);
    free(c->data);
    free(c->path);
    c->annots = NULL;
    c->annotCount = c->annotCap = 0;
    c->data = NULL;
    c->path = NULL;
    c->size = 0;
    c->open = 0;
}

static Annot *find_annot(Ctx *c, int page, int64_t id) {
    for (int i = 0; i < c->annotCount; i++)
        if (c->annots[i].page == page && c->annots[i].id == id) return &c->annots[i];
    return NULL;
}

/* the index-th (1-based) annotation of the page */
static Annot *annot_at(Ctx *c, int page, int index) {
    int n = 0;
    for (int i = 0; i < c->annotCount; i++)
        if (c->annots[i].page == page && ++n == index) return &c->annots[i];
    return NULL;
}

static Annot *add_annot(Ctx *c, int page, int64_t id, char *json) {
    if (c->annotCount == c->annotCap) {
        c->annotCap = c->annotCap ? c->annotCap * 2 : 16;
        c->annots = realloc(c->annots, sizeof(Annot) * c->annotCap);
    }
    Annot *a = &c->annots[c->annotCount++];
    a->page = page;
    a->id = id;
    a->json = json;
    return a;
}

static void remove_annot(Ctx *c, Annot *a) {
    free(a->json);
    int i = (int) (a - c->annots);
    memmove(&c->annots[i], &c->annots[i + 1], sizeof(Annot) * (c->annotCount - i - 1));
    c->annotCount--;
}

/* sets key (a JSON member name) to value: appended as a later member, which readers take */
static void set_member(Annot *a, const char *key, const char *value) {
    size_t len = strlen(a->json);
    while (len > 0 && a->json[len - 1] != '}') len--;
    if (len == 0) return;
    int empty = 1;
    for (size_t i = 0; i + 1 < len; i++)
        if (a->json[i] != '{' && a->json[i] != ' ' && a->json[i] != '\n') empty = 0;
    size_t n = len + strlen(key) + strlen(value) + 8;
    char *r = malloc(n);
    memcpy(r, a->json, len - 1);
    snprintf(r + len - 1, n - len + 1, "%s\"%s\":%s}", empty ? "" : ",", key, value);
    free(a->json);
    a->json = r;
}

static void set_id(Annot *a) {
    char buf[32];
    snprintf(buf, sizeof buf, "%lld", (long long) a->id);
    set_member(a, "Id", buf);
}

static int json_float(const char *json, const char *key, float *out) {
    char pat[64];
    snprintf(pat, sizeof pat, "\"%s\":", key);
    const char *p = json ? strstr(json, pat) : NULL;
    if (!p) return 0;
    return sscanf(p + strlen(pat), "%f", out) == 1;
}

/* the annotation's own Boundary (the last one at the top level, not those of its appearance) */
static int boundary_of(const char *json, float r[4]) {
    const char *found = NULL;
    int depth = 0, inString = 0;
    for (const char *p = json; *p; p++) {
        if (inString) {
            if (*p == '\\' && p[1]) p++;
            else if (*p == '"') inString = 0;
            continue;
        }
        if (*p == '"') {
            if (depth == 1 && strncmp(p, "\"Boundary\":{", 12) == 0) found = p;
            inString = 1;
        } else if (*p == '{' || *p == '[') {
            depth++;
        } else if (*p == '}' || *p == ']') {
            depth--;
        }
    }
    if (!found) return 0;
    return sscanf(found, "\"Boundary\":{\"left\":%f,\"top\":%f,\"right\":%f,\"bottom\":%f", &r[0], &r[1], &r[2], &r[3]) == 4;
}

/* ---------- the document bytes and the trailer with what Java stored ---------- */

static void put(unsigned char **p, const void *v, size_t n) {
    memcpy(*p, v, n);
    *p += n;
}

static unsigned char *serialize(Ctx *c, long *outLen) {
    size_t n = c->size + 4 + 4 + 4 + 8 + 4 + 8 + 8;
    for (int i = 0; i < c->annotCount; i++) n += 4 + 8 + 4 + strlen(c->annots[i].json);
    unsigned char *buf = malloc(n), *p = buf;
    if (c->size) put(&p, c->data, c->size);
    unsigned char *start = p;
    int32_t pc = c->pageCount, cnt = c->annotCount;
    put(&p, &pc, 4);
    put(&p, &c->width, 4);
    put(&p, &c->height, 4);
    put(&p, &c->nextId, 8);
    put(&p, &cnt, 4);
    for (int i = 0; i < c->annotCount; i++) {
        int32_t page = c->annots[i].page, len = (int32_t) strlen(c->annots[i].json);
        put(&p, &page, 4);
        put(&p, &c->annots[i].id, 8);
        put(&p, &len, 4);
        put(&p, c->annots[i].json, len);
    }
    int64_t tl = p - start;
    put(&p, &tl, 8);
    put(&p, MAGIC, 8);
    *outLen = (long) (p - buf);
    return buf;
}

/* takes the bytes: a trailer written by serialize() is read back, the rest is the document */
static void load(Ctx *c, unsigned char *bytes, long len) {
    c->data = bytes;
    c->size = len;
    c->pageCount = 1;
    c->width = PAGE_W;
    c->height = PAGE_H;
    c->nextId = 1;
    c->open = 1;
    c->error = ERR_OK;
    if (len < 16 || memcmp(bytes + len - 8, MAGIC, 8) != 0) return;
    int64_t tl;
    memcpy(&tl, bytes + len - 16, 8);
    if (tl < 24 || tl > len - 16) return;
    unsigned char *p = bytes + len - 16 - tl;
    int32_t pc, cnt;
    memcpy(&pc, p, 4);
    memcpy(&c->width, p + 4, 4);
    memcpy(&c->height, p + 8, 4);
    memcpy(&c->nextId, p + 12, 8);
    memcpy(&cnt, p + 20, 4);
    c->pageCount = pc;
    unsigned char *q = p + 24;
    for (int i = 0; i < cnt; i++) {
        int32_t page, l;
        int64_t id;
        memcpy(&page, q, 4);
        memcpy(&id, q + 4, 8);
        memcpy(&l, q + 12, 4);
        char *json = malloc(l + 1);
        memcpy(json, q + 16, l);
        json[l] = 0;
        add_annot(c, page, id, json);
        q += 16 + l;
    }
    c->size = (long) (p - bytes);
}

static unsigned char *read_file(const char *path, long *len) {
    FILE *f = fopen(path, "rb");
    if (!f) return NULL;
    fseek(f, 0, SEEK_END);
    *len = ftell(f);
    fseek(f, 0, SEEK_SET);
    unsigned char *buf = malloc(*len > 0 ? *len : 1);
    if (*len > 0 && fread(buf, 1, *len, f) != (size_t) *len) {
        free(buf);
        fclose(f);
        return NULL;
    }
    fclose(f);
    return buf;
}

static int write_file(Ctx *c, const char *path) {
    long len;
    unsigned char *buf = serialize(c, &len);
    FILE *f = fopen(path, "wb");
    int ok = f && fwrite(buf, 1, len, f) == (size_t) len;
    if (f) fclose(f);
    free(buf);
    return ok;
}

/* ---------- com.dorvador.api.JniApi ---------- */
#define API(ret, name) JNIEXPORT ret JNICALL Java_com_dorvador_api_JniApi_##name

API(jobject, SetUserInfo)(JNIEnv *env, jclass cls, jstring info) {
    free(userInfo);
    userInfo = dup_str(env, info);
    return ok_str(env, "");
}

API(jobject, GetUserInfo)(JNIEnv *env, jclass cls) {
    return ok_str(env, userInfo ? userInfo : "");
}

API(jobject, Init)(JNIEnv *env, jclass cls, jstring params) {
    return new_result(env, ERR_FAIL, "licence code can't be verified by this stand-in", NULL);
}

API(void, Dispose)(JNIEnv *env, jclass cls) {
}

API(jlong, CreateApiContext)(JNIEnv *env, jobject self) {
    Ctx *c = calloc(1, sizeof(Ctx));
    return (jlong) (intptr_t) c;
}

API(void, DestoryApiContext)(JNIEnv *env, jobject self, jlong h) {
    clear_doc(ctx_of(h));
    free(ctx_of(h));
}

API(jint, GetErrorCode)(JNIEnv *env, jobject self, jlong h) { return ctx_of(h)->error; }

API(jstring, GetErrorMessage)(JNIEnv *env, jobject self, jlong h) { return (*env)->NewStringUTF(env, ctx_of(h)->message); }

API(jstring, GetWarningMessage)(JNIEnv *env, jobject self, jlong h) { return (*env)->NewStringUTF(env, ""); }

API(jobject, OpenFile)(JNIEnv *env, jobject self, jlong h, jstring path, jstring format) {
    Ctx *c = ctx_of(h);
    clear_doc(c);
    char *p = dup_str(env, path);
    long len;
    unsigned char *bytes = p ? read_file(p, &len) : NULL;
    if (!bytes) {
        free(p);
        return fail(env, c, "cannot read file");
    }
    load(c, bytes, len);
    c->path = p;
    return ok_str(env, "");
}

API(jobject, OpenBuffer)(JNIEnv *env, jobject self, jlong h, jbyteArray buffer, jstring format) {
    Ctx *c = ctx_of(h);
    clear_doc(c);
    if (buffer == NULL) return fail(env, c, "no buffer");
    jsize len = (*env)->GetArrayLength(env, buffer);
    unsigned char *bytes = malloc(len > 0 ? len : 1);
    (*env)->GetByteArrayRegion(env, buffer, 0, len, (jbyte *) bytes);
    load(c, bytes, len);
    return ok_str(env, "");
}

API(jobject, OpenStream)(JNIEnv *env, jobject self, jlong h, jobject stream, jstring format) {
    Ctx *c = ctx_of(h);
    clear_doc(c);
    if (stream == NULL) return fail(env, c, "no stream");
    jclass cls = (*env)->GetObjectClass(env, stream);
    jlong size = (*env)->CallLongMethod(env, stream, (*env)->GetMethodID(env, cls, "size", "()J"));
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return fail(env, c, "cannot read stream");
    }
    (*env)->CallIntMethod(env, stream, (*env)->GetMethodID(env, cls, "seek", "(J)I"), (jlong) 0);
    unsigned char *bytes = malloc(size > 0 ? size : 1);
    jobject bb = (*env)->NewDirectByteBuffer(env, bytes, size);
    jmethodID read = (*env)->GetMethodID(env, cls, "read", "(Ljava/nio/ByteBuffer;)J");
    jlong total = 0;
    while (total < size) {
        jlong n = (*env)->CallLongMethod(env, stream, read, bb);
        if ((*env)->ExceptionCheck(env) || n <= 0) break;
        total += n;
    }
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    if (total != size) {
        free(bytes);
        return fail(env, c, "cannot read stream");
    }
    load(c, bytes, (long) size);
    return ok_str(env, "");
}

API(jobject, Save)(JNIEnv *env, jobject self, jlong h, jstring param) {
    Ctx *c = ctx_of(h);
    if (!c->open || !c->path) return fail(env, c, "no file to save to");
    return write_file(c, c->path) ? ok_str(env, "") : fail(env, c, "cannot write file");
}

API(jobject, SaveToFile)(JNIEnv *env, jobject self, jlong h, jstring path, jstring param) {
    Ctx *c = ctx_of(h);
    char *p = dup_str(env, path);
    int ok = c->open && p && write_file(c, p);
    free(p);
    return ok ? ok_str(env, "") : fail(env, c, "cannot write file");
}

API(jobject, SaveToStream)(JNIEnv *env, jobject self, jlong h, jobject stream, jstring param) {
    Ctx *c = ctx_of(h);
    if (!c->open || stream == NULL) return fail(env, c, "no stream");
    long len;
    unsigned char *buf = serialize(c, &len);
    jclass cls = (*env)->GetObjectClass(env, stream);
    (*env)->CallIntMethod(env, stream, (*env)->GetMethodID(env, cls, "seek", "(J)I"), (jlong) 0);
    jobject bb = (*env)->NewDirectByteBuffer(env, buf, len);
    jlong n = (*env)->CallLongMethod(env, stream, (*env)->GetMethodID(env, cls, "write", "(Ljava/nio/ByteBuffer;)J"), bb);
    free(buf);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        n = -1;
    }
    return n >= 0 ? ok_str(env, "") : fail(env, c, "cannot write stream");
}

API(jobject, SaveToBuffer)(JNIEnv *env, jobject self, jlong h, jstring param) {
    Ctx *c = ctx_of(h);
    if (!c->open) return fail(env, c, "no document");
    long len;
    unsigned char *buf = serialize(c, &len);
    jbyteArray arr = (*env)->NewByteArray(env, len);
    (*env)->SetByteArrayRegion(env, arr, 0, len, (jbyte *) buf);
    free(buf);
    return new_result(env, ERR_OK, "", arr);
}

API(void, Close)(JNIEnv *env, jobject self, jlong h) { clear_doc(ctx_of(h)); }

API(jobject, ExportToFile)(JNIEnv *env, jobject self, jlong h, jstring path, jstring format, jstring param) {
    return fail(env, ctx_of(h), "export is not available in the stand-in engine");
}

API(jobject, ExportToStream)(JNIEnv *env, jobject self, jlong h, jobject stream, jstring param) {
    return fail(env, ctx_of(h), "export is not available in the stand-in engine");
}

API(jobject, ExportToBuffer)(JNIEnv *env, jobject self, jlong h, jstring format) {
    return fail(env, ctx_of(h), "export is not available in the stand-in engine");
}

/* ---------- com.dorvador.api.JniDom ---------- */
#define DOM(ret, name) JNIEXPORT ret JNICALL Java_com_dorvador_api_JniDom_##name
#define EMPTY_DOM(name, json) DOM(jobject, name)(JNIEnv *env, jobject self, jlong h, jstring a) { return ok_str(env, json); }

DOM(jint, GetPageCount)(JNIEnv *env, jobject self, jlong h) {
    Ctx *c = ctx_of(h);
    return c->open ? c->pageCount : 0;
}

DOM(jint, GetPageIndexByPageID)(JNIEnv *env, jobject self, jlong h, jint pageId) {
    Ctx *c = ctx_of(h);
    return pageId >= 1 && pageId <= c->pageCount ? pageId - 1 : -1;
}

DOM(jobject, GetPageInfo)(JNIEnv *env, jobject self, jlong h, jint page, jstring params) {
    Ctx *c = ctx_of(h);
    if (!c->open || page < 1 || page > c->pageCount) return fail(env, c, "no such page");
    char buf[128];
    snprintf(buf, sizeof buf, "{\"Width\":%g,\"Height\":%g,\"Rotate\":0}", c->width, c->height);
    return ok_str(env, buf);
}

DOM(jobject, CreateDocument)(JNIEnv *env, jobject self, jlong h, jstring path, jstring params) {
    Ctx *c = ctx_of(h);
    clear_doc(c);
    char *p = dup_str(env, params);
    float count = 0, w = PAGE_W, hh = PAGE_H;
    json_float(p, "Count", &count);
    json_float(p, "Width", &w);
    json_float(p, "Height", &hh);
    free(p);
    if (count < 1) return fail(env, c, "no pages");
    load(c, calloc(1, 1), 0);
    c->pageCount = (int) count;
    c->width = w;
    c->height = hh;
    c->path = dup_str(env, path);
    return ok_str(env, "");
}

DOM(jobject, RemovePages)(JNIEnv *env, jobject self, jlong h, jstring list) {
    return fail(env, ctx_of(h), "page editing is not available in the stand-in engine");
}

DOM(jobject, MovePage)(JNIEnv *env, jobject self, jlong h, jint a, jint b) {
    return fail(env, ctx_of(h), "page editing is not available in the stand-in engine");
}

DOM(jobject, SwapPage)(JNIEnv *env, jobject self, jlong h, jint a, jint b) {
    return fail(env, ctx_of(h), "page editing is not available in the stand-in engine");
}

EMPTY_DOM(InsertDocument, "{}")
EMPTY_DOM(DocSplit, "{}")
EMPTY_DOM(SearchText, "{\"SearchList\":[]}")
EMPTY_DOM(SelectText, "{}")
EMPTY_DOM(GetCustomMetadata, "{}")
EMPTY_DOM(ProcessMetadata, "{}")
EMPTY_DOM(AddCustomMetadata, "{}")
EMPTY_DOM(AddResource, "{}")
EMPTY_DOM(GetAttachmentInfo, "{}")
EMPTY_DOM(ExportAttachmentToFile, "{}")
EMPTY_DOM(AddAttachment, "{}")
EMPTY_DOM(RemoveAttachment, "{}")
EMPTY_DOM(GetOutline, "{}")
EMPTY_DOM(RemoveOutline, "{}")
EMPTY_DOM(GetBookmark, "{}")
EMPTY_DOM(AddBookmark, "{}")
EMPTY_DOM(ModifyBookmark, "{}")
EMPTY_DOM(RemoveBookmark, "{}")

DOM(jobject, GetAllMetadata)(JNIEnv *env, jobject self, jlong h) { return ok_str(env, "{}"); }
DOM(jobject, GetStandardMetadata)(JNIEnv *env, jobject self, jlong h) { return ok_str(env, "{}"); }
DOM(jobject, GetPermissions)(JNIEnv *env, jobject self, jlong h) { return ok_str(env, "{}"); }
DOM(jobject, GetCustomTags)(JNIEnv *env, jobject self, jlong h) { return ok_str(env, "[]"); }
DOM(jint, GetAttachmentCount)(JNIEnv *env, jobject self, jlong h) { return 0; }
DOM(jobject, GetPageObjectJson)(JNIEnv *env, jobject self, jlong h, jint page, jint flag) { return ok_str(env, "{}"); }
DOM(jobject, GetAVIActions)(JNIEnv *env, jobject self, jlong h, jint page) { return ok_str(env, "{}"); }
DOM(jobject, GetMediaResource)(JNIEnv *env, jobject self, jlong h, jlong id) { return ok_str(env, "{}"); }
DOM(jobject, RemoveLastEndorsment)(JNIEnv *env, jobject self, jlong h, jstring t, jstring e) { return ok_str(env, "{}"); }
DOM(jobject, ResetMediaResource)(JNIEnv *env, jobject self, jlong h, jlong id, jstring m, jstring d) { return ok_str(env, "{}"); }

/* ---------- com.dorvador.api.JniRender and JniApiUtility ---------- */

JNIEXPORT jobject JNICALL Java_com_dorvador_api_JniRender_RenderPage(JNIEnv *env, jobject self, jlong h, jstring params) {
    Ctx *c = ctx_of(h);
    char *p = dup_str(env, params);
    float page = 1, dpi = 96, scale = 1, r[4] = {0, 0, c->width, c->height};
    json_float(p, "PageIndex", &page);
    json_float(p, "Dpi", &dpi);
    json_float(p, "Scale", &scale);
    const char *rect = p ? strstr(p, "\"Rect\":[") : NULL;
    if (rect) sscanf(rect, "\"Rect\":[%f,%f,%f,%f]", &r[0], &r[1], &r[2], &r[3]);
    free(p);
    if (!c->open || page < 1 || page > c->pageCount) return fail(env, c, "no such page");
    double k = dpi / 25.4 * scale;
    int w = (int) ((r[2] - r[0]) * k + 0.5), hh = (int) ((r[3] - r[1]) * k + 0.5);
    if (w < 1) w = 1;
    if (hh < 1) hh = 1;
    Dib *d = malloc(sizeof(Dib));
    d->width = w;
    d->height = hh;
    d->buf = malloc((size_t) w * hh * 4);
    memset(d->buf, 0xFF, (size_t) w * hh * 4); /* opaque white, A R G B */
    jclass longCls = (*env)->FindClass(env, "java/lang/Long");
    jobject handle = (*env)->CallStaticObjectMethod(env, longCls,
            (*env)->GetStaticMethodID(env, longCls, "valueOf", "(J)Ljava/lang/Long;"), (jlong) (intptr_t) d);
    return new_result(env, ERR_OK, "", handle);
}

#define UTIL(ret, name) JNIEXPORT ret JNICALL Java_com_dorvador_api_JniApiUtility_##name
UTIL(jint, DIBitmapGetBitsPerPixel)(JNIEnv *env, jclass cls, jlong h) { return 32; }
UTIL(jint, DIBitmapGetWidth)(JNIEnv *env, jclass cls, jlong h) { return ((Dib *) (intptr_t) h)->width; }
UTIL(jint, DIBitmapGetHeight)(JNIEnv *env, jclass cls, jlong h) { return ((Dib *) (intptr_t) h)->height; }

UTIL(jobject, DIBitmapGetBuffer)(JNIEnv *env, jclass cls, jlong h) {
    Dib *d = (Dib *) (intptr_t) h;
    jsize n = d->width * d->height * 4;
    jbyteArray arr = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, arr, 0, n, (jbyte *) d->buf);
    return new_result(env, ERR_OK, "", arr);
}

UTIL(void, DIBitmapDestroy)(JNIEnv *env, jclass cls, jlong h) {
    Dib *d = (Dib *) (intptr_t) h;
    free(d->buf);
    free(d);
}

/* ---------- com.dorvador.api.JniAnnot ---------- */
#define ANN(ret, name) JNIEXPORT ret JNICALL Java_com_dorvador_api_JniAnnot_##name

ANN(jlong, InsertAnnot)(JNIEnv *env, jobject self, jlong h, jint page, jint style, jstring params) {
    Ctx *c = ctx_of(h);
    if (!c->open || page < 1 || page > c->pageCount || params == NULL) {
        fail(env, c, "cannot add annotation");
        return 0;
    }
    Annot *a = add_annot(c, page, c->nextId++, dup_str(env, params));
    set_id(a);
    c->error = ERR_OK;
    return a->id;
}

ANN(jint, GetAnnotCount)(JNIEnv *env, jobject self, jlong h, jint page) {
    Ctx *c = ctx_of(h);
    int n = 0;
    for (int i = 0; i < c->annotCount; i++)
        if (c->annots[i].page == page) n++;
    return n;
}

ANN(jlong, GetAnnotID)(JNIEnv *env, jobject self, jlong h, jint page, jint index) {
    Annot *a = annot_at(ctx_of(h), page, index);
    return a ? a->id : 0;
}

ANN(jint, GetAnnotIndex)(JNIEnv *env, jobject self, jlong h, jint page, jlong id) {
    Ctx *c = ctx_of(h);
    int n = 0;
    for (int i = 0; i < c->annotCount; i++) {
        if (c->annots[i].page != page) continue;
        n++;
        if (c->annots[i].id == id) return n;
    }
    return -1;
}

static jobject annot_result(JNIEnv *env, Ctx *c, Annot *a) {
    return a ? ok_str(env, a->json) : fail(env, c, "no such annotation");
}

ANN(jobject, GetAnnot)(JNIEnv *env, jobject self, jlong h, jint page, jint index) {
    return annot_result(env, ctx_of(h), annot_at(ctx_of(h), page, index));
}

ANN(jobject, GetAnnotByID)(JNIEnv *env, jobject self, jlong h, jint page, jlong id) {
    return annot_result(env, ctx_of(h), find_annot(ctx_of(h), page, id));
}

ANN(void, RemoveAnnot)(JNIEnv *env, jobject self, jlong h, jint page, jint index) {
    Annot *a = annot_at(ctx_of(h), page, index);
    if (a) remove_annot(ctx_of(h), a);
}

ANN(void, RemoveAnnotByID)(JNIEnv *env, jobject self, jlong h, jint page, jlong id) {
    Annot *a = find_annot(ctx_of(h), page, id);
    if (a) remove_annot(ctx_of(h), a);
}

static jobject replace_annot(JNIEnv *env, Ctx *c, Annot *a, jstring params) {
    if (!a || params == NULL) return fail(env, c, "no such annotation");
    free(a->json);
    a->json = dup_str(env, params);
    set_id(a);
    return ok_str(env, "");
}

ANN(jobject, SetAnnot)(JNIEnv *env, jobject self, jlong h, jint page, jint index, jstring params) {
    return replace_annot(env, ctx_of(h), annot_at(ctx_of(h), page, index), params);
}

ANN(jobject, SetAnnotByID)(JNIEnv *env, jobject self, jlong h, jint page, jlong id, jstring params) {
    return replace_annot(env, ctx_of(h), find_annot(ctx_of(h), page, id), params);
}

static void set_json_member(JNIEnv *env, Annot *a, const char *key, jstring value) {
    if (!a || value == NULL) return;
    char *v = dup_str(env, value);
    set_member(a, key, v);
    free(v);
}

ANN(void, SetAnnotParams)(JNIEnv *env, jobject self, jlong h, jint page, jint index, jstring params) {
    set_json_member(env, annot_at(ctx_of(h), page, index), "AnnotParameters", params);
}

ANN(void, SetAnnotParamsByID)(JNIEnv *env, jobject self, jlong h, jint page, jlong id, jstring params) {
    set_json_member(env, find_annot(ctx_of(h), page, id), "AnnotParameters", params);
}

ANN(void, SetAnnotAppearance)(JNIEnv *env, jobject self, jlong h, jint page, jint index, jstring params) {
    set_json_member(env, annot_at(ctx_of(h), page, index), "Appearance", params);
}

ANN(void, SetAnnotAppearanceByID)(JNIEnv *env, jobject self, jlong h, jint page, jlong id, jstring params) {
    set_json_member(env, find_annot(ctx_of(h), page, id), "Appearance", params);
}

static void set_properties(JNIEnv *env, Annot *a, jstring params) {
    if (!a || params == NULL) return;
    char *p = dup_str(env, params);
    const char *v = strstr(p, "\"Visible\":");
    if (v) set_member(a, "Visible", strncmp(v + 10, "false", 5) == 0 ? "false" : "true");
    free(p);
}

ANN(void, SetAnnotProperties)(JNIEnv *env, jobject self, jlong h, jint page, jint index, jstring params) {
    set_properties(env, annot_at(ctx_of(h), page, index), params);
}

ANN(void, SetAnnotPropertiesByID)(JNIEnv *env, jobject self, jlong h, jint page, jlong id, jstring params) {
    set_properties(env, find_annot(ctx_of(h), page, id), params);
}

/* params: the matrix "a b c d e f"; the boundary becomes the box around its transformed corners */
static void transform(JNIEnv *env, Annot *a, jstring params) {
    float m[6], r[4];
    if (!a || params == NULL || !boundary_of(a->json, r)) return;
    char *p = dup_str(env, params);
    int n = sscanf(p, "%f %f %f %f %f %f", &m[0], &m[1], &m[2], &m[3], &m[4], &m[5]);
    free(p);
    if (n != 6) return;
    float xs[4] = {r[0], r[2], r[0], r[2]}, ys[4] = {r[1], r[1], r[3], r[3]};
    float l = 1e30f, t = 1e30f, rr = -1e30f, b = -1e30f;
    for (int i = 0; i < 4; i++) {
        float x = m[0] * xs[i] + m[2] * ys[i] + m[4], y = m[1] * xs[i] + m[3] * ys[i] + m[5];
        if (x < l) l = x;
        if (x > rr) rr = x;
        if (y < t) t = y;
        if (y > b) b = y;
    }
    char buf[160];
    snprintf(buf, sizeof buf, "{\"left\":%g,\"top\":%g,\"right\":%g,\"bottom\":%g}", l, t, rr, b);
    set_member(a, "Boundary", buf);
}

ANN(void, TransformAnnot)(JNIEnv *env, jobject self, jlong h, jint page, jint index, jstring params) {
    transform(env, annot_at(ctx_of(h), page, index), params);
}

ANN(void, TransformAnnotByID)(JNIEnv *env, jobject self, jlong h, jint page, jlong id, jstring params) {
    transform(env, find_annot(ctx_of(h), page, id), params);
}

ANN(jobject, AddStampTextAnnot)(JNIEnv *env, jobject self, jlong h, jstring params) {
    return fail(env, ctx_of(h), "stamps are not available in the stand-in engine");
}

ANN(jobject, AddWatermark)(JNIEnv *env, jobject self, jlong h, jstring params) {
    return fail(env, ctx_of(h), "watermarks are not available in the stand-in engine");
}

ANN(jobject, GetPurposeAnnotParams)(JNIEnv *env, jobject self, jlong h) {
    return ok_str(env, "{\"AnnotCount\":0,\"AnnotParameters\":[]}");
}

/* ---------- signatures, certificates, invoices, conversion: nothing to read ---------- */
#define SIG(ret, name) JNIEXPORT ret JNICALL Java_com_dorvador_api_JniSignature_##name
#define EMPTY_SIG(name) SIG(jobject, name)(JNIEnv *env, jobject self, jlong h, jstring a) { return ok_str(env, "{}"); }

SIG(void, AddOesPluginPath)(JNIEnv *env, jclass cls, jstring dir, jstring name) {}
SIG(jint, GetSignatureCount)(JNIEnv *env, jobject self, jlong h) { return 0; }
SIG(jobject, GetOESPlugins)(JNIEnv *env, jobject self, jlong h) { return ok_str(env, "{}"); }
EMPTY_SIG(GetCertList)
EMPTY_SIG(GetSignatureInfo)
EMPTY_SIG(GetSignatureValue)
EMPTY_SIG(GetSealList)
EMPTY_SIG(GetCertById)
EMPTY_SIG(Verify)
EMPTY_SIG(GetSealImage)
EMPTY_SIG(GetSealInfo)

SIG(jobject, ApplySignature)(JNIEnv *env, jobject self, jlong h, jstring params) {
    return fail(env, ctx_of(h), "signing is not available in the stand-in engine");
}

SIG(jobject, Sign)(JNIEnv *env, jobject self, jlong h, jstring params) {
    return fail(env, ctx_of(h), "signing is not available in the stand-in engine");
}

JNIEXPORT jobject JNICALL Java_com_dorvador_api_JniCertificate_GetCertificateInfo(JNIEnv *env, jobject self, jlong h, jint type) {
    return ok_str(env, "{}");
}

JNIEXPORT jobject JNICALL Java_com_dorvador_api_JniConvert_Convert(JNIEnv *env, jobject self, jlong h, jstring src, jstring out, jstring sf, jstring of) {
    return fail(env, ctx_of(h), "conversion is not available in the stand-in engine");
}

#define INV(ret, name) JNIEXPORT ret JNICALL Java_com_dorvador_api_JniInvoice_##name
INV(jobject, GetInvoiceInfo)(JNIEnv *env, jobject self, jlong h, jint index) { return ok_str(env, "{}"); }
INV(jobject, IsInvoiced)(JNIEnv *env, jobject self, jlong h) { return ok_str(env, "false"); }
INV(jlong, Invoice2xlsxInit)(JNIEnv *env, jclass cls, jlong h, jstring in, jstring out) { return 0; }

INV(jobject, Invoice2xlsxAddData)(JNIEnv *env, jclass cls, jlong h, jlong handle, jstring data) {
    return new_result(env, ERR_FAIL, "spreadsheet export is not available in the stand-in engine", NULL);
}

INV(jobject, Invoice2xlsxDone)(JNIEnv *env, jclass cls, jlong h, jlong handle) {
    return new_result(env, ERR_FAIL, "spreadsheet export is not available in the stand-in engine", NULL);
}
