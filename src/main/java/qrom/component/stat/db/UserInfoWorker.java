/*
 * Decodes serialized user info on a background thread and passes it to both reporters. Under the
 * provider's shared lock it marks user info ready. If FlushTask deferred a send, it performs that
 * send and clears the flag, so the deferred send runs once.
 */
package qrom.component.stat.db;

import OPT.UserInfo;

import com.tencent.remote.wup.WupDataFactory;

final class UserInfoWorker
  implements Runnable
{
  private QFileStatDBProvider provider;
  private byte[] userInfoBytes;

  UserInfoWorker(QFileStatDBProvider provider, byte[] userInfoBytes)
  {
    this.provider = provider;
    this.userInfoBytes = userInfoBytes;
  }

  @Override
  public final void run()
  {
    UserInfo userInfo = (UserInfo) WupDataFactory.decodeFromBytes(this.userInfoBytes, new UserInfo());
    // A null decode leaves both flags unchanged, so a pending send keeps waiting.
    if (userInfo != null)
      synchronized (QFileStatDBProvider.LOCK)
      {
        this.provider.holder.getStatReporter().updateUserInfo(userInfo);
        this.provider.holder.getCrashReporter().updateUserInfo(userInfo);
        this.provider.userInfoReady = true;
        // carry out a send request that arrived before the user info
        if (this.provider.flushPending)
        {
          this.provider.holder.getStatReporter().sendReport();
          this.provider.holder.getCrashReporter().sendReport();
          this.provider.flushPending = false;
        }
      }
  }
}
