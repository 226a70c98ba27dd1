/*
 * Runs a stack of file-browsing pages inside one fragment. Each opened entity is pushed onto
 * historyStack and also added as a page view in a SettingPagedView, and the back, title-tap and
 * position-select paths pop both together. Page content is reloaded by entity type through
 * refreshCurrentView, which is triggered by delayed handler messages, file-cache change callbacks
 * and command results. File commands (listing, search, copy, move, delete, compress, rename)
 * report through onProgress and onError, and both go through the main-looper handler, so
 * handleMessage updates progress dialogs, caches and lists in one place. The header menu, more
 * menu, bottom menu and select bar are attached to whichever page is current, and later lookups
 * find them by their string tags.
 */
package com.tencent.qfilemanager.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.cache.CacheListener;
import com.tencent.qfilemanager.cache.FileCache;
import com.tencent.qfilemanager.cache.ResidualItem;
import com.tencent.qfilemanager.command.BaseCommand;
import com.tencent.qfilemanager.command.CommandProgress;
import com.tencent.qfilemanager.command.FileCommands;
import com.tencent.qfilemanager.command.FindCommand;
import com.tencent.qfilemanager.command.OperationListener;
import com.tencent.qfilemanager.command.RenameCommand;
import com.tencent.qfilemanager.filescanner.CallbackTarget;
import com.tencent.qfilemanager.filescanner.DirectoryScanner;
import com.tencent.qfilemanager.filescanner.FileEntry;
import com.tencent.qfilemanager.filescanner.ScanCallbackDispatcher;
import com.tencent.qfilemanager.filescanner.ScanSettings;
import com.tencent.qfilemanager.model.CommandManager;
import com.tencent.qfilemanager.model.EntityStack;
import com.tencent.qfilemanager.model.FileOperationCallback;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.model.PageCallback;
import com.tencent.qfilemanager.model.entity.BaseEntity;
import com.tencent.qfilemanager.ui.BasePageView;
import com.tencent.qfilemanager.ui.BottomMenuContentView;
import com.tencent.qfilemanager.ui.FileListView;
import com.tencent.qfilemanager.ui.FileTreeViewDialog;
import com.tencent.qfilemanager.ui.GallerySubView;
import com.tencent.qfilemanager.ui.GalleryView;
import com.tencent.qfilemanager.ui.HeaderMenuView;
import com.tencent.qfilemanager.ui.MorePopMenuContentView;
import com.tencent.qfilemanager.ui.NonSelectableListHolder;
import com.tencent.qfilemanager.ui.PositionCallback;
import com.tencent.qfilemanager.ui.ProgressDialogManager;
import com.tencent.qfilemanager.ui.QubeAlertDialogV2;
import com.tencent.qfilemanager.ui.SearchMainView;
import com.tencent.qfilemanager.settings.SettingPagedView;
import com.tencent.qfilemanager.ui.SortMenuAdapter;
import com.tencent.qfilemanager.util2.FileUtils;
import com.tencent.qfilemanager.util2.FileUtils2;
import com.tencent.qfilemanager.util2.InputUtils;
import com.tencent.qfilemanager.util2.MimeTypeHelper;
import com.tencent.qfilemanager.util2.NetworkUtil;
import com.tencent.qfilemanager.util2.PageViewFactory;
import com.tencent.qfilemanager.util2.ScreenMetrics;
import com.tencent.qfilemanager.util2.StorageVolumes;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * One instance is the listener for page positions, clicks, file commands, cache changes and menu
 * actions. Every one of these paths ends in the shared fields currentEntity, historyStack and
 * pagedView, so those three must stay consistent with each other.
 */
public class SubViewFragment extends BaseSettingFragment implements Handler.Callback, 
		View.OnClickListener, OperationListener, CacheListener, FileOperationCallback, PageCallback, PositionCallback{
	
	private static final String TAG = "SubViewFragment";
	
	/**
	 * These three codes share the msg.what space with command ids, because onProgress puts a
	 * command id into what. handleMessage tests these codes first and treats any other value as a
	 * command id.
	 */
	private static final int MSG_REFRESH_CACHE = 0x3E8;
	private static final int MSG_REFRESH_PAGE = 0x3E9;
	private static final int MSG_SCAN_RESIDUAL = 0x3EB;
	
	/**
	 * Delay in milliseconds between pushing a page and sending its MSG_REFRESH_PAGE or
	 * MSG_SCAN_RESIDUAL message, so the page is laid out before its data is loaded.
	 */
	private static final int DELAY_TIME = 550;
	
	/**
	 * The entity shown by the top page. Almost every refresh and menu decision switches on its
	 * getFileDataType(). It becomes null when the user leaves to the home position or backs out of
	 * the last entry.
	 */
	BaseEntity currentEntity;
	
	/*
	 * 历史栈。
	 * 每次页面前进后退，都需要更新
	 */
	EntityStack historyStack = new EntityStack();
	
	//----------------- 分页显示模块 --------------------
	private SettingPagedView pagedView;
	
	/**
	 * Holds the paged view and, once it exists, the search view stacked above it.
	 */
	private RelativeLayout rootLayout;
	/**
	 * Created in onCreateView on the activity's main looper with this fragment as callback, so all
	 * posted runnables and handleMessage run on that looper. It stays null until the view is
	 * created.
	 */
	private Handler handler;
	
	//----------选择时（上）菜单栏-----
	/**
	 * 包括“取消全选” “全选”
	 */
	private LinearLayout editSelectBar;
	
	//----------------- 头部显示菜单模块 -----------------
	private HeaderMenuView headerMenuView;
	
	//----------------- 底部弹出显示菜单模块 -------------------
	private BottomMenuContentView bottomMenuView;
	
	/**
	 * Set back to null by hideMoreMenu, so each showMoreMenu builds a fresh menu.
	 */
	private MorePopMenuContentView morePopMenuView;
	
	/**
	 * Assigned only in onSort. onSortTypeSelected dismisses it, so a sort choice is expected to
	 * come from the dialog that onSort opened.
	 */
	private QubeAlertDialogV2 sortDialog;
	
	/**
	 * Inflated on first use by showSearchView and reused afterwards. checkBackAction hides it
	 * rather than removing it.
	 */
	SearchMainView mSearchView;
	
	/**
	 * 进度条对话框管理
	 */
	ProgressDialogManager progressDialogManager;
	
	/** 详情对话框 */
	QubeAlertDialogV2 detailsDialog;
	
	/**
	 * Taken from the application instance when the field is initialised, so string and dimension
	 * lookups work before the fragment is attached.
	 */
	Resources resources = FileManagerApplication.getInstance().getResources();
	
	/**
	 * 为true时，跳过下一次popHistoryToLevel的出栈处理
	 */
	boolean suppressPopRefresh;

	// ---------- 搜索模块成员 ------------
	/** 搜索状态，2为正在搜索，3为出错 */
	int searchMode = 1;
	/** 搜索结果 */
	List searchResultList;
	/** 当前搜索的关键词 */
	String searchKeyword;
	
	public SubViewFragment()
	{
		enableFinishOnEmpty(true);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The "entity" argument supplies the first page. It is read before super.onCreate, and
		// onCreateView pushes it and reads its type, so callers are expected to provide it.
		Bundle bundle = getArguments();
		if(bundle != null)
		{
			currentEntity = (BaseEntity)bundle.get("entity");
			qrom.component.log.LogUtils.d(TAG, "onCreate, 入栈entity: " + currentEntity.toString());
		}
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The handler must exist before pushEntityView runs below, because pushing a page sends
		// delayed messages through it.
		handler = new Handler(getActivity().getMainLooper(), this);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		rootLayout = new RelativeLayout(getActivity());
		rootLayout.setLayoutParams(layoutParams);
		
		pagedView = new SettingPagedView(getActivity());
		pagedView.setLayoutParams(layoutParams);
		pagedView.setPositionCallback(this);
		// The hash code becomes the view id so that showMoreMenu can place the more menu with an
		// ABOVE rule anchored to this view.
		pagedView.setId(pagedView.hashCode());
		
		rootLayout.addView(pagedView, layoutParams);
		
		// 推入指定的页面
		pushEntityView(currentEntity, false);
		
		// 添加监听器
		FileManagerApplication.getInstance().getFilesCache().addListener(this);
		
		// Created after the first page push. The search path below depends on it, since doSearch
		// shows its search dialog.
		progressDialogManager = new ProgressDialogManager(getActivity());
		
		// An entity of data type 11 is a search page. Its extra info is the keyword, and doSearch
		// starts the find command whose results come back as command type 2 in handleMessage.
		if(currentEntity.getFileDataType() == 11)
		{
			// 处理搜索模式
			doSearch(currentEntity.getExtraInfo());
		}
		
		return rootLayout;// 根布局
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Drops the listener that onCreateView added.
		FileManagerApplication.getInstance().getFilesCache().removeListener(this);
	}
	
	/**
	 * Position 0 is always the placeholder stub that pushEntityView adds before the first real
	 * page, so choosing it clears all history and pops the whole fragment. A lower, non-top
	 * position drops the pages above it. Choosing the top page itself does nothing.
	 */
	@Override
	public final void onPositionSelected(int position)
	{
		if(position == 0)// 首页
		{
			historyStack.clear();
			currentEntity = null;

			if(getActivity() != null)
			{
				((FileManagerActivity)getActivity()).popFragment();
			}
		}
		else
		{
			// Example: the stub plus three pages gives 4 children. Position 1 passes the test (1 <
			// 3). Then removeViews(2, 4 - 1 - 1) drops the two pages above position 1.
			if(position < pagedView.getChildCount() - 1)
			{
				getCurrentPageView().removeAllViews();
				
				// The bottom menu belonged to the page being left. Clearing the field makes
				// showBottomMenu inflate a new one for the page that becomes current.
				bottomMenuView = null;// 底部菜单，清空
				
				if (currentEntity != null)
				{
					// Entries of the level being left are popped first, so the peek below lands on
					// the entity one level back.
					popHistoryToLevel(currentEntity.getLevel());
				}
				currentEntity = historyStack.peek();// 后退进一层
				
				pagedView.removeViews(position + 1, pagedView.getChildCount() - position - 1);
				
				refreshCurrentView();
			}
		}
	}
	
	/**
	 * 层级回退时，弹出栈顶所有属于该层级的元素
	 * 
	 * @param level 要弹出的层级
	 */
	final void popHistoryToLevel(final int level) 
	{
		// checkBackAction sets this flag when it has already popped the stack itself before
		// calling popPageView. The first call after that only clears the flag and leaves the stack
		// alone, so the same entries are not popped twice.
		if (suppressPopRefresh)
		{
			suppressPopRefresh = false;
		}
		else if (level >= 2
				&& level <= 5
				&& historyStack != null) 
		{
			int count = historyStack.getCount();
			
			for(int index = 0; index < count; index++) 
			{
				if(historyStack.peek().getLevel() != level)
				{
					break;
				}
				else
				{
					historyStack.pop();
				}
			}
		}
	}

	/** ======== 文件缓存变化回调 ======= */
	@Override
	public final void onCacheChanged(int dataType)
	{
		// 移除未处理消息
		handler.removeMessages(MSG_REFRESH_CACHE);
		
		// Pending refresh messages were removed just before, so a burst of cache changes becomes a
		// single message. Its arg1 carries the latest data type, which handleMessage matches
		// against the current entity.
		Message msg = handler.obtainMessage(MSG_REFRESH_CACHE, dataType, 0);
		msg.sendToTarget();
	}
	
	@Override
	public final void onCopy()
	{
		FragmentActivity activity = getActivity();
		if(activity != null)
		{
			// A folder-tree dialog picks the destination. The copy's progress and results later
			// come back through command type 7 in handleMessage.
			FileTreeViewDialog editDialog = FileTreeViewDialog.newInstance(activity);
			editDialog.setTitle(R.string.edit_dialog_title);
			editDialog.setButtonListeners(new CopyToTargetClick(this, editDialog),
					new DismissDialogClick(this, editDialog));
			editDialog.showDialog();
		}
	}
	
	@Override
	public final void onMove()
	{
		FragmentActivity activity = getActivity();
		if(activity != null)
		{
			// Same tree dialog as copy, with different listeners. Move progress and results are
			// handled as command type 8 in handleMessage.
			FileTreeViewDialog editDialog = FileTreeViewDialog.newInstance(activity);
			editDialog.setTitle(R.string.edit_dialog_title);
			editDialog.setButtonListeners(new PasteToDirectoryListener(this, editDialog),
					new CancelDialogListener(this, editDialog));
			editDialog.showDialog();
		}
	}
	
	@Override
	public final void onDelete()
	{
		FragmentActivity activity = getActivity();
		if(activity != null)
		{
			// The deletion starts only from DeleteConfirmListener. Its progress and removed files
			// come back as command type 9 in handleMessage.
			QubeAlertDialogV2 confirmDialog = QubeAlertDialogV2.newInstance(activity, 133, true);
			
			confirmDialog.setTitle(R.string.menu_item_text_delete);
			confirmDialog.setMessage(R.string.msg_confirm_delete);
			confirmDialog.setButtonTexts(android.R.string.ok, new int[] { android.R.string.cancel });
			
			confirmDialog.setButtonListeners(new DeleteConfirmListener(this, confirmDialog)
			, new View.OnClickListener[] { new DeleteCancelListener(this, confirmDialog) });
			
			confirmDialog.show();
		}
	}
	
	@Override
	public final void toggleMoreMenu()
	{
		if(isMoreMenuShowing())
		{
			hideMoreMenu();
		}
		else
		{
			showMoreMenu();
		}
	}
	
	@Override
	public final void onSendToPc()
	{
		// The menu is hidden first because hideMoreMenu looks it up on the current page, and the
		// actions below may change that page's selection.
		hideMoreMenu();// 隐藏菜单

		BasePageView pageView = getCurrentPageView();
		
		List entities = pageView.getSelectedItems();
		if(entities != null)
		{
			// Only the first selected item is used, and only when it is a regular file.
			// Directories skip the send step but still have their selection cleared below.
			// showMoreMenu disables this item unless exactly one non-directory is selected.
			FileSystemObject firstEntity = (FileSystemObject)entities.get(0);// 第一条数据
			File srcFile = new File(firstEntity.getPath());
			
			if(srcFile.isFile())
			{
				// 选择一个文件，发送至电脑
				String mime = MimeTypeHelper.getMimeType(
						FileManagerApplication.getInstance(), firstEntity);
				
				// A standard ACTION_SEND share carrying the file as a file Uri in EXTRA_STREAM,
				// with its MIME type taken from MimeTypeHelper. The chooser title reuses the menu
				// text.
				Intent it = new Intent(Intent.ACTION_SEND);
				it.setType(mime);
				
				String sendPc = resources.getString(R.string.menu_item_text_sendpc);
				it.putExtra(Intent.EXTRA_SUBJECT, sendPc);	
				it.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(srcFile));
				
				// startActivity throws when no activity can take the intent. The failure is logged
				// and a toast runnable is posted to the handler instead of crashing.
				try
				{
					startActivity(Intent.createChooser(it, sendPc));
				}
				catch (Exception e)
				{
					qrom.component.log.LogUtils.d("SubViewFragment", e.getMessage());
					
					handler.post(new OpenFailedToastRunnable(this));
				}
			}
			
			// 取消选中项
			pageView.clearSelection();
		}
	}

	@Override
	public final void onRename()
	{
		hideMoreMenu();
		
		final BasePageView pageView = getCurrentPageView();
		List files = pageView.getSelectedItems();
		if(files == null)
		{
			return;
		}
		
		final FragmentActivity activity = getActivity();
		if(activity != null)
		{
			// Only the first selected item is renamed. The dialog is built only while an activity
			// is attached.
			final FileSystemObject curEntity = (FileSystemObject)files.get(0);
			String name = null;
			int selecStart;
			int selecEnd;
			
			final QubeAlertDialogV2 files_dialog = QubeAlertDialogV2.newInstance(activity, 131, true);
			
			final EditText tv_filetag = files_dialog.getEditText();
			
			// 长度上限至少为255
			int mlength = curEntity.getName().length();
			// The length limit is never below 255, but it grows to fit a longer existing name so
			// the prefilled text is not cut. Example: a 300-character name gives a limit of 300,
			// and a 20-character name gives 255.
			int mmax = Math.max(mlength, 255);
			
			tv_filetag.setInputType(InputType.TYPE_CLASS_TEXT);
			tv_filetag.setFilters(
					new InputFilter[] { new InputFilter.LengthFilter(mmax) });
			name = curEntity.getName();// 获取文件名
			tv_filetag.setText(name);

			// 文件只选中扩展名之前的部分
			if (new File(curEntity.getPath()).isFile()) 
			{
				selecStart = 0;// 开始位置
				// For files, only the part before the last dot is selected, so typing keeps the
				// extension. Example: "report.final.pdf" gives lastIndexOf 12, so the selection is
				// "report.final". A name with no dot selects all of it.
				selecEnd = name.lastIndexOf(".");// 结束位置
				if (selecEnd == -1) 
				{
					selecEnd = name.length();
				}
			}
			else
			{
				// Directories have no extension to protect, so the whole name is selected.
				selecStart = 0;
				selecEnd = name.length();
			}
			tv_filetag.setSelection(selecStart, selecEnd);

			// 按钮
			files_dialog.setButtonTexts(android.R.string.ok,
					new int[] { android.R.string.cancel });
			// 监听
			files_dialog.setButtonListeners(new RenameConfirmListener(
					this, pageView, files_dialog, activity, tv_filetag, curEntity),
					new View.OnClickListener[] { new CancelRenameListener(
							this, activity, tv_filetag, files_dialog) });

			files_dialog.setOnDismissListener(new ClearInputOnDismiss(this, activity, tv_filetag));
			
			files_dialog.setTitle(R.string.menu_item_text_rename);// 标题

			files_dialog.show();// 显示
			
			// The focus runnable is posted 200 ms later, after show() has been called, rather than
			// run at once.
			handler.postDelayed(new FocusInputRunnable(
					this, tv_filetag, activity), 200L);
		}
	}
	
	@Override
	public final void onCompress()
	{
		hideMoreMenu();
		/*
		 * 将选中内容变更为压缩包
		 */
		BasePageView pageView = getCurrentPageView();
		List<FileSystemObject> files = pageView.getSelectedItems();
		if(files == null)
		{
			return;
		}
		String fileName = "";
		// A single selection proposes its own name. Several selections propose the current
		// directory's name. Example: one "a.txt" gives "a.txt.zip", and three items inside
		// "/sdcard/Docs" give "Docs.zip".
		if(files.size() == 1)// 正好为一个文件
		{
			FileSystemObject fSystemObject = files.get(0);
			fileName = fSystemObject.getName();// 获取名字
		}
		else
		{
			// 多个文件时，以当前目录名作为压缩包名
			if (currentEntity == null) 
			{
				// With several items selected there is no directory name to propose without a
				// current entity, so no dialog opens.
				return;
			}
			fileName = new File(currentEntity.getExtraPath()).getName();
		}
		
		FragmentActivity activity = getActivity();
		if(activity == null)// 在销毁过程中，或者销毁完成
		{
			return;
		}
		
		final QubeAlertDialogV2 rarEditDialog = QubeAlertDialogV2.newInstance(activity, 131, true);
		
		EditText editZip = rarEditDialog.getEditText();
		
		editZip.setInputType(InputType.TYPE_CLASS_TEXT);
		
		// The limit comes from the base name, not counting the ".zip" suffix, and is at least 255.
		final int mmax = Math.max(fileName.length(), 255);
		
		editZip.setFilters(
				new InputFilter[] { new InputFilter.LengthFilter(mmax) });
		editZip.setText(fileName + ".zip");
		
		// Only the base name is selected, so typing replaces it and keeps the ".zip" suffix.
		editZip.setSelection(0, fileName.length());// 选中更便利
		
		rarEditDialog.setButtonTexts(android.R.string.ok, new int[] { android.R.string.cancel });
		
		rarEditDialog.setButtonListeners(new CompressConfirmClick(
				this, pageView, rarEditDialog, activity, editZip, files), 
				new View.OnClickListener[] { new CancelInputClick(
						this, activity, editZip, rarEditDialog) });
		rarEditDialog.setOnDismissListener(new HideKeyboardOnDismiss(this, activity, editZip));
		
		rarEditDialog.setTitle(R.string.menu_item_text_compress);
		
		rarEditDialog.show();
		
		// 稍后显示键盘
		handler.postDelayed(new ShowInputRunnable(
				this, editZip, activity), 200L);
	}

	@Override
	public final void setFavorite(boolean favorite)
	{
		// The favourite change runs asynchronously through SelectionTask.
		SelectionTask selectionTask = new SelectionTask(SubViewFragment.this);
		
		selectionTask.execute(new Boolean[] { favorite });
	}
	
	@Override
	public final void onShowDetails()
	{
		hideMoreMenu();
		
		/*
		 * 获取需要计算属性的选项
		 */
		BasePageView pageView = getCurrentPageView();
	
		List properties = null;
		// Gallery pages expose their selection through getSelectedFiles, while other pages use
		// getSelectedItems. Every element is later cast to FileSystemObject.
		if (pageView instanceof GalleryView) 
		{
			properties = ((GalleryView)pageView).getSelectedFiles();
		}
		else
		{
			properties = pageView.getSelectedItems();
		}
		
		if(properties == null || properties.isEmpty())
		{
			return;
		}
		
		FragmentActivity activity = getActivity();
		if(activity == null)
		{
			return;
		}
		/*
		 * 创建弹出计算属性详情窗口
		 */
		detailsDialog = QubeAlertDialogV2.newInstance(activity, 97);
		// 创建自定义的布局文件
		RelativeLayout detailsView = (RelativeLayout) LayoutInflater.from(activity)
				.inflate(R.layout.file_details_view, null);
		
		// Type, name, path and date are filled in at once from the selection. Only the size needs
		// a scan.
		fillDetailsView(detailsView, properties, 0L);
		
		detailsDialog.addCustomView(detailsView);
		detailsDialog.setTitle(R.string.menu_item_text_details);
		
		detailsDialog.setButtonTexts(android.R.string.ok, new int[] { });
		
		/*
		 * 启动异步计算大小
		 */
		TextView sizeTxt = (TextView) detailsView.findViewById(R.id.file_details_size_info);
		// The size shows zero until the directory scan reports a total through SizeScanListener.
		sizeTxt.setText(FileUtils.formatSizeExact(0L));// 格式化
		
		List filePaths = new LinkedList();
		for(int index = 0; index < properties.size(); index++)
		{
			FileSystemObject tmpInfo = (FileSystemObject)properties.get(index);
			filePaths.add(tmpInfo.getPath());
		}

        // SizeScanListener is given sizeTxt so it can write the running total there. The
        // dispatcher also receives this fragment's handler through CallbackTarget.
        ScanCallbackDispatcher func = new ScanCallbackDispatcher(
        		new SizeScanListener(this, sizeTxt)
        , new CallbackTarget(null, handler));
		
        ScanSettings settings = new ScanSettings(false, false);
        
        DirectoryScanner tmpAScanner = new DirectoryScanner();
		// The scan covers every selected path, including whole directories. The scanner instance
		// is kept so the dismiss listener can cancel it.
		tmpAScanner.startScan(filePaths, func, settings);
		
		detailsDialog.setButtonListeners(new DismissClick(this)
		, new View.OnClickListener[] { });
		
		// 关闭时取消异步计算
		detailsDialog.setOnDismissListener(
				new CancelScanOnDismiss(this, tmpAScanner));
		detailsDialog.show();
	}
	
	@Override
	public final void onSortTypeSelected(int id)
	{
		/*
		 * 变更排序方式
		 */
		FileManagerApplication.getInstance().getDataHelper().setSortType(id);
		
		refreshCurrentView();
		
		sortDialog.dismiss();
	}
	
	/**
	 * One regular file shows its type, name, parent path and modification date. Anything else
	 * hides the name and date rows and labels the type as directory or multiple files. The path
	 * row always shows the parent of the first item. Example: selecting /a/b/c.txt and /a/b/d
	 * gives the multiple-files type and path /a/b.
	 */
	private static void fillDetailsView(
			RelativeLayout detailsView, List properties, long size)
	{
		/*
		 * 设置固定数据：类型、名称、路径、修改时间
		 */
		TextView typeText = (TextView) detailsView.findViewById(R.id.file_details_type_info);
		TextView nameText = (TextView) detailsView.findViewById(R.id.file_details_name_info);
		TextView pathText = (TextView) detailsView.findViewById(R.id.file_details_path_info);
		TextView dateText = (TextView) detailsView.findViewById(R.id.file_details_modify_info);
		
		/*
		 * 设置文字显示
		 */
		FileSystemObject property = (FileSystemObject) properties.get(0);
		File prop = new File(property.getPath());
		if (properties.size() == 1 && prop.isFile()) 
		{
			typeText.setText(R.string.file_details_type_file);
			// 设置数据
			nameText.setText(prop.getName());
			pathText.setText(prop.getParentFile().getAbsolutePath());
			dateText.setText(FileUtils.formatDate(FileManagerApplication.getInstance(), property.getLastModified()));
		}
		else// 文件夹或多个文件
		{
			detailsView.findViewById(R.id.file_details_name).setVisibility(View.GONE);
			detailsView.findViewById(R.id.file_details_modify).setVisibility(View.GONE);
			
			if (properties.size() == 1) 
			{
				typeText.setText(R.string.file_details_type_dir);
			}
			else
			{
				typeText.setText(R.string.file_details_type_multi_file);
			}
			
			nameText.setVisibility(View.GONE);
			
			pathText.setText(prop.getParentFile().getAbsolutePath());
			
			dateText.setVisibility(View.GONE);
		}
	}
	
	/**================监听器=================*/
	@Override
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
		case R.id.edit_select_button:
		{
			BasePageView pageView = getCurrentPageView();
			if(pageView != null)
			{
				// The tag records the button's next action and is set by showSelectBar and by this
				// switch. Tag 0 means all items are selected, so the tap clears them. Tag 1
				// selects all. parseInt over String.valueOf accepts the boxed Integer that setTag
				// stores.
				final TextView selectBtn = (TextView)editSelectBar.findViewById(R.id.edit_select_button);
				
				// “全选”或者“取消全选”
				switch(Integer.parseInt(String.valueOf(selectBtn.getTag())))
				{
				case 0:
					pageView.clearSelection();
					
					selectBtn.setText(R.string.select_all);
					selectBtn.setTag(1);
					break;
				case 1:
					pageView.selectAll();
					
					selectBtn.setText(R.string.cancel_all);
					selectBtn.setTag(0);
					break;
				default:
					break;
				}
			}
			break;
		}
		case R.id.file_manager_title:// 头部tab
		{
			// A title tap is a back step. The child count includes the stub at index 0, so after
			// the first push it is already 2 and the tap pops a page. Only a paged view holding
			// the stub alone leads to leaving the fragment.
			if(getActivity() == null || pagedView == null)
			{
				return;
			}
			// 后退
			if(pagedView.getChildCount() > 1)
			{
				popPageView();
			}
			else
			{
				historyStack.clear();
				
				((FileManagerActivity)getActivity()).popFragment();
			}
			break;
		}
		case R.id.file_manager_search:// 搜索按钮
		{
			// The header menu is removed from the page before the search view is brought up over
			// the whole root layout.
			hideHeaderMenu();
			
			showSearchView();
			break;
		}
		case R.id.file_manager_menu:
		{
			if (isHeaderMenuShowing())
			{
				hideHeaderMenu();
			} 
			else 
			{
				showHeaderMenu();
			}
			break;
		}
		default:
			break;
		}
	}
	
	final void loadResidualFiles()
	{
		final BasePageView pageView = getCurrentPageView();
		
		// Residual results can be shown only in a file list. The handler is needed to post the
		// update.
		if(!(pageView instanceof FileListView) || handler == null)
		{
			return;
		}
		// 文件列表项
		final FileListView fileListView = (FileListView)pageView;
		
		// 加载残留项
		final List<ResidualItem> residualItems = 
				FileManagerApplication.getInstance().getResidualManager().getResiduals();
		
		final List resultList = new ArrayList();
		/*
		 * 查找实际位置
		 */
		if(residualItems != null)
		{
			for(ResidualItem tmpItem : residualItems)
			{
				if(tmpItem != null)
				{
					// Each residual's full path is looked up in every storage volume, so one
					// residual item can produce several entries, one per match.
					final List<File> targets = FileUtils2.findInStorages(tmpItem.fullPath);
					
					if(targets != null)
					{
						// 逐条加入。
						for(File tmpFile : targets)
						{
							// The entry is created with an empty size text. Its extra info joins
							// the app name and annotation name with " | " to form the row label.
							FileSystemObject item = FileUtils.createFileEntry(tmpFile, 
									"", tmpFile.isHidden());
							item.setExtraInfo(tmpItem.appName + " | " + tmpItem.annoName);
							
							resultList.add(item);
						}
					}
				}
			}
		}
		/*
		 * 放入目标列表，刷新
		 */
		final UpdateListRunnable runnable = new UpdateListRunnable(
				this, fileListView, resultList);
		// The list is built here, but the update is posted to the handler so it is applied on the
		// main looper.
		handler.post(runnable);
	}
	
	
	@Override
	public boolean handleMessage(final Message msg)
	{
		// The return value says whether the message was consumed. It stays false when a command
		// message names no known command.
		boolean killerFlag = false;// 不拦截，向下传递
		
		switch (msg.what)
		{
		case MSG_REFRESH_CACHE:// 刷新缓存结果
		{
			// arg1为数据类型
			int dataType = msg.arg1;
			// A refresh happens when the changed type matches the current page, when the type is
			// -1, or when the page is type 9 and the change is type 12 or 13. Example: on a type 9
			// page a type 12 change refreshes, but on a type 4 page a type 5 change does not.
			if(currentEntity != null && (dataType == currentEntity.getFileDataType() 
					|| dataType == -1 
					|| currentEntity.getFileDataType() == 9 
					&& (dataType == 12 
					|| dataType == 13)))
			{
				refreshCurrentView();
			}
			killerFlag = true;
			break;
		}
		case MSG_REFRESH_PAGE:
		{// 刷新页面结果
			refreshCurrentView();
			killerFlag = true;
			
			break;
		}
		case MSG_SCAN_RESIDUAL:
		{// 扫描残留文件，之后继续按命令消息处理
			// After the residual scan starts there is no break, so control continues into the
			// default branch with what equal to MSG_SCAN_RESIDUAL. That value is then looked up as
			// a command id, and if no command has it the method returns false.
			FileManagerApplication.getInstance().getResidualManager().start(getActivity(), 
					new ResidualFinishListener(this));
		}
		default:
		{// 命令消息，what为命令id
			final int tmpCommandId = msg.what;
			
			BaseCommand tmpCommand = null;
			
			CommandManager tmpCommandManager = FileManagerApplication.getInstance()
					.getProgramExecManager();// 命令管理器
			
			if(tmpCommandManager != null)
			{
				tmpCommand = tmpCommandManager.get(tmpCommandId);
				
				// Status 3 marks a finished command. The manager discards it here, but the
				// reference fetched just above stays usable for the type switch below.
				if(msg.arg1 == 3)
				{
					// 命令结束
					tmpCommandManager.discard(tmpCommandId);
				}
			}
			
			qrom.component.log.LogUtils.d(TAG, "handleMessage, program type=" 
					+ (tmpCommand == null ? null : tmpCommand.getType()) 
					+ ", status=" + msg.arg1);
			
			if(tmpCommand == null)// 不拦截
			{
				break;
			}
			final BasePageView pageView = getCurrentPageView();
			
			// The command types handled here are listing, search, copy, move, delete, compress,
			// refresh and rename. Status 1 or 2 carries a CommandProgress in obj, and other
			// statuses carry the result.
			switch(tmpCommand.getType())
			{
			case 1:
			{
				List itemList = (List)msg.obj;

		        // Results from FileCommands.listFiles, started by refreshFileListView for type 10
		        // pages, replace the list here.
		        refreshListData(itemList);// 刷新数据
				
				break;
			}
			case 2:
			{
				if(pageView instanceof FileListView)
				{
					FileListView fileView = (FileListView)pageView;
					if(currentEntity != null 
							&& currentEntity.getFileDataType() == 11)
					{
						// Intermediate results are applied only while searchMode is still 2. The
						// partial list is read straight from the FindCommand, not from msg.obj.
						if(msg.arg1 == 1 
								|| msg.arg1 == 2)
						{
							qrom.component.log.LogUtils.d(TAG, "搜索到文件...");
							if(searchMode == 2)
							{
								CommandProgress data = (CommandProgress)msg.obj;
								
								searchResultList = ((FindCommand)tmpCommand).getResults();
								
								fileView.setLoadingState(false);
								
								refreshSearchResult(searchKeyword);
								
								progressDialogManager.updateSearchProgress(data);
							}
						}
						else if(msg.arg1 == 3)
						{
							qrom.component.log.LogUtils.d(TAG, "搜索完成");
							
							// 搜索结果在msg.obj中返回
							searchResultList = (List)msg.obj;
							// The final result list arrives in msg.obj. Ending the search is left
							// to a runnable posted to the list view.
							fileView.post(new AsyncEndRunnable(this, fileView));
						}
					}
					else
					{
						qrom.component.log.LogUtils.d(TAG, "结束搜索.");
						// 取消命令并删除。
						tmpCommand.cancel();
						tmpCommandManager.remove(tmpCommandId);
						
						return true;
					}
				}
				break;
			}
			case 7:
			{
				if(msg.arg1 == 1 || 
						msg.arg1 == 2)
				{
					CommandProgress data = (CommandProgress)msg.obj;
					progressDialogManager.updateCopyProgress(data);
				}
				else
				{
					List newItems = (List)msg.obj;
					
					// When the copy ends, its new items go to CacheFilesTask to be added to the
					// cache off the UI thread.
					new CacheFilesTask(SubViewFragment.this)
						.execute(new List[] { newItems });
				}
				break;
			}
			case 8:
			{
				if(msg.arg1 == 1 || 
						msg.arg1 == 2)
				{
					CommandProgress data = (CommandProgress)msg.obj;
					progressDialogManager.updateMoveProgress(data);
				}
				else
				{
					List items = tmpCommand.getProcessedFiles();
					List newItems = (List)msg.obj;
					
					// A move passes both the processed source files and the new items, so the task
					// can drop the old entries and add the new ones.
					new FileOperationTask(SubViewFragment.this)
						.execute(new List[] { items, newItems });
				}
				break;
			}
			case 9:
			{
				if(msg.arg1 == 1 || 
						msg.arg1 == 2)
				{
					CommandProgress data = (CommandProgress)msg.obj;
					progressDialogManager.updateDeleteProgress(data);
				}
				else
				{
					List files = (List)msg.obj;
					// When a delete ends, its file list in msg.obj is handed to AddFilesTask.
					new AddFilesTask(SubViewFragment.this).execute(new List[] { files });
				}
				
				break;
			}
			case 10:
			{
				if(msg.arg1 == 1 || 
						msg.arg1 == 2)
				{
					CommandProgress data = (CommandProgress)msg.obj;
					progressDialogManager.updateCompressProgress(data);
				}
				else
				{
					hideProgressDialog();
					
					// The result of a compress is the created archive's path. The archive is
					// turned into an entry with its formatted size and hidden flag, then
					// classified into the cache so category pages can list it.
					String createdPath = (String)msg.obj;
					
					File createdFile = new File(createdPath);
					FileSystemObject entity = FileUtils.createFileEntry(createdFile,
							FileUtils.formatSize(createdFile.length()), 
							FileEntry.isHiddenOrUnderHidden(createdFile));
					
					List createdList = new ArrayList();
					createdList.add(entity);
					
					// 加入分类缓存
					FileManagerApplication.getInstance()
						.getFilesCache().classifyFiles(createdList);
					
					refreshCurrentView();
				}
				break;
			}
            case 11: {
                refreshCurrentView();
                break;
            }
			case 12:
			{
				// The rename result is taken from the command itself, not from msg.obj, so only a
				// RenameCommand updates the cache.
				if(tmpCommand instanceof RenameCommand)
				{
					File oldFile = ((RenameCommand)tmpCommand).getSrcFile();
					File newFile = ((RenameCommand)tmpCommand).getDstFile();
					// 生成目标
					FileSystemObject oldEntry = FileUtils.createFileEntry(oldFile, 
							null, oldFile.isHidden());
					FileSystemObject newEntry = FileUtils.createFileEntry(newFile, 
							null, FileEntry.isHiddenOrUnderHidden(newFile));
					
					List oldList = new ArrayList();
					oldList.add(oldEntry);
					List newList = new ArrayList();
					newList.add(newEntry);
					
					// For a rename, the old entry is removed and the new one is classified, so the
					// cache follows the renamed file; the old path leaves the favorites, as after a
					// move.
					FileManagerApplication.getInstance().getDataHelper().removePaths(oldList);
					FileManagerApplication.getInstance().getFilesCache().removeFiles(oldList);
					FileManagerApplication.getInstance().getFilesCache().classifyFiles(newList);
				}
				
				refreshCurrentView();
				
				break;
			}
			default:
				break;
			}
			// Every message that names a known command is consumed, including types with no branch
			// above.
			killerFlag = true;
			break;
		}
		}
		
		return killerFlag;// true为拦截
	}
	
	public final void hideProgressDialog()
	{
		qrom.component.log.LogUtils.d(TAG, "hideProgressDialog");
		// The cancelled flag is set even when the activity refuses dismissal through
		// canDismissDlg. In that case the dialog stays visible while isProgressShowing already
		// returns false.
		progressDialogManager.setCancelled(true);
		FragmentActivity activity = getActivity();
		if (activity != null 
				&& ((FileManagerActivity)activity).canDismissDlg()) 
		{
			progressDialogManager.dismissDialog();
		}
	}
	
	public final boolean isProgressShowing() 
	{
		// The answer comes from the manager's cancelled flag, not from whether a dialog is on
		// screen.
		return !progressDialogManager.isCancelled();
	}
	
	@Override
	public final void onToggleHiddenFiles()
	{
		hideHeaderMenu();
		
		// 异步执行
		new DataResetTask(SubViewFragment.this).execute(new Boolean[0]);
	}

	@Override
	public final void onRefreshList()
	{
		hideHeaderMenu();
		refreshCurrentView();
	}

	@Override
	public final void onSettings()
	{
		if(getActivity() != null)
		{
			hideHeaderMenu();
			((FileManagerActivity)getActivity()).addSettingFragment();
		}
	}

	@Override
	public final void onProgress(int type, int status, Object data)
	{
		// The first argument becomes msg.what, which handleMessage uses as the command id for
		// CommandManager.get. The status goes into arg1 and the payload into obj. Sending through
		// the handler moves all command handling onto its looper.
		Message msg = new Message();
		msg.what = type;
		msg.arg1 = status;
		msg.obj = data;
		handler.sendMessage(msg);
	}

	void refreshListData(List dataList)
	{
		BasePageView pageView = getCurrentPageView();
		if(pageView instanceof FileListView && currentEntity != null)
		{
			FileListView fileView = (FileListView)pageView;
			// A list that was showing its empty view switches back to the list before the new data
			// arrives.
			if(fileView.isEmptyViewShown())
			{// 显示缺省视图，则消去
				fileView.showList(false);
			}
			// 修改标题
			if(!TextUtils.isEmpty(currentEntity.getExtraName()))
			{
				fileView.getTitleView().setText(currentEntity.getExtraName());
			}
			// 按照entity方式更新数据
			fileView.updateList(dataList, currentEntity);
		}
	}
	
	@Override
	public final void onError(int arg0, int status, Object data)
	{
		qrom.component.log.LogUtils.d(TAG, "onException(), 命名执行失败");
		CommandManager tmpCommandManager = FileManagerApplication.getInstance()
				.getProgramExecManager();// 命令管理器
		// Stays -1 when the command is unknown, so the failure runnable still runs even without a
		// type.
		int type = -1;
		if(tmpCommandManager != null)
		{
			BaseCommand tmpCommand = tmpCommandManager.get(arg0);
			if(tmpCommand != null)
			{
				type = tmpCommand.getType();
				// The failed command is removed here, so any later message with its id is not
				// matched to a command in handleMessage.
				tmpCommandManager.remove(arg0);// 移除
			}
		}
		
		// 统一处理
		handler.post(new CommandFailedRunnable(this, type));
	}
	
	/**======= 排序菜单 =====*/
	@Override
	public final void onSort()
	{
		hideHeaderMenu();
		
		FragmentActivity activity = getActivity();
		if(activity != null)
		{
			sortDialog = QubeAlertDialogV2.newInstance(activity, 16, true);
			
			// Each name becomes one row. SortMenuAdapter calls back onSortTypeSelected with the
			// chosen id.
			String[] names = resources.getStringArray(R.array.menu_sort_type_text_array);

			SortMenuAdapter adapter = new SortMenuAdapter(activity, names, SubViewFragment.this);
			
			sortDialog.setAdapter(adapter, null);
			
			sortDialog.show();
		}
	}
	
	@Override
	public final void onCreateFolder()
	{
		hideHeaderMenu();
		
		FragmentActivity activity = getActivity();
		// A folder can only be created where the current entity has a directory path. Category and
		// search pages without a path get no dialog.
		if (activity != null
				&& currentEntity != null
				&& !TextUtils.isEmpty(currentEntity.getExtraPath())) 
		{
			final QubeAlertDialogV2 createEditDialog = QubeAlertDialogV2.newInstance(activity, 131, true);
			EditText edit = createEditDialog.getEditText();
			
			edit.setText(R.string.create_folder_default_name);
			
			edit.setInputType(InputType.TYPE_CLASS_TEXT);
			edit.setFilters(
					new InputFilter[] { new InputFilter.LengthFilter(255) });
			// The default name is fully selected on focus, so typing replaces it. Names are
			// limited to 255 characters.
			edit.setSelectAllOnFocus(true);// 启动全选模式
			
			createEditDialog.setButtonTexts(android.R.string.ok, new int[] { android.R.string.cancel });
			createEditDialog.setButtonListeners(new CreateFolderClickListener(
					this, createEditDialog, activity, edit), 
					new View.OnClickListener[] { new CancelClickListener(
							this, activity, edit, createEditDialog) });
			createEditDialog.setOnDismissListener(new EditDismissListener(this, activity, edit));
			
			createEditDialog.setTitle(R.string.menu_item_text_create_folder);// 标题
			
			createEditDialog.show();

			// 稍后显示键盘
			handler.postDelayed(new FocusEditTextRunnable(
					this, edit, activity), 200L);
		}
	}
	
	/** ----------------- 页面 ----------------------- */
	
	/** 页面监听器 */
	private SubViewCallback pageListener = new SubViewCallbackImpl(SubViewFragment.this);
	
	/** 下载条目监听器 */
	AdapterView.OnItemClickListener downloadItemClickListener = new DownloadItemClickListener(SubViewFragment.this);
	
	/** 分析条目监听器 */
	AdapterView.OnItemClickListener analysisItemClickListener = new FileAnalysisItemClickListener(SubViewFragment.this);
	
	/**
	 * 压入页面
	 * 
	 * @param append true时滚动到新页面，否则直接切换到新页面
	 */
	public final void pushEntityView(BaseEntity entity, boolean append)
	{// 入栈元素
		// Nothing is pushed while detached or when the factory has no page for the entity. The
		// history push happens only after a page exists, which keeps stack entries and pages in
		// step.
		if(getActivity() != null)
		{
			BasePageView pageView = PageViewFactory.createPageView(getActivity(), entity);
			if(pageView == null)
			{
				return;
			}
			
			historyStack.push(entity);
			
			pageView.setEntity(entity);
			pageView.setPageListener(pageListener);// 页面监听器
			pageView.setClickListener(this);// 点击事件
			
			// The stub added before the first real page is why position 0 means home in
			// onPositionSelected.
			if(pagedView.getChildCount() == 0)
			{
				// 添加占位符
				View stubView = new View(getActivity());
				pagedView.addView(stubView, new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
			}
			
			pagedView.addView(pageView, new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));// 填充
			
			// When appending, the new page scrolls in. The initial page from onCreateView is shown
			// at once.
			if (append) 
			{
				pagedView.scrollToPage(pagedView.getChildCount() - 1);
			} 
			else 
			{
				pagedView.setCurrentPage(pagedView.getChildCount() - 1);
			}

			if(pageView instanceof FileListView 
					|| pageView instanceof NonSelectableListHolder)
			{
				// 直接设置title
				pageView.getTitleView().setText(entity.getExtraName());
				if(pageView instanceof FileListView)
				{
					// 注册更多按钮监听器
					((FileListView)pageView).setFileListener(SubViewFragment.this);
					
					// Type 16 pages show the residual list. When the network is available they
					// show empty state 4 and schedule the residual scan. Otherwise they show empty
					// state 5. Both paths return before the normal page refresh is scheduled.
					if(entity.getFileDataType() == 16)
					{
						if(NetworkUtil.isNetworkAvailable())
						{
							((FileListView)pageView).setEmptyState(4);
							// 延后扫描残留文件
							handler.sendEmptyMessageDelayed(MSG_SCAN_RESIDUAL, DELAY_TIME);
							return;
						}
						((FileListView)pageView).setEmptyState(5);
						return;// 不再进行刷新
					}
				}
				else if(pageView instanceof NonSelectableListHolder)
				{
					// 注册点击监听器
					switch (entity.getFileDataType()) 
					{
					// Type 8 rows go to the download listener and type 9 rows to the analysis
					// listener. Other types get no row listener.
					case 8:
						((NonSelectableListHolder)pageView).setOnItemClickListener(
								downloadItemClickListener);
						break;
					case 9:
						((NonSelectableListHolder)pageView).setOnItemClickListener(
								analysisItemClickListener);
						break;
					default:
						break;
					}
				}
				
				handler.sendEmptyMessageDelayed(MSG_REFRESH_PAGE, DELAY_TIME);
			}
			else if(pageView instanceof GalleryView
					|| pageView instanceof GallerySubView)
			{
				if(pageView instanceof GallerySubView)
				{
					// A folder tapped among the images is listed through this fragment.
					((GallerySubView)pageView).setFileListener(SubViewFragment.this);
				}
				// 延后刷新，避免长时间阻塞
				handler.sendEmptyMessageDelayed(MSG_REFRESH_PAGE, DELAY_TIME);
			}
		}
	}
	
	/*
	 * 获取当前页面
	 */
	public final BasePageView getCurrentPageView()
	{
		// The top page is always the last child. The stub at index 0 has no page data and is never
		// meant to be read here.
		return (BasePageView)pagedView
				.getChildAt(pagedView.getChildCount() - 1);
	}
	
	/** ---------------- 搜索框 --------------- */
	private void showSearchView()
	{
		if(mSearchView == null)
		{
			FragmentActivity activity = getActivity();
			if(activity == null)
			{
				return;
			}
			
			mSearchView = (SearchMainView)LayoutInflater.from(activity)
					.inflate(R.layout.search_frame, null);
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			// The search view fills the root layout on top of the paged view, not inside any page.
			rootLayout.addView(mSearchView, layoutParams);
			
			mSearchView.setListener(new SearchViewCallback(SubViewFragment.this));
		}
		
		// It is brought to the front each time because other children may have been added above it
		// since it was first shown.
		rootLayout.bringChildToFront(mSearchView);
		mSearchView.setVisibility(View.VISIBLE);
		mSearchView.reset();
		
		mSearchView.begin();
	}

	/**
	 * 按关键词搜索文件
	 * 
	 * @param keyword
	 */
	public final void doSearch(String keyword)
	{
		qrom.component.log.LogUtils.d(TAG, "doSearch()");
		
		// The mode is set before the attached check, so it reads 2 even when no search can start.
		searchMode = 2;// 正在搜索
		
		FragmentActivity activity = getActivity();
		if(activity != null)
		{
			/*
			 * 刷新当前列表
			 */
			refreshFileListView();
			
			// 初始化结果列表
			if(searchResultList == null)
			{// 空则新建
				searchResultList = new ArrayList();
			}
			else
			{
				// The same list object is cleared and reused, so a list view already holding it
				// sees it emptied.
				searchResultList.clear();
			}
			
			progressDialogManager.showSearchDialog();// 显示对话框
			
			try
			{
				int taskId = 0;
				// An empty keyword starts no command, but the search dialog is still shown and the
				// mode remains 2.
				if(!TextUtils.isEmpty(keyword))
				{
					List rootList = ((FileManagerActivity)activity).getRootList();
					
					taskId = FileCommands.searchFiles(activity, rootList, keyword, SubViewFragment.this);
					progressDialogManager.setProgramId(taskId);
					searchKeyword = keyword;
				}
			}
			catch(Throwable e)
			{
				// 标志指定为出错
				searchMode = 3;
			}
			
			// 隐藏键盘
			InputUtils.hideKeyboard(activity, rootLayout);
		}
	}
	
	/*
	 * 根据当前实体类型刷新页面
	 */
	public final void refreshCurrentView()
	{
		if(currentEntity != null)
		{
			int entityType = currentEntity.getFileDataType();
			
			qrom.component.log.LogUtils.d(TAG, "refreshCurrentView, entityType=" + entityType);
			// 不同的实体分别刷新
			switch(entityType)
			{
			// 图片
			case 1:
			{
				BasePageView view = getCurrentPageView();
				
				// For picture pages, extra type 1 reloads a GalleryView and extra type 2 a
				// GallerySubView. A view of the other kind is left as it is.
				int viewType = currentEntity.getExtraType();
				
				qrom.component.log.LogUtils.d(TAG, "refreshCurrentView, extraType=" + viewType);
				
				if(viewType == 1
						&& view instanceof GalleryView)
				{
					((GalleryView)view).reload();
				}
				else if(viewType == 2
						&& view instanceof GallerySubView)
				{
					((GallerySubView)view).reload();
				}
				
				break;
			}
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 10:
			case 11:
			case 12:
			case 13:
			{
				refreshFileListView();
				
				break;
			}
			case 8:
			{
				refreshDownloadView();
				break;
			}
			case 9:
			{
				refreshAnalysisView();
				
				break;
			}
			default:
				break;
			}
		}
		else
		{
			qrom.component.log.LogUtils.d(TAG, "refreshCurrentView, mCurrentEntity == null");
		}
	}
	
	/**
	 * 刷新单个列表页面
	 */
	private void refreshFileListView()
	{
		List tmpList = null;
		
		if(currentEntity != null)
		{
			/** 文件列表类型，按照设置好的类型排序 */
			int sortMode = FileManagerApplication.getInstance().getDataHelper().getSortType();
			
			qrom.component.log.LogUtils.d(TAG, "refreshFileListView, true, " + "type=" + currentEntity.getFileDataType());
			
			final BasePageView pageView = getCurrentPageView();
			if(pageView instanceof FileListView)
			{
				FileListView fileListView = (FileListView)pageView;
				
				switch(currentEntity.getFileDataType())
				{
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 12:
				case 13:
				{
					FileCache fileData = FileManagerApplication.getInstance().getFilesCache();
					
					tmpList = currentEntity.getData(fileData);
					
					// Cache data is copied into a new list, so the list view never holds the
					// cache's own list.
					List finalList = new ArrayList();
					if(tmpList != null)
					{
						finalList.addAll(tmpList);
					}
					fileListView.updateList(finalList, currentEntity);
					
					break;
				}
				case 7:
				{
					tmpList = getFavoritesListData();
					
					fileListView.updateList(tmpList, currentEntity);
					
					break;
				}
				case 10:
				{
					String tmpStr = currentEntity.getExtraPath();
					try
					{
						// A type 10 directory is listed asynchronously with the saved sort mode.
						// The rows arrive later as command type 1 and are applied by
						// refreshListData.
						FileCommands.listFiles(FileManagerApplication.getInstance(), 
								tmpStr, sortMode, this);
					} 
					catch (Throwable e)
					{
						e.printStackTrace();
					}
					break;
				}
				case 11:
				{
					if(searchResultList != null)
					{
						// Search results are sorted in place with the current sort mode before
						// display. A null list means no results yet, so the view shows loading.
						FileUtils2.sortFileList(searchResultList, sortMode);// 按照此标准重排
						fileListView.updateList(searchResultList, currentEntity);
					}
					else
					{
						fileListView.clearList();
						fileListView.setLoadingState(true);
					}
					break;
				}
				default:
					break;
				}
			}
		}
		else
		{
			qrom.component.log.LogUtils.d(TAG, "refreshFileListView, false");
		}
	}
	
	/*
	 * 获取收藏夹数据
	 */
	private static List getFavoritesListData()
	{
		qrom.component.log.LogUtils.d(TAG, "getFavoritesListData()");
		return FileManagerApplication.getInstance()
				.getDataHelper().getFileInfos();
	}

	/**============== 页面后退 ==============*/
	public final boolean checkBackAction() 
	{
		// Returning true means the back press was handled here, and false lets the activity handle
		// it. The checks run in order: search view, header menu, more menu, edit mode with the
		// bottom menu, a loading page, and only then history.
		boolean killerFlag = true;
		
		final BasePageView pageView = getCurrentPageView();
		
		if(mSearchView != null && mSearchView.getVisibility() == View.VISIBLE)
		{// 搜索打开
			mSearchView.setVisibility(View.GONE);
			qrom.component.log.LogUtils.d(SubViewFragment.TAG, "checkBackAction, 退出搜索弹出页面。");
		}
		else if (isHeaderMenuShowing())
		{
			hideHeaderMenu();
			qrom.component.log.LogUtils.d(SubViewFragment.TAG, "checkBackAction, 隐藏title区弹出菜单。");
		}
		else if(isMoreMenuShowing())// 其它弹出菜单
		{
			hideMoreMenu();
			qrom.component.log.LogUtils.d(SubViewFragment.TAG, "checkBackAction, 隐藏more弹出菜单。");
		}
		else if(isBottomMenuShowing())
		{
			hideBottomMenu();// 隐藏底部菜单
			hideSelectBar();// 隐藏选择条
			
			if(pageView != null)
			{
				pageView.clearSelection();// 取消当前的选择状态
			}
			qrom.component.log.LogUtils.d(SubViewFragment.TAG, "checkBackAction, 退出编辑模式，隐藏底部菜单。");
		}
		else if(pageView != null && pageView.isLoading())// 页面加载中
		{
			qrom.component.log.LogUtils.d(SubViewFragment.TAG, "checkBackAction, isOnLoading。");
		}
		else// 后退
		{
			BaseEntity topEntity = historyStack.peek();
			if(topEntity == null)
			{
				qrom.component.log.LogUtils.w(SubViewFragment.TAG, "HistoryStack error");
				
				killerFlag = false;// 异常情况，指定后退
			}
			else
			{
				final int level = topEntity.getLevel();
				// 栈首先丢掉
				historyStack.pop();

                /*
				 * 查找同级入栈元素或非目录类型
				 */
				if(!historyStack.isEmpty())
				{
					currentEntity = findPreviousEntity();
					
					if(currentEntity != null)
					{
						// If the previous entity is on another level, its page is popped and the
						// flag stops popHistoryToLevel from popping the stack again. On the same
						// level the page stays, and only its title and data are switched to the
						// previous entity.
						if(level != currentEntity.getLevel())
						{
							// 避免二次刷新
							suppressPopRefresh = true;
							popPageView();
						}
						else
						{
							// 刷新标题
							if(!TextUtils.isEmpty(currentEntity.getExtraName()))
							{
								pageView.getTitleView().setText(currentEntity.getExtraName());
							}
						}
						
						// 搜索模式或其他
						if(currentEntity.getFileDataType() == 11)
						{
							// Search pages are refilled from the stored results instead of running
							// a new search.
							refreshSearchResult(searchKeyword);
						}
						else
						{
							refreshCurrentView();
						}
					}
					else
					{
						suppressPopRefresh = true;
						popPageView();
					}
				}
				else
				{
					// 指定退出
					currentEntity = null;
					// With no history left, currentEntity is cleared and false tells the caller to
					// leave.
					killerFlag = false;
				}
			}
		}
		
		return killerFlag;
	}

	/*
	 * 栈中查找合适的元素，同级的重复项或失效路径会被丢弃
	 */
	private BaseEntity findPreviousEntity()
	{
		BaseEntity nextEntity = null;
		
		// 只考虑level 2以上
		if(historyStack != null && currentEntity != null && currentEntity.getLevel() >= 2)
		{
			nextEntity = historyStack.peek();
			if(nextEntity != null)
			{
				String fileSource = nextEntity.getExtraPath();// 文件路径

				// Entries on a different level are returned as they are. Same-level entries are
				// checked and dropped if unusable, and the recursion keeps going down the stack.
				if (nextEntity.getLevel() == currentEntity.getLevel()) 
				{// 同级进行判断
					switch (nextEntity.getFileDataType())
					{
					case 11:
						// A same-level search entry is dropped only when it equals the entity
						// being left. Its path is not checked.
						if(nextEntity.equals(currentEntity))
						{
							historyStack.pop();// 脏数据，废弃
							
							nextEntity = findPreviousEntity();
						}
						break;
					default:
						// 不相同且文件存在，才算入选
						if(!nextEntity.equals(currentEntity)
								&& !TextUtils.isEmpty(fileSource)
								&& new File(fileSource).exists())
						{
							break;
						}
						
						// 脏数据，废弃
						historyStack.pop();
						
						nextEntity = findPreviousEntity();
						break;
					}
				}
			}
		}
		
		return nextEntity;
	}
	
	/**
	 * 移除栈顶页面
	 */
	private boolean popPageView()
	{
		boolean killerFlag = true;
		
		// popTopPage is called only while no scroll runs. Otherwise the method returns true
		// without popping.
		if(!pagedView.isAnimating())
		{
			// popTopPage's result is returned. While an animation runs the method reports true
			// without popping anything.
			killerFlag = pagedView.popTopPage();
		}
		
		return killerFlag;
	}

	/*
	 * 搜索页面时，用搜索结果刷新列表
	 */
	final void refreshSearchResult(String mkeyWordstr)
	{
		BasePageView pageView = getCurrentPageView();
		final BaseEntity topEntity;// 实体
		// Search results are written only into a file list whose own entity is at level 5. Other
		// pages are left untouched.
		if (pageView instanceof FileListView
				&& (topEntity = pageView.getEntity()) != null
				&& (topEntity.getLevel() == 5)
				) 
		{
			// 刷新数据
			FileListView fileListView = (FileListView)pageView;
			
			// The list gets searchResultList as it is, which can be null before the first search.
			fileListView.updateList(searchResultList, currentEntity);
		}
	}
	
	/**================= 头部下拉菜单 ====================*/
	private void showHeaderMenu()
	{
		if(headerMenuView == null)
		{
			FragmentActivity activity = getActivity();
			if(activity == null)
			{
				return;
			}
			headerMenuView = new HeaderMenuView(activity);
			headerMenuView.setMenuListener(this);
			headerMenuView.setTag("head_menu_tag");
		}
		
		final BasePageView currentView = getCurrentPageView();
		
		// The tag tells whether the menu is already attached to this page. The menu is placed
		// below the header, aligned right, with a top margin of the header height plus 2 pixels.
		if (currentView.findViewWithTag("head_menu_tag") == null) 
		{
			int rightPadding = resources
					.getDimensionPixelSize(R.dimen.menu_view_padding_right);
			int titleHeight = resources
					.getDimensionPixelSize(R.dimen.activity_header_height);
			int itemWidth = resources
					.getDimensionPixelSize(R.dimen.menu_item_width);

			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.BELOW, R.id.file_manager_header_view);
			param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			param.topMargin = titleHeight + 2;
			param.rightMargin = rightPadding;
			currentView.addView(headerMenuView, param);
		}
		
		headerMenuView.setVisibility(View.VISIBLE);
		updateHeaderMenuItems();
	}
	
	private void updateHeaderMenuItems()
	{
		if(currentEntity != null)
		{
			List hiddenIds = new ArrayList();
			List disableIds = new ArrayList();
			
			// Create folder stays visible only for extra type 14, and several data types below
			// hide it again. Example: a type 7 page with extra type 14 hides prioritize and
			// show-hidden but keeps create folder.
			if(currentEntity.getExtraType() != 14)
			{
				hiddenIds.add(R.string.menu_item_text_create_folder);
			}
			
			switch(currentEntity.getFileDataType())
			{
			case 1:
			{
				// Picture pages show the prioritize item but disable it instead of hiding it.
				disableIds.add(R.string.menu_item_text_prioritize);
				
				hiddenIds.add(R.string.menu_item_text_create_folder);
				break;
			}
			case 2:
			case 3:
			{
				hiddenIds.add(R.string.menu_item_text_create_folder);
				
				break;
			}
			case 7:
			case 8:
			case 9:
			{
				hiddenIds.add(R.string.menu_item_text_prioritize);
				hiddenIds.add(R.string.menu_item_text_show_hidden_file);
				
				break;
			}
			case 11:
			{
				hiddenIds.add(R.string.menu_item_text_create_folder);
				hiddenIds.add(R.string.menu_item_text_show_hidden_file);
				break;
			}
			case 12:
			case 13:
			case 16: 
			{
				hiddenIds.add(R.string.menu_item_text_create_folder);
				hiddenIds.add(R.string.menu_item_text_prioritize);
				
				hiddenIds.add(R.string.menu_item_text_show_hidden_file);
				
				break;
			}
			default:
				break;
			}
			
			headerMenuView.hideItems(hiddenIds);
			headerMenuView.setItemsEnabled(false, disableIds);
		}
	}
	
	public final boolean isHeaderMenuShowing()
	{
		BasePageView currentView = getCurrentPageView();
		// A menu attached to a page that is no longer on top counts as not showing.
		return headerMenuView != null 
				&& currentView.findViewWithTag("head_menu_tag") != null;
	}
	
	/*
	 * 隐藏头部菜单
	 */
	public final void hideHeaderMenu()
	{
		BasePageView currentView = getCurrentPageView();
		
		if (headerMenuView != null 
				&& currentView.findViewWithTag("head_menu_tag") != null) 
		{
			currentView.removeView(headerMenuView);
			// The field is cleared, so the next showHeaderMenu creates a new menu.
			headerMenuView = null;
		}
	}
	
	public final boolean isTouchInHeaderMenu(MotionEvent ev)
	{
		int padding = resources.getDimensionPixelSize(R.dimen.menu_view_padding_right);
		int titleHeight = ScreenMetrics.getInstance().getStatusBarHeight();
		// The hit area is the menu's own bounds widened to the right by the menu padding and
		// downward by the status bar height. This method reads headerMenuView directly, so it may
		// only be called while the menu is showing.
		Rect touchArea = new Rect(headerMenuView.getLeft(), headerMenuView.getTop()
				, headerMenuView.getRight() + padding, headerMenuView.getBottom() 
				+ titleHeight);
		
		return touchArea.contains((int)ev.getX(), (int)ev.getY());
	}
	
	// ------------------------------ 更多弹出菜单 ------------------------------------------
	private void showMoreMenu()
	{
		BasePageView currentView = getCurrentPageView();
		if(currentView == null)
		{
			return;
		}
		
		if(morePopMenuView == null)
		{
			FragmentActivity activity = getActivity();
			if(activity == null)
			{
				return;
			}
			
			morePopMenuView = new MorePopMenuContentView(activity);
			morePopMenuView.setListener(this);
		}
		List disableIds = new ArrayList();
		
		List entityList = currentView.getSelectedItems();
		
		// True when the first selected path lies outside the known storage volumes. For types not
		// covered below, this hides compress, details and send.
		boolean removeFlag = entityList != null && !StorageVolumes.isInVolume(
				((FileSystemObject)entityList.get(0)).getPath());
		
		// Send to PC stays enabled only when exactly one non-directory item is selected, which
		// matches what onSendToPc can actually send.
		if(entityList != null && entityList.size() == 1)
		{
			FileSystemObject entity = (FileSystemObject)entityList.get(0);
			if(new File(entity.getPath()).isDirectory())
			{
				disableIds.add(R.string.menu_item_text_sendpc);
			}
		}
		else
		{
			disableIds.add(R.string.menu_item_text_sendpc);
		}
		
		List moreIds = null;
		
		switch(currentEntity.getFileDataType())
		{
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 11:
			// Category and search pages hide rename and compress. Other pages hide nothing on
			// volume paths but disable rename when more than one item is selected. Example: a type
			// 10 page with two items on a volume disables send and rename and hides nothing.
			moreIds = new ArrayList(2);
			moreIds.add(R.string.menu_item_text_rename);
			moreIds.add(R.string.menu_item_text_compress);
			break;
		default:
		{
			if(entityList != null && entityList.size() > 1)
			{
				disableIds.add(R.string.menu_item_text_rename);
			}
			if(removeFlag)
			{
				moreIds = new ArrayList();
				moreIds.add(R.string.menu_item_text_compress);
				moreIds.add(R.string.menu_item_text_details);
				moreIds.add(R.string.menu_item_text_sendpc);
			}
			break;
		}
		}
		
		// moreIds may still be null here when nothing is to be hidden.
		morePopMenuView.hideItems(moreIds);
		morePopMenuView.setItemsEnabled(false, disableIds);
		
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		int rightPadding = resources.getDimensionPixelSize(R.dimen.menu_view_padding_right);
		
		int bottomPadding = resources.getDimensionPixelSize(R.dimen.menu_content_height);
		
		param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		param.addRule(RelativeLayout.ABOVE, pagedView.getId());
		
		param.bottomMargin = bottomPadding;
		param.rightMargin = rightPadding;
		
		currentView.addView(morePopMenuView, param);
		
		morePopMenuView.setTag("more_menu_tag");
		
		// Measuring with UNSPECIFIED specs gives the menu its natural size right after it is
		// added.
		final int measureSpec = View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		morePopMenuView.measure(measureSpec, measureSpec);
		
		morePopMenuView.setVisibility(View.VISIBLE);
	}
	
	public final void hideMoreMenu()
	{
		BasePageView currentView = getCurrentPageView();
		
		if(morePopMenuView != null && currentView.findViewWithTag("more_menu_tag") != null) 
		{
			currentView.removeView(morePopMenuView);
			// Cleared like the header menu, so the next showMoreMenu rebuilds it and resets which
			// items are enabled.
			morePopMenuView = null;
		}
	}
	
	public final boolean isMoreMenuShowing()
	{
		BasePageView currentView = getCurrentPageView();
		return morePopMenuView != null 
				&& currentView.findViewWithTag("more_menu_tag") != null;
	}
	
	public final boolean isTouchInMoreMenu(MotionEvent ev)
	{
		int rightPadding = resources.getDimensionPixelSize(
				R.dimen.menu_view_padding_right);
		int statusHeight = ScreenMetrics.getInstance().getStatusBarHeight();
		
		// Same widening rule as isTouchInHeaderMenu. morePopMenuView must be non-null, so callers
		// should first check isMoreMenuShowing.
		Rect rect = new Rect(morePopMenuView.getLeft(), morePopMenuView.getTop(), 
				morePopMenuView.getRight() + rightPadding, morePopMenuView.getBottom() + statusHeight);
		
		return rect.contains((int) ev.getX(), (int) ev.getY());
	}
	
	/*
	 * 进入实体，并将其入栈
	 */
	public final void openEntity(BaseEntity targetEntity)
	{
		// currentEntity is a new BaseEntity built from the target, while the pushed entity is the
		// target itself, so history comparisons with currentEntity depend on equals, not identity.
		currentEntity = new BaseEntity(targetEntity);// 拷贝
		
		pushEntityView(targetEntity, true);
	}
	
	
	/*--------------- 底部弹出菜单 --------------*/
	public final void showBottomMenu()
	{
		if(bottomMenuView == null)
		{
			FragmentActivity activity = getActivity();
			if(activity == null)
			{
				return;
			}
			bottomMenuView = (BottomMenuContentView)
					LayoutInflater.from(activity).inflate(R.layout.bottom_menu_view, null);
			bottomMenuView.setListener(this);
			bottomMenuView.setTag("bottom_menu_tag");
		}
		
		BasePageView currentView = getCurrentPageView();
		if(currentView.findViewWithTag("bottom_menu_tag") == null)
		{
			// The page view itself decides how the menu is attached. The tag set at inflation is
			// how later checks find it.
			currentView.showBottomMenu(bottomMenuView);
		}
	}
	
	public final void hideBottomMenu()
	{
		BasePageView currentView = getCurrentPageView();
		
		if(bottomMenuView != null 
				&& currentView.findViewWithTag("bottom_menu_tag") != null)
		{
			currentView.hideBottomMenu();
			// The next showBottomMenu inflates a fresh menu, so no state carries over from the
			// previous edit mode.
			bottomMenuView = null;
		}
	}
	
	final boolean isBottomMenuShowing()
	{
		BasePageView currentView = getCurrentPageView();
		return bottomMenuView != null 
				&& currentView.findViewWithTag("bottom_menu_tag") != null;
	}
	
	/**
	 * 更新底部的收藏菜单数据
	 * @param sourceDataList 选中的列表数据
	 */
	public final void updateBottomMenuFavorite(List sourceDataList)
	{
		if(sourceDataList == null || bottomMenuView == null || currentEntity == null)
		{// 返回
			return;
		}
		
		switch (currentEntity.getFileDataType()) 
		{
		// The favorites page shows only the favourite button and then still computes its icon
		// below. Types 12, 13 and 16 show only delete and skip the favourite count.
		case 7:
		{
			bottomMenuView.showFavoriteOnly();
			break;
		}
		case 12:
		case 13:
		case 16:
		{
			bottomMenuView.showDeleteOnly();
			return;
		}
		default:
			break;
		}
		
		int totalCount = sourceDataList.size();
		int hasCount = 0;
		
		FileSystemObject tmpEntity;
		for (int i = 0; i < sourceDataList.size(); i++) 
		{
			tmpEntity = (FileSystemObject) sourceDataList.get(i);
			if(tmpEntity.isFavorite())
			{
				hasCount += 1;
			}
		}
		
		ImageView imageView = bottomMenuView.getFavoriteView(104);
		if (imageView != null) {
			// If any selected item is not a favourite, the icon offers "favorite"; only when all
			// are does it offer cancel. With 3 selected and 2 favourites, "favorite" is shown. An
			// empty list shows cancel.
			if(hasCount < totalCount)
			{
				imageView.setTag(R.string.menu_item_text_favorite);
				imageView.setImageResource(R.drawable.bottom_menu_favorite_drawable);
			}
			else
			{
				imageView.setTag(R.string.menu_item_text_cancel_favorite);
				imageView.setImageResource(R.drawable.bottom_menu_cancel_favorite_normal);
			}
		}
	}
	
	/***************** 顶部选中状态栏 *******************/
	void showSelectBar(int selCount, int totalCount) 
	{
		if (editSelectBar == null) 
		{
			FragmentActivity activity = getActivity();
			if(activity == null)
			{
				return;
			}
			
			editSelectBar = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.file_manager_header_edit_view, null);
			editSelectBar.setTag("selected_bar_tag");
			editSelectBar.setOnClickListener(null);
		}
		BasePageView currentView = getCurrentPageView();
		// The bar instance is reused across pages because hideSelectBar removes it without
		// clearing the field. It is added to the current page whenever that page lacks it.
		if (currentView.findViewWithTag("selected_bar_tag") == null) 
		{
			final int titleHeight = resources
					.getDimensionPixelSize(R.dimen.activity_header_height);

			final RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, titleHeight);

			currentView.addView(editSelectBar, param);
		}

		editSelectBar.setVisibility(View.VISIBLE);

		TextView selectButton = (TextView) editSelectBar.findViewById(R.id.edit_select_button);

		// Select all makes sense only with more than one item. With a single item the button
		// becomes invisible but keeps its space in the bar.
		if (totalCount > 1)
		{
			selectButton.setOnClickListener(this);
			selectButton.setVisibility(View.VISIBLE);
			
			// Tag 0 means everything is selected, so onClick will clear the selection. Tag 1 means
			// onClick will select all.
			if (selCount == totalCount) 
			{
				selectButton.setText(R.string.cancel_all);
				selectButton.setTag(0);
			}
			else 
			{
				selectButton.setText(R.string.select_all);
				selectButton.setTag(1);
			}
		}
		else 
		{
			selectButton.setVisibility(View.INVISIBLE);// 4为显示空，8为gone
		}
		
		TextView selectInfo = (TextView) editSelectBar
				.findViewById(R.id.edit_select_info);
		
		// The tip string is a format pattern filled with the selected count.
		selectInfo.setText(String.format(
				resources.getString(R.string.select_num_tips), selCount));
	}
	
	public final void hideSelectBar()
	{
		BasePageView currentView = getCurrentPageView();
		if(editSelectBar != null && currentView.findViewWithTag("selected_bar_tag") != null)
		{
			// The bar is removed from the page but kept in the field, so showSelectBar can attach
			// the same instance again.
			currentView.removeView(editSelectBar);
		}
	}

	/*
	 * 异步刷新文件分析视图
	 */
	private void refreshAnalysisView()
	{
		// The analysis view is refreshed by FileAnalysisRefreshTask off the main thread instead of
		// blocking it.
		FileAnalysisRefreshTask tmpTask = new FileAnalysisRefreshTask(SubViewFragment.this);
		// 异步操作
		tmpTask.execute(new Void[0]);
	}

	/*
	 * 获取下载
	 */
	static List getDownloadListData()
	{
		qrom.component.log.LogUtils.d(TAG, "getDownloadListData()");
		
		// The download page's rows are the folder list from the download configuration.
		return FileManagerApplication.getInstance()
				.getDownloadDataConfig().getFolderList();
	}
	
	/*
	 * 异步刷新下载视图
	 */
	private void refreshDownloadView()
	{
		// The download view is refreshed asynchronously by DownloadRefreshTask.
		DownloadRefreshTask tmpRefreshTask = new DownloadRefreshTask(SubViewFragment.this);
		// 异步刷新
		tmpRefreshTask.execute(new Void[0]);
	}
	
	static List getFileAnalysisListData() 
	{
		// The special items come from the file cache, and their count is logged, so the list is
		// expected to be non-null.
		List tmpList = FileManagerApplication.getInstance().getFilesCache().getSpecialItems();
		
		qrom.component.log.LogUtils.d(TAG, "getFileAnalysisListData(), size=" + tmpList.size());
		
		return tmpList;
	}
}
