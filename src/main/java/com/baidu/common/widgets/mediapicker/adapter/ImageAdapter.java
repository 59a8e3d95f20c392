/*
 * Shows a grid of picture thumbnails for choosing images, with an optional camera cell at position
 * 0. When showCamera is set, adapter positions map to images by subtracting one, so position 3
 * shows images[2]. Each picture cell shows a badge with its image's 1-based place in
 * selectedImages and, once the cap is reached, an overlay on unselected cells. Tapping the badge
 * toggles the selection and reports the whole list through SelectionListener.onSelectionChanged,
 * and tapping the cell reports the image and its index. toggleSelection does not rebind cells
 * itself; badges change only when a notify call rebinds them.
 */
package com.baidu.common.widgets.mediapicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.common.helper.ToastUtils;
import com.baidu.common.widgets.ResourceIds.DrawableIds;
import com.baidu.common.widgets.ResourceIds.LayoutIds;
import com.baidu.common.widgets.ResourceIds.StringIds;
import com.baidu.common.widgets.ResourceIds.ViewIds;
import com.baidu.common.widgets.mediapicker.model.ImageItem;
import com.baidu.common.widgets.mediapicker.utils.ImageCompressor;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> {
    /**
     * View types from getItemViewType: the camera cell at position 0 when shown, pictures
     * everywhere else.
     */
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_NORMAL = 2;
    public List<ImageItem> images = new ArrayList<>();
    public int mediaType = 1;
    public List<ImageItem> selectedImages = new ArrayList<>();
    private Context context;
    private SelectionListener listener;
    /**
     * The cap used both by badge taps in toggleSelection and by the overlay test in
     * updateSelectionState.
     */
    private int maxCount;
    /**
     * In the shown code only the value 2 changes behavior, by hiding the badge.
     */
    private int selectMode = 1;
    private boolean showCamera = true;

    static class CameraViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
        View cameraView;
        public CameraViewHolder(View view) {
            super(view);
            this.cameraView = view;
        }
    }

    public interface SelectionListener {
        void onCameraClicked();

        void onPictureClicked(ImageItem item, int position);

        void onSelectionChanged(List<ImageItem> list);
    }

    static class ImageViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
        TextView checkNum;
        ImageView picture;
        View root;
        View overlay;

        public ImageViewHolder(View view) {
            super(view);
            root = view;
            picture = (ImageView) view.findViewById(ViewIds.picture);
            checkNum = (TextView) view.findViewById(ViewIds.check_num);
            overlay = view.findViewById(ViewIds.overlay);
        }
    }

    public ImageAdapter(Context context, int maxCount, int selectMode, boolean showCamera) {
        this.context = context;
        this.selectMode = selectMode;
        this.maxCount = maxCount;
        this.showCamera = showCamera;
    }

    /**
     * The badge's selected flag, set in updateSelectionState, decides whether the tap selects or
     * deselects. Selecting past maxCount only shows a toast. The listener rebinds the cells through
     * notifySelectionChanged.
     */
    private void toggleSelection(ImageViewHolder holder, ImageItem item) {
        boolean isCurrentlySelected = holder.checkNum.isSelected();

        // Deselecting is still allowed at the cap. With maxCount 9 and 9 selected, tapping a
        // selected badge removes its image, while tapping an unselected one only shows the toast.
        if (selectedImages.size() >= maxCount && !isCurrentlySelected) {
            ToastUtils.showToast(context, 0,
                    context.getString(StringIds.images_max, maxCount));
        } else {
            if (isCurrentlySelected) {
                // Removes the first entry with a matching path, then breaks so the iterator never
                // continues over the modified list.
                for (ImageItem selectedItem : selectedImages) {
                    if (selectedItem.getPath().equals(item.getPath())) {
                        selectedImages.remove(selectedItem);
                        break;
                    }
                }
            } else {
                // Appended at the end, so badge numbers follow tap order.
                selectedImages.add(item);
            }

            if (listener != null) {
                listener.onSelectionChanged(selectedImages);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the camera cell when it is shown.
        return showCamera ? images.size() + 1 : images.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The camera type applies only at position 0 and only when showCamera is set.
        return (!showCamera || position != 0) ? TYPE_NORMAL : TYPE_CAMERA;
    }

    /**
     * Returns the 0-based index in selectedImages, matching by path, or -1 when the image is
     * absent. The badge shows this index plus one.
     */
    public int indexOfSelected(ImageItem ImageItem) {
        for (int i = 0; i < selectedImages.size(); i++) {
            if (selectedImages.get(i).getPath().equals(ImageItem.getPath())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CAMERA) {
            View cameraView = LayoutInflater.from(parent.getContext()).inflate(
                    LayoutIds.item_camera, parent, false);
            return new CameraViewHolder(cameraView);
        } else {
            View imageView = LayoutInflater.from(parent.getContext()).inflate(
                    LayoutIds.item_picture, parent, false);
            return new ImageViewHolder(imageView);
        }
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            ((CameraViewHolder) holder).cameraView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCameraClicked();
                    }
                }
            });
        } else {
            final ImageViewHolder imageHolder = (ImageViewHolder) holder;
            // Shifts past the camera cell: with showCamera set, position 1 maps to images[0].
            final ImageItem imageItem = images.get(showCamera ? position - 1 : position);

            // A thumbnail is requested only when ImageCompressor.fileExists reports the file
            // exists.
            if (ImageCompressor.fileExists(imageItem.getPath())) {
                Glide.with(context)
                        .load(new File(imageItem.getPath()))
                        .centerCrop()
                        .thumbnail(0.25f)
                        .placeholder(DrawableIds.transparent)
                        .error(DrawableIds.transparent)
                        .into(imageHolder.picture);
            }

            // In selectMode 2 the badge is hidden, so the cell responds only to the root click.
            if (selectMode == 2) {
                imageHolder.checkNum.setVisibility(View.GONE);
            }

            int selectedIndex = indexOfSelected(imageItem);
            updateSelectionState(imageHolder, selectedIndex);

            // Captures this bind's holder and image. toggleSelection then reads the badge's
            // selected flag from that same holder.
            imageHolder.checkNum.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    toggleSelection(imageHolder, imageItem);
                }
            });

            imageHolder.root.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the index into images, not the adapter position, using the same
                        // camera offset as above.
                        listener.onPictureClicked(imageItem, showCamera ? position - 1 : position);
                    }
                }
            });
        }
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Badge text is 1-based, so selectedIndex 0 shows "1". With maxCount 3 and three images
     * chosen, every unselected cell gets the overlay and the three selected ones do not.
     */
    public void updateSelectionState(ImageViewHolder holder, int selectedIndex) {
        if (selectedIndex != -1) {
            holder.checkNum.setSelected(true);
            holder.checkNum.setText(String.valueOf(selectedIndex + 1));
        } else {
            holder.checkNum.setSelected(false);
            holder.checkNum.setText("");
        }

        // 已选数量达到上限且当前图片未选中时，显示遮罩
        if (selectedImages.size() >= maxCount && selectedIndex == -1) {
            holder.overlay.setVisibility(View.VISIBLE);
        } else {
            holder.overlay.setVisibility(View.GONE);
        }
    }

    // 供外部调用的更新方法
    public void setImages(List<ImageItem> images) {
        // Replaces the list reference and rebinds the whole grid.
        this.images = images;
        notifyDataSetChanged();
    }

    public void setSelectedImages(List<ImageItem> selectedImages) {
        // Replaces the list reference and notifies the listener, which rebinds the grid through
        // notifySelectionChanged.
        this.selectedImages = selectedImages;
        if (listener != null) {
            listener.onSelectionChanged(this.selectedImages);
        }
    }

    /**
     * Rebinds the grid so badge numbers and overlays follow the selection. The listener's
     * onSelectionChanged calls this, so it must not call the listener back.
     */
    public void notifySelectionChanged() {
        notifyDataSetChanged();
    }

    /**
     * Returns the same list object that toggleSelection edits, not a copy.
     */
    public List<ImageItem> getSelectedImages() {
        return selectedImages;
    }

    public List<ImageItem> getImages() {
        return images;
    }

}
