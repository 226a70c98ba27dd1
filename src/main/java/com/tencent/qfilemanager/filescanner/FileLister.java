/*
 * Lists the files under a directory in bounded batches and returns a ListFileResult holding the
 * file entries found and the subdirectories left for later calls. The work is done by a native
 * scanner identified by an int handle created in the constructor. Settings, cancellation and
 * release all act on that handle, and release should come last because it resets the handle to 0.
 * A recursive java.io.File walk sits behind the nativeEnabled switch.
 */
package com.tencent.qfilemanager.filescanner;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 文件列举器，用于遍历目录下所有文件
 *
 */
public class FileLister {

    private ScanSettings settings;
    private int nativeHandle = 0;

    private native int nativeInit();

    private native Object nativeListFileNEntry(int handle, String path, String name, int recommendCount);

    private native void nativeCancel(int handle);

    private native void nativeDestroy(int handle);

    private native void nativeSetScanSettings(int handle, ScanSettings settings);

    /**
     * 是否使用native接口列举文件
     */
    private static boolean nativeEnabled = true;

    public FileLister() {
        this.nativeHandle = nativeInit();
    }

    /**
     * 设置扫描选项
     *
     * @param setting 扫描选项
     */
    public final void setScanSettings(ScanSettings setting) {
        this.settings = setting;
        if (this.settings != null) {
            nativeSetScanSettings(this.nativeHandle, this.settings);
        }
    }


    /**
     * 释放资源
     */
    public final void release() {
        nativeDestroy(this.nativeHandle);
        this.nativeHandle = 0;
    }

    /**
     * 停止扫描
     */
    public final void cancelScan() {
        nativeCancel(this.nativeHandle);
    }

    /**
     * @param path
     *            欲列举的父目录
     * @param nextDirName
     *            下一个要列举的子目录
     * @param recommendCount
     *            每次列举文件的数量上限，达到该数量时应返回
     */
    public final ListFileResult listFiles(String path, String nextDirName, int recommendCount) {
        // nativeEnabled is true and nothing in this class changes it, so the native lister's
        // result is cast and returned.
        if (nativeEnabled) {
            return (ListFileResult) nativeListFileNEntry(this.nativeHandle, path, nextDirName,
                    recommendCount);
        } else {
            // Returns null when the target is not a directory.
            File mountDir = new File(path + File.separator + nextDirName);
            if (!mountDir.isDirectory()) {
                return null;
            }

            // The files of this directory are added first; then each queued subdirectory is either
            // scanned recursively with the remaining budget or recorded as remained.
            ListFileResult totalResult = new ListFileResult();
            File[] files = mountDir.listFiles();
            if (files != null && files.length > 0) {
                LinkedList directories = new LinkedList();
                for (File file : files) {
                    if (!file.isDirectory()) { // 将文件添加到列表
                        totalResult.addEntry(new FileEntry(file));
                    } else {
                        if (!file.getParent().startsWith(".")) {
                            directories.offer(file); // 将目录存入队列
                        }
                    }
                }

                Iterator iterator = directories.iterator();
                while (iterator.hasNext()) {
                    File directory = (File) iterator.next();
                    int alreadyScanCount = totalResult.getFoundEntries().size();
                    // The limit is soft, because all of a directory's files are added before the
                    // count is checked. Example: with recommendCount 100 and 30 files here, the
                    // first subdirectory gets a budget of 70. If it adds 75 files the count
                    // becomes 105, so the next subdirectory goes to remainedDirs as a (parent,
                    // name) pair for a later call.
                    boolean needScanDir = alreadyScanCount < recommendCount;
                    if (needScanDir) {
                        totalResult.addResult(listFiles(directory.getParent(),
                                directory.getName(), recommendCount - alreadyScanCount));
                    } else {
                        totalResult.addRemainedDir(directory.getParent(),
                                directory.getName());
                    }
                }
            }
            return totalResult;
        }
    }
}
