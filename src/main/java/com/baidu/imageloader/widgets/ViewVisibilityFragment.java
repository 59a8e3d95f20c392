/*
 * Resolves ViewGroup's non-public dispatchVisibilityChanged by reflection once, when the class
 * loads, and calls it on the fragment's root view whenever the fragment starts or stops or its
 * user-visible hint changes. In this way views such as ImageListView get onVisibilityChanged
 * callbacks that follow the fragment's state. true is sent as VISIBLE and false as GONE.
 */
package com.baidu.imageloader.widgets;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.imageloader.cache.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Fragment that forwards its visibility changes to its view hierarchy via reflection
 */
public class ViewVisibilityFragment extends Fragment {

    private static final String TAG = ViewVisibilityFragment.class.getSimpleName();

    /**
     * Set in the static block and shared by every instance of the fragment.
     */
    static Method dispatchMethod;

    static {
        try {
            // The parameter types (View, int) must match the hidden signature exactly.
            // setAccessible is needed because the method is not public.
            dispatchMethod = ViewGroup.class.getDeclaredMethod("dispatchVisibilityChanged", new Class[]{View.class, Integer.TYPE});
            dispatchMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    private void updateVisibility(boolean visible) {
        View content = getView();
        // Returns without doing anything while no view exists yet, for example when
        // setUserVisibleHint arrives before onCreateView, or when the root is not a ViewGroup.
        if (content == null || !(content instanceof ViewGroup)) {
            return;
        }

        ViewGroup vg = (ViewGroup) content;
        try {
            Logger2.error(TAG, visible + "");
            // The first argument is the receiver and the second is the changed view, so the root
            // reports itself as the view that changed. false maps to GONE, not INVISIBLE.
            dispatchMethod.invoke(vg, vg, visible ? View.VISIBLE : View.GONE);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility(isVisibleToUser);
    }

    @Override
    public void onStart() {
        super.onStart();
        updateVisibility(true);
        Logger2.error(TAG, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        updateVisibility(false);
        Logger2.error(TAG, "onStop");
    }
}
