/*
 * Holds one chunk of stat bytes together with the length its data must match; the constructor
 * ignores its argument.
 */
package qrom.component.stat.server;

final class StatChunk {

    public byte data[];
    public int length;

    StatChunk(StatTypeCache stattypecache)
    {
    }
}
