/*
 * Pages a list of fragments in a ViewPager, titles each page from the Column at the same index,
 * and forces the current pages to be rebuilt after each data change.
 */
package com.oblarel.NewCloudApp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.oblarel.NewCloudApp.beans.Column;

import java.util.List;

public class PubFrgPagerAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> lists;
	private List<Column> columns;
	private FragmentManager fragmentManager;  
	private int mChildCount = 0;
	
	public PubFrgPagerAdapter(FragmentManager fm, List<Fragment> lists,List<Column> columns) {
		super(fm);
		this.lists = lists;
		this.columns=columns;
		this.fragmentManager=fm;
	}

	@Override

	public Fragment getItem(int arg0) {
		return lists.get(arg0);
	}

	@Override
	public int getCount() {
		return lists.size();
	}
	
	/**
	 * The first call runs before mChildCount is set. The count is then armed, so the second call's
	 * getItemPosition queries return POSITION_NONE and the pager drops and re-creates each current
	 * fragment. With 3 pages, the first 3 queries return POSITION_NONE and later ones fall back to
	 * the default.
	 */
	@Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();  
        mChildCount = getCount();  
        super.notifyDataSetChanged();  
    } 
	
	@Override
    public int getItemPosition(Object object) {  
        if ( mChildCount > 0) {  
            mChildCount --;  
            return POSITION_NONE;  
        }  
        return super.getItemPosition(object);  
    } 
	
	@Override  
    public CharSequence getPageTitle(int position) {  
		// columns needs at least as many entries as lists, or a title lookup throws.
		return columns.get(position).getValue1();
    }  
}
