/*
 * Zips a list of file-system objects into one archive placed next to the first item, and walks
 * folders recursively. run counts the work first. prepareAndZip then picks a free archive name and
 * calls zipFiles, which opens the output stream and passes each source to zipRecursive along with
 * that source's parent folder path. Progress and cancellation go through the inherited progress
 * object, counters and cancelled flag. The archive path is reported with code 3; an IOException is
 * reported as error code 3.
 */
package com.tencent.qfilemanager.command;

import com.tencent.qfilemanager.model.FileSystemObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import qrom.component.log.LogUtils;

public final class CompressCommand extends BaseCommand {
	public CompressCommand(List srcFileList, String zipName,OperationListener listener) {
		super(10,listener);
		this.files = srcFileList;
		this.zipName = zipName;
	}

	/**
	 * 准备数据，用于压缩到指定文件
	 * 
	 * @throws IOException
	 */

	private void prepareAndZip() throws IOException {
		// The archive always goes into the parent folder of the first source, so the list must
		// hold at least one item or get(0) throws.
		File f = new File(files.get(0).getPath());
		File arch = new File(f.getParent(), zipName);
		String archPath = null;
		// An existing file or folder name gets a counter before the last dot: "a.zip" becomes "a(1).zip",
		// then "a(2).zip". A name with no dot, or a dot only at index 0, gets the counter at the
		// end: ".zip" becomes ".zip(1)".
		if (arch.exists()) {
			int count = 1;
			int i =zipName.lastIndexOf(".");
			String prefix = zipName;
			String fname;
			if(i > 0){
				prefix = zipName.substring(0, i);
				fname = zipName.substring(i, zipName.length());
			}else{
				fname = "";
			}
			while (archPath == null) {
				arch = new File(f.getParent(), prefix + "(" + count++
						+ ")"+fname);
				if (!arch.exists()) {
					archPath = arch.getAbsolutePath();
				}
			}
		} else
			archPath = arch.getAbsolutePath();

		zipFiles(files, archPath);
		// targetPath and createdFiles are set only after zipFiles returns normally, so after an
		// exception run reports an error instead of a result.
		targetPath = archPath;
		createdFiles = new ArrayList<File>();
		createdFiles.add(new File(targetPath));
	}

	private void zipFiles(List srcFilePaths, String zipFilePath) throws IOException {
		LogUtils.d("CompressCommand", "zipFiles srcFilePath.size()="
				+ srcFilePaths.size() + ",zipFilePath=" + zipFilePath);
		progress.current = 0;
		progress.total = files.size();
		progress.fraction = 0;
		progress.currentPath = files.get(0).getPath();
		reportProgress(1, new CommandProgress(progress));
		ZipOutputStream zos = new ZipOutputStream(
				new BufferedOutputStream(new FileOutputStream(zipFilePath),1024));
		try {
			for (int i = 0; i < srcFilePaths.size(); i++) {
				if (cancelled) {
					break;
				}
				progress.current = i + 1;
				String file = ((FileSystemObject)srcFilePaths.get(i)).getPath();
				File f = new File(file);
				// Each item is entered under its name relative to its parent. For
				// /sdcard/docs/a.txt, folderPath is "/sdcard/docs/" and the entry name is "a.txt",
				// so no absolute paths go into the archive.
				String filePath =  f.getParent()+ File.separator;
				zipRecursive(filePath, f.getName(), zos, 0);
				reportProgress(2, new CommandProgress(progress));
			}
		} finally {
			zos.close();
		}
	}

	private void zipRecursive(String folderPath, String filePath,ZipOutputStream zos, int level) throws IOException {
		LogUtils.d("CompressCommand", "folderPath=" + folderPath
				+ ",filePath=" + filePath);
		if (cancelled) {
			LogUtils.d("CompressCommand", "force stop the compress command.");
			return;
		}
		if (zos == null)
			return;
		File file = new File(folderPath + filePath);
		// In stage 1 every visited item adds to doneCount; otherwise only items at level 0 and 1
		// do.
		if (stage == 1) {
			doneCount++;
		} else {
			if (level < 2) {
				doneCount++;
			}
		}
		// The 0.99 cap keeps the fraction below complete until the final code 3 report.
		progress.fraction = Math.min((float) doneCount / totalCount, 0.99f);
		progress.currentPath = file.getAbsolutePath();
		reportProgress(2, new CommandProgress(progress));
		if (file.isFile()) {
			ZipEntry zipEntry = new ZipEntry(filePath);
			BufferedInputStream bis = new BufferedInputStream(
					new FileInputStream(file),1024);
			try {
				zos.putNextEntry(zipEntry);
				int byteCount;
				byte[] buffer = new byte[4 * 1024];
				while ((byteCount = bis.read(buffer)) != -1) {
					zos.write(buffer, 0, byteCount);
				}
			} finally {
				bis.close();
				zos.closeEntry();
			}
		} else {
			// list returns null for a folder that can't be read, and the thrown IOException aborts
			// the whole archive.
			String fileList[] = file.list();
			if (fileList == null) {
				throw new IOException("Cannot list " + file.getAbsolutePath());
			}
			if (fileList.length <= 0) {
				// If the zos don't have this empty folder, then I put it
				// thought the zipEntry.
				zos.putNextEntry(new ZipEntry(filePath + File.separator));
				zos.closeEntry();
			}
			for (int i = 0; i < fileList.length; i++) {
				// Child entry names keep growing under the source name, for example
				// "docs/sub/b.txt", while folderPath stays fixed.
				zipRecursive(folderPath, filePath + File.separator + fileList[i],
						zos, level + 1);
			}
		}
	}
	
	private String zipName;
	private String targetPath;
	@Override
	public void run() {
		countTotal();
		try {
			prepareAndZip();
		} catch (FileNotFoundException e1) {
			reportError(3 ,null);
			e1.printStackTrace();
			return ;
		} catch (IOException e1) {
			reportError(3 , null);
			e1.printStackTrace();
			return ;
		}
		reportProgress(3, targetPath);
	}
}
