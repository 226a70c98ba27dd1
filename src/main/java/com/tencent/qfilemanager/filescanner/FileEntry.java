/*
 * Holds a snapshot of one file or directory: its path, name, lowercase extension, size, timestamp,
 * child count and hidden state, plus the categories the application's file classifier assigns to
 * it. An entry is built either from explicit values or from a File through refresh. Each build
 * ends with classify, so the categories match the current fields. refresh can also be called again
 * on a live entry to resync it with disk.
 */
package com.tencent.qfilemanager.filescanner;

import com.tencent.qfilemanager.FileManagerApplication;

import java.io.File;
import java.util.List;

/**
 * 文件项
 *
 */
public final class FileEntry {

    private String parentPath;
    private String path;
    private String name;
    private String extension;
    private boolean directory;
    private long size = 0;
    private long lastModified = 0;
    private int childCount;
    private boolean hidden;

    private List categories;

    /**
     *
     * @param parentPath 父目录的路径
     * @param name 文件名
     * @param extension 文件后缀名
     * @param isDirectory 是否为目录
     * @param size 文件大小
     * @param lastModified 文件最后修改时间（毫秒）
     * @param childCount 子目录下的文件数量，若为文件本身，则该值为-1
     * @param hidden 本文件或其父目录是否为隐藏目录（只要存在一个父目录是隐藏目录，则本文件是隐藏目录）
     */
    public FileEntry(String parentPath, String name, String extension, boolean isDirectory, long size, long lastModified, int childCount, boolean hidden) {
        this.parentPath = parentPath;
        this.name = name;
        // Directories get an empty extension; for files the given extension must be non-null,
        // because it is lowercased.
        this.extension = isDirectory ? "" : extension.toLowerCase();
        this.directory = isDirectory;
        this.size = size;
        this.lastModified = lastModified;
        this.childCount = childCount;
        this.hidden = hidden;

        StringBuilder builder = new StringBuilder();
        // The path is composed rather than read from disk, so it mirrors whatever parentPath and
        // name were passed.
        builder.append(parentPath).append(File.separator).append(name);
        this.path = builder.toString();

        classify();
    }

    /**
     * 使用文件初始化该类
     *
     * @param file 文件对象
     */
    public FileEntry(File file) {
        // If the file does not exist, refresh returns early and every field keeps its default:
        // null strings, zero numbers and no categories.
        refresh(file);
    }

    /**
     * 使用文件对象设置值，以刷新当前对象
     *
     * @param file 文件对象
     */
    public final void refresh(File file) {
        // A vanished file leaves the previous values untouched instead of clearing them.
        if (!file.exists()) {
            return;
        }

        this.parentPath = file.getParent();
        this.path = file.getAbsolutePath();
        this.name = file.getName();
        this.directory = file.isDirectory();
        this.size = file.length();
        this.lastModified = file.lastModified();
        this.hidden = isHiddenOrUnderHidden(file);
        this.extension = "";

        if (!this.directory) {
            // The extension keeps its leading dot: "Song.MP3" gives ".mp3", and a name without a
            // dot gives "".
            int extensionStart = this.name.lastIndexOf(".");
            if (extensionStart != -1) {
                this.extension = this.name.substring(extensionStart).toLowerCase();
            }
        }

        // -1 marks a plain file. A directory whose listing returns null counts as 0 children, so
        // isEmptyDirectory treats an unreadable directory as empty.
        this.childCount = -1;
        if (this.directory) {
            this.childCount = (file.list() == null) ? 0 : file.list().length;
        }
        classify();
    }

    /**
     * Returns false for a path that does not exist. Otherwise it checks the file, then its parent,
     * then walks upward until it finds a hidden ancestor, reaches the root "/" or hits the loop
     * limit.
     */
    public static boolean isHiddenOrUnderHidden(File file) {
        boolean isHidden = false;
        if (file.exists()) {
            if (file.isHidden()) {
                // 本身就是隐藏文件
                isHidden = true;
            } else {
                // 检查父目录
                File parentFile = file.getParentFile();
                isHidden = parentFile != null && parentFile.isHidden();
                // 检查最多50层，避免耗时太多
                int loopTimes = 50;
                while (parentFile != null && !parentFile.isHidden() && !parentFile.getPath().equals("/")) {
                    --loopTimes;
                    if (loopTimes < 0) {
                        break;
                    }
                    parentFile = parentFile.getParentFile();
                    if (parentFile != null && parentFile.isHidden()) {
                        isHidden = true;
                        break;
                    }
                }
            }
        }

        return isHidden;
    }

    /**
     * 分类
     */
    private void classify() {
        // Runs after every other field is set, because the classifier receives this entry.
        this.categories = FileManagerApplication.getInstance().getFileClassifier().classify(this);
    }

    public final String getParentPath() {
        return this.parentPath;
    }

    public final String getPath() {
        return this.path;
    }

    public final String getName() {
        return this.name;
    }

    public final String getExtension() {
        return this.extension;
    }

    public final boolean isDirectory() {
        return this.directory;
    }

    public final long getSize() {
        return this.size;
    }

    public final long getLastModified() {
        return this.lastModified;
    }

    public final int getChildCount() {
        return this.childCount;
    }

    public final boolean isEmptyDirectory() {
        return isDirectory() && childCount == 0;
    }

    public final boolean isHidden() {
        return this.hidden;
    }

    public final List getCategories() {
        return this.categories;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("this.mPath: ").append(this.path).append(", this.mName: ").
                append(this.name).append(", this.mSize: ").append(this.size).
                append(", this.mLastModified: ").append(this.lastModified);
        return builder.toString();
    }
}
