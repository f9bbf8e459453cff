/*
 * Holds the main screen's page fragments in a list that can grow or shrink at run time. Each
 * change calls notifyDataSetChanged, and getItemPosition then tells the pager which pages are
 * still present.
 */
package com.jalvemex.cleaner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's pages, in the order they are added.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * List order is page order; index 0 is the first page.
     */
    private List<Fragment> fragments = new ArrayList<>();

    public MainPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    public void removeFragment(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to size-1; the pages after it
        // move down one place.
        fragments.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // a removed page is dropped from the pager
        int position = fragments.indexOf(object);
        return position >= 0 ? position : POSITION_NONE;
    }
}
