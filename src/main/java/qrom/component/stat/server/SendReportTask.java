/*
 * Runs one report cycle on a server's worker thread: asks the server for its request packet and,
 * when one is built, sends it through a new ActionStat.
 */
package qrom.component.stat.server;

import qrom.component.log.Logger;
import qrom.component.stat.core.ActionStat;

final class SendReportTask implements Runnable {

    SendReportTask(ServerBase server)
    {
        this.server = server;
    }

    private ServerBase server;

    @Override
    public final void run()
    {
        com.qq.a.a.e wupPack = server.sendStat();
        if (wupPack != null)
        {
            // ActionStat gets the server itself and the user info current at this moment; a false
            // result is only logged, not retried.
            ActionStat actionStat = new ActionStat(server.context, server, server.userInfo);

            if (!actionStat.sendStat(wupPack))
            {
                Logger.i("StatServer", "上报统计报文有问题，未发送成功");
            }
        }
        else
        {
            Logger.i("StatServer", "packet = null");
        }
    }
}
