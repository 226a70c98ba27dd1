/*
 * Drops cached stat counts and their saved files on the reporter's worker thread, either for one
 * type id or, when the id is negative, for every cached type.
 */
package qrom.component.stat.server;

import qrom.component.stat.core.StatFileUtils;

final class ClearTask
    implements Runnable
{

    ClearTask(StatReporter statreporter, int i)
    {
        owner = statreporter;
        type = i;
    }

    private StatReporter owner;
    private int type;

    /**
     * A negative type clears every cached type and deletes all stat files.
     */
    @Override
    public final void run()
    {
        if(type < 0)
        {
            for(int j = 0; j < owner.typeMap.size(); j++)
            {
                StatTypeCache stattypecache1 = (StatTypeCache)owner.typeMap.valueAt(j);
                stattypecache1.clear();
            }

            StatFileUtils.deleteAllFiles(owner.context);
            return;
        }
        StatTypeCache stattypecache = (StatTypeCache)owner.typeMap.get(type);
        if(stattypecache != null)
        {
            // An unknown type id falls through without touching any file; for a known one, files
            // tagged with its type name are deleted first, then the cache's date and chunk data
            // are reset.
            StatFileUtils.deleteFilesByTag(owner.context, stattypecache.typeName);
            stattypecache.clear();
            return;
        } else
        {
            return;
        }
    }
}
