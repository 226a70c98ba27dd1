package com.tencent.qfilemanager.util2;

public final class CaseInsensitiveRegex {

    // The result is always wrapped in ".*"; startEndWithDot is not used.
    public static String toCaseInsensitiveRegex(String plainText, boolean startEndWithDot) {

        // Null or blank input gives the empty string.
        if (plainText == null || plainText.trim().length() == 0) {
            return "";
        }

        // Each character of the input is mapped to its own case forms, so both forms stay at the
        // same position.
        StringBuffer regexForCaseInsensitive = new StringBuffer();
        int i;
        int stringLength = plainText.length();
        char currentCharOfTextInLowerCase;
        char currentCharOfTextInUpperCase;

        for (i = 0; i < stringLength; i++) {
            currentCharOfTextInLowerCase = Character.toLowerCase(plainText.charAt(i));
            currentCharOfTextInUpperCase = Character.toUpperCase(plainText.charAt(i));

            if (currentCharOfTextInLowerCase != currentCharOfTextInUpperCase) {
                // Each character sits in its own class, so '.' and '*' match literally: "a.b"
                // gives ".*[aA][.][bB].*".
                regexForCaseInsensitive.append(String.format("[%s%s]", currentCharOfTextInLowerCase,
                        currentCharOfTextInUpperCase));
            } else {
                regexForCaseInsensitive.append(String.format("[%s]", escapeInClass(currentCharOfTextInLowerCase)));
            }

        }

        return String.format("%s%s%s", ".*", regexForCaseInsensitive.toString(), ".*");

    }

    private static String escapeInClass(char c) {
        return (c < 128 && !Character.isLetterOrDigit(c) ? "\\" : "") + c;
    }
}
