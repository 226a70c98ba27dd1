/*
 * Uploads collected crash records and cleans them up once the server answers. sendStat runs on
 * this reporter's own worker thread. It reads crash items for the app id parsed from the cached
 * user info's SQUA string, logs them, serializes a CrashListReq with Jce, encrypts the bytes with
 * xorKey and wraps them in a WUP request. onResponse then clears the crash rows in the database
 * and, outside debug mode, the crash folder under the external stat directory.
 */
package qrom.component.stat.server;

import OPT.CrashItem;
import OPT.CrashListReq;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import com.qq.taf.jce.JceOutputStream;
import com.tencent.crypto.util.Cryptor;
import com.tencent.remote.wup.WupDataFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import qrom.component.log.Logger;
import qrom.component.stat.core.CrashHandler;
import qrom.component.stat.core.StatFileUtils;
import qrom.component.stat.core.StatRecorder;
import qrom.component.stat.db.StatDBUtils;

public final class CrashReporter extends ServerBase
{
    // key placeholder
    private static byte xorKey[] = { 0, 0, 0, 0, 0, 0, 0, 0 };

    /**
     * Starts a dedicated HandlerThread and binds handler to its looper; runOnWorker in ServerBase
     * needs both before any task can be posted or run inline.
     */
    public CrashReporter(Context context)
    {
        super(context);
        handlerThread = new HandlerThread("CrashWorkerThread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    @Override
    protected final com.qq.a.a.e sendStat()
    {
        // userInfo is filled by UpdateUserInfoTask, and until that has run there is no app id to
        // filter by, so no packet is built.
        if(userInfo == null)
        {
	    Logger.i("CrashServer" , "Crash Server mCachedUserInfo = null");
            return null;
        }

	// Crashes are filtered by the app id taken from the SQUA string; a null or empty list means
	// there is nothing to send, and the null result is logged by SendReportTask instead of being
	// sent.
	ArrayList arraylist = StatDBUtils.getCrashesByVersion(context, CrashHandler.parseAppId(userInfo.getSQUA()));

	if(arraylist == null || arraylist.isEmpty())
        {
		Logger.i("CrashServer" , "crashItems 为空");
                return null;
        }


	CrashListReq crashlistreq = new CrashListReq();

	crashlistreq.isPushReq = true;
	crashlistreq.setStUserInfo(userInfo);
	crashlistreq.setLists(arraylist);
        // Builds a readable dump of the request for the log only: the push flag, the user info,
        // and each crash's type, detail, count, status and process info.
        StringBuffer parameter = new StringBuffer();
        parameter.append("isPushReq = " + crashlistreq.isPushReq);
        parameter.append("\n\n userInfo = " + crashlistreq.getStUserInfo() + "\n");
        ArrayList lists = crashlistreq.lists;
        if (lists != null) {
            Iterator iterator = lists.iterator();
            CrashItem item;
            while (iterator.hasNext()) {
                item = (CrashItem) iterator.next();
                parameter.append("\ntype = " + item.exType);
                parameter.append("\ndetail = " + item.exDetail);
                parameter.append("\ntimes = " + item.iTimes);
                parameter.append("\nstatus = " + item.eUseStatus);
                parameter.append("\nsPidInfo = " + item.sPidInfo + "\n");
            }
        }

        Logger.i("CrashServer", parameter.toString());

	JceOutputStream jceoutputstream = new JceOutputStream();
        crashlistreq.writeTo(jceoutputstream);
        // The Jce bytes are encrypted with the static xorKey and flag 1, then packed under servant
        // "qcubecrash", function "reportQubeCrash" and parameter "v".
        byte abyte0[] = Cryptor.crypt(xorKey, jceoutputstream.toByteArray(), 1);
        return WupDataFactory.buildRequest("qcubecrash", "reportQubeCrash", "v", abyte0);
    }

    @Override
    public final void onResponse(byte[] abyte0)
    {
	// The response payload is never read; reaching this method is enough to trigger the crash
	// cleanup below.
	StatDBUtils.deleteAllCrashes(context);

        // In debug mode the crash files on external storage are kept and only the database rows
        // are cleared.
        if(!StatRecorder.getConfig().DEBUG_MODE)
	{
		try
		{

			String sPackageName = context.getPackageName();
			String s = "";

			// the package suffix selects the stat directory; a name without a dot has none
			if(!"com.tencent.qlauncher".equals(sPackageName))
			{

				int i = sPackageName.lastIndexOf(".");

				if(i < 0)
				{
					s = null;
				} else
				{
					// The suffix keeps its leading dot, so for package x.y.app, s is ".app" and
					// the path ends in stat/.app/. The one fixed package keeps s empty and gets
					// two adjacent separators instead.
					s = sPackageName.substring(i);
				}
			}

			StringBuilder stringBuilder = new StringBuilder()
			.append(Environment.getExternalStorageDirectory().getAbsolutePath()) 
			.append(File.separator);

			String statDir;
			if(s == null)
			{
				statDir = null;
			}else
			{
				statDir = "/tencent/qube/stat" + File.separator + s + File.separator;
			}

			stringBuilder.append(statDir);

			// The crash subfolder under the computed directory is removed with everything below
			// it. Any exception here is printed and swallowed, so the success log still runs.
			StatFileUtils.deleteRecursively(new File(stringBuilder.toString(), "crash"));


		    }catch(Exception e)
		    {
			   e.printStackTrace();
		    }
	}

        Logger.i("CrashServer", "onProcessCrashInfo  上报成功，清除数据");
    }
}
