package com.tencent.qfilemanager.util2;

import java.util.Locale;

public final class CaseInsensitiveRegex {

    // The result is always wrapped in ".*"; startEndWithDot is not used.
    public static String toCaseInsensitiveRegex(String plainText, boolean startEndWithDot) {

        // Null or blank input gives the empty string.
        if (plainText == null || plainText.trim().length() == 0) {
            return "";
        }

        // Both case forms are indexed by the same position, and the loop runs over the lowercase
        // length.
        String textInLowerCase = plainText.toLowerCase(Locale.getDefault());
        String textInUpperCase = plainText.toUpperCase(Locale.getDefault());

        StringBuffer regexForCaseInsensitive = new StringBuffer();
        int i;
        int stringLength = textInLowerCase.length();
        char currentCharOfTextInLowerCase;
        char currentCharOfTextInUpperCase;

        for (i = 0; i < stringLength; i++) {
            currentCharOfTextInLowerCase = textInLowerCase.charAt(i);
            currentCharOfTextInUpperCase = textInUpperCase.charAt(i);

            if (currentCharOfTextInLowerCase != currentCharOfTextInUpperCase) {
                // Each character sits in its own class, so '.' and '*' match literally: "a.b"
                // gives ".*[aA][.][bB].*".
                regexForCaseInsensitive.append(String.format("[%s%s]", currentCharOfTextInLowerCase,
                        currentCharOfTextInUpperCase));
            } else {
                regexForCaseInsensitive.append(String.format("[%s]", currentCharOfTextInLowerCase));
            }

        }

        return String.format("%s%s%s", ".*", regexForCaseInsensitive.toString(), ".*");

    }
}
