/*
 * Robolectric tests for the two single-grid category pages. startGrid opens a page with a category
 * id and a fixed title. scrollToEnd scrolls to the last item and waits for the grid to reach a
 * count; ClassPageTest and ContentScreensTest reuse both helpers. Tests check the first 20 items,
 * growth to 25 after scrolling, item taps that open the detail, the back button, the shared paging
 * check, an empty category and an unreachable server.
 */
package cn.lorvaria.dayspeedassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import cn.lorvaria.dayspeedassist.adapter.ImageAdapter;
import cn.lorvaria.dayspeedassist.data.NewsRaiders;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GridPagesTest extends ServerTestBase {

	/**
	 * Package-private so that other tests in this package start grids the same way; sid selects
	 * the category.
	 */
	static <T extends Activity> T startGrid(Class<T> page, int sid) {
		Intent intent = new Intent().putExtra("sid", sid).putExtra("title", "标题");
		return Robolectric.buildActivity(page, intent).setup().get();
	}

	/** Scrolls the grid to its last item, as a finger would, and waits until it holds count items. */
	static void scrollToEnd(final GridView grid, final int count) {
		// count is the total expected after the next page joins: for example, 20 shown plus 5 more
		// gives 25.
		grid.smoothScrollToPosition(grid.getCount() - 1);
		waitFor(() -> grid.getCount() == count);
	}

	@Test
	public void categoryGridPagesOnScrollAndOpensTheDetail() {
		ArmplayPage page = startGrid(ArmplayPage.class, 3455);
		final GridView grid = page.findViewById(R.id.grid_tongyong);
		waitFor(() -> grid.getCount() == 20);
		// While only the first page is shown, the loading hint is hidden but the loading footer
		// stays visible; the footer turns gone once scrolling brings the grid to 25.
		assertEquals(View.GONE, page.findViewById(R.id.loading_tishi).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.layout_loading).getVisibility());
		assertEquals("标题", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());

		scrollToEnd(grid, 25);
		assertEquals(View.GONE, page.findViewById(R.id.layout_loading).getVisibility());

		NewsRaiders first = (NewsRaiders) grid.getItemAtPosition(0);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent detail = shadowOf(page).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(first.getAid(), detail.getStringExtra("aid"));

		// The back button must finish the page.
		page.findViewById(R.id.btn_back).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void imageGridPagesThroughImageAdapterAndOpensTheDetail() {
		ArmtesePage page = startGrid(ArmtesePage.class, 3455);
		final GridView grid = page.findViewById(R.id.grid_tongyong);
		waitFor(() -> grid.getCount() == 20);
		assertTrue(grid.getAdapter() instanceof ImageAdapter);
		scrollToEnd(grid, 25);

		NewsRaiders last = (NewsRaiders) grid.getItemAtPosition(24);
		// A null view is passed, so only the position matters; using the last item, index 24,
		// checks that an item from the second page opens with its aid and title.
		grid.performItemClick(null, 24, 24);
		Intent detail = shadowOf(page).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(last.getAid(), detail.getStringExtra("aid"));
		assertEquals(last.getTitle(), detail.getStringExtra("title"));
	}

	@Test
	public void gridsAskForTheNextPageOncePerGestureAndAgainAfterAFailure() throws IOException {
		// The same paging check runs on both page types with the same category.
		for (Class<? extends Activity> page : Arrays.asList(ArmplayPage.class, ArmtesePage.class)) {
			final GridView grid = startGrid(page, 3455).findViewById(R.id.grid_tongyong);
			waitFor(() -> grid.getCount() == 20);
			assertNextPageOncePerGestureAndAfterFailure(grid, 25);
		}
	}

	@Test
	public void emptyCategoryShowsNoResult() {
		// A category that returns nothing: the no-result layout must appear, the loading hint
		// stays hidden and the grid stays empty.
		ArmplayPage page = startGrid(ArmplayPage.class, 9999);
		final View noResult = page.findViewById(R.id.tongyong_none_result_layout);
		waitFor(() -> noResult.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, page.findViewById(R.id.loading_tishi).getVisibility());
		assertEquals(0, ((GridView) page.findViewById(R.id.grid_tongyong)).getCount());
	}

	@Test
	public void serverNotThereShowsNoResult() throws IOException {
		// Routes requests to a closed port so that loading fails and the no-result layout must
		// appear.
		useProxyPort(closedPort());
		ArmtesePage page = startGrid(ArmtesePage.class, 3455);
		final View noResult = page.findViewById(R.id.tongyong_none_result_layout);
		waitFor(() -> noResult.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, page.findViewById(R.id.loading_tishi).getVisibility());
	}
}
