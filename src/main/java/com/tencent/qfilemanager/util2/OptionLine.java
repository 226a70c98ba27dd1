package com.tencent.qfilemanager.util2;

import java.util.StringTokenizer;

/**
 * OptionLine stores individual options within an ini file. An OptionLine
 * instance is an option's name string value pair. See the IniParser class
 * documentation for information into overall options lines within a file.
 */

final class OptionLine implements IniLine {

    /**
     * value is the text that the option takes on. For option = value this is
     * the "value" portion.
     */
    private String value;

    /**
     * name is the unique identifier that looks up the option. For option=value
     * this is the "option" portion.
     */
    private String name;

    /**
     * separator is the character that separates option and value. For
     * option=value this is the "=" portion.
     */
    private char separator;

    /**
     * format is a link to the LineFormat which applies to the option line.
     */
    private LineFormat format;

    /**
     * Constructor for an option. Warning - the format object is NOT copied.
     * 
     * @param name
     *            is the name or unique identifier for this option line
     * @param value
     *            is the text or other storage for the data
     * @param separator
     *            separates a name from its value. (e.g. =, :, whitespace, etc.)
     * @param format
     *            is the format used to print the line.
     */
    public OptionLine(String name, String value, char separator,
            LineFormat format) {
        // Empty or whitespace-only names and names containing this line's separator throw
        // IllegalArgumentException; a null name throws NullPointerException.
        if (!isValidName(name, separator))
            throw new IllegalArgumentException("Illegal option name:" + name);
        this.name = name;
        this.separator = separator;
        this.format = format;
        setValue(value);

    } // end constructor

    /**
     * getValue returns the value of the option line as a string.
     * 
     * @return string is the clean, stripped, as stored option that we get.
     */
    public final String getValue() {
        return value;
    }

    /**
     * setValue sets the objects current string value. It cleans up the string
     * first (no line feeds, no leading or trailing whitespace) before
     * configuring the value.
     * 
     * @param str
     *            is the string value of the option we want to now have.
     */
    public final void setValue(String str) {
        if (str == null) {
            value = str;
        } else {
            // The value is trimmed, then CR and LF are removed with no space added: " a\r\nb "
            // becomes "ab". Inner spaces stay, and null stays null.
            StringTokenizer tokenizer = new StringTokenizer(str.trim(), "\n\r");
            StringBuffer cleaned = new StringBuffer();
            while (tokenizer.hasMoreTokens()) {
                cleaned.append(tokenizer.nextToken());
            }
            value = cleaned.toString();
        }
    } // end setValue

    /**
     * toString formats the option line with its format: the name, the
     * separator and the value.
     * 
     * @return the formatted string representation of the option.
     */
    @Override
    public final String toString() {
        // With the "%s %s %s" format, name "k", separator '=' and value "v" give "k = v"; a null
        // value prints as "null".
        return format.format(name, value, separator);
    } // end toString

    /**
     * isValidName returns whether a given string is a valid ini option name or
     * not.
     * 
     * @param name
     *            is the string to examine to see if its a valid ini option item
     *            name.
     * @param sept
     *            is the separator, which must not occur in the name.
     * @return whether name is allowed under the rules set in these methods.
     */
    private static boolean isValidName(String name, char sept) {
        // Only emptiness after trimming and the separator are checked; other characters, including
        // the other separators, are allowed.
        return !name.trim().equals("") && name.indexOf(sept) < 0;
    }

} // end OptionLine
