/*
 * Progress values sent to listeners; the copy constructor gives each event its own snapshot while
 * the command keeps updating its original.
 */
package com.tencent.qfilemanager.command;

public final class CommandProgress {
    public String currentPath;
    public int current;
    public int total;
    public float fraction;
    
    public CommandProgress() {
    }

    public CommandProgress(CommandProgress other) {
        this.current = other.current;
        this.total = other.total;
        this.fraction = other.fraction;
        this.currentPath = other.currentPath;
    }
}
