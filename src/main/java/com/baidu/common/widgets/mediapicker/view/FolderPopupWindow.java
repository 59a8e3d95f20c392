/*
 * Popup list of media folders shown under the picker's title. The folders and the click listener
 * are passed straight to a FolderAdapter inside a RecyclerView. The height can be fixed later so
 * the list covers the grid.
 */
package com.baidu.common.widgets.mediapicker.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.baidu.common.widgets.mediapicker.adapter.FolderAdapter;
import com.baidu.common.widgets.mediapicker.model.ImageFolder;

import java.util.List;

/**
 * Drop-down list of media folders under the picker's title; a tap outside closes it.
 */
public class FolderPopupWindow extends PopupWindow {
    private final FolderAdapter adapter;

    public FolderPopupWindow(Context context, int mediaType) {
        super(context);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FolderAdapter(context);
        // The picker's media type is passed straight to the adapter.
        adapter.displayMode = mediaType;
        list.setAdapter(adapter);
        list.setBackgroundColor(Color.WHITE);
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus plus outside-touchable with a background drawable set lets a touch outside dismiss
        // the popup; the transparent background keeps the list's white look.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setFolders(List<ImageFolder> folders) {
        adapter.setFolders(folders);
    }

    public void setOnFolderClickListener(FolderAdapter.OnFolderSelectListener listener) {
        adapter.setOnFolderSelectListener(listener);
    }

    /** Usually the picker grid's height, so the list covers the grid. */
    public void setPopupHeight(int height) {
        // A non-positive height falls back to wrapping the content.
        setHeight(height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
