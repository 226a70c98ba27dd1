/*
 * Stand-in for the RootTools library (com.stericson.RootTools), which no registry reached here
 * serves. Written from its one caller, root/RootRequestService: a_7() is "QueryRootAccess".
 */
package com.stericson.RootTools.c;

import java.io.File;

public final class g {

    /** Whether an executable su is on the PATH or in the usual su folders. */
    public static boolean a_7() {
        String path = System.getenv("PATH");
        String dirs = (path == null ? "" : path) + ":/system/xbin:/system/bin:/sbin";
        for (String dir : dirs.split(":")) {
            if (dir.length() > 0 && new File(dir, "su").canExecute()) {
                return true;
            }
        }
        return false;
    }
}
