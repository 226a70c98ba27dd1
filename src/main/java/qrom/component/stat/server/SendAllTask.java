/*
 * Saves every cached chunk of every stat type to its own stat file, walking the reporter's type
 * map and each cache's entries in index order.
 */
package qrom.component.stat.server;

import android.util.SparseArray;

import qrom.component.stat.core.StatFileUtils;

final class SendAllTask
    implements Runnable
{

     SendAllTask(StatReporter statreporter)
    {
        owner = statreporter;
    }

    private StatReporter owner;

    @Override
    public final void run()
    {
        int i = owner.typeMap.size();
        for(int j = 0; j < i; j++)
        {
            StatTypeCache stattypecache = (StatTypeCache)owner.typeMap.valueAt(j);
            SparseArray sparsearray = stattypecache.getEntries();
            int k = sparsearray.size();
            for(int l = 0; l < k; l++)
            {
                StatChunk statchunk = (StatChunk)sparsearray.valueAt(l);
                // File names come from buildKey over the type name, the cache's date and the
                // chunk's SparseArray key, so chunks of one type differ only in their key.
                String s = owner.buildKey(stattypecache.typeName, stattypecache.date, sparsearray.keyAt(l));
                StatFileUtils.saveStatFile(owner.context, s, statchunk.data);
            }

        }

    }
}
