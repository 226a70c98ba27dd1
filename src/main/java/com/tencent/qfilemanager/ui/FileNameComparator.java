/*
 * Orders File objects by name. Names whose first character FileUtils2.isCjkChar reports as CJK
 * come after names that start otherwise. Two non-CJK names compare case-insensitively, so "apple"
 * sorts before "Banana". Two CJK names are compared with a Chinese-locale Collator.
 */
package com.tencent.qfilemanager.ui;

import com.tencent.qfilemanager.util2.FileUtils2;

import java.io.File;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 文件名比较器。
 * 逻辑：
 * 1. 首字符不是中文的文件名排在首字符是中文的文件名前面。
 * 2. 首字符都不是中文时，忽略大小写比较文件名。
 * 3. 首字符都是中文时，按中文排序规则比较文件名。
 * 
 */
final class FileNameComparator implements Comparator {
	final FileTreeView fileTreeView;
	
	FileNameComparator(FileTreeView fileTree){
		fileTreeView = fileTree;
	}

	@Override
	public int compare(Object left, Object right) {
		return compareFileNames((File) left, (File) right);
	}
	
	private static int compareFileNames(File left, File right) {
        boolean cjkName = FileUtils2.isCjkChar(left.getName().charAt(0));
        boolean cjkOther = FileUtils2.isCjkChar(right.getName().charAt(0));
        int diff = 0;
        // A mixed pair returns -1 or 1 at once, without comparing the rest of the names.
        if (cjkName || cjkOther) {
            if (!cjkName && cjkOther) {
                diff = -1;
            } else if (cjkName && !cjkOther) {
                diff = 1;
            } else {
                Collator col = Collator.getInstance(Locale.CHINA);
                diff = col.compare(left.getName(), right.getName());
            }
        } else {
            diff = left.getName().compareToIgnoreCase(right.getName());
        }

        return diff;
    }
}
