/*
 * Backs a ViewPager2 with a fixed list of fragments, one page per entry, in list order.
 */
package app.widget.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.home.page.BaseFragment;

import java.util.List;

public class PagerFragmentAdapter extends FragmentStateAdapter {

    public List<BaseFragment> fragments;

    public PagerFragmentAdapter(@NonNull FragmentActivity fragmentActivity, List<BaseFragment> fragments) {
        super(fragmentActivity);
        this.fragments = fragments;

    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The fragment is taken from the list rather than created, so each index returns the same
        // instance every time.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
