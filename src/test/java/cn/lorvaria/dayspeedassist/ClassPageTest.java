/*
 * Robolectric tests of the class page, which pairs a six-tab strip with a ViewPager of grid
 * fragments and a search box. A fresh page is built before each test. Helpers tap a tab and wait
 * for its grid to fill, or type a keyword and wait for the grid to reach an expected count. Tests
 * cover the tab titles and each tab's grid, paging of the first tab, search results, the search
 * icon's launch intent and the hint handling of the search box.
 */
package cn.lorvaria.dayspeedassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.lorvaria.dayspeedassist.data.NewsRaiders;
import cn.lorvaria.dayspeedassist.fragment.ClassFragment;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ClassPageTest extends ServerTestBase {

	/**
	 * Expected tab labels in order; every tab but the first must show items whose titles start
	 * with its label.
	 */
	private static final String[] TITLES = { "最新", "R级", "S级", "A级", "B级", "C级" };

	private ClassPage page;
	private ViewPager pager;
	private ViewGroup tabs;

	@Before
	public void startPage() {
		page = Robolectric.buildActivity(ClassPage.class).setup().get();
		pager = page.findViewById(R.id.pager);
		// The tabs view is a scroll view whose only child is the row of tabs, so child i of that
		// row is tab i.
		tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.tabs)).getChildAt(0);
	}

	/** Taps the tab and waits until its grid holds items. */
	private GridView showTab(int position) {
		tabs.getChildAt(position).performClick();
		idleFor(1000);
		// Checks that the tap really switched pages before the fragment is read.
		assertEquals(position, pager.getCurrentItem());
		ClassFragment fragment = (ClassFragment) ((FragmentPagerAdapter) pager.getAdapter())
				.getItem(position);
		final GridView grid = fragment.getView().findViewById(R.id.grid_tongyong);
		waitFor(() -> grid.getCount() > 0);
		return grid;
	}

	/**
	 * Waits for the exact count, then checks that every shown title contains the keyword, so a
	 * partial or unfiltered result fails.
	 */
	private void search(String keyword, final GridView grid, final int count) {
		((EditText) page.findViewById(R.id.searched)).setText(keyword);
		page.findViewById(R.id.btn_search).performClick();
		waitFor(() -> grid.getCount() == count);
		for (int i = 0; i < count; i++) {
			assertTrue(((NewsRaiders) grid.getItemAtPosition(i)).getTitle().contains(keyword));
		}
	}

	@Test
	public void sixTabsEachShowTheirOwnGrid() {
		assertEquals(6, tabs.getChildCount());
		for (int i = 0; i < TITLES.length; i++) {
			assertEquals(TITLES[i], ((TextView) tabs.getChildAt(i)).getText().toString());
			GridView grid = showTab(i);
			if (i > 0) {
				assertEquals(4, grid.getCount());
				assertTrue(((NewsRaiders) grid.getItemAtPosition(0)).getTitle().startsWith(TITLES[i]));
			}
		}
		// Returns to the first tab last: it shows 20 items, and scrolling to the end raises the
		// total to 25.
		GridView latest = showTab(0);
		assertEquals(20, latest.getCount());
		GridPagesTest.scrollToEnd(latest, 25);
	}

	@Test
	public void latestTabPagesOncePerGestureAndFromPageOneWhenShownAgain() throws IOException {
		assertNextPageOncePerGestureAndAfterFailure(showTab(0), 25);
		// Switches away without animation, then back, and checks that the first tab starts again
		// at 20 items.
		pager.setCurrentItem(3, false);
		GridView latest = showTab(0);
		assertEquals(20, latest.getCount());
		GridPagesTest.scrollToEnd(latest, 25);
	}

	@Test
	public void searchReplacesTheShowingTabsGrid() {
		GridView latest = showTab(0);
		GridPagesTest.scrollToEnd(latest, 25);
		search("车手心得", latest, 20);
		GridPagesTest.scrollToEnd(latest, 23);
		assertTrue(((NewsRaiders) latest.getItemAtPosition(22)).getTitle().contains("车手心得"));
		// Keywords narrow the same grid: two matches, then one for the two-word query.
		search("漂移", latest, 2);
		search("漂移 入门", latest, 1);
		// Search applies to whichever tab is showing, here the third tab.
		GridView sLevel = showTab(2);
		search("漂移", sLevel, 1);
		assertEquals("S级漂移调校", ((NewsRaiders) sLevel.getItemAtPosition(0)).getTitle());
	}

	@Test
	public void searchIconOpensSearchPage() {
		page.findViewById(R.id.iv_search).performClick();
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(SearchPage.class.getName(), intent.getComponent().getClassName());
		// The search page is opened with this type id, under the key "typeid", and with the type
		// name "typeid".
		assertEquals(3455, intent.getIntExtra("typeid", 0));
		assertEquals("typeid", intent.getStringExtra("type"));
	}

	@Test
	public void hintMovesToTheTagWhileFocused() {
		EditText searched = page.findViewById(R.id.searched);
		searched.requestFocus();
		// While the box has focus, the hint is blanked and its text is kept in the view's tag;
		// moving the focus away restores the hint.
		assertEquals("", searched.getHint().toString());
		assertEquals("请输入关键字", searched.getTag());
		page.findViewById(R.id.btn_search).requestFocus();
		assertEquals("请输入关键字", searched.getHint().toString());
	}
}
