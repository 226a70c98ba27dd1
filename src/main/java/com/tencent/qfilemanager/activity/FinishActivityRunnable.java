/*
 * Posted work that closes the file manager: it releases the classify fragment's classified list
 * and then finishes the activity.
 */
package com.tencent.qfilemanager.activity;

final class FinishActivityRunnable
    implements Runnable
{

    final FileManagerActivity activity;
    final ClassifyTabFragment classifyFragment;

    FinishActivityRunnable(FileManagerActivity filemanageractivity, ClassifyTabFragment classifytabfragment)
    {
        activity = filemanageractivity;
        classifyFragment = classifytabfragment;
    }

    @Override
    public final void run()
    {
        // The classified list is released before the activity finishes.
        classifyFragment.releaseClassifiedList();
        activity.finish();
    }
}
