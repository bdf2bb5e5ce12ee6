/*
 * Wraps a fixed list of fragments and a parallel array of tab titles for a pager. Position n shows
 * fragments.get(n) with titles[n], so the title array needs at least as many entries as the list.
 * Page creation and removal are left to the superclass.
 */
package com.quavero.mtchx.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] titles; //页卡标题集合

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments, String[]
            titles) {
        super(fm);
        this.fragments = fragments; //页卡视图集合
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size(); //页卡视图总数
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uses the same index as getItem, so the fragment and the title at one position belong
        // together.
        return titles[position]; //页卡标题
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

}
