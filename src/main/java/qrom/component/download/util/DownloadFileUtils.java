package qrom.component.download.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;
import java.util.Locale;

/**
 * File names and media scanning for downloads.
 */
public final class DownloadFileUtils {
    private static final String[] MEDIA_EXTENSIONS = {
            "mp3", "wav", "ogg", "aac", "amr", "m4a", "flac", "mid", "wma",
            "mp4", "3gp", "avi", "mkv", "rmvb", "rm", "flv", "wmv", "mov",
            "jpg", "jpeg", "png", "gif", "bmp", "webp"
    };

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * The given name, else the last path segment of the URL, else "download" with the given
     * extension (or none).
     */
    public static String generateFileName(String url, String name, String extension) {
        if (!isBlank(name)) {
            return name;
        }
        String segment = url == null ? null : Uri.parse(url).getLastPathSegment();
        if (!isBlank(segment)) {
            return segment;
        }
        return isBlank(extension) ? "download" : "download." + extension;
    }

    /**
     * The name itself when neither it nor its temp file exists in the folder, else the name with
     * "(n)" before its extension, for the lowest free n.
     */
    public static String getUniquePath(String dir, String name) {
        String base = name;
        String extension = "";
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            base = name.substring(0, dot);
            extension = name.substring(dot);
        }
        String candidate = name;
        for (int i = 1; new File(dir, candidate).exists() || new File(dir, candidate + ".qdltmp").exists(); i++) {
            candidate = base + "(" + i + ")" + extension;
        }
        return candidate;
    }

    public static boolean isMediaFile(String name) {
        if (name == null) {
            return false;
        }
        String lower = name.toLowerCase(Locale.US);
        for (String extension : MEDIA_EXTENSIONS) {
            if (lower.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    public static void scanMediaFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
