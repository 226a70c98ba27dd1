/*
 * Installs new user info on a server from its worker thread, first logging the GUID bytes, IMEI,
 * QUA and screen size.
 */
package qrom.component.stat.server;

import OPT.UserInfo;

import qrom.component.log.Logger;

final class UpdateUserInfoTask
    implements Runnable
{

    UpdateUserInfoTask(ServerBase serverbase, UserInfo userinfo)
    {
        server = serverbase;
        userInfo = userinfo;
    }

    private ServerBase server;
    private UserInfo userInfo;
    
    @Override
    public final void run()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("userInfo.vGUID = { ");
        for (int i = 0; i < userInfo.vGUID.length; i++)
        {
            sb.append(userInfo.vGUID[i] + ", ");
        }
        sb.append("} \n");
        sb.append("userInfo.sIMEI = " + userInfo.sIMEI + "\n");
        sb.append("userInfo.sQUA = " + userInfo.sQUA + "\n");
        sb.append("userInfo.iScreenHeight = " + userInfo.iScreenHeight + "\n");
        sb.append("userInfo.iScreenWidth = " + userInfo.iScreenWidth + "\n");
        Logger.d("StatServer", sb.toString());
        // The assignment happens on the worker, so a sendReport issued after updateUserInfo from
        // the same thread sees the new info, because both tasks go through the same handler.
        server.userInfo = userInfo;
    }
}
