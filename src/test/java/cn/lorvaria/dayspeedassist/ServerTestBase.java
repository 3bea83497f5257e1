package cn.lorvaria.dayspeedassist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import assistantapi.ApiServer;

/**
 * Runs the app under Robolectric with the API replacement as its HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

	private static ApiServer server;

	@Before
	public void useServer() throws IOException {
		if (server == null) {
			server = new ApiServer(0);
		}
		useProxyPort(server.getPort());
	}

	@After
	public void stopQueue() {
		MainApplication.queue.stop();
	}

	static void useProxyPort(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	static int closedPort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/** Sends the app's requests through a proxy that holds each one for the given time, then forwards it. */
	static void useSlowProxy(final long millis) throws IOException {
		final Proxy api = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.getPort()));
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.setExecutor(Executors.newCachedThreadPool());
		slow.createContext("/", exchange -> {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			HttpURLConnection forward = (HttpURLConnection) exchange.getRequestURI().toURL().openConnection(api);
			byte[] body = forward.getInputStream().readAllBytes();
			exchange.getResponseHeaders().set("Content-Type", forward.getContentType());
			exchange.sendResponseHeaders(forward.getResponseCode(), body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		slow.start();
		useProxyPort(slow.getAddress().getPort());
	}

	/** One gesture at the grid's end: touch scroll, fling and rest, each reported to the grid's listener. */
	static void gestureAtEnd(GridView grid) {
		grid.setSelection(grid.getCount() - 1);
		idleFor(100);
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(grid, "mOnScrollListener");
		for (int state : new int[] { AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL,
				AbsListView.OnScrollListener.SCROLL_STATE_FLING, AbsListView.OnScrollListener.SCROLL_STATE_IDLE }) {
			listener.onScrollStateChanged(grid, state);
		}
	}

	/**
	 * From a grid's first page: a gesture whose next page fails sends one request and leaves the grid
	 * showing; the next gesture asks for that page again and brings the grid to count items.
	 */
	void assertNextPageOncePerGestureAndAfterFailure(final GridView grid, final int count) throws IOException {
		final List<String> pages = new ArrayList<String>();
		MainApplication.queue.addRequestFinishedListener(request -> {
			// Only later pages count: a neighbouring tab's first page may still be on its way.
			if (request.getUrl().contains("a=lists") && !request.getUrl().contains("page=1&")) {
				pages.add(request.getUrl());
			}
		});
		useProxyPort(closedPort());
		gestureAtEnd(grid);
		final long settled = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > settled);
		assertEquals(pages.toString(), 1, pages.size());
		assertEquals(View.GONE, ((View) grid.getParent()).findViewById(R.id.tongyong_none_result_layout).getVisibility());
		useServer();
		gestureAtEnd(grid);
		waitFor(() -> grid.getCount() == count);
		assertTrue(pages.get(1).endsWith("page=2"));
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	static void waitFor(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the main looper through the given time, for animations. */
	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
