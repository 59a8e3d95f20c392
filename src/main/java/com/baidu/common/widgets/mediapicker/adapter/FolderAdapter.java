/*
 * Lists image folders in a RecyclerView, each row showing a cover thumbnail, the folder name and
 * its image count, and highlights one row as current. setFolders replaces the list and rebinds
 * every row. Tapping a row stores its position as selectedPosition, rebinds all rows so the
 * highlight moves, and passes the folder's name and images to the OnFolderSelectListener. Without
 * a listener, taps do nothing.
 */
package com.baidu.common.widgets.mediapicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.common.widgets.ResourceIds.DrawableIds;
import com.baidu.common.widgets.ResourceIds.LayoutIds;
import com.baidu.common.widgets.ResourceIds.StringIds;
import com.baidu.common.widgets.ResourceIds.ViewIds;
import com.baidu.common.widgets.mediapicker.model.ImageFolder;
import com.baidu.common.widgets.mediapicker.model.ImageItem;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> {

    class FolderViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
        View divider;
        ImageView cover;
        TextView folderName;
        TextView imageCount;
        View root;

        public FolderViewHolder(View view) {
            super(view);
            root = view;
            cover = (ImageView) view.findViewById(ViewIds.first_image);
            folderName = (TextView) view.findViewById(ViewIds.folder_name);
            imageCount = (TextView) view.findViewById(ViewIds.image_num);
            divider = view.findViewById(ViewIds.divider);
        }
    }

    public interface OnFolderSelectListener {
        void onFolderSelected(String name, List<ImageItem> images);
    }

    public int displayMode = 1;
    private List<ImageFolder> folders = new ArrayList<>();
    private Context context;
    private OnFolderSelectListener listener;
    /**
     * Starts at 0, so the first row is highlighted until another is tapped.
     */
    private int selectedPosition = 0;

    public FolderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFolderViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        bindFolder((FolderViewHolder) holder, position);
    }

    public void setOnFolderSelectListener(OnFolderSelectListener listener) {
        this.listener = listener;
    }

    public void bindFolder(FolderViewHolder holder, final int position) {
        final ImageFolder folder = folders.get(position);

        // The cover is loaded from the folder's cover file path and center-cropped.
        // thumbnail(0.25f) has Glide show a quarter-size version first while the full one loads.
        Glide.with(context)
                .load(new File(folder.getCoverPath()))
                .placeholder(DrawableIds.transparent)
                .error(DrawableIds.transparent)
                .thumbnail(0.25f)
                .centerCrop().into(holder.cover);
        holder.folderName.setText(folder.getName());
        // Inserts the count into a string resource, so the wording comes from resources.
        holder.imageCount.setText(context.getString(StringIds.image_pieces, folder.getImageCount()));

        // Rows are recycled, so both branches set the background and the divider. The current row
        // gets light gray with no divider; the others get white with a divider.
        if (selectedPosition == position) {
            holder.root.setBackgroundColor(0xfff1f1f1);
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.root.setBackgroundColor(0xffffffff);
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The position is captured at bind time. This holds because each tap calls
        // notifyDataSetChanged, which rebinds every row.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The highlight moves only when a listener is registered.
                    selectedPosition = position;
                    notifyDataSetChanged();
                    listener.onFolderSelected(folder.getName(), folder.getImages());
                }
            }
        });
    }

    public void setFolders(List<ImageFolder> folders) {
        // Keeps the caller's list object rather than a copy.
        this.folders = folders;
        notifyDataSetChanged();
    }

    public FolderViewHolder createFolderViewHolder(ViewGroup parent, int viewType) {
        return new FolderViewHolder(LayoutInflater.from(context).inflate(LayoutIds.item_folder, parent,
                false));
    }

}
