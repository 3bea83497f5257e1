/*
 * Provides six tabs to a ViewPager using the same YXTJFragment class as the other six-tab adapter.
 * It differs only in its titles and in the ids passed to each fragment.
 */
package cn.lorvaria.dayspeedassist.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.lorvaria.dayspeedassist.fragment.YXTJFragment;

public class PagerSlidingTabZBTJAdapter extends FragmentPagerAdapter {

	private final String[]  titles = { "全部","攻击","法术","防御","移动","打野"};
	/**
	 * One cached fragment per tab; each is constructed on its first getItem call and returned
	 * unchanged thereafter.
	 */
	private YXTJFragment xy0,xy1,xy2,xy3,xy4,xy5;
	
	public PagerSlidingTabZBTJAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		
		switch (position) {
		case 0:
			if (xy0 ==null ) {
				xy0 = new YXTJFragment(33088);
			}
			return xy0;
		case 1:
			if (xy1 == null) {
				xy1 = new YXTJFragment(33090);
			}
			return xy1;
		case 2:
			if (xy2 == null) {
				xy2 = new YXTJFragment(33092);
			}
			return xy2;
		case 3:
			if (xy3 == null) {
				xy3 = new YXTJFragment(33094);
			}
			return xy3;
			
		case 4:
			if (xy4 == null) {
				xy4 = new YXTJFragment(33096);
			}
			return xy4;
			
		case 5:
			if (xy5 == null) {
				xy5 = new YXTJFragment(33098);
			}
			return xy5;
			
		default:
			break;
		}
		// Any position past 5 yields null.
		return null;
	}

}
