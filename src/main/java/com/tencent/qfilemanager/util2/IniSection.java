package com.tencent.qfilemanager.util2;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * The IniSection stores one section from the ini file. A section stores a list
 * of lines. The lines within the section can be thought of as the individual
 * options, as well as any comment and blank lines we keep track of.
 */

public final class IniSection {

    /**
     * DEFAULT_KEY_VALUE_SEPARATORS is an array of char which is used to split
     * options.
     */
    private static final char[] DEFAULT_KEY_VALUE_SEPARATORS = { '=', ':' };

    /**
     * Define the default comment characters.
     */
    private static final char[] DEFAULT_COMMENT_CHARS = { '#', ';' };

    /**
     * Define the whitespace characters, sorted for binary search.
     */
    private static final char[] WHITESPACE_CHARS = { '\t', ' ' };

    /**
     * SECTION_BRACKETS are the characters that a section name must not
     * contain.
     */
    private static final char[] SECTION_BRACKETS = { '[', ']' };

    /**
     * caseSensitive controls if lines' keys should be differentiated just by
     * case.
     */
    private boolean caseSensitive;

    /**
     * name of the section as taken from the start of a section within an ini
     * file.
     */
    private String name;

    /**
     * options controls the map between an option string and an option line.
     */
    private Map options;

    /**
     * lines is the List of individual lines that belong in this section.
     */
    private List lines;

    /**
     * keyValueSeparators is an array of char which we use to split key/value
     * pairs.
     */
    private char[] keyValueSeparators;

    /**
     * commentChars is the string which marks the beginning of an allowable
     * comment we'll find in an ini file.
     */
    private char[] commentChars;

    /**
     * valueFormat controls the format the value data is stored as in the
     * formatted class.
     */
    private LineFormat valueFormat;

    /**
     * Internal timesaver array of the separator chars for this section to make
     * searching quicker.
     */
    private char sortedKeyValueSeparators[];

    /**
     * Internal timesaver array of the comment mark tokens for this section.
     */
    private char sortedCommentChars[];

    /**
     * IniSection creates the section and initializes all necessary internal
     * variables and then sets the caseSensitive flag accordingly.
     * 
     * @param name
     *            is the name of the section.
     * @param commentMarks
     *            are the comment characters, or null for the default ones.
     * @param caseSensitive
     *            is the case sensitivity flag to set this objet to.
     */
    public IniSection(String name, char commentMarks[], boolean caseSensitive) {
        // Blank names and names containing '[' or ']' are rejected; a null name throws
        // NullPointerException.
        if (!isValidSectionName(name))
            throw new IllegalArgumentException("Illegal section name:" + name);
        this.name = name;
        this.caseSensitive = caseSensitive;
        this.options = new HashMap();
        this.lines = new LinkedList();
        this.keyValueSeparators = DEFAULT_KEY_VALUE_SEPARATORS;
        // A caller's commentMarks array is kept as given; only the copy below is sorted.
        this.commentChars = (commentMarks == null) ? (DEFAULT_COMMENT_CHARS)
                : (commentMarks);
        // IniParser replaces this with its shared format through setValueFormat.
        this.valueFormat = new LineFormat("%s %s %s");
        sortedKeyValueSeparators = new char[keyValueSeparators.length];
        System.arraycopy(keyValueSeparators, 0, sortedKeyValueSeparators, 0,
                keyValueSeparators.length);
        sortedCommentChars = new char[commentChars.length];
        System.arraycopy(commentChars, 0, sortedCommentChars, 0,
                commentChars.length);
        // parse uses Arrays.binarySearch, which needs sorted input; the default separators '=' and
        // ':' are not in sorted order. WHITESPACE_CHARS is already sorted, tab before space.
        Arrays.sort(sortedKeyValueSeparators);
        Arrays.sort(sortedCommentChars);
    } // end constructor

    /**
     * setValueFormat associates the general formatting for each option's value
     * in the overall configuration file.
     * 
     * @param format
     *            is a reference to the format object we want to use.
     */
    public final void setValueFormat(LineFormat format) {
        this.valueFormat = format;
    } // end setValueFormat

    /**
     * hasOption returns true of an option specified by Key (normalized) exists
     * or not in a given section.
     * 
     * @param key
     *            is the key we want to test existence of.
     * @return whether the option exists within this section's options or not.
     */
    public final boolean hasOption(String key) {
        // Keys are lowercased (unless case-sensitive) and trimmed, so " Foo" and "foo" are the
        // same option.
        return options.containsKey(normalizeKey(key));
    } // end hasOption

    /**
     * getOption is a convenience wrapper for an individual option. This is in
     * place to simplify the resource wrapper class.
     * 
     * @param option
     *            is the option we want to get the value of.
     * @return the value of the option (string) are null if not found.
     */
    public final String getOption(String option) {
        String ret = null;
        option = normalizeKey(option);
        if (hasOption(option)) {
            // getOptionLine does not normalize, so it is given the key normalized above.
            ret = getOptionLine(option).getValue();
        }
        return (ret);
    } // end getOption

    /**
     * putOption safely adds or replaces an option to the section. Unlike the
     * underlying functions this method encapsulates the handling of option
     * lines, allowing direct manipulation of the option values by keyword. If
     * the option does not previously exist it will be added to bottom of the
     * section.
     * 
     * @param key
     *            is the option to be inserted or replaced.
     * @param value
     *            is the value this option will now have.
     */
    private void putOption(String key, String value) {
        // The first separator is '=', so a line read as "key value" or "key" prints back as "key =
        // value" or "key = ".
        putOptionWithSeparator(key, value, keyValueSeparators[0]);
    }

    /**
     * putOptionWithSeparator safely adds or replaces an option to the section.
     * Unlike the underlying functions this method encapsulates the handling of
     * option lines, allowing direct manipulation of the option values by
     * keyword.
     * 
     * @param key
     *            is the option to be inserted or replaced.
     * @param value
     *            is the value this option will now have.
     * @param separator
     *            is the specific separator character (or value separator) to
     *            use to separate keys and values
     */
    private void putOptionWithSeparator(String key, String value,
            char separator) {
        key = normalizeKey(key);
        OptionLine option;
        // A repeated key keeps its first separator and position; only the value changes, so the
        // last value in the file wins.
        if (hasOption(key)) {
            option = getOptionLine(key);
            option.setValue(value);
        } else {
            // The new line shares this section's format object; nothing is copied.
            option = new OptionLine(key, value, separator, valueFormat);
            options.put(key, option);
            lines.add(option);
        }
    }

    /**
     * Add a comment to this section -- takes the supplied comment tokenises and
     * re loads it into this section.
     * 
     * @param comment
     *            is the comment to be added, multiline supported.
     */
    private void addComment(String comment, char mark) {
        // Each line of a multi-line comment becomes its own CommentLine with the same mark; empty
        // lines between them are dropped.
        StringTokenizer tokenizer = new StringTokenizer(comment.trim(),
                "\n\r");
        while (tokenizer.hasMoreTokens()) {
            lines.add(new CommentLine(tokenizer.nextToken(), mark));
        }
    }

    /**
     * addBlankLine appends a blank line to the end of this section by adding a
     * blank line instance to the end of the lines.
     */
    private void addBlankLine() {
        lines.add(IniParser.BLANK_LINE);
    } // end addBlankLine

    /**
     * parse loads a section from a reader, up to the next section header.
     * 
     * @param ytream
     *            is the stream to load content from.
     * @throws java.io.IOException
     *             if the underlying IO fails.
     */
    public final void parse(BufferedReader ytream) throws IOException {
        /*
         * Read in all of the section lines into the section's storage (the
         * "lines" list). The separator characters are "=:". A line without a
         * separator is split at whitespace into key and value, or taken as a
         * key only.
         */

        while (ytream.ready()) {
            // BufferedReader may refuse reset() after more than 1024 characters, so a header line
            // longer than that can make reset() throw IOException.
            ytream.mark(1024);
            String line = ytream.readLine();

            if (null == line) {
                continue;
            }

            String trimmed = line.trim();

            // when we see the next section kick, if you see that next section
            // then
            // you reset and pass back.
            if ((trimmed.length() > 0) && (trimmed.charAt(0) == '[')) {
                // The header goes back into the reader, so IniParser.parse reads it and changes
                // section.
                ytream.reset();
                break;
            }
            // if the trimmed string is clear then we just hit a blank.
            if (trimmed.equals("")) {
                addBlankLine();
                // it's comment then we pass the comment off to the list of
                // comments and move on
            } else if (Arrays.binarySearch(sortedCommentChars, trimmed.charAt(0)) >= 0) {
                // The stored marker is the matched character from sortedCommentChars, and the text
                // excludes it.
                addComment(trimmed.substring(1),
                        sortedCommentChars[Arrays.binarySearch(
                                sortedCommentChars, trimmed.charAt(0))]);
                // else it must be either a key value pair or a key pair so we
                // process it as
                // a pair, noting when there is only a key
            } else {
                // split the line apart at the separator or at the whitespace
                // after the key.
                int length = trimmed.length();
                int keylen = -1; // position of the separator, i.e. key length
                int head = -1; // position of the whitespace after the key
                // The scan stops at the first separator, or at the first non-blank character after
                // a blank. "a b=c" gives key "a" and value "b=c". "a = b" finds '=' at index 2,
                // and after trimming gives key "a" and value "b".
                for (int i = 0; i < length && keylen < 0; ++i) {
                    if (Arrays.binarySearch(sortedKeyValueSeparators,
                            trimmed.charAt(i)) >= 0) {
                        keylen = i;
                    } else {
                        boolean iswl = (Arrays.binarySearch(WHITESPACE_CHARS,
                                trimmed.charAt(i)) >= 0);
                        if (!iswl && head >= 0)
                            break;
                        if (iswl) {
                            head = i;
                        }
                    }
                }

                // see if we have no separator, a key only or a pair with a
                // value.
                if (0 == keylen) {
                    /* a line like "=abc" has no key and is skipped */
                } else if (keylen < 0) {
                    // A line with no separator and no blank is a key with the empty value, e.g.
                    // "flag".
                    if (head < 0) {
                        putOption(trimmed, "");
                    } else {
                        String key = trimmed.substring(0, head);
                        // head is the last blank before the value, so "a  b" gives key "a "
                        // (trimmed to "a") and value "b".
                        putOption(key, trimmed.substring(head + 1));
                    }
                } else {
                    String key = trimmed.substring(0, keylen);
                    char sep = trimmed.charAt(keylen);
                    // The line's own separator is kept for output, and the value may contain more
                    // separators: "url=a=b" gives the value "a=b".
                    putOptionWithSeparator(key, trimmed.substring(keylen + 1),
                            sep);
                }
            }

        } // end while
    } // end parse

    /**
     * No normalization here; callers pass keys already normalized.
     */
    private OptionLine getOptionLine(String option) {
        return (OptionLine) options.get(option);
    }

    /**
     * isValidSectionName tests that a section name is not empty and contains
     * no section brackets.
     * 
     * @param section
     *            is the name we should try to find section name markers in to
     *            screen for us.
     * @return whether the name is okay for use or not.
     */
    private static boolean isValidSectionName(String section) {
        boolean nameOk = false;
        // Trimmed first, so whitespace-only names are rejected.
        section = section.trim();
        if (!section.equals("")) {
            for (int i = 0; i < SECTION_BRACKETS.length; i++) {
                if (section.indexOf(SECTION_BRACKETS[i]) >= 0)
                    return nameOk;
            }
            nameOk = true;
        }
        return (nameOk);
    } // end isValidSectionName

    /**
     * normalize adjusts cases in a key to make it either case insensitive (thus
     * lowercased) or case sensitive.
     * 
     * @param key
     *            is what we want to convert in case
     * @return a case ajusted key
     */
    private String normalizeKey(String key) {
        // Lowercasing uses the default locale.
        if (!caseSensitive) {
            key = key.toLowerCase();
        }
        return key.trim();
    }

} // end IniSection
