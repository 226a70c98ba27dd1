/*
 * Counts one user action for a stat type: built with the owning reporter, a type id, a trigger key
 * and a unit type, it runs on the reporter's worker thread and adds 1 to a single counter, first
 * checking that the type is enabled.
 */
package qrom.component.stat.server;

import qrom.component.log.Logger;
import qrom.component.stat.model.StatType;

final class ActionReportTask
    implements Runnable
{

    ActionReportTask(StatReporter statreporter, int i, String s, int j)
    {
        owner = statreporter;
        type = i;
        triggerKey = s;
        unitType = j;
    }

    private StatReporter owner;
    private int type;
    private String triggerKey;
    private int unitType;

    @Override
    public final void run()
    {
        Logger.i("ActionStatServer", (new StringBuilder("type = ")).append(type).append(", trigger key = ").append(triggerKey).append(", unitType = ").append(unitType).toString());
        StatTypeCache stattypecache = (StatTypeCache)owner.typeMap.get(type);
        if(!owner.isTypeEnabled(stattypecache))
        {
            return;
        }
        // Stat types are keyed as type, underscore, unit type, so type 5 with unit type 2 looks up
        // "5_2"; the trigger key then picks the counter index inside that stat type.
        StatType stattype = (StatType)owner.statTypes.get((new StringBuilder()).append(type).append("_").append(unitType).toString());
        owner.addCount(stattype.getIndex(triggerKey), 1, stattypecache, unitType);
    }
}
