/*
 * Holds the slot index a key received inside its StatType.
 */
package qrom.component.stat.model;

final class KeyEntry {
    /**
     * 位置
     */
    public int index;

    public KeyEntry(StatType statType) {
    }
}
