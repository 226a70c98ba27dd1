package com.tencent.qfilemanager.util2;

/**
 * LineFormat stores the formatting of ini option lines. It defines how option
 * lines will be configured and can vary the look of the options within a file.
 */

final class LineFormat {

    /**
     * formatString describes the general formatting of option lines. (precedes
     * the name, between name and separator, between separator and begin value,
     * end of value).
     */
    private String[] formatString;

    /**
     * Creates a format from a format string.
     * 
     * @param format
     *            is the format string, with three %s placeholders for the
     *            name, the separator and the value.
     */
    public LineFormat(String format) {
        // Throws IllegalArgumentException when the format does not have exactly three %s
        // placeholders.
        formatString = parseFormat(format);
    } // end constructor

    /**
     * format builds an option line from a name, a separator and a value.
     * 
     * @return the formatted option line.
     */
    public final String format(String name, String value, char separator) {
        // For "%s %s %s" the parts are "", " ", " ", "", so ("key", "value", '=') gives "key =
        // value".
        return formatString[0] + name + formatString[1] + separator
                + formatString[2] + value + formatString[3];
    } // end format

    /**
     * parseFormat examines an ini use supplied string format and preps it for
     * easy use internally. Specifically the format is in four parts, begin,
     * after name, after separator, and end. Each %s ends one part and %%
     * stands for a literal %; any other character after a % is an error. All
     * other characters are put literally in the string.
     * 
     * @param frmt
     *            crying out to be parsed into its internal string format. To be
     *            used consistantly later.
     * @return a strng array with four elements as documented.
     */
    private static String[] parseFormat(String frmt) {
        String[] fmt = { "", "", "", "" };
        StringBuffer f = new StringBuffer();
        // stat is 1 right after a '%'. A '%' as the last character leaves stat at 1 and is dropped
        // without error.
        int stat = 0; // 0=normal, 1=after a %
        int dex = 0; // index into format array for storing [0-3] values
        int span = 0; // position in the format string
        for (span = 0; span < frmt.length(); span++) {
            char tape = frmt.charAt(span);
            switch (tape) {
                case 's':
                    if (stat != 0) {
                        // A fourth %s fills fmt[3] and makes dex 4; a fifth throws here, and the
                        // dex check after the loop rejects four.
                        if (dex >= 4)
                            throw new IllegalArgumentException(
                                    "Illegal option format."
                                            + " Too many %s placeholders.");
                        fmt[dex++] = f.toString();
                        f = new StringBuffer();
                        stat = 0;
                    } else {
                        // An 's' not preceded by '%' is literal text.
                        f.append(tape);
                    }
                    break;
                case '%':
                    if (stat != 0) {
                        f.append('%');
                        stat = 0;
                    } else {
                        stat = 1;
                    }
                    break;
                default:
                    if (stat != 0) {
                        throw new IllegalArgumentException(
                                "Illegal option format."
                                        + " Unknown format specifier.");
                    } else {
                        f.append(frmt.charAt(span));
                    }
                    break;
            }
        }
        // Exactly three %s are required; the text after the third becomes fmt[3], e.g. "[%s]%s%s;"
        // gives "[", "]", "", ";".
        if (dex != 3) {
            throw new IllegalArgumentException("Illegal option format."
                    + " Not enough %s placeholders.");
        }
        fmt[dex] = f.toString();
        return fmt;
    } // end parseFormat

} // end LineFormat
