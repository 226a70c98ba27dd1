/*
 * Deletes the listed files of each group, where a group maps a folder path to the objects inside
 * it, and then removes that folder if it is left empty. As in the group copy, progress is counted
 * per group, with stage 2 and totalCount set to the number of groups. Deleted files collect in
 * processedFiles, which is reported with code 3.
 */
package com.tencent.qfilemanager.command;

import com.tencent.qfilemanager.model.AbortException;
import com.tencent.qfilemanager.model.FileOperationException;
import com.tencent.qfilemanager.model.FileSystemObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import qrom.component.log.LogUtils;

public final class DeleteGroupCommand extends BaseCommand {
	private HashMap groups;
	public DeleteGroupCommand(HashMap groups,OperationListener listener) {
		super(9,listener);
		this.groups = groups;
	}

	@Override
	public void run() {
		totalCount = groups.size();
		stage = 2;
		try {
			LogUtils.d("DeleteCommand", "开始删除。");
			deleteGroups();
		} catch (FileOperationException e) {
			reportError(2,null);
			e.printStackTrace();
			return;
		} catch (AbortException e) {
			reportError(3,null);
			e.printStackTrace();
			return;
		}
		reportProgress(3, processedFiles);
	}

	private void deleteGroups() throws FileOperationException, AbortException {
		int pos = 0;
		for(Map.Entry entry : (Set<Map.Entry>)groups.entrySet()){
			if(pos == 0){
				progress.current = 0;
				progress.total = groups.size();
				progress.fraction = 0;
				progress.currentPath = (String)entry.getKey();
				reportProgress(1 ,new CommandProgress(progress));
			}
			progress.current = pos+1;
			if (cancelled) {
				break;
			}
			List list = (List) entry.getValue();
			for (int j = 0; j < list.size(); j++) {
				if(cancelled){
					break;
				}
				FileSystemObject tmpFso = (FileSystemObject) list.get(j);
				File file = new File(tmpFso.getPath());
				// A file that is still on disk after delete stops the command with an error.
				// File.delete removes only files or empty folders.
				if (!file.delete() && file.exists()) {
					throw new AbortException();
				}
				processedFiles.add(file);
				
				LogUtils.d("DeleteCommand", "delete, src=" + file.getAbsolutePath());
			}
			
			// listFiles returns null when the key is not a readable folder. That case and an empty
			// folder both lead to a delete attempt whose result is ignored.
			File tmpFile = new File((String) entry.getKey());
			File[] tmpArray = tmpFile.listFiles();
			if(tmpArray == null || tmpArray.length ==0){
				tmpFile.delete();
			}
			
			progress.fraction = Math.min((float)(pos+1) / (float)totalCount , 0.99f);
			progress.currentPath =  (String)entry.getKey();
			reportProgress(2, new CommandProgress(progress));
			pos++;
		}
		// A final code 2 report sends the last state again after the loop, also when the loop
		// broke on cancel.
		reportProgress(2, new CommandProgress(progress));
	}
}
