/*
 * Base for stat servers that build a request packet and handle the reply on one worker thread.
 * Work such as updating user info or sending a report is wrapped in a task and passed to
 * runOnWorker, so tasks run one at a time in posting order. Subclasses must create handlerThread
 * and handler in their constructor and supply sendStat and onResponse.
 */
package qrom.component.stat.server;

import OPT.UserInfo;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public abstract class ServerBase 
{

    public ServerBase(Context context)
    {
        this.context = context;
    }

    public final void updateUserInfo(UserInfo userinfo)
    {
        runOnWorker(new UpdateUserInfoTask(this, userinfo));
    }

    /**
     * Runs the task directly when already on the worker thread, otherwise posts it there.
     */
    protected final void runOnWorker(Runnable runnable)
    {
        if(runnable == null)
        {
            return;
        } else
        {
            // Comparing thread ids keeps the worker from posting to itself, which would defer the
            // task behind whatever is already queued; calls from other threads are queued on
            // handler.
            if(handlerThread.getThreadId() == Process.myTid())
            {
                runnable.run();
                return;
            } else
            {
                handler.post(runnable);
                return;
            }
        }
    }

    protected abstract com.qq.a.a.e sendStat();
    public abstract void onResponse(byte[] abyte0);

    public void sendReport()
    {
        runOnWorker(new SendReportTask(this));
    }
    protected Context context;
    protected HandlerThread handlerThread;
    protected Handler handler;
    protected UserInfo userInfo;
}
