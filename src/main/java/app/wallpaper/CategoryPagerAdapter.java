/*
 * Supplies one CategoryWallpaperFragment per entry in the titles list. Each fragment gets its page
 * position as the "section_number" argument, which it uses to look up its category key. The page
 * count and tab titles both come from the list given to the constructor.
 */
package app.wallpaper;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryPagerAdapter extends FragmentPagerAdapter {
    /**
     * Records each fragment that getItem creates under its position; a later getItem for the same
     * position replaces the entry.
     */
    public HashMap<Integer, CategoryWallpaperFragment> fragments = new HashMap();
    public ArrayList<String> titles = new ArrayList();

    public CategoryPagerAdapter(Context context, FragmentManager fm, ArrayList<String> categories) {
        super(fm);
        this.titles = categories;
    }

    @Override
    public Fragment getItem(int position) {
        CategoryWallpaperFragment fragment = new CategoryWallpaperFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("section_number", position);
        fragment.setArguments(bundle);
        this.fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return this.titles.size();
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }
}
