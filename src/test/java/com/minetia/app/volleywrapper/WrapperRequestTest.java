/*
 * Exercises the Volley wrapper against a LocalServer that is started before each test and stopped
 * after it. Connection and socket timeouts are chosen from the network type that Robolectric
 * reports. JSON requests go out without gzip headers or compression, and image uploads are resized
 * and turned upright. The image loader POSTs a JSON body, caches the bitmap it gets back, and
 * shows a fallback drawable when a load fails.
 */
package com.minetia.app.volleywrapper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.minetia.app.LocalServer;
import com.minetia.app.R;
import com.minetia.app.entity.response.BaseStringListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class WrapperRequestTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private LocalServer server;

	@Before
	public void startServer() throws Exception {
		server = new LocalServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * A negative type means no active network at all. Otherwise the shadow reports a connected
	 * network of the given type and subtype.
	 */
	private void setNetwork(int type, int subtype) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
	}

	@Test
	public void timeoutsFollowTheNetworkAndNoGzipHeadersAreAdded() throws Exception {
		// No request is sent; only the timeout rules and onPrepareRequest are used, so the first
		// argument can be null.
		ScaledSOTimeoutHttpClientStack stack = new ScaledSOTimeoutHttpClientStack(null, context);
		// Connection timeouts are 10000 ms with no network, 4000 on Wi-Fi, 8000 on EDGE and 10000
		// on GPRS. On LTE the socket timeout is 6000.
		setNetwork(-1, 0);
		assertEquals(10000, stack.evaluateConnectionTimeoutMs());
		setNetwork(ConnectivityManager.TYPE_WIFI, 0);
		assertEquals(4000, stack.evaluateConnectionTimeoutMs());
		setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals(6000, stack.evaluateSocketTimeoutMs());
		setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE);
		assertEquals(8000, stack.evaluateConnectionTimeoutMs());
		setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_GPRS);
		assertEquals(10000, stack.evaluateConnectionTimeoutMs());

		HttpPost post = new HttpPost("http://localhost:18080/");
		// Method 1 is Volley's POST. Preparing it must add neither Accept-Encoding nor
		// Content-Encoding.
		stack.onPrepareRequest(post, new JsonObjectRequest(1, "http://localhost:18080/", "{}", null, null));
		assertFalse(post.containsHeader("Accept-Encoding"));
		assertFalse(post.containsHeader("Content-Encoding"));
		GzipJSONRequest json = new GzipJSONRequest(1, "http://localhost:18080/", null, "{\"a\":1}", null, null);
		// The body comes back as the plain UTF-8 JSON, not as compressed bytes.
		assertEquals("{\"a\":1}", new String(json.getBody(), StandardCharsets.UTF_8));
	}

	/**
	 * Keeps the text handed to onSuccess. The upload test expects success:ok for status 200 and
	 * fail:later for 202, so failed uploads also arrive through onSuccess.
	 */
	private static class TextListener extends BaseStringListener {
		String text;

		@Override
		public void onSuccess(String response) {
			text = response;
		}
	}

	/** Uploads the photo within the bounds and gives the text its listener heard. */
	private static String upload(File photo, int maxWidth, int maxHeight) throws Exception {
		TextListener listener = new TextListener();
		VolleyWrapper.getRequestQueue().add(new PostImageRequest("http://localhost:18080/upload", photo.getPath(),
				maxWidth, maxHeight, listener, null));
		// The request completes on Volley's threads, so the test waits until the listener has
		// heard something.
		LocalServer.await(() -> listener.text != null);
		return listener.text;
	}

	@Test
	public void imageUploadSendsTheResizedUprightPngOrTheFileAsItIs() throws Exception {
		File photo = new File(context.getCacheDir(), "photo.jpg");
		Bitmap landscape = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		landscape.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			landscape.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ExifInterface exif = new ExifInterface(photo.getPath());
		// Marks the 400x300 photo as rotated 90 degrees, so the upright image is 300x400.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();

		server.reply("/upload", 200, "text/plain", "ok");
		// Inside a 100x100 box, the upright 300x400 image scales by 100/400 to 75x100, as checked
		// below.
		assertEquals("success:ok", upload(photo, 100, 100));
		LocalServer.Received sent = server.received.get(0);
		assertEquals("POST", sent.method);
		Bitmap png = BitmapFactory.decodeByteArray(sent.body, 0, sent.body.length);
		assertEquals(75, png.getWidth());
		assertEquals(100, png.getHeight());
		// 0x89 followed by P opens the PNG signature, which shows the JPEG was re-encoded as PNG.
		assertEquals((byte) 0x89, sent.body[0]);
		assertEquals('P', sent.body[1]);

		server.reply("/upload", 202, "text/plain", "later");
		// With bounds of 0 the file is sent byte for byte, without resizing.
		assertEquals("fail:later", upload(photo, 0, 0));
		assertArrayEquals(Files.readAllBytes(photo.toPath()), server.received.get(1).body);

		File text = new File(context.getCacheDir(), "note.txt");
		Files.write(text.toPath(), "not an image".getBytes(StandardCharsets.UTF_8));
		// By default Robolectric decodes any bytes into a bitmap. Turning that off lets the text
		// file fail to decode.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// The reply for /upload is still 202 with the text later. The undecodable file goes out as
		// an empty body.
		assertEquals("fail:later", upload(text, 100, 100));
		assertEquals(0, server.received.get(2).body.length);
	}

	/** Shows the image in view, or guide1 on a failure. */
	private static ImageLoader.ImageListener showIn(ImageView view) {
		return PostJsonGetImageLoader.getImageListener(view, 0, R.drawable.guide1, false, null);
	}

	@Test
	public void imageLoaderPostsItsJsonBodyShowsTheBitmapAndAnswersLaterLoadsFromTheCache() throws Exception {
		Bitmap green = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		green.eraseColor(Color.GREEN);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		green.compress(Bitmap.CompressFormat.PNG, 100, png);
		server.reply("/img", 200, "image/png", png.toByteArray(), 0);
		PostJsonGetImageLoader loader = new PostJsonGetImageLoader(VolleyWrapper.getRequestQueue(),
				L2ImageCache.getInstance(context, "loader"));

		ImageView shown = new ImageView(context);
		ImageView hidden = new ImageView(context);
		// The hidden view must end up without a drawable.
		hidden.setVisibility(View.GONE);
		loader.get("http://localhost:18080/img", new JSONObject("{\"id\":1}"), showIn(shown), 0, 0);
		loader.get("http://localhost:18080/img", new JSONObject("{\"id\":1}"), showIn(hidden), 0, 0);
		LocalServer.await(() -> shown.getDrawable() != null);
		assertEquals(Color.GREEN, ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(5, 5));
		assertNull(hidden.getDrawable());
		// Two loads of the same URL led to a single request, sent as POST with the JSON object as
		// its body.
		assertEquals(1, server.received.size());
		assertEquals("POST", server.received.get(0).method);
		assertEquals("{\"id\":1}", new String(server.received.get(0).body, StandardCharsets.UTF_8));

		ImageView again = new ImageView(context);
		// This load has no body and the test does not wait. The bitmap is taken from the cache
		// during get, and the server still counts one request.
		loader.get("http://localhost:18080/img", null, showIn(again), 0, 0);
		assertSame(((BitmapDrawable) shown.getDrawable()).getBitmap(), ((BitmapDrawable) again.getDrawable()).getBitmap());
		assertEquals(1, server.received.size());

		ImageView failed = new ImageView(context);
		// No reply is set up for /missing, so the load fails and the error drawable guide1 is
		// shown. With no body, the request goes out as GET.
		loader.get("http://localhost:18080/missing", null, showIn(failed), 0, 0);
		LocalServer.await(() -> failed.getDrawable() != null);
		assertEquals(R.drawable.guide1, shadowOf(failed.getDrawable()).getCreatedFromResId());
		assertEquals("GET", server.received.get(1).method);
	}
}
