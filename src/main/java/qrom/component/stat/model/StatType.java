/*
 * Describes one stat category: a numeric type, a name, the bytes per field, and key names mapped
 * to slot indices. Indices are assigned in insertion order, so the category's counter buffer is
 * the key count times the field width.
 */
package qrom.component.stat.model;

import java.util.HashMap;
import java.util.Map;

public final class StatType {
    /**
     * 统计大类型
     */
    private int statType;

    /**
     * 大类型名称
     */
    private String typeName;

    /**
     * 每个字段字节数
     */
    private int fieldLength;

    /**
     * key名称到其位置的映射
     */
    private Map keyIndexes = new HashMap();

    public StatType(String paramString, int paramInt) {
        // The two-argument form uses 2 bytes per field.
        this(paramString, paramInt, 2);
    }

    public StatType(String paramString, int paramInt1, int paramInt2) {
        typeName = paramString;
        statType = paramInt1;
        fieldLength = paramInt2;
    }

    public final int getStatType() {
        return statType;
    }

    public final int getIndex(String paramString) {
        KeyEntry localKeyEntry = (KeyEntry) keyIndexes.get(paramString);
        return localKeyEntry != null ? localKeyEntry.index : -1;
    }

    public final String getTypeName() {
        return typeName;
    }

    /**
     * The first key added gets index 0, the next gets 1, and so on; getIndex returns -1 for a name
     * never added.
     */
    public final void addKey(String paramString1, String paramString2) {
        KeyEntry localKeyEntry = new KeyEntry(this);
        localKeyEntry.index = keyIndexes.size();
        keyIndexes.put(paramString1, localKeyEntry);
    }

    public final int getFieldLength() {
        return fieldLength;
    }

    public final String buildKeyName() {
        // For example, type 3 with length 2 gives "3_2". The result is null for a negative type or
        // a non-positive length.
        return (statType < 0) || (fieldLength <= 0) ? null : new StringBuilder().
            append(statType).append("_").append(fieldLength).toString();
    }

    public final int getByteLength() {
        // For example, 5 keys at 2 bytes each need a 10-byte buffer.
        return keyIndexes.size() * fieldLength;
    }

    public final int getFieldCount() {
        return keyIndexes.size();
    }
}
