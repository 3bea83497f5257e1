/*
 * Robolectric tests for the detail screen, the news list, the search page and the tabbed pages
 * built from name data. Each test starts an activity with the intent extras it reads and waits for
 * data to arrive. It then checks the shown text, the adapter types, the visibility of the
 * no-result layout and the intent started when an item is tapped. Shared helpers find a tab's
 * fragment by the tag that FragmentPagerAdapter gives it, and check every tab's fragment class and
 * first title.
 */
package cn.lorvaria.dayspeedassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lorvaria.dayspeedassist.adapter.MyNewsAdapter;
import cn.lorvaria.dayspeedassist.adapter.NewsRaidersAdapter;
import cn.lorvaria.dayspeedassist.data.NameDatas;
import cn.lorvaria.dayspeedassist.data.NewsRaiders;
import cn.lorvaria.dayspeedassist.fragment.ClassFragment;
import cn.lorvaria.dayspeedassist.fragment.KZFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ContentScreensTest extends ServerTestBase {

	/**
	 * Returns a TextView's text as a String; the id must belong to a TextView, or the cast throws.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Checks that the next started activity is the detail screen and carries the item's aid;
	 * reading it takes that intent off the shadow's queue.
	 */
	private static void assertOpensDetailOf(Activity activity, NewsRaiders item) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(item.getAid(), intent.getStringExtra("aid"));
	}

	@Test
	public void detailShowsTitlePictureAndBody() {
		Intent intent = new Intent().putExtra("aid", "1024").putExtra("title", "漂移 入门要领");
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
		// The loaded picture is the condition waited on; the title, the body and the hidden
		// no-result layout are checked only after it arrives.
		waitFor(() -> ((ImageView) detail.findViewById(R.id.iv_icon)).getDrawable() instanceof BitmapDrawable);
		assertEquals("漂移 入门要领", text(detail, R.id.tv_title));
		assertTrue(text(detail, R.id.tv_body).contains("从起步到过弯的漂移要领。"));
		assertEquals(View.GONE, detail.findViewById(R.id.tongyong_none_result_layout).getVisibility());
	}

	@Test
	public void detailOfUnknownArticleShowsNoResult() {
		// An aid that should lead the screen to show its no-result layout instead of content.
		Intent intent = new Intent().putExtra("aid", "1");
		NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
		final View noResult = detail.findViewById(R.id.tongyong_none_result_layout);
		waitFor(() -> noResult.getVisibility() == View.VISIBLE);
	}

	@Test
	public void newsListShowsItsTypeAndOpensTheDetail() {
		Intent intent = new Intent().putExtra("typeid", 2940).putExtra("title", "最新更新").putExtra("type", "typeid");
		NewsListPage page = Robolectric.buildActivity(NewsListPage.class, intent).setup().get();
		final ListView list = page.findViewById(R.id.list_news);
		// Three items are expected for this type, and the first title is checked exactly, which
		// fixes the list's order.
		waitFor(() -> list.getCount() == 3);
		assertTrue(list.getAdapter() instanceof NewsRaidersAdapter);
		assertEquals("最新更新", text(page, R.id.tv_title));
		NewsRaiders first = (NewsRaiders) list.getItemAtPosition(0);
		assertEquals("最新更新之3", first.getTitle());
		// A tap on the first row must start the detail screen with that row's aid.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertOpensDetailOf(page, first);
	}

	@Test
	public void searchPageListsMatchesOrNoResult() {
		Intent intent = new Intent().putExtra("typeid", 3455).putExtra("type", "typeid");
		SearchPage page = Robolectric.buildActivity(SearchPage.class, intent).setup().get();
		final ListView list = page.findViewById(R.id.list_news);
		final View noResult = page.findViewById(R.id.tongyong_none_result_layout);
		((EditText) page.findViewById(R.id.searched)).setText("漂移 入门");
		// The two-word query must match exactly one article, shown through MyNewsAdapter.
		page.findViewById(R.id.btn_search).performClick();
		waitFor(() -> list.getCount() == 1);
		assertTrue(list.getAdapter() instanceof MyNewsAdapter);
		NewsRaiders found = (NewsRaiders) list.getItemAtPosition(0);
		assertEquals("漂移 入门要领", found.getTitle());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertOpensDetailOf(page, found);

		((EditText) page.findViewById(R.id.searched)).setText("没有这个词");
		// A query with no match must show the no-result layout and leave the list empty.
		page.findViewById(R.id.btn_search).performClick();
		waitFor(() -> noResult.getVisibility() == View.VISIBLE);
		assertEquals(0, list.getCount());
	}

	/** Taps the tab and waits until its fragment's grid holds items; returns that fragment. */
	private static Fragment showTab(BaseActivity page, int position) {
		// Unlike the helper in ClassPageTest, this one gets the fragment from the FragmentManager
		// by the tag android:switcher:<pager id>:<position>, so it returns the instance that is
		// actually attached.
		ViewPager pager = page.findViewById(R.id.pager);
		((ViewGroup) ((ViewGroup) page.findViewById(R.id.tabs)).getChildAt(0)).getChildAt(position).performClick();
		// Idles after the tap so that the fragment for this position exists before it is looked
		// up.
		idleFor(1000);
		Fragment fragment = page.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
		final GridView grid = grid(fragment);
		waitFor(() -> grid.getCount() > 0);
		return fragment;
	}

	private static GridView grid(Fragment fragment) {
		return fragment.getView().findViewById(R.id.grid_tongyong);
	}

	/** Taps each tab and checks that its grid is the given fragment showing the given titles. */
	private static void assertTabs(BaseActivity page, Class<?>[] fragments, String... titles) {
		// The fragments and titles must line up by index and match the tab count; each title must
		// be a prefix of the first item in that tab's grid.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.tabs)).getChildAt(0);
		assertEquals(titles.length, tabs.getChildCount());
		for (int i = 0; i < titles.length; i++) {
			Fragment fragment = showTab(page, i);
			assertEquals(fragments[i], fragment.getClass());
			assertTrue(((NewsRaiders) grid(fragment).getItemAtPosition(0)).getTitle().startsWith(titles[i]));
		}
	}

	@Test
	public void tabPageShowsOneGridPerNameData() {
		// Each entry holds a name, an id and a type key; below, the typeid tab is expected as a
		// ClassFragment and the arcenumid tabs as KZFragment.
		ArrayList<NameDatas> names = new ArrayList<NameDatas>(Arrays.asList(new NameDatas("游戏技巧", 3464, "typeid"),
				new NameDatas("新手攻略", 1236, "arcenumid"), new NameDatas("高分攻略", 3409, "arcenumid")));
		// flagdata carries the same three ids in the same order as the names.
		Intent intent = new Intent().putExtra("namedata", names).putExtra("flagdata", new int[] { 3464, 1236, 3409 });
		ZhuBoVideoPage page = Robolectric.buildActivity(ZhuBoVideoPage.class, intent).setup().get();
		ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.tabs)).getChildAt(0);
		assertEquals("新手攻略", ((TextView) tabs.getChildAt(1)).getText().toString());
		assertTabs(page, new Class<?>[] { ClassFragment.class, KZFragment.class, KZFragment.class }, "游戏技巧",
				"新手攻略", "高分攻略");
	}

	@Test
	public void guideTabPagesFromPageOneWhenShownAgainAndComesBackRecreated() throws IOException {
		// The same entries in a different order, so the first tab is a KZFragment tab; its grid
		// ends at 21 items instead of 25.
		ArrayList<NameDatas> names = new ArrayList<NameDatas>(Arrays.asList(new NameDatas("新手攻略", 1236, "arcenumid"),
				new NameDatas("游戏技巧", 3464, "typeid"), new NameDatas("高分攻略", 3409, "arcenumid")));
		ActivityController<ZhuBoVideoPage> controller = Robolectric
				.buildActivity(ZhuBoVideoPage.class, new Intent().putExtra("namedata", names)).setup();
		assertNextPageOncePerGestureAndAfterFailure(grid(showTab(controller.get(), 0)), 21);
		((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(2, false);
		// After a jump two tabs away without animation and a return, the first tab's grid must be
		// back at 20 items, growing to 21 on scrolling.
		GridView guide = grid(showTab(controller.get(), 0));
		assertEquals(20, guide.getCount());
		GridPagesTest.scrollToEnd(guide, 21);

		// After recreation, the first tab must still have the KZFragment class and items whose
		// titles start with that tab's name.
		controller.recreate();
		Fragment restored = showTab(controller.get(), 0);
		assertEquals(KZFragment.class, restored.getClass());
		assertTrue(((NewsRaiders) grid(restored).getItemAtPosition(0)).getTitle().startsWith("新手攻略"));
	}

	@Test
	public void giftPageShowsItsTwoTabs() {
		NewGiftPage page = Robolectric.buildActivity(NewGiftPage.class).setup().get();
		ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.tabs)).getChildAt(0);
		// The first tab's label and the prefix of its grid's first title differ, so the labels are
		// checked here, apart from the titles that assertTabs checks.
		assertEquals("热门推荐", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertEquals("最新礼包", ((TextView) tabs.getChildAt(1)).getText().toString());
		assertTabs(page, new Class<?>[] { ClassFragment.class, ClassFragment.class }, "热门礼包", "最新礼包");
	}
}
