/*
 * Copies groups of items into folders under the destination. Each map key is a source folder path,
 * and its value is the list of objects to copy into a folder of the same name. run sets totalCount
 * to the number of groups and sets stage 2 itself instead of counting files, so progress advances
 * once per finished group.
 */
package com.tencent.qfilemanager.command;

import com.tencent.qfilemanager.model.AbortException;
import com.tencent.qfilemanager.model.FileAccessException;
import com.tencent.qfilemanager.model.FileOperationException;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.util2.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import qrom.component.log.LogUtils;

public final class CopyGroupCommand extends BaseCommand {
	private File destDir;
	private HashMap groups;
	public CopyGroupCommand(HashMap groups, String destDir, OperationListener listener) {
		super(7,listener);
		this.groups = groups;
		this.destDir = new File(destDir);
	}

	@Override
	public void run() {
		totalCount = groups.size();
		stage = 2;
		try {
			LogUtils.d("CopyCommand", "开始复制");
			copyGroups();
		} catch (FileOperationException e) {
			reportError(2,null);
			e.printStackTrace();
			return;
		} catch (AbortException e) {
			reportError(3,null);
			e.printStackTrace();
			return;
		} catch (FileAccessException e) {
			reportError(3,null);
			e.printStackTrace();
			return;
		}
		reportProgress(3, createdFiles);
	}

	private void copyGroups() throws FileAccessException,
			FileOperationException, AbortException {
		int pos = 0;
		// HashMap iteration order is unspecified, so groups are copied in no fixed order, and the
		// start report uses whichever key comes first.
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
			
			File src = new File((String)entry.getKey());
			File dst = new File(destDir.getAbsolutePath(), src.getName());
			// An existing folder with the group's name is reused, so two groups with the same last
			// name component share one folder.
			if(!dst.exists()){
				dst.mkdir();
			}
			List list = (List)entry.getValue();
			for(int i=0 ; i<list.size() ; i++){
				if(cancelled){
					break;
				};
				FileSystemObject source = (FileSystemObject)list.get(i);
				File tmpsrc = new File(source.getPath());
				if (!tmpsrc.exists()) {
					throw new FileOperationException(source.getPath());
				}

				if (FileUtils.isSameOrSubPath(tmpsrc, destDir)) {
					throw new FileAccessException("");
				}
				copyFile(tmpsrc, dst, getBufferSize());
			}
			// After the second of four groups the fraction is 2/4 = 0.5. The cap holds the last
			// group at 0.99 until the code 3 report.
			progress.fraction = Math.min((float)(pos+1) / (float)totalCount , 0.99f);
			progress.currentPath = (String)entry.getKey();
			reportProgress(2,new CommandProgress(progress));
			pos++;
		}
		
		reportProgress(2,new CommandProgress(progress));
	}
}
