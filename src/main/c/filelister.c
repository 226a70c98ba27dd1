/*
 * libqfilemanager: the native side of filescanner/FileLister and ScanDataCache.
 *
 * A FileLister gets an int handle from nativeInit; the handles index a small table and are never
 * reused, so a late nativeCancel or nativeDestroy with a released handle (or 0) does nothing.
 * nativeListFileNEntry lists directories breadth-first from path/name and returns a
 * ListFileResult: every file of each listed directory, one entry per listed directory, and, once
 * recommendCount entries are reached, the directories not yet listed as (parent path, name) pairs.
 * No Java exception is left pending when a function returns.
 */
#include <jni.h>

#include <dirent.h>
#include <errno.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

#define FILE_ENTRY_CLASS "com/tencent/qfilemanager/filescanner/FileEntry"
#define LIST_RESULT_CLASS "com/tencent/qfilemanager/filescanner/ListFileResult"

typedef struct Lister {
	int id;
	int skip_hidden;
	int skip_no_media;
	char *no_media_name;
	volatile int cancelled;
	struct Lister *next;
} Lister;

static pthread_mutex_t listers_lock = PTHREAD_MUTEX_INITIALIZER;
static Lister *listers = NULL;
static int last_id = 0;

/* Must be called with listers_lock held. */
static Lister *find_lister(int id) {
	Lister *l;
	for (l = listers; l != NULL; l = l->next) {
		if (l->id == id) {
			return l;
		}
	}
	return NULL;
}

/* A released or unknown handle counts as cancelled, so a listing stops. */
static int is_cancelled(int id) {
	int ret;
	pthread_mutex_lock(&listers_lock);
	Lister *l = find_lister(id);
	ret = (l == NULL || l->cancelled);
	pthread_mutex_unlock(&listers_lock);
	return ret;
}

/* ---- strings: Java UTF-16 <-> file system bytes (UTF-8) ---- */

/* Returns a malloc'ed UTF-8 copy of s, "" for null, or NULL if out of memory. */
static char *to_utf8(JNIEnv *env, jstring s) {
	if (s == NULL) {
		return strdup("");
	}
	jsize len = (*env)->GetStringLength(env, s);
	const jchar *chars = (*env)->GetStringChars(env, s, NULL);
	if (chars == NULL) {
		(*env)->ExceptionClear(env);
		return NULL;
	}
	char *out = malloc((size_t) len * 3 + 1);
	if (out != NULL) {
		char *p = out;
		jsize i;
		for (i = 0; i < len; i++) {
			unsigned int c = chars[i];
			if (c >= 0xD800 && c < 0xDC00 && i + 1 < len && chars[i + 1] >= 0xDC00 && chars[i + 1] < 0xE000) {
				c = 0x10000 + ((c - 0xD800) << 10) + (chars[i + 1] - 0xDC00);
				i++;
			}
			if (c < 0x80) {
				*p++ = (char) c;
			} else if (c < 0x800) {
				*p++ = (char) (0xC0 | (c >> 6));
				*p++ = (char) (0x80 | (c & 0x3F));
			} else if (c < 0x10000) {
				*p++ = (char) (0xE0 | (c >> 12));
				*p++ = (char) (0x80 | ((c >> 6) & 0x3F));
				*p++ = (char) (0x80 | (c & 0x3F));
			} else {
				*p++ = (char) (0xF0 | (c >> 18));
				*p++ = (char) (0x80 | ((c >> 12) & 0x3F));
				*p++ = (char) (0x80 | ((c >> 6) & 0x3F));
				*p++ = (char) (0x80 | (c & 0x3F));
			}
		}
		*p = '\0';
	}
	(*env)->ReleaseStringChars(env, s, chars);
	return out;
}

/* Returns a new jstring for UTF-8 bytes, or NULL (no exception pending) if they are not UTF-8. */
static jstring from_utf8(JNIEnv *env, const char *s) {
	size_t n = strlen(s);
	jchar stack_buf[256] = { 0 };
	jchar *buf = n <= 256 ? stack_buf : malloc(n * sizeof(jchar));
	if (buf == NULL) {
		return NULL;
	}
	size_t i = 0, len = 0;
	jstring ret = NULL;
	while (i < n) {
		unsigned char c = (unsigned char) s[i];
		unsigned int cp;
		int extra;
		if (c < 0x80) {
			cp = c;
			extra = 0;
		} else if (c >= 0xC2 && c < 0xE0) {
			cp = c & 0x1F;
			extra = 1;
		} else if (c >= 0xE0 && c < 0xF0) {
			cp = c & 0x0F;
			extra = 2;
		} else if (c >= 0xF0 && c < 0xF5) {
			cp = c & 0x07;
			extra = 3;
		} else {
			goto done;
		}
		if (i + extra >= n) {
			goto done;
		}
		int k;
		for (k = 1; k <= extra; k++) {
			unsigned char cc = (unsigned char) s[i + k];
			if ((cc & 0xC0) != 0x80) {
				goto done;
			}
			cp = (cp << 6) | (cc & 0x3F);
		}
		if ((extra == 2 && (cp < 0x800 || (cp >= 0xD800 && cp < 0xE000))) || (extra == 3 && (cp < 0x10000 || cp > 0x10FFFF))) {
			goto done;
		}
		i += extra + 1;
		if (cp >= 0x10000) {
			cp -= 0x10000;
			buf[len++] = (jchar) (0xD800 + (cp >> 10));
			buf[len++] = (jchar) (0xDC00 + (cp & 0x3FF));
		} else {
			buf[len++] = (jchar) cp;
		}
	}
	ret = (*env)->NewString(env, buf, (jsize) len);
	if (ret == NULL) {
		(*env)->ExceptionClear(env);
	}
done:
	if (buf != stack_buf) {
		free(buf);
	}
	return ret;
}

static char *join_path(const char *parent, const char *name) {
	size_t pl = strlen(parent), nl = strlen(name);
	char *p = malloc(pl + nl + 2);
	if (p != NULL) {
		memcpy(p, parent, pl);
		p[pl] = '/';
		memcpy(p + pl + 1, name, nl + 1);
	}
	return p;
}

/* Milliseconds, the same value java.io.File.lastModified() gives on this JVM. */
static jlong mtime_ms(const struct stat *st) {
	return (jlong) st->st_mtim.tv_sec * 1000 + st->st_mtim.tv_nsec / 1000000;
}

/* True if some component of path starts with '.', as FileEntry.isHiddenOrUnderHidden. */
static int path_hidden(const char *path) {
	const char *p = path;
	while ((p = strchr(p, '/')) != NULL) {
		p++;
		if (*p == '.' && p[1] != '\0' && p[1] != '/' && !(p[1] == '.' && (p[2] == '\0' || p[2] == '/'))) {
			return 1;
		}
	}
	return path[0] == '.' && path[1] != '\0' && path[1] != '/';
}

/* ---- the listing ---- */

typedef struct {
	char *path;     /* full path of the directory */
	size_t name_at; /* offset of its name in path; the parent is path[0 .. name_at-1) */
	int hidden;
} DirItem;

typedef struct {
	DirItem *items;
	size_t head, count, cap;
} DirQueue;

static int queue_push(DirQueue *q, char *path, size_t name_at, int hidden) {
	if (q->count == q->cap) {
		size_t cap = q->cap ? q->cap * 2 : 64;
		DirItem *items = realloc(q->items, cap * sizeof(DirItem));
		if (items == NULL) {
			return 0;
		}
		q->items = items;
		q->cap = cap;
	}
	q->items[q->count].path = path;
	q->items[q->count].name_at = name_at;
	q->items[q->count].hidden = hidden;
	q->count++;
	return 1;
}

typedef struct {
	JNIEnv *env;
	jobject result;
	jclass entry_class;
	jmethodID entry_ctor;
	jmethodID add_entry;
	jmethodID add_remained;
	int emitted;
} Output;

/* Builds a FileEntry and adds it to the result; an entry that fails is skipped. */
static void emit(Output *out, jstring jparent, const char *name, const char *ext, int is_dir,
		const struct stat *st, int child_count, int hidden) {
	JNIEnv *env = out->env;
	jstring jname = from_utf8(env, name);
	if (jname == NULL) {
		return;
	}
	jstring jext = from_utf8(env, ext);
	if (jext != NULL) {
		jobject entry = (*env)->NewObject(env, out->entry_class, out->entry_ctor, jparent, jname, jext,
				(jboolean) (is_dir ? JNI_TRUE : JNI_FALSE), (jlong) st->st_size, mtime_ms(st),
				(jint) child_count, (jboolean) (hidden ? JNI_TRUE : JNI_FALSE));
		if ((*env)->ExceptionCheck(env)) {
			(*env)->ExceptionClear(env);
		} else if (entry != NULL) {
			(*env)->CallVoidMethod(env, out->result, out->add_entry, entry);
			if ((*env)->ExceptionCheck(env)) {
				(*env)->ExceptionClear(env);
			} else {
				out->emitted++;
			}
		}
		if (entry != NULL) {
			(*env)->DeleteLocalRef(env, entry);
		}
		(*env)->DeleteLocalRef(env, jext);
	}
	(*env)->DeleteLocalRef(env, jname);
}

static void emit_remained(Output *out, DirItem *item) {
	JNIEnv *env = out->env;
	char saved = item->path[item->name_at - 1];
	item->path[item->name_at - 1] = '\0';
	jstring jparent = from_utf8(env, item->path);
	item->path[item->name_at - 1] = saved;
	jstring jname = from_utf8(env, item->path + item->name_at);
	if (jparent != NULL && jname != NULL) {
		(*env)->CallVoidMethod(env, out->result, out->add_remained, jparent, jname);
		if ((*env)->ExceptionCheck(env)) {
			(*env)->ExceptionClear(env);
		}
	}
	if (jparent != NULL) {
		(*env)->DeleteLocalRef(env, jparent);
	}
	if (jname != NULL) {
		(*env)->DeleteLocalRef(env, jname);
	}
}

static int contains_no_media(const char *dir, const char *marker) {
	char *p = join_path(dir, marker);
	struct stat st;
	int ret = p != NULL && lstat(p, &st) == 0;
	free(p);
	return ret;
}

/*
 * Lists one directory: its files are emitted, its subdirectories queued, then the directory
 * itself is emitted with its child count.
 */
static void list_one(Output *out, const Lister *settings, int handle, DirItem *dir, DirQueue *queue) {
	JNIEnv *env = out->env;
	struct stat dir_st;
	if (stat(dir->path, &dir_st) != 0 || !S_ISDIR(dir_st.st_mode)) {
		return;
	}
	if (settings->skip_no_media && contains_no_media(dir->path, settings->no_media_name)) {
		return;
	}
	jstring jdir = from_utf8(env, dir->path);
	if (jdir == NULL) {
		return;
	}
	int child_count = 0;
	DIR *d = opendir(dir->path);
	if (d != NULL) {
		struct dirent *de;
		while ((de = readdir(d)) != NULL) {
			const char *name = de->d_name;
			if (name[0] == '.' && (name[1] == '\0' || (name[1] == '.' && name[2] == '\0'))) {
				continue;
			}
			child_count++;
			if ((child_count & 255) == 0 && is_cancelled(handle)) {
				break;
			}
			int hidden = dir->hidden || name[0] == '.';
			if (settings->skip_hidden && name[0] == '.') {
				continue;
			}
			char *child = join_path(dir->path, name);
			if (child == NULL) {
				continue;
			}
			struct stat st;
			if (lstat(child, &st) != 0) {
				free(child);
				continue;
			}
			if (S_ISLNK(st.st_mode)) {
				/* Links to files count as files; links to directories are not followed. */
				if (stat(child, &st) != 0 || S_ISDIR(st.st_mode)) {
					free(child);
					continue;
				}
			}
			if (S_ISDIR(st.st_mode)) {
				if (!queue_push(queue, child, strlen(dir->path) + 1, hidden)) {
					free(child);
				}
				continue;
			}
			free(child);
			const char *dot = strrchr(name, '.');
			emit(out, jdir, name, dot != NULL ? dot : "", 0, &st, -1, hidden);
		}
		closedir(d);
	}
	/* The directory's own entry: its parent is the path up to its name. */
	char saved = dir->path[dir->name_at - 1];
	dir->path[dir->name_at - 1] = '\0';
	jstring jparent = from_utf8(env, dir->path);
	dir->path[dir->name_at - 1] = saved;
	if (jparent != NULL) {
		emit(out, jparent, dir->path + dir->name_at, "", 1, &dir_st, child_count, dir->hidden);
		(*env)->DeleteLocalRef(env, jparent);
	}
	(*env)->DeleteLocalRef(env, jdir);
}

JNIEXPORT jint JNICALL Java_com_tencent_qfilemanager_filescanner_FileLister_nativeInit(JNIEnv *env, jobject thiz) {
	Lister *l = calloc(1, sizeof(Lister));
	if (l == NULL) {
		return 0;
	}
	pthread_mutex_lock(&listers_lock);
	if (++last_id <= 0) {
		last_id = 1;
	}
	l->id = last_id;
	l->next = listers;
	listers = l;
	pthread_mutex_unlock(&listers_lock);
	return l->id;
}

JNIEXPORT void JNICALL Java_com_tencent_qfilemanager_filescanner_FileLister_nativeSetScanSettings(JNIEnv *env, jobject thiz,
		jint handle, jobject settings) {
	if (settings == NULL) {
		return;
	}
	jclass cls = (*env)->GetObjectClass(env, settings);
	jmethodID ignore_hidden = (*env)->GetMethodID(env, cls, "ignoreHidden", "()Z");
	jmethodID ignore_no_media = ignore_hidden ? (*env)->GetMethodID(env, cls, "ignoreDirectoryContainsDotNoMedia", "()Z") : NULL;
	jmethodID marker_name = ignore_no_media ? (*env)->GetMethodID(env, cls, "getMediaIgnoreFilename", "()Ljava/lang/String;") : NULL;
	if (marker_name == NULL) {
		(*env)->ExceptionClear(env);
		(*env)->DeleteLocalRef(env, cls);
		return;
	}
	jboolean skip_hidden = (*env)->CallBooleanMethod(env, settings, ignore_hidden);
	jboolean skip_no_media = (*env)->ExceptionCheck(env) ? JNI_FALSE : (*env)->CallBooleanMethod(env, settings, ignore_no_media);
	jstring jmarker = (*env)->ExceptionCheck(env) ? NULL : (jstring) (*env)->CallObjectMethod(env, settings, marker_name);
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		(*env)->DeleteLocalRef(env, cls);
		return;
	}
	char *marker = to_utf8(env, jmarker != NULL ? jmarker : (*env)->NewStringUTF(env, ".nomedia"));
	pthread_mutex_lock(&listers_lock);
	Lister *l = find_lister(handle);
	if (l != NULL && marker != NULL) {
		l->skip_hidden = skip_hidden;
		l->skip_no_media = skip_no_media;
		free(l->no_media_name);
		l->no_media_name = marker;
		marker = NULL;
	}
	pthread_mutex_unlock(&listers_lock);
	free(marker);
	(*env)->ExceptionClear(env);
	(*env)->DeleteLocalRef(env, cls);
}

JNIEXPORT jobject JNICALL Java_com_tencent_qfilemanager_filescanner_FileLister_nativeListFileNEntry(JNIEnv *env, jobject thiz,
		jint handle, jstring jpath, jstring jname, jint recommend_count) {
	Lister settings;
	memset(&settings, 0, sizeof(settings));
	pthread_mutex_lock(&listers_lock);
	Lister *l = find_lister(handle);
	if (l != NULL) {
		settings.skip_hidden = l->skip_hidden;
		settings.no_media_name = (l->skip_no_media && l->no_media_name != NULL) ? strdup(l->no_media_name) : NULL;
		settings.skip_no_media = settings.no_media_name != NULL;
	}
	pthread_mutex_unlock(&listers_lock);
	if (l == NULL) {
		return NULL;
	}

	jobject result = NULL;
	DirQueue queue = { NULL, 0, 0, 0 };
	char *parent = to_utf8(env, jpath);
	char *name = to_utf8(env, jname);
	char *start = (parent != NULL && name != NULL) ? join_path(parent, name) : NULL;
	struct stat st;
	if (start == NULL || stat(start, &st) != 0 || !S_ISDIR(st.st_mode)) {
		free(start);
		goto out;
	}
	if (!queue_push(&queue, start, strlen(parent) + 1, path_hidden(start))) {
		free(start);
		goto out;
	}

	Output o;
	o.env = env;
	o.emitted = 0;
	o.entry_class = (*env)->FindClass(env, FILE_ENTRY_CLASS);
	jclass result_class = o.entry_class ? (*env)->FindClass(env, LIST_RESULT_CLASS) : NULL;
	jmethodID result_ctor = result_class ? (*env)->GetMethodID(env, result_class, "<init>", "()V") : NULL;
	o.entry_ctor = result_ctor ? (*env)->GetMethodID(env, o.entry_class, "<init>",
			"(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;ZJJIZ)V") : NULL;
	o.add_entry = o.entry_ctor ? (*env)->GetMethodID(env, result_class, "addEntry", "(L" FILE_ENTRY_CLASS ";)V") : NULL;
	o.add_remained = o.add_entry ? (*env)->GetMethodID(env, result_class, "addRemainedDir", "(Ljava/lang/String;Ljava/lang/String;)V") : NULL;
	result = o.add_remained ? (*env)->NewObject(env, result_class, result_ctor) : NULL;
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		result = NULL;
	}
	if (result != NULL) {
		o.result = result;
		while (queue.head < queue.count) {
			if (is_cancelled(handle)) {
				break;
			}
			if (o.emitted >= recommend_count && queue.head > 0) {
				/* The budget is spent: the directories not listed yet go back to the caller. */
				while (queue.head < queue.count) {
					emit_remained(&o, &queue.items[queue.head++]);
				}
				break;
			}
			/* A copy: listing may grow, and so move, the queue. */
			DirItem dir = queue.items[queue.head++];
			list_one(&o, &settings, handle, &dir, &queue);
		}
	}
	if (result_class != NULL) {
		(*env)->DeleteLocalRef(env, result_class);
	}
	if (o.entry_class != NULL) {
		(*env)->DeleteLocalRef(env, o.entry_class);
	}

out:
	{
		size_t i;
		for (i = 0; i < queue.count; i++) {
			free(queue.items[i].path);
		}
	}
	free(queue.items);
	free(parent);
	free(name);
	free(settings.no_media_name);
	(*env)->ExceptionClear(env);
	return result;
}

JNIEXPORT void JNICALL Java_com_tencent_qfilemanager_filescanner_FileLister_nativeCancel(JNIEnv *env, jobject thiz, jint handle) {
	pthread_mutex_lock(&listers_lock);
	Lister *l = find_lister(handle);
	if (l != NULL) {
		l->cancelled = 1;
	}
	pthread_mutex_unlock(&listers_lock);
}

JNIEXPORT void JNICALL Java_com_tencent_qfilemanager_filescanner_FileLister_nativeDestroy(JNIEnv *env, jobject thiz, jint handle) {
	pthread_mutex_lock(&listers_lock);
	Lister **p = &listers;
	while (*p != NULL && (*p)->id != handle) {
		p = &(*p)->next;
	}
	Lister *l = *p;
	if (l != NULL) {
		*p = l->next;
	}
	pthread_mutex_unlock(&listers_lock);
	if (l != NULL) {
		free(l->no_media_name);
		free(l);
	}
}

JNIEXPORT jboolean JNICALL Java_com_tencent_qfilemanager_filescanner_ScanDataCache_nativeIsDirectoryExist(JNIEnv *env, jclass cls, jstring jpath) {
	if (jpath == NULL) {
		return JNI_FALSE;
	}
	char *path = to_utf8(env, jpath);
	struct stat st;
	jboolean ret = (path != NULL && stat(path, &st) == 0 && S_ISDIR(st.st_mode)) ? JNI_TRUE : JNI_FALSE;
	free(path);
	return ret;
}
