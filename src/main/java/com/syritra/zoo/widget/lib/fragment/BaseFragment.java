/*
 * Fragment base that inflates its layout once, keeps that root view across view recreation and
 * runs subclass setup only on first inflation. Subclasses supply the layout ID, the setup and a
 * title.
 */
package com.syritra.zoo.widget.lib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public View mRootView;
    public Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // init and mContext are set only on first inflation; later calls return the cached view
        // without passing the new savedInstanceState to init.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutID(), container, false);
            mContext = getContext();
            init(mRootView, savedInstanceState);
        }
        // The cached view may still sit in the old container, and a View can have only one parent,
        // so it is detached first.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    protected abstract int getLayoutID();

    protected abstract void init(View root, @Nullable Bundle savedInstanceState);

    /**
     * Valid only after onCreateView has set mRootView; the cast is unchecked, so a wrong T fails
     * at the caller.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) mRootView.findViewById(id);
    }

    public abstract String getTitle();
}
