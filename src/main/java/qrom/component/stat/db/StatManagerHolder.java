/*
 * Lazily creates one StatReporter and one CrashReporter per holder, each built from the owning
 * provider's context on first request. The getters are synchronized, so concurrent first calls
 * from the provider's worker threads share a single instance.
 */
package qrom.component.stat.db;

import qrom.component.stat.server.CrashReporter;
import qrom.component.stat.server.StatReporter;

final class StatManagerHolder
{
  private QFileStatDBProvider provider;
  private StatReporter statReporter;
  private CrashReporter crashReporter;

  StatManagerHolder(QFileStatDBProvider provider)
  {
    this.provider = provider;
    this.statReporter = null;
    this.crashReporter = null;
  }

  public final synchronized StatReporter getStatReporter()
  {
    if (this.statReporter == null)
    {
      this.statReporter = new StatReporter(this.provider.getContext());
    }
    return this.statReporter;
  }

  public final synchronized CrashReporter getCrashReporter()
  {
    if (this.crashReporter == null)
    {
      this.crashReporter = new CrashReporter(this.provider.getContext());
    }
    return this.crashReporter;
  }
}
