/*
 * Covers the request and response entities. A request class builds its URL from @StaticPath
 * followed by its @PathParam fields in ascending order, and its JSON body from @JSONField fields,
 * nested entities and lists included. Response classes fill the same kinds of fields from JSON,
 * round-trip through a Bundle and parse arrays item by item. Smaller checks cover the static
 * registry that maps a request id to a response class, and the parsing of cookie strings into
 * CookieItem.
 */
package com.minetia.app.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import com.minetia.app.entity.common.CookieItem;
import com.minetia.app.entity.request.ALL_REQUEST_CLASS;
import com.minetia.app.entity.request.BaseRequestEntity;
import com.minetia.app.entity.request.CorrespondingResponse;
import com.minetia.app.entity.request.PathParam;
import com.minetia.app.entity.request.StaticPath;
import com.minetia.app.entity.request.TextRequestEntity;
import com.minetia.app.entity.response.BaseResponseEntity;
import com.minetia.app.entity.response.JSONArrayResponseEntity;
import com.minetia.app.entity.response.ParcelableResponseEntity;
import com.minetia.app.entity.response.SimpleStringResponse;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntityTest {

	/**
	 * Nested request entity, used inside OrderRequest both as a single field and as list items.
	 */
	public static class ItemRequest extends BaseRequestEntity {
		@JSONField(key = "sku")
		String sku;

		ItemRequest(String sku) {
			this.sku = sku;
		}
	}

	@StaticPath(path = "order/detail")
	@CorrespondingResponse(responseClass = OrderResponse.class)
	public static class OrderRequest extends BaseRequestEntity {
		/**
		 * Declared before id but given order 2, so the expected URL puts 12 before open: the order
		 * value decides, not the field position.
		 */
		@PathParam(order = 2)
		String action = "open";
		@PathParam(order = 1)
		int id = 12;
		@JSONField(key = "order_id")
		int orderId = 7;
		/**
		 * Left null, so the JSON carries note with a JSON null value.
		 */
		@JSONField(key = "note")
		String remark;
		@JSONField(key = "item")
		ItemRequest item = new ItemRequest("a");
		@JSONField(key = "items")
		ArrayList<ItemRequest> items = new ArrayList<>(Arrays.asList(new ItemRequest("b")));
		@JSONField(key = "tags")
		ArrayList<String> tags = new ArrayList<>(Arrays.asList("x", "y"));
		/**
		 * scheme and method carry no annotation. They only let the tests switch between http and
		 * https and between GET and POST.
		 */
		String scheme = "http";
		int method = GET;

		@Override
		public String getScheme() {
			return scheme;
		}

		@Override
		public int getMethod() {
			return method;
		}
	}

	@StaticPath(path = "feedback")
	public static class FeedbackRequest extends TextRequestEntity {
		@PathParam
		String user = "u1";
	}

	public static class ItemResponse extends BaseResponseEntity {
		@JSONField(key = "sku")
		String sku;
	}

	/**
	 * Covers int, String, boolean, double, long, a nested entity, a list of entities, a list of
	 * Integer and a raw JSONObject.
	 */
	public static class OrderResponse extends BaseResponseEntity {
		@JSONField(key = "id")
		int id;
		@JSONField(key = "name")
		String name;
		@JSONField(key = "paid")
		boolean paid;
		@JSONField(key = "total")
		double total;
		@JSONField(key = "time")
		long time;
		@JSONField(key = "item")
		ItemResponse item;
		@JSONField(key = "items")
		ArrayList<ItemResponse> items;
		@JSONField(key = "codes")
		ArrayList<Integer> codes;
		@JSONField(key = "extra")
		JSONObject extra;
	}

	/**
	 * writeToParcel writes nothing. The assertSame in the bundle test therefore passes only
	 * because the bundle holds the very object rather than a parcelled copy.
	 */
	public static class Badge extends ParcelableResponseEntity {
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
		}
	}

	/**
	 * Private fields behind getters and setters. The read flag is stored in isRead, with setRead
	 * and isRead as its accessors.
	 */
	public static class Card extends BaseResponseEntity {
		@JSONField(key = "count")
		private int count;
		@JSONField(key = "read")
		private boolean isRead;
		@JSONField(key = "title")
		private String title;
		@JSONField(key = "badge")
		private Badge badge;

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public boolean isRead() {
			return isRead;
		}

		public void setRead(boolean read) {
			isRead = read;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public Badge getBadge() {
			return badge;
		}

		public void setBadge(Badge badge) {
			this.badge = badge;
		}
	}

	@Test
	public void fullUrlTakesHostAndPortFromTheSettingsThenStaticPathAndPathParamsInOrder() {
		// Port 18080 is used for http and 18443 for https. The path is customer/app, then
		// order/detail, then 12 (order 1) and open (order 2).
		assertEquals("http://localhost:18080/customer/app/order/detail/12/open", new OrderRequest().getFullUrl());
		OrderRequest secure = new OrderRequest();
		secure.scheme = "https";
		assertEquals("https://localhost:18443/customer/app/order/detail/12/open", secure.getFullUrl());
		assertEquals("http://localhost:18080/customer/app/v1/feedback/u1", new FeedbackRequest().getFullUrl());
	}

	@Test
	public void bodyIsNoneForGetTheFieldsForPostAndASetBodyAlways() throws Exception {
		// A GET request has no body.
		assertNull(new OrderRequest().getBody());
		OrderRequest post = new OrderRequest();
		post.method = BaseRequestEntity.POST;
		// Switching to POST serializes the annotated fields, so order_id is 7.
		assertEquals(7, new JSONObject(post.getBody()).getInt("order_id"));
		OrderRequest withBody = new OrderRequest();
		// A body set by hand is returned unchanged, even though this request is still GET.
		withBody.setBody("raw");
		assertEquals("raw", withBody.getBody());

		FeedbackRequest text = new FeedbackRequest();
		// A text request starts with an empty body, not null.
		assertEquals("", text.getBody());
		text.setBody("good");
		assertEquals("good", text.getBody());
	}

	@Test
	public void toJSONObjectWritesEveryFieldUnderItsKeyWithNestedEntitiesAndLists() throws Exception {
		JSONObject json = new OrderRequest().toJSONObject();

		assertEquals(7, json.getInt("order_id"));
		assertTrue(json.has("note") && json.isNull("note"));
		// Keys come from @JSONField rather than field names, so remark is written as note.
		assertFalse(json.has("remark"));
		assertEquals("a", json.getJSONObject("item").getString("sku"));
		assertEquals("b", json.getJSONArray("items").getJSONObject(0).getString("sku"));
		assertEquals("y", json.getJSONArray("tags").getString(1));
		// Fields without @JSONField, such as the path parameter id, are left out.
		assertFalse(json.has("id"));
	}

	@Test
	public void fromJSONObjectFillsScalarsNestedEntitiesListsAndJSONObjects() throws Exception {
		OrderResponse order = new OrderResponse();
		// org.json accepts unquoted keys and single-quoted strings, so this lenient text parses.
		// 12345678901 fits only a long field.
		order.fromJSONObject(new JSONObject("{id:3,name:'n',paid:true,total:2.5,time:12345678901,"
				+ "item:{sku:'a'},items:[{sku:'b'},{sku:'c'}],codes:[4,5],extra:{k:'v'}}"));

		assertEquals(3, order.id);
		assertEquals("n", order.name);
		assertTrue(order.paid);
		assertEquals(2.5, order.total, 0);
		assertEquals(12345678901L, order.time);
		assertEquals("a", order.item.sku);
		assertEquals("c", order.items.get(1).sku);
		assertEquals(Arrays.asList(4, 5), order.codes);
		assertEquals("v", order.extra.getString("k"));

		OrderResponse missing = new OrderResponse();
		// Keys missing from the JSON leave object fields null rather than empty.
		missing.fromJSONObject(new JSONObject("{id:1}"));
		assertNull(missing.item);
		assertNull(missing.items);
		assertNull(missing.extra);
	}

	@Test
	public void bundleRoundTripKeepsTheAnnotatedFields() {
		Card card = new Card();
		card.setCount(2);
		card.setRead(true);
		card.setTitle("t");
		card.setBadge(new Badge());

		// toBundle and fromBundle must use the same keys for the new Card to come back equal.
		Bundle bundle = card.toBundle();
		Card copy = new Card();
		copy.fromBundle(bundle);

		assertEquals(2, copy.getCount());
		assertTrue(copy.isRead());
		assertEquals("t", copy.getTitle());
		assertSame(card.getBadge(), copy.getBadge());
	}

	@Test
	public void arrayReplyKeepsTheItemsBeforeTheFirstThatIsNotAnObject() throws Exception {
		JSONArrayResponseEntity<ItemResponse> items = new JSONArrayResponseEntity<>();
		// The number 3 stops the parse: only a is kept, and c after it is dropped.
		items.fromJSONArray(new JSONArray("[{sku:'a'},3,{sku:'c'}]"), ItemResponse.class);
		assertEquals(1, items.getList().size());
		assertEquals("a", items.getList().get(0).sku);

		JSONArrayResponseEntity<SimpleStringResponse> texts = new JSONArrayResponseEntity<>();
		// String items are turned into text: JSON null becomes the string null, and 2 becomes "2".
		texts.fromJSONArray(new JSONArray("['a',null,2]"), SimpleStringResponse.class);
		assertEquals("null", texts.getList().get(1).getResponse());
		assertEquals("2", texts.getList().get(2).getResponse());

		JSONArrayResponseEntity<ItemResponse> none = new JSONArrayResponseEntity<>();
		// A null array leaves the list null instead of empty.
		none.fromJSONArray(null, ItemResponse.class);
		assertNull(none.getList());
	}

	@Test
	public void requestIdRegistryKeepsTheFirstClassAndDropsBlankIds() {
		ALL_REQUEST_CLASS.putCorrespondingResonseClass("order.detail", OrderResponse.class);
		// A second class for the same id does not replace the first one.
		ALL_REQUEST_CLASS.putCorrespondingResonseClass("order.detail", ItemResponse.class);
		// An id made of a single space is dropped, so looking it up gives null, the same as an
		// unknown id.
		ALL_REQUEST_CLASS.putCorrespondingResonseClass(" ", ItemResponse.class);

		assertEquals(OrderResponse.class, ALL_REQUEST_CLASS.getCorrespondingResponseClass("order.detail"));
		assertNull(ALL_REQUEST_CLASS.getCorrespondingResponseClass(" "));
		assertNull(ALL_REQUEST_CLASS.getCorrespondingResponseClass("order.list"));
	}

	@Test
	public void cookieItemReadsSessionAndUidCookies() {
		CookieItem session = new CookieItem("JSESSIONID=abc; Path=/shop");
		// For a JSESSIONID cookie the name is reported as SESSIONID.
		assertEquals("SESSIONID", session.getName());
		assertEquals("abc", session.getValue());
		assertEquals("/shop", session.getPath());
		// With no Max-Age attribute the age is -1.
		assertEquals(-1, session.getMaxAge());

		// The space after the semicolon is optional.
		CookieItem uid = new CookieItem("UID=42;Path=/");
		assertEquals("UID", uid.getName());
		assertEquals("42", uid.getValue());
		assertEquals("/", uid.getPath());
		// An empty value and an empty path give empty strings, not null.
		CookieItem cleared = new CookieItem("UID=;Path=");
		assertEquals("", cleared.getValue());
		assertEquals("", cleared.getPath());

		// A JSESSIONID cookie without a Path gives a null name, and so does a null string, with no
		// exception thrown.
		assertNull(new CookieItem("JSESSIONID=abc").getName());
		assertNull(new CookieItem(null).getName());
	}
}
