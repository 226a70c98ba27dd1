/*
 * libbspatch: BsPatchManager.nativeApplyPatch(oldApk, newApk, patch) writes newApk = oldApk with
 * the BSDIFF40 patch applied. Patch layout: "BSDIFF40", then three 8-byte numbers (length of the
 * bzip2 control block, length of the bzip2 diff block, size of the new file), then the control,
 * diff and extra blocks, each bzip2-compressed. Every control entry is three numbers: bytes to
 * take from the diff block (added to the old file), bytes to copy from the extra block, and how
 * far to move in the old file. Returns 0 on success, a negative number on any error; on error the
 * new file is not written.
 */
#include <jni.h>
#include <bzlib.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/types.h>

/* 8-byte little-endian magnitude whose top bit is the sign */
static off_t read_offset(const unsigned char *buf)
{
    off_t value = buf[7] & 0x7F;
    for (int i = 6; i >= 0; i--) {
        value = value * 256 + buf[i];
    }
    return (buf[7] & 0x80) ? -value : value;
}

/* opens the bzip2 stream that starts at offset in the patch file */
static BZFILE *open_block(const char *path, off_t offset, FILE **file)
{
    int error;
    *file = fopen(path, "rb");
    if (*file == NULL || fseeko(*file, offset, SEEK_SET) != 0) {
        return NULL;
    }
    return BZ2_bzReadOpen(&error, *file, 0, 0, NULL, 0);
}

/* reads exactly length bytes from a bzip2 stream */
static int read_block(BZFILE *block, unsigned char *buf, off_t length)
{
    int error;
    while (length > 0) {
        int chunk = length > 0x40000000 ? 0x40000000 : (int) length;
        int count = BZ2_bzRead(&error, block, buf, chunk);
        if ((error != BZ_OK && error != BZ_STREAM_END) || count != chunk) {
            return -1;
        }
        buf += count;
        length -= count;
    }
    return 0;
}

static unsigned char *read_file(const char *path, off_t *size)
{
    FILE *file = fopen(path, "rb");
    unsigned char *data = NULL;
    if (file == NULL) {
        return NULL;
    }
    if (fseeko(file, 0, SEEK_END) == 0 && (*size = ftello(file)) >= 0 && fseeko(file, 0, SEEK_SET) == 0) {
        data = malloc(*size + 1);
        if (data != NULL && fread(data, 1, *size, file) != (size_t) *size) {
            free(data);
            data = NULL;
        }
    }
    fclose(file);
    return data;
}

static int apply_patch(const char *old_path, const char *new_path, const char *patch_path)
{
    unsigned char header[32], entry[8];
    off_t ctrl_length, diff_length, new_size, old_size, old_pos = 0, new_pos = 0, ctrl[3];
    unsigned char *old_data = NULL, *new_data = NULL;
    FILE *patch = NULL, *ctrl_file = NULL, *diff_file = NULL, *extra_file = NULL, *out;
    BZFILE *ctrl_block = NULL, *diff_block = NULL, *extra_block = NULL;
    int error, result = -1;

    patch = fopen(patch_path, "rb");
    if (patch == NULL || fread(header, 1, 32, patch) != 32 || memcmp(header, "BSDIFF40", 8) != 0) {
        goto done;
    }
    ctrl_length = read_offset(header + 8);
    diff_length = read_offset(header + 16);
    new_size = read_offset(header + 24);
    if (ctrl_length < 0 || diff_length < 0 || new_size < 0) {
        goto done;
    }
    if ((ctrl_block = open_block(patch_path, 32, &ctrl_file)) == NULL
            || (diff_block = open_block(patch_path, 32 + ctrl_length, &diff_file)) == NULL
            || (extra_block = open_block(patch_path, 32 + ctrl_length + diff_length, &extra_file)) == NULL
            || (old_data = read_file(old_path, &old_size)) == NULL
            || (new_data = malloc(new_size + 1)) == NULL) {
        goto done;
    }
    while (new_pos < new_size) {
        for (int i = 0; i < 3; i++) {
            if (read_block(ctrl_block, entry, 8) != 0) {
                goto done;
            }
            ctrl[i] = read_offset(entry);
        }
        if (ctrl[0] < 0 || ctrl[1] < 0 || new_pos + ctrl[0] > new_size
                || read_block(diff_block, new_data + new_pos, ctrl[0]) != 0) {
            goto done;
        }
        for (off_t i = 0; i < ctrl[0]; i++) {
            if (old_pos + i >= 0 && old_pos + i < old_size) {
                new_data[new_pos + i] += old_data[old_pos + i];
            }
        }
        new_pos += ctrl[0];
        old_pos += ctrl[0];
        if (new_pos + ctrl[1] > new_size || read_block(extra_block, new_data + new_pos, ctrl[1]) != 0) {
            goto done;
        }
        new_pos += ctrl[1];
        old_pos += ctrl[2];
    }
    out = fopen(new_path, "wb");
    if (out != NULL) {
        if (fwrite(new_data, 1, new_size, out) == (size_t) new_size) {
            result = 0;
        }
        if (fclose(out) != 0) {
            result = -1;
        }
        if (result != 0) {
            remove(new_path);
        }
    }
done:
    if (ctrl_block != NULL) BZ2_bzReadClose(&error, ctrl_block);
    if (diff_block != NULL) BZ2_bzReadClose(&error, diff_block);
    if (extra_block != NULL) BZ2_bzReadClose(&error, extra_block);
    if (ctrl_file != NULL) fclose(ctrl_file);
    if (diff_file != NULL) fclose(diff_file);
    if (extra_file != NULL) fclose(extra_file);
    if (patch != NULL) fclose(patch);
    free(old_data);
    free(new_data);
    return result;
}

JNIEXPORT jint JNICALL Java_com_tencent_qlauncher_bspatch_BsPatchManager_nativeApplyPatch(
        JNIEnv *env, jclass clazz, jstring oldApkPath, jstring newApkPath, jstring patchPath)
{
    const char *old_path = (*env)->GetStringUTFChars(env, oldApkPath, NULL);
    const char *new_path = (*env)->GetStringUTFChars(env, newApkPath, NULL);
    const char *patch_path = (*env)->GetStringUTFChars(env, patchPath, NULL);
    jint result = apply_patch(old_path, new_path, patch_path);
    (*env)->ReleaseStringUTFChars(env, oldApkPath, old_path);
    (*env)->ReleaseStringUTFChars(env, newApkPath, new_path);
    (*env)->ReleaseStringUTFChars(env, patchPath, patch_path);
    return result;
}
