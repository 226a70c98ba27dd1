/*
 * Loads storage volumes in doInBackground and shows them in FileTreeView. Each volume becomes a
 * DisplayItem of its name and path, in the order returned. onPostExecute puts that list into the
 * adapter and then sets the adapter on the view.
 */
package com.tencent.qfilemanager.ui;

import com.tencent.qfilemanager.model.DisplayItem;
import com.tencent.qfilemanager.util2.AsyncTaskBase;
import com.tencent.qfilemanager.util2.StorageVolume;
import com.tencent.qfilemanager.util2.StorageVolumes;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * The background task for FileTreeView to load volume information.
 *
 */
final class VolumeLoadTask extends AsyncTaskBase {
	
    final FileTreeView fileTreeView;
    final FileTreeAdapter adapter;

	
	VolumeLoadTask(FileTreeView fileview, FileTreeAdapter adp){
		fileTreeView = fileview;
		adapter = adp;
	}

	@Override
	protected Object doInBackground(Object... args) {
		return loadVolumes((Void[]) args);
	}

	@Override
	protected void onPostExecute(Object result) {
		showVolumes((List) result);
	}
	
    private List loadVolumes(Void... args) {
        List volList = new ArrayList();
        StorageVolume vol[] = StorageVolumes.getVolumesWithSystem(fileTreeView.getContext());

        // One DisplayItem per volume, in the order returned. No volumes (null) gives an empty list.
        for (int i = 0; vol != null && i < vol.length; i++) {
            DisplayItem item = new DisplayItem(vol[i].name, vol[i].path, 0, false);
            volList.add(item);
        }
        return volList;
    }

    private void showVolumes(List result) {
    	// Items are set before the adapter is attached, so the view's first layout already sees
    	// the volumes.
    	adapter.setItems(result);
    	fileTreeView.setAdapter(adapter);
    	super.onPostExecute(result);
    }

}
