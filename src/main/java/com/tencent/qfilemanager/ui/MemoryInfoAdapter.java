/*
 * A list adapter showing one row per storage volume, with the volume name, a used/total size text
 * and a usage bar. Volumes are loaded in the constructor and replaced by reload. Every row is
 * forced to the height reported by the owning LocalTabFileListView, which is fetched when the
 * first row is inflated.
 */
package com.tencent.qfilemanager.ui;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qfilemanager.R;
import com.tencent.qfilemanager.util2.FileUtils;
import com.tencent.qfilemanager.util2.FileUtils2;
import com.tencent.qfilemanager.util2.StorageVolume;
import com.tencent.qfilemanager.util2.StorageVolumes;

import java.io.File;

final class MemoryInfoAdapter extends BaseAdapter {
    final LocalTabFileListView listView;
    private final Context context;
    /**
     * Null or empty gives a count of 0; positions at or beyond the length yield a null volume.
     */
    private StorageVolume[] items;
    /**
     * Zero means not fetched yet. If the list view reports 0, the height is fetched again at the
     * next inflation.
     */
    private int cachedHeight;

    public MemoryInfoAdapter(LocalTabFileListView view, Context context) {
        listView = view;
        this.context = context;
        items = StorageVolumes.getVolumesWithSystem(context);
    }

    /**
     * Replaces the volumes with refreshVolumes' result and notifies the list, so rows are rebuilt
     * with fresh sizes.
     */
    public final void reload() {
        items = StorageVolumes.refreshVolumes(listView.getContext());
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    private StorageVolume getItemAt(int position) {
        if (items == null || position >= items.length) {
            return null;
        } else {
            return items[position];
        }
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.file_manager_memory_info_item_view, parent,
                    false);

            // The height is fetched only when a new row is inflated.
            if (cachedHeight == 0) {
                cachedHeight = listView.getItemHeight();
            }
        }

        // Recycled rows are corrected too, so every row ends up at the cached height.
        if (convertView.getLayoutParams().height != cachedHeight) {
            convertView.getLayoutParams().height = cachedHeight;
        }

        StorageVolume volume = getItemAt(position);
        // A null volume leaves the row sized but with the texts it already had.
        if (volume == null) {
            return convertView;
        }

        TextView titleView = (TextView) convertView.findViewById(R.id.memory_title);
        titleView.setText(volume.name);

        TextView infoView = (TextView) convertView.findViewById(R.id.memory_size_info);
        ProcessImageView process = (ProcessImageView) convertView.findViewById(R.id.memory_process);

        // Type 3 shows the root text in the root color and no sizes; every other type shows sizes.
        switch (volume.type) {
        case 3:
            String dummyText = listView.getContext().getResources().getString(R.string.root_text);
            infoView.setText(dummyText);
            SpannableStringBuilder colorBuilder = new SpannableStringBuilder(dummyText);
            colorBuilder.setSpan(
                    new ForegroundColorSpan(listView.getContext().getResources()
                            .getColor(R.color.root_text_color)), 0, dummyText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            infoView.setText(colorBuilder);
            process.showRootText(true);
            break;
        default:
            // Used space is derived as total minus available for the volume's path.
            long memorySize = FileUtils2.getTotalSdcardMemorySize(volume.path);
            String totalSizeStr = FileUtils.formatSize(memorySize);
            long availableSize = FileUtils2.getAvailableSdcardMemorySize(volume.path);

            long usedSize = memorySize - availableSize;
            String usedSizeStr = FileUtils.formatSize(usedSize);

            String text = usedSizeStr + File.separator + totalSizeStr;

            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            int color = listView.getResources().getColor(
                    R.color.memory_info_title_text_color);
            // The span covers the used part plus the first separator. Example: "12 GB/32 GB"
            // colors "12 GB/".
            builder.setSpan(new ForegroundColorSpan(color), 0, text.indexOf(File.separator) + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            infoView.setText(builder);

            // Example: 12 GB used of 32 GB gives 0.375. A zero total makes this float division
            // produce NaN or an infinity instead of throwing.
            float pro = (float) (usedSize) / memorySize;
            process.setProgress(pro);
            process.showRootText(false);
            break;
        }

        // Only rows with a volume get this path tag; a null-volume row keeps its earlier tag.
        convertView.setTag(volume.path);

        return convertView;
    }
}
