package com.tencent.qfilemanager.util2;

/**
 * BlankLine stands for an empty line in an ini section.
 */

final class BlankLine implements IniLine {

    /**
     * toString returns the blank string.
     */
    @Override
    public final String toString() {
        // All blank lines share the single instance IniParser.BLANK_LINE.
        return "";
    } // end toString

} // end BlankLine
