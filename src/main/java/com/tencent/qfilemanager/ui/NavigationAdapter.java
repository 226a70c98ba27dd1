/*
 * Binds a list of FileSystemObject entries to navigation_view_details_item rows showing an icon, a
 * favorite mask, the name, a config name for directories, a summary and a check icon. APK entries
 * get their icon from NavigationIconLoader through an ImageOptions request tagged with ApkIconKey;
 * other entries get a drawable from IconHolder by MIME icon name. In check mode a tap on a row's
 * check icon reaches onClick, which maps the icon's position tag back to an entry and toggles it
 * in selectedItems. Every selection change sends the SelectionListener a fresh copy of the list,
 * so a listener cannot alter the adapter's selection.
 */
package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qfilemanager.FileManagerApplication;
import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.cache.IconHolder;
import com.tencent.qfilemanager.memory.ImageOptions;
import com.tencent.qfilemanager.model.FileSystemObject;
import com.tencent.qfilemanager.util2.FileTypeChecker;
import com.tencent.qfilemanager.util2.FileUtils2;
import com.tencent.qfilemanager.util2.MimeTypeHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 给NavigationView提供数据的适配器。
 * 
 */
public final class NavigationAdapter extends BaseAdapter implements View.OnClickListener {
	
    private Context context;
    /**
     * Never null: the constructor creates it, and setItems either clears it in place or replaces
     * it with a copy.
     */
    private List items;
    private IconHolder iconHolder;
    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;
    private NavigationIconLoader iconLoader;
	private boolean showConfigerName = true;
	private boolean suppressNotify = false;

	private String keyword;
	
	private boolean checkable;  //是否支持出现选中标志
	
	/**
	 * Membership is decided by List.contains, so by the entries' equals. Entries stay here after
	 * setItems replaces the list, until clearSelection or selectAll rebuilds the selection.
	 */
	private List selectedItems = new ArrayList();
	private SelectionListener listener;  //文件选择事件监听器

	@Override
	public Object getItem(int position) {
		return getFileItem(position);
	}

    public NavigationAdapter(Context ctx, boolean canCheck) {
    	checkable = true;
        context = ctx;
        iconHolder = new IconHolder(ctx);
        items = new ArrayList(0);
        // 加载选中和未选中的图片
        checkedDrawable = context.getResources().getDrawable(R.drawable.btn_holo_light_check_on_normal);
        uncheckedDrawable = context.getResources().getDrawable(R.drawable.btn_holo_light_check_off_normal);

        // Setup the imageloader for apk icon
        iconLoader = new NavigationIconLoader(this, context);
        iconLoader.setDefaultIcon(R.drawable.ic_installable_apk);
        iconLoader.initImageCache(context, 0.5f);
    }
    
    public void setShowConfigerName(boolean show) {
		showConfigerName = false;
	}

    /**
     * Sets the list of items for this adapter.
     */
    public void setItems(List items) {
        // Null empties the current list; otherwise the argument is copied, so later changes to the
        // caller's list do not reach the adapter. Neither branch notifies observers, so the caller
        // must call notifyDataSetChanged.
        if (items == null) {
            this.items.clear();
        } else {
            this.items = new ArrayList(items);
        }
    }
    
    /**
     * Sets the selection listener which will be triggered when the
     * selection items of list view changed.
     */
    public void setSelectionListener(SelectionListener listener) {
		this.listener = listener;
	}
    
    /**
     * Switches the adapter to check mode; the argument is ignored.
     */
    public void enableCheck(boolean enable) {
    	enable = true;
		checkable = enable;
	}
    
    public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
    
    @Override
    public void notifyDataSetChanged() {
    	// Observers are notified only while suppressNotify is false.
    	if(!suppressNotify){
    		super.notifyDataSetChanged();
    	}
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns null for positions at or beyond the item count, such as position 5 on a 5-item list.
     */
    private FileSystemObject getFileItem(int position) {
        FileSystemObject file = null;
        if (items != null && position < items.size()) {
            file = (FileSystemObject) items.get(position);
        }
        return file;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Context context = this.context;

        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params without adding it; the list view adds the row itself.
            view = inflater.inflate(R.layout.navigation_view_details_item, parent, false);

            NavigationViewHolder holder = new NavigationViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.navigation_view_item_icon);
            holder.favoriteMask = (ImageView) view.findViewById(R.id.navigation_view_item_favorite_mask);
            holder.nameView = (TextView) view.findViewById(R.id.navigation_view_item_name);
            holder.configerNameView = (TextView) view.findViewById(R.id.navigation_view_item_configername);
            holder.summaryView = (TextView) view
                    .findViewById(R.id.navigation_view_item_summary);
            holder.checkIcon = (ImageView) view.findViewById(R.id.navigation_view_item_check);

            // The holder is stored once per inflated row, so recycled rows skip the findViewById
            // lookups.
            view.setTag(holder);
        }

        NavigationViewHolder holder = (NavigationViewHolder) view.getTag();
        FileSystemObject file = getFileItem(position);

        // Every view below is set on each bind, because a recycled row still carries the previous
        // entry's icon, mask, texts and check state.
        if (FileTypeChecker.isApkFile(context, file)) {
            ImageOptions opts = buildIconRequest(file);
            // The tag built in buildIconRequest is what makes NavigationIconLoader decode an APK
            // icon for this ImageView.
            iconLoader.load(opts, holder.icon);
        } else {
            Drawable iconDrawable = iconHolder.loadDrawable(MimeTypeHelper.getIconName(context, file));
            holder.icon.setImageDrawable(iconDrawable);
        }
        if (file.isFavorite()) {
            holder.favoriteMask.setVisibility(View.VISIBLE);
        } else {
            holder.favoriteMask.setVisibility(View.GONE);
        }
        holder.nameView.setText(file.getName());
        File entryFile = new File(file.getPath());
        // Config name shows only when the entry is a directory and display is enabled. Otherwise
        // it is cleared so reused rows don't keep an old name.
        if (entryFile.isDirectory() && showConfigerName) {
            String normalpath = FileUtils2.normalizePath(file.getPath());
            String configName = FileManagerApplication.getInstance().getConfigerManager().getAnnoName(normalpath, true);

            holder.configerNameView.setText(configName);
        }else{
        	holder.configerNameView.setText("");
        }
        // The summary is written only when the layout supplies that view.
        if(holder.summaryView != null){
        	holder.summaryView.setText(file.getExtraInfo());
        }
        
		if (checkable) {
            holder.checkIcon.setOnClickListener(this);
            // 显示选择按钮
            holder.checkIcon.setVisibility(View.VISIBLE);

            // The check image follows selectedItems rather than the row's own state, so scrolling
            // keeps the marks on the right entries.
            if (selectedItems.contains(file)) {
            	holder.checkIcon.setImageDrawable(checkedDrawable);
            } else {
            	holder.checkIcon.setImageDrawable(uncheckedDrawable);
            }
            // onClick turns this tag back into an entry, so it must be refreshed on every bind: a
            // row reused from position 3 for position 10 must report 10.
            holder.checkIcon.setTag(position);
		} else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        return view;
    }
    
	/**
	 * scale is 1 and the tag is an ApkIconKey; NavigationIconLoader returns no bitmap for a
	 * request with any other tag.
	 */
	private ImageOptions buildIconRequest(FileSystemObject file) {
		ImageOptions opts = new ImageOptions();
		// Both the load url and the ApkIconKey path come from file.getPath().
		opts.url = file.getPath();
		opts.scale = 1;
		opts.tag = new ApkIconKey(this, file.getPath());
		return opts;
	}
    
    /**
     * Toggles the selection state of the given file and notifies
     * the selection listener.
     */
    private void toggleSelection(View checkIcon, FileSystemObject file) {
		// A position past the end gives a null entry, so the tap is ignored.
		if (checkIcon == null || file == null) {
			return;
		}
		List selected = selectedItems;
		// The state is read once before any change, so the view updates and the list edit below
		// all act on it: unselected becomes selected, and selected becomes unselected.
		boolean selectedState = selected.contains(file);
		((View) checkIcon.getParent()).setSelected(!selectedState);
		if (!selectedState) {
			((ImageView) checkIcon).setImageDrawable(checkedDrawable);
		} else {
			((ImageView) checkIcon).setImageDrawable(uncheckedDrawable);
		}
		if (!selectedState) {
			// The contains check keeps duplicates out of the list.
			if (!selected.contains(file)) {
				selected.add(file);
			}
		} else if (selected.contains(file)) {
			selected.remove(file);
		}
		// Only the tapped row is redrawn, directly above; no notifyDataSetChanged is issued here.
		if (listener != null) {
			List simpleSelected = new ArrayList(selected);
			listener.onSelectionChanged(simpleSelected);
		}
	}
    
    /**
     * Clears the selection and notifies changes to the bound view.
     */
    public void clearSelection() {
    	selectedItems.clear();
    	updateSelection(false);
	}
    
    /**
     * Select all items of the adapter and notify changes to
     * the bound view.
     */
    public void selectAll() {
    	updateSelection(true);
	}
    
    /**
     * true replaces the selection with every current item and false empties it; either way the
     * listener then gets a copy and all rows are rebound, so the check icons match.
     */
    private void updateSelection(boolean selectAllFiles) {
    	List selected = selectedItems;
		if (selectAllFiles) {
			selected.clear();
			selected.addAll(items);
		} else {
			selected.clear();
		}
		if (listener != null) {
			List simpleSelected = new ArrayList(selectedItems);
			listener.onSelectionChanged(simpleSelected);
		}
    	// Calls the base method directly, so the rebind happens even while suppressNotify is true.
    	super.notifyDataSetChanged();
	}
    
    /**
	 * Get the selected items which is a copy of internal selected items list.
	 * @return a list of files selected in check mode
	 */
	public List getSelectedItems() {
		return new ArrayList(selectedItems);
	}

	@Override
	public void onClick(View v) {
		// The tag is the Integer position set in getView; only the check icon's id is handled, and
		// other views fall through the switch.
		FileSystemObject file = getFileItem((Integer) v.getTag());
		switch (v.getId()) {
		case R.id.navigation_view_item_check:
			toggleSelection(v, file);
			break;
		}
	}
}
