/*
 * Runs a send request on its own thread: under the provider's shared lock it sends stat and crash
 * reports if user info is ready, otherwise it marks the send as pending.
 */
package qrom.component.stat.db;

final class FlushTask
  implements Runnable
{
  private QFileStatDBProvider provider;

  FlushTask(QFileStatDBProvider provider)
  {
    this.provider = provider;
  }

  @Override
  public final void run()
  {
    synchronized (QFileStatDBProvider.LOCK)
    {
      if (this.provider.userInfoReady)
      {
        this.provider.holder.getStatReporter().sendReport();
        this.provider.holder.getCrashReporter().sendReport();
      }
      else
      {
        // wait until the user info is known
        this.provider.flushPending = true;
      }
    }
  }
}
