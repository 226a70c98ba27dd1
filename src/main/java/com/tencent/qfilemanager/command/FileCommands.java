/*
 * Static entry points that build one command per file operation and submit it to the application's
 * program exec manager. Copy, move, delete, list, create-folder and rename choose between the
 * plain commands and the shell-based ones by asking StorageVolumes whether the paths lie in a
 * volume. Search, compress and the group operations always use the plain commands. Methods
 * returning an int give back the command id from getCommandId.
 */
package com.tencent.qfilemanager.command;

import android.content.Context;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.c.shell.ListDirectoryCommand;
import com.tencent.qfilemanager.c.shell.ShellCopyCommand;
import com.tencent.qfilemanager.c.shell.ShellCreateDirCommand;
import com.tencent.qfilemanager.c.shell.ShellDeleteCommand;
import com.tencent.qfilemanager.c.shell.ShellMoveCommand;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.util2.StorageVolumes;

import java.util.HashMap;
import java.util.List;

public final class FileCommands {
	public static int searchFiles(Context context, List sourceList , String namePattern, OperationListener listener){
		BaseCommand cmd = new FindCommand(sourceList, namePattern, listener);
		submit(cmd);
		return cmd.getCommandId();
	}

	public static int copyFiles(List sourceList,String destDir,OperationListener listener){
		BaseCommand cmd ;
		// Only the first source is tested, so a mixed list follows the first item's volume. Both
		// that item and destDir must be in a volume for the plain copy.
		if(StorageVolumes.isInVolume(((FileSystemObject)sourceList.get(0)).getPath())
				&& StorageVolumes.isInVolume(destDir)){
			cmd = new CopyCommand(sourceList, destDir, listener);
		}else{
			cmd = new ShellCopyCommand(sourceList, destDir, listener);
		}
		
		submit(cmd);
		return cmd.getCommandId();
	}
	
	public static int copyGroups(HashMap groups,String destDir,OperationListener listener){
		BaseCommand cmd = new CopyGroupCommand(groups, destDir, listener);
		submit(cmd);
		return cmd.getCommandId();
	}
	
	public static int deleteGroups(HashMap groups,OperationListener listener){
		BaseCommand cmd = new DeleteGroupCommand(groups, listener);
		submit(cmd);
		return cmd.getCommandId();
	}
	
	public static int moveGroups(HashMap groups,String dstDir,OperationListener listener){
		BaseCommand cmd = new MoveGroupCommand(groups, dstDir, listener);
		submit(cmd);
		return cmd.getCommandId();
	}
	
	public static int moveFiles(List sourceList,String destDir,OperationListener listener){
		BaseCommand cmd;
		// Move goes to the shell command when either side is outside a volume, which is the copy
		// condition written the other way round.
		if(!StorageVolumes.isInVolume(((FileSystemObject)sourceList.get(0)).getPath()) 
				|| !StorageVolumes.isInVolume(destDir)){
			cmd = new ShellMoveCommand(sourceList, destDir, listener);
		}else {
			cmd = new MoveCommand(sourceList, destDir, listener);
		}
		submit(cmd);
		return cmd.getCommandId();
	}
	
	public static int deleteFiles(List sourceList,OperationListener listener){
		BaseCommand cmd;
		// Only the first source's volume decides the delete, so sourceList must not be empty.
		if(StorageVolumes.isInVolume(((FileSystemObject)sourceList.get(0)).getPath())){
			cmd = new DeleteCommand(sourceList, listener);
		}else {
			cmd = new ShellDeleteCommand(sourceList, listener);
		}
		submit(cmd);
		return cmd.getCommandId();
	}
	public static int compressFiles(List sourceList,String zipPath,OperationListener listener){
		BaseCommand cmd = new CompressCommand(sourceList, zipPath, listener);
		submit(cmd);
		return cmd.getCommandId();
	}
	/**
	 * listFiles, createDirectory and renameFile return nothing, so the caller never receives their
	 * command ids.
	 */
	public static void listFiles(Context context,String fullPath, int sortOrder,OperationListener listener){
		BaseCommand cmd ;
		if(StorageVolumes.isInVolume(fullPath)){
			cmd = new ListCommand(fullPath, sortOrder, listener);
		}else {
			cmd = new ListDirectoryCommand(fullPath, sortOrder, listener);
		}
		submit(cmd);
	}
	
	public static void createDirectory(String dirPath,OperationListener listener){
		BaseCommand cmd ;
		if(StorageVolumes.isInVolume(dirPath)){
			cmd = new CreateDirCommand(dirPath, listener);
		}else{
			cmd = new ShellCreateDirCommand(dirPath, listener);
		}
		
		
		submit(cmd);
	}
	
	public static void renameFile(String srcFilePath,String dstFilePath,OperationListener listener){
		BaseCommand cmd ; 
		// Only the source path decides. The shell RenameCommand is written with its full name
		// because this package has a class with the same simple name.
		if(StorageVolumes.isInVolume(srcFilePath)){
			cmd = new RenameCommand(srcFilePath, dstFilePath, listener);
		}else {
			cmd = new com.tencent.qfilemanager.c.shell.RenameCommand(srcFilePath, dstFilePath, listener);
		}
		
		submit(cmd);
	}
	
	private static void submit(BaseCommand cmd){
		FileManagerApplication.getInstance().getProgramExecManager().submit(cmd);
	}
}
