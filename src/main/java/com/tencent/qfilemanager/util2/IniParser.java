package com.tencent.qfilemanager.util2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A Java class to parse and hold ini files. Ini files take the form of free
 * text configuration files broken into sections. A section starts with a
 * [name] line. The lines of a section are options written as
 * OptionName=OptionValue (or OptionName:OptionValue, or OptionName OptionValue),
 * comment lines starting with a comment character, or blank lines.
 */

public final class IniParser {
    /**
     * BLANK_LINE is used internally to mark blank lines in an ini file.
     */
    static final IniLine BLANK_LINE = new BlankLine();

    /**
     * sections is a Map of all the sections in this ini file, stored by their
     * normalized name.
     */
    private Map sections = new HashMap();

    /**
     * sectionOrder is a List of the keys of the order sections were parsed in.
     */
    private List sectionOrder = new LinkedList();

    /**
     * caseSensitive controls whether section names and option names are
     * differentiated between just by case. true means "Root" and "root" are
     * considered different sections (and "Foo" and "foo" are different options
     * in a section) false means "Root" and "root" are the same section (and
     * "Foo" and "foo" are the same option)
     */
    private boolean caseSensitive;

    /**
     * defaultCaseSensitive is the default behavior for case sensitivity of new
     * ini parsers. Defaults to False.
     */
    private static boolean defaultCaseSensitive = false;

    /**
     * defaultSection is used as the fallback section name if an option is not
     * found by name to be inside a valid section.
     */
    private String defaultSection;

    /**
     * commentChars is the list of character that define the start of option
     * comments. When null, the sections use # and ;
     */
    private char commentChars[];

    /**
     * valueFormat is the line format for storing options. It controls the
     * spacing and formatting of the individual option lines. By defining the
     * spacing and form it controls what white space (if any) goes before the
     * option name, around the option name, around the equals (or other
     * separator), around the value and at the end of the line.
     */
    private LineFormat valueFormat;

    /**
     * Create an ini parser with the default case sensitivity.
     */
    public IniParser() {
        this(null, null);
    }

    /**
     * Create an ini parser with the default case sensitivity. The arguments
     * are not used.
     */
    private IniParser(String defaultSection, char commentChars[]) {
        // defaultSection is never assigned in this class, so get() never falls back to a default
        // section.
        this(null, null, defaultCaseSensitive);
    }

    /**
     * Create an ini parser with the given case sensitivity. The section name
     * and the comment characters are not used.
     * 
     * @param caseSensitive
     *            is the case sensitive flag to set this instance to.
     */
    private IniParser(String defaultSection, char commentChars[],
            boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
        this.commentChars = null; // sections fall back to their default comment characters
        // "%s %s %s" parses to the parts "", " ", " ", "", so options print as "name = value".
        // Every section receives this same format object in addSection.
        valueFormat = new LineFormat("%s %s %s");
    }

    /**
     * Get a particular value from given sections. If the section exists but
     * does not have the named option, and a default section has been set, that
     * section's copy of the option is returned instead.
     * 
     * @param section
     *            is the name of the section to look in.
     * @param option
     *            is the name of the option to return.
     * @return a string with the requested option or null if not found
     */
    public final String get(String section, String option) {
        String retVal = null;
        // An unknown section returns null, even when the option exists elsewhere.
        if (hasSection(section)) {
            IniSection aSection = getSection(section);
            if (aSection.hasOption(option))
                retVal = aSection.getOption(option);
            else if (this.defaultSection != null)
                retVal = getSection(defaultSection).getOption(option);
        }
        return retVal;
    }

    /**
     * hasSection tests a specific named ini section for existence within this
     * ini object.
     * 
     * @param section
     *            is the name of the section to look for.
     * @return true if the named section exists.
     */
    private boolean hasSection(String section) {
        return sections.containsKey(normalizeKey(section));
    }

    /**
     * Add a new section to this ini file if it does not already exist.
     * 
     * @param section
     *            is the name of the section to add. It must be a valid ini
     *            section name (.e.g [section] name.)
     * @return was a new section added
     */
    private boolean addSection(String section) {
        boolean retVal = false;
        // Sections are stored and named by the normalized key, so with case-insensitive parsing
        // "[Root]" creates a section named "root".
        section = normalizeKey(section);
        if (!hasSection(section)) {
            // IniSection throws IllegalArgumentException for an empty or bracketed name, so a "[]"
            // or "[[a]" header makes load() throw.
            IniSection mySection = new IniSection(section, commentChars,
                    caseSensitive);
            mySection.setValueFormat(valueFormat);
            sections.put(section, mySection);
            sectionOrder.add(section);
            retVal = true;
        }
        return retVal;
    }

    /**
     * convenience wrapper so load can use streams.
     * 
     * @param ytream
     *            is the data stream to read the ini file from.
     * @throws java.io.IOException
     */
    public final void load(InputStream ytream) throws IOException {
        // No charset is given, so the platform default charset decodes the stream.
        parse((InputStreamReader) new InputStreamReader(ytream));
    } // end load

    /**
     * Parse reads the supplied reader and populates the object with the ini
     * file's content.
     * 
     * @param yfile
     *            is the reader we should try to read from.
     * @throws java.io.IOException
     */
    private void parse(InputStreamReader yfile) throws IOException {
        // wrap the stream in a BufferedReader and setup some variables
        BufferedReader ytream = new BufferedReader(yfile);

        // in every subsequent while new line of the ini file
        String whichSection = null;
        String line;
        while ((line = ytream.readLine()) != null) {
            if (line != null) {
                // get a trimmed line to test for content
                String trimmed = line.trim();
                // if its a section head marker (i.e. starts with [ then we add
                // the new section)
                if ((trimmed.length() > 0) && (trimmed.charAt(0) == '[')) {
                    // find the end of the section name
                    int sectend = trimmed.indexOf(']');
                    // A header without ']' is ignored and the previous section continues; any text
                    // after ']' is dropped, e.g. "[a] x" names section "a".
                    if (sectend >= 0) {
                        // parse section name
                        whichSection = trimmed.substring(1, sectend);
                        addSection(whichSection);
                    }
                }
                // if we have a section then we send the line off to the current
                // section for processing.
                if (whichSection != null) {
                    // A repeated header finds the existing section, and its lines are appended to
                    // it.
                    IniSection section = getSection(whichSection);
                    section.parse(ytream);
                }
            }
        }
    }

    /**
     * getSection returns the reference to the contained section indicated by
     * name. If it is not found, null is returned
     * 
     * @param section
     *            is the section we're looking for.
     * @return the IniSection object which is the requested section.
     */
    private IniSection getSection(String section) {
        return (IniSection) sections.get(normalizeKey(section));
    } // end getSection

    /**
     * normalizeKey handles case changes in ini entries.
     * 
     * @param section
     *            is the string we want to process.
     * @return an updated and trimmed string for use.
     */
    private String normalizeKey(String section) {
        // Case-insensitive keys are lowercased in the default locale and trimmed, so "Root " and
        // "root" match; a null name throws NullPointerException.
        if (!caseSensitive) {
            section = section.toLowerCase();
        }
        return section.trim();
    } // end normalizeKey

} // end IniParser
