/*
 * Wires the pager and its tab strip in a fixed order: the fragment adapter is built first,
 * initView gives it to the pager and links the strip, then initClick adds the listeners, and
 * setTabsValue styles the tabs using the display metrics that initView stored. The search icon
 * opens SearchPage with fixed extras, while the text field and its button work on the fragment in
 * view.
 */
package cn.lorvaria.dayspeedassist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.lorvaria.dayspeedassist.adapter.PagerSlidingTabChallengedapter;
import cn.lorvaria.dayspeedassist.fragment.ClassFragment;
import cn.lorvaria.dayspeedassist.view.JazzyViewPager;
import cn.lorvaria.dayspeedassist.view.PagerSlidingTabStrip;

import com.umeng.analytics.MobclickAgent;

/**
 * Six-tab pager of ClassFragment pages. The search button sends the query to whichever tab is
 * showing.
 */
public class ClassPage extends BaseActivity {

	private PagerSlidingTabStrip tabs;
	private DisplayMetrics dm;
	private JazzyViewPager viewPager;
	private PagerSlidingTabChallengedapter adapter;
	private ImageView ivBack;
	private ImageView iv_search;
	private EditText searched;
	private Button btn_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gongzhu_list);
		// Created before initView, which gives it to the pager.
		adapter = new PagerSlidingTabChallengedapter(getSupportFragmentManager());

		initView();
		initClick();
		setTabsValue();
	}

	private void initView() {
		// Kept for setTabsValue, which converts its dp and sp sizes with these metrics.
		dm = getResources().getDisplayMetrics();

		viewPager = findViewById(R.id.pager);
		tabs = findViewById(R.id.tabs);
		ivBack = findViewById(R.id.btn_back);
		iv_search = findViewById(R.id.iv_search);
		searched = findViewById(R.id.searched);
		btn_search = findViewById(R.id.btn_search);
		
		viewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
		viewPager.setAdapter(adapter);

		tabs.setViewPager(viewPager);

		viewPager.setCurrentItem(0);

		// A limit of 2 keeps the two pages on either side of the current one alive.
		viewPager.setOffscreenPageLimit(2);
	}

	private void initClick() {
		iv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ClassPage.this, SearchPage.class);
				// These two extras are passed as they are, for SearchPage to read.
				intent.putExtra("typeid", 3455);
				intent.putExtra("type", "typeid");
				startActivity(intent);	
			}
		});
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				finish();
			}
		});
		// keep the hint in the tag while the field has focus, restore it afterwards
		searched.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					searched.setHint(searched.getTag().toString());
				} else {
					String it = searched.getHint().toString();
					searched.setTag(it);
					searched.setHint("");
				}
			}
		});
		
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str_search = searched.getText().toString().trim();
				// ClassFragment.initData encodes the keyword itself.
				ClassFragment current = (ClassFragment) adapter.getItem(viewPager.getCurrentItem());
				current.initData(str_search);
			}
		});
	}

	/**
	 * Must run after initView, because dm is only set there.
	 */
	private void setTabsValue() {
		tabs.setShouldExpand(true);

		tabs.setDividerColor(Color.TRANSPARENT);

		// 0 dp converts to 0 px, so the strip draws no indicator line.
		tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, dm));

		// 18 sp converted to pixels for this screen's density and font scale.
		tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, dm));

		// Colours are written as ARGB hex: unselected tabs use the first one and the selected tab
		// the second.
		tabs.setTextColor(Color.parseColor("#ff978e7f"));

		tabs.setSelectedTextColor(Color.parseColor("#fffcdc15"));
		tabs.setTabBackground(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The name reported here matches the one in onResume, so the two analytics calls pair up.
		MobclickAgent.onPageEnd("ChallengePage");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ChallengePage");
		MobclickAgent.onResume(this);
	}
}
