/*
 * Keeps the in-memory chunks of one stat type, keyed by int in a SparseArray, along with the date
 * they belong to. Callers first register a chunk's expected length with setLength, then fill it
 * with setData, which drops bytes of any other size. clear resets the date and all data but keeps
 * each chunk's key and length.
 */
package qrom.component.stat.server;

import android.util.SparseArray;

final class StatTypeCache {

    private SparseArray entries = new SparseArray();
    public String date;
    private int type;
    public String typeName;

    public StatTypeCache(StatReporter statreporter, int i, String s)
    {
        type = i;
        typeName = s;
    }

    /**
     * Returns the live SparseArray, not a copy, so the save tasks iterate the same entries this
     * cache changes.
     */
    public final SparseArray getEntries()
    {
        return entries;
    }

    public final StatChunk getEntry(int i)
    {
        return (StatChunk)entries.get(i);
    }

    public final void clear()
    {
        date = null;
        int i = entries.size();
        for(int j = 0; j < i; j++)
        {
            ((StatChunk)entries.valueAt(j)).data = null;
        }

    }

    /**
     * Registering an existing key again changes its length and discards its old data, so bytes of
     * the previous size cannot remain.
     */
    public final void setLength(int i, int j)
    {
        StatChunk statchunk = (StatChunk)entries.get(i);
        if(statchunk == null)
        {
            statchunk = new StatChunk(this);
            statchunk.length = j;
            entries.put(i, statchunk);
            return;
        } else
        {
            statchunk.length = j;
            statchunk.data = null;
            return;
        }
    }

    /**
     * Stores the data only when its size matches the length registered for the key.
     */
    public final void setData(int i, byte abyte0[])
    {
        StatChunk statchunk = (StatChunk)entries.get(i);
        // After setLength(3, 16), a 12-byte array for key 3 is ignored and a 16-byte one is
        // stored; a key that was never registered is ignored too.
        if(statchunk == null || abyte0 == null || abyte0.length != statchunk.length)
        {
            return;
        } else
        {
            statchunk.data = abyte0;
            return;
        }
    }

    @Override
    public final String toString()
    {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append((new StringBuilder("type = ")).append(type).append(", typeName = ").append(typeName).append(", date = ").append(date).toString());
        return stringbuffer.toString();
    }
}
