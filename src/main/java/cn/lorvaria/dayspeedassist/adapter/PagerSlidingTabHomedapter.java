/*
 * Builds the six pages of a tabbed ViewPager from HomeClassFragment instances, one per label in
 * titles, each given its own typeid through setArguments. getItem creates a page only on first
 * request and stores it in the field for that position, so repeated requests reuse one fragment
 * per tab. The tab count comes from titles.length, so adding a label means adding the matching
 * case and field as well. Tab labels come from titles at the same position that selects the
 * fragment.
 */
package cn.lorvaria.dayspeedassist.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.dayspeedassist.fragment.HomeClassFragment;

/**
 * ViewPagerTab适配器
 * 
 */
public class PagerSlidingTabHomedapter extends FragmentPagerAdapter {

	// tab页标题
	private final String[] titles = { "最新", "R级", "S级", "A级", "B级", "C级" };

	/**
	 * Holds the page 0 fragment once it is created; null before that.
	 */
	private HomeClassFragment latestFragment;

	private HomeClassFragment rLevelFragment;

	private HomeClassFragment sLevelFragment;

	private HomeClassFragment aLevelFragment;

	private HomeClassFragment bLevelFragment;

	private HomeClassFragment cLevelFragment;

	public PagerSlidingTabHomedapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Positions come from the pager within 0 to titles.length-1.
		return titles[position];
	}
	
	
	@Override
	public int getCount() {
		// Six titles give six pages, positions 0 to 5.
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		// Left null when no case matches the position.
		Fragment fragment = null;
		switch(position){
			case 0:
				// Lazy creation: the Bundle is attached only when the fragment is first built,
				// before it is handed to the pager.
				if (latestFragment == null) {
					latestFragment = new HomeClassFragment();
					Bundle bundle = new Bundle();
					// Each page receives a single int argument under the key typeid.
					bundle.putInt("typeid", 3455);
					latestFragment.setArguments(bundle);
				}
				fragment=latestFragment;
				break;
			case 1:
				if(rLevelFragment==null){
					rLevelFragment = new HomeClassFragment();
					Bundle bundle = new Bundle();
					// Example: position 1 (R级) builds a HomeClassFragment with typeid 30538 once
					// and reuses it.
					bundle.putInt("typeid", 30538);
					rLevelFragment.setArguments(bundle);
				}
				fragment=rLevelFragment;
				break;
			case 2:
				if(sLevelFragment==null) {
					sLevelFragment = new HomeClassFragment();
					Bundle bundle = new Bundle();
					bundle.putInt("typeid", 3456);
					sLevelFragment.setArguments(bundle);
				}
				fragment=sLevelFragment;
				break;
			case 3:
				if(aLevelFragment==null){
					aLevelFragment = new HomeClassFragment();
					Bundle bundle = new Bundle();
					bundle.putInt("typeid", 3457);
					aLevelFragment.setArguments(bundle);
				}
				fragment=aLevelFragment;
				break;
			case 4:
				if(bLevelFragment==null){
					bLevelFragment = new HomeClassFragment();
					Bundle bundle = new Bundle();
					bundle.putInt("typeid", 3458);
					bLevelFragment.setArguments(bundle);
				}
				fragment=bLevelFragment;
				break;
			case 5:
				if(cLevelFragment==null){
					cLevelFragment = new HomeClassFragment();
					Bundle bundle = new Bundle();
					bundle.putInt("typeid", 3459);
					cLevelFragment.setArguments(bundle);
				}
				fragment=cLevelFragment;
				break;
		}	
		// Each case assigns fragment, so any position 0 to 5 returns a non-null page.
		return fragment;
	}
}
