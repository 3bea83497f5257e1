/*
 * Tab page whose tabs and fragments come from the NameDatas list in the "namedata" extra. onCreate
 * wires the back button, sets the pager's Tablet effect, gives the pager the adapter from
 * createAdapter, and then attaches the tab strip to the pager. Subclasses change the tabs by
 * overriding createAdapter alone.
 */
package cn.lorvaria.dayspeedassist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import cn.lorvaria.dayspeedassist.data.NameDatas;
import cn.lorvaria.dayspeedassist.fragment.ClassFragment;
import cn.lorvaria.dayspeedassist.fragment.KZFragment;
import cn.lorvaria.dayspeedassist.view.JazzyViewPager;
import cn.lorvaria.dayspeedassist.view.PagerSlidingTabStrip;

import java.util.List;

/**
 * Tab page with one grid per NameDatas of the "namedata" extra: a "typeid" entry is a ClassFragment,
 * an "arcenumid" entry a KZFragment.
 */
public class ZhuBoVideoPage extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_page);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		JazzyViewPager pager = findViewById(R.id.pager);
		// The effect is applied while paging, in JazzyViewPager.onPageScrolled.
		pager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
		pager.setAdapter(createAdapter());
		((PagerSlidingTabStrip) findViewById(R.id.tabs)).setViewPager(pager);
	}

	protected FragmentPagerAdapter createAdapter() {
		@SuppressWarnings("unchecked")
		final List<NameDatas> names = (List<NameDatas>) getIntent().getSerializableExtra("namedata");
		return new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public CharSequence getPageTitle(int position) {
				return names.get(position).getName();
			}

			@Override
			public int getCount() {
				return names.size();
			}

			@Override
			public Fragment getItem(int position) {
				NameDatas data = names.get(position);
				// Only the type "arcenumid" picks KZFragment; every other type, null included,
				// gets a ClassFragment.
				if ("arcenumid".equals(data.getType())) {
					return new KZFragment(data.getId());
				}
				Fragment fragment = new ClassFragment();
				Bundle bundle = new Bundle();
				// Passed as an argument, since a fragment's arguments are kept when the fragment
				// manager re-creates it.
				bundle.putInt("typeid", data.getId());
				fragment.setArguments(bundle);
				return fragment;
			}
		};
	}
}
