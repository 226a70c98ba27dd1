package com.tencent.qfilemanager.util2;

/**
 * CommentLine stores comment lines. Ini comment lines start with a known
 * marker (e.g. # or ;).
 */

final class CommentLine implements IniLine {
	
	private String text;
    private char marker;

    /**
     * Return a commentline object with the denoted comment and marker.
     * 
     * @param comment
     *            is the text to store in this object.
     * @param marker
     *            is the comment marker character we're supposed to use
     */
    public CommentLine(String comment, char marker) {
        // The text is trimmed, so "#   note" prints as "# note"; a null comment throws
        // NullPointerException.
        this.text = comment.trim();
        this.marker = marker;
    } // end constructor

    /**
     * The string returned is the comment marker, a white space and the comment
     * text itself.
     * 
     * @return the comment line as a String with the comment marker.
     */
    @Override
    public final String toString() {
        // Adding a char to a String concatenates; an empty comment prints as the marker and one
        // space.
        return marker + " " + text;
    }

}
