/*
 * Robolectric tests of BaseActivity through a small Screen subclass. They cover sending requests
 * to LocalServer and receiving each kind of reply in onRequestResult, the hint shown for each
 * failure, the hint and waiting dialogs, the no-network dialog, keyboard handling for edit texts,
 * and the Title bar. The nested entities declare their paths with StaticPath and their reply types
 * with CorrespondingResponse. The expected server paths show a static path sent under
 * /customer/app/ with a trailing slash, and a TextRequestEntity under /customer/app/v1/. A new
 * server starts before each test and stops after it.
 */
package com.minetia.app.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.minetia.app.LocalServer;
import com.minetia.app.R;
import com.minetia.app.entity.JSONField;
import com.minetia.app.entity.request.BaseRequestEntity;
import com.minetia.app.entity.request.CorrespondingResponse;
import com.minetia.app.entity.request.StaticPath;
import com.minetia.app.entity.request.TextRequestEntity;
import com.minetia.app.entity.response.BaseResponseEntity;
import com.minetia.app.entity.response.JSONArrayResponseEntity;
import com.minetia.app.entity.response.SimpleStringResponse;
import com.minetia.app.view.Title;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	/**
	 * Records every result keyed by its request, in arrival order, so tests can look up each reply
	 * and also tell a delivered null response from no delivery.
	 */
	public static class Screen extends BaseActivity {
		Title title;
		final Map<BaseRequestEntity, BaseResponseEntity> results = new LinkedHashMap<>();

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The title layout supplies the Title view that BaseActivity passes to initTitle.
			setContentView(R.layout.title);
		}

		@Override
		public void initTitle(Title title) {
			this.title = title;
			title.setTitleText("订单");
			title.setButtonText(0, R.string.back);
			// One button is set from a string resource and one from plain text, so both forms of
			// setButtonText are covered.
			title.setButtonText(1, "更多");
		}

		@Override
		public void onRequestResult(BaseRequestEntity request, BaseResponseEntity response) {
			results.put(request, response);
		}
	}

	/**
	 * Filled from the reply's JSON by its JSONField key; the tests read name back.
	 */
	public static class Order extends BaseResponseEntity {
		@JSONField(key = "name")
		String name;
	}

	/**
	 * A list reply whose elements are Order objects, built from a JSON array.
	 */
	public static class OrderList extends JSONArrayResponseEntity<Order> {
	}

	@StaticPath(path = "order")
	@CorrespondingResponse(responseClass = Order.class)
	public static class OrderRequest extends BaseRequestEntity {
		/**
		 * Posted as the JSON body {"id":7}.
		 */
		@JSONField(key = "id")
		int id = 7;

		@Override
		public int getMethod() {
			return POST;
		}
	}

	/**
	 * It has no getMethod override, and the server sees a GET.
	 */
	@StaticPath(path = "orders")
	@CorrespondingResponse(responseClass = OrderList.class)
	public static class OrderListRequest extends BaseRequestEntity {
	}

	/**
	 * CorrespondingResponse names no class here. The text/plain reply comes back as a
	 * SimpleStringResponse, and the POST body sent is {}.
	 */
	@StaticPath(path = "hello")
	@CorrespondingResponse
	public static class HelloRequest extends BaseRequestEntity {
		@Override
		public int getMethod() {
			return POST;
		}
	}

	/**
	 * Without CorrespondingResponse, the 204 reply reaches onRequestResult with a null response.
	 */
	@StaticPath(path = "logout")
	public static class LogoutRequest extends BaseRequestEntity {
		@Override
		public int getMethod() {
			return PUT;
		}
	}

	/**
	 * Sends its body as raw text. The reply body "ignored" is not read, and a null response is
	 * delivered.
	 */
	@StaticPath(path = "feedback")
	public static class FeedbackRequest extends TextRequestEntity {
	}

	private Screen screen;
	private LocalServer server;

	@Before
	public void setUp() throws Exception {
		screen = Robolectric.buildActivity(Screen.class).setup().get();
		// LocalServer binds a fixed port, so tearDown must stop it or the next test's server
		// cannot bind.
		server = new LocalServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Gives the text of the hintmsg view in the most recently created dialog.
	 */
	private static String hintText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hintmsg)).getText().toString();
	}

	/**
	 * Gives the first recorded request for the exact path, or null if none arrived.
	 */
	private LocalServer.Received received(String path) {
		for (LocalServer.Received request : server.received) {
			if (request.path.equals(path)) {
				return request;
			}
		}
		return null;
	}

	@Test
	public void eachKindOfReplyReachesOnRequestResult() throws Exception {
		server.reply("/customer/app/order/", 200, "application/json", "{\"name\":\"n\"}");
		server.reply("/customer/app/orders/", 200, "application/json", "[{\"name\":\"a\"},{\"name\":\"b\"}]");
		server.reply("/customer/app/hello/", 200, "text/plain; charset=utf-8", "你好");
		server.reply("/customer/app/logout/", 204, null, "");
		server.reply("/customer/app/v1/feedback/", 200, null, "ignored");
		OrderRequest order = new OrderRequest();
		OrderListRequest orders = new OrderListRequest();
		HelloRequest hello = new HelloRequest();
		LogoutRequest logout = new LogoutRequest();
		FeedbackRequest feedback = new FeedbackRequest();
		feedback.setBody("很好");
		// All five requests are sent before waiting. Their replies arrive on worker threads and
		// are delivered through the main looper, which await pumps.
		for (BaseRequestEntity request : new BaseRequestEntity[] { order, orders, hello, logout, feedback }) {
			screen.sendRequest(request);
		}
		LocalServer.await(() -> screen.results.size() == 5);

		assertEquals("n", ((Order) screen.results.get(order)).name);
		assertEquals("b", ((Order) ((JSONArrayResponseEntity<?>) screen.results.get(orders)).getList().get(1)).name);
		assertEquals("你好", ((SimpleStringResponse) screen.results.get(hello)).getResponse());
		// containsKey separates a delivered null response from a request that was never answered.
		assertTrue(screen.results.containsKey(logout) && screen.results.get(logout) == null);
		assertTrue(screen.results.containsKey(feedback) && screen.results.get(feedback) == null);

		assertEquals("POST", received("/customer/app/order/").method);
		assertEquals("{\"id\":7}", new String(received("/customer/app/order/").body, StandardCharsets.UTF_8));
		// JSON bodies go out with an explicit UTF-8 charset.
		assertEquals("application/json; charset=utf-8", received("/customer/app/order/").contentType);
		assertEquals("GET", received("/customer/app/orders/").method);
		assertEquals("{}", new String(received("/customer/app/hello/").body, StandardCharsets.UTF_8));
		assertEquals("PUT", received("/customer/app/logout/").method);
		assertEquals("很好", new String(received("/customer/app/v1/feedback/").body, StandardCharsets.UTF_8));
	}

	/** Sends behind the waiting dialog; gives the hint shown once the dialog closes, or null. */
	private String failureHint(BaseRequestEntity request) throws Exception {
		// Closes any hint left over from the previous call before the new waiting dialog is shown.
		screen.dismissHintDialog();
		screen.showWaitingDialog();
		Dialog waiting = ShadowDialog.getLatestDialog();
		screen.sendRequest(request);
		LocalServer.await(() -> !waiting.isShowing());
		// If no dialog was created after the waiting one, the failure showed no hint.
		return ShadowDialog.getLatestDialog() == waiting ? null : hintText();
	}

	@Test
	public void eachFailureClosesTheWaitingDialogAndShowsItsHint() throws Exception {
		ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network, so failures are not treated as "no network" and the Wi-Fi
		// timeout applies.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

		// A 200 reply whose body is not JSON counts as a parse error.
		server.reply("/customer/app/order/", 200, "application/json", "not json");
		assertEquals(screen.getString(R.string.request_parse_error), failureHint(new OrderRequest()));
		// A 410 reply shows a fixed text rather than a string resource.
		server.reply("/customer/app/order/", 410, null, "");
		assertEquals("会话超时，请重新登录", failureHint(new OrderRequest()));
		server.reply("/customer/app/order/", 500, null, "");
		// A 500 or a 401 closes the waiting dialog without showing any hint.
		assertNull(failureHint(new OrderRequest()));
		server.reply("/customer/app/order/", 401, null, "");
		assertNull(failureHint(new OrderRequest()));

		// Wi-Fi gives a 4 s timeout.
		server.reply("/customer/app/order/", 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8), 6000);
		assertEquals(screen.getString(R.string.request_timeout), failureHint(new OrderRequest()));

		// With the server stopped the connection fails, which shows the network-error hint. No
		// failure in this test reaches onRequestResult.
		server.stop();
		assertEquals(screen.getString(R.string.request_network_error), failureHint(new OrderRequest()));
		assertTrue(screen.results.isEmpty());
	}

	@Test
	public void hintShowsTextOrStringResourceAndClosesItself() {
		screen.showHintDialog("请稍候");
		Dialog hint = ShadowDialog.getLatestDialog();
		assertTrue(hint.isShowing());
		assertEquals("请稍候", hintText());

		// A second hint reuses the same dialog object and replaces its text.
		screen.showHintDialog(R.string.request_timeout);
		assertSame(hint, ShadowDialog.getLatestDialog());
		assertEquals(screen.getString(R.string.request_timeout), hintText());

		// The hint closes itself between 1.9 and 2.1 seconds after it was last shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertTrue(hint.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertFalse(hint.isShowing());

		// A zero resource id creates no new dialog.
		screen.showHintDialog(0);
		assertSame(hint, ShadowDialog.getLatestDialog());
	}

	@Test
	public void waitingDialogShowsOnceAndClosesOnDismiss() {
		screen.showWaitingDialog();
		screen.showWaitingDialog();
		// A second show while the dialog is up neither creates nor shows another one.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		Dialog waiting = ShadowDialog.getLatestDialog();

		screen.dismissWaitingDialog();
		assertFalse(waiting.isShowing());
		screen.showWaitingDialog();
		// After a dismiss, showing the dialog again counts as a new show.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void noNetworkDialogOffersTheSettings() {
		assertTrue(screen.isNetworkAvailable());
		ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, isNetworkAvailable returns false.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(screen.isNetworkAvailable());

		screen.showNoNetworkDialog();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The positive button starts the wireless settings screen.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(screen).getNextStartedActivity().getAction());
	}

	@Test
	public void doneGoOrSendHidesTheKeyboardAndFocusShowsTheCursor() {
		EditText editText = new EditText(screen);
		screen.addContentView(editText, new ViewGroup.LayoutParams(100, 40));
		editText.requestFocus();
		// The shadow's current focus is set as well, for code that asks the activity for its
		// focused view.
		shadowOf(screen).setCurrentFocus(editText);
		screen.initEditText(editText);

		// IME_ACTION_NEXT leaves the cursor shown; IME_ACTION_SEND hides it.
		editText.onEditorAction(EditorInfo.IME_ACTION_NEXT);
		assertTrue(editText.isCursorVisible());
		editText.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertFalse(editText.isCursorVisible());

		// Regaining focus shows the cursor again.
		editText.getOnFocusChangeListener().onFocusChange(editText, true);
		assertTrue(editText.isCursorVisible());
	}

	@Test
	public void titleBarShowsItsTextAndButtonsAndIsHandedToInitTitle() {
		Title title = screen.title;
		assertSame(screen.findViewById(R.id.mtext).getParent(), title);
		assertEquals("订单", ((TextView) title.findViewById(R.id.mtext)).getText().toString());
		assertEquals(screen.getString(R.string.back), title.leftButton.getText().toString());
		assertEquals("更多", title.rightButton.getText().toString());

		final boolean[] clicked = new boolean[1];
		title.setButtonClickListener(1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicked[0] = true;
			}
		});
		title.rightButton.performClick();
		assertTrue(clicked[0]);
		// Index 2 names neither button, so the right button keeps its text.
		title.setButtonText(2, "x");
		assertEquals("更多", title.rightButton.getText().toString());
	}
}
