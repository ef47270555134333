/*
 * Base for the page fragments: it inflates the subclass's layout once, keeps it in rootView across
 * view re-creation, and calls onViewReady only on that first inflation. Subclasses do their view
 * lookups there through findView.
 */
package app.home.page;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public Context context;
    public View rootView;

    /**
     * Only valid after onCreateView has set rootView; an earlier call throws a
     * NullPointerException.
     */
    public <T extends View> T findView(int resId) {
        return this.rootView.findViewById(resId);
    }

    public abstract int getLayoutId();

    public abstract String getTitle();

    public abstract void initData();

    public abstract void onViewReady(View view, Bundle bundle);

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view survives onDestroyView, so a returning fragment reuses it and onViewReady does
        // not run again.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(getLayoutId(), container, false);
            this.context = getContext();
            onViewReady(this.rootView, savedInstanceState);
        }
        // A reused view may still sit in its old container, and adding a view that already has a
        // parent throws, so it is detached first.
        ViewGroup parent = (ViewGroup) this.rootView.getParent();
        if (parent != null) {
            parent.removeView(this.rootView);
        }
        return this.rootView;
    }
}
