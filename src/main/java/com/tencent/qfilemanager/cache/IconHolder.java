/*
 * Resolves drawables of the app's own package by resource name and caches each loaded Drawable per
 * name, so repeated requests return the same instance. A name with no drawable resource makes
 * getIdentifier return 0. That case, or a failed load, returns null and caches nothing, so the
 * lookup is repeated on the next call.
 */
package com.tencent.qfilemanager.cache;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public class IconHolder
{
  private final Context context;
  private final Map drawableCache;

  public IconHolder(Context paramContext)
  {
    this.context = paramContext;
    this.drawableCache = new HashMap();
  }

  public final Drawable loadDrawable(String paramString)
  {
    Drawable localDrawable = null;
    if (this.drawableCache.containsKey(paramString))
    {
      localDrawable = (Drawable)this.drawableCache.get(paramString);
      return localDrawable;
    }
    Resources localResources = this.context.getResources();
    int i = localResources.getIdentifier(paramString, "drawable", this.context.getPackageName());
    if (i != 0)
      try
      {
        localDrawable = localResources.getDrawable(i);
        this.drawableCache.put(paramString, localDrawable);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    return localDrawable;
  }
}
