/*
 * Saves the cached chunks of a single stat type to stat files, with the same per-chunk file naming
 * as SendAllTask; type ids missing from the reporter's map are ignored.
 */
package qrom.component.stat.server;

import android.util.SparseArray;

import qrom.component.stat.core.StatFileUtils;

final class SendTypeTask
    implements Runnable
{

    SendTypeTask(StatReporter statreporter, int i)
    {
        owner = statreporter;
        type = i;
    }

    private StatReporter owner;
    private int type;

    @Override
    public final void run()
    {
        StatTypeCache stattypecache = (StatTypeCache)owner.typeMap.get(type);
        if(stattypecache == null)
        {
            return;
        }
        SparseArray sparsearray = stattypecache.getEntries();
        int i = sparsearray.size();
        for(int j = 0; j < i; j++)
        {
            StatChunk statchunk = (StatChunk)sparsearray.valueAt(j);
            // Each file name is built from the type name, the cache's date and the chunk's key, so
            // the chunk under key 2 gets a name that differs from key 3's only in that part.
            String s = owner.buildKey(stattypecache.typeName, stattypecache.date, sparsearray.keyAt(j));
            StatFileUtils.saveStatFile(owner.context, s, statchunk.data);
        }

    }
}
