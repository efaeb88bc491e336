/*
 * Checks the two-level bitmap cache. getInstance returns one cache per name, and a miss gives
 * null. A stored bitmap comes back as the same object from memory and as a decoded copy of the
 * same colour from disk. A second put under the same key keeps the first bitmap.
 */
package com.minetia.app.volleywrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class L2ImageCacheTest {

	/**
	 * A 4x4 bitmap in one colour, so reading any pixel tells which bitmap came back.
	 */
	private static Bitmap filled(int colour) {
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		return bitmap;
	}

	@Test
	public void storedBitmapComesBackFromMemoryAndDiskAndASecondStoreKeepsTheFirst() {
		Context context = RuntimeEnvironment.getApplication();
		L2ImageCache cache = L2ImageCache.getInstance(context, "avatars");
		assertSame(cache, L2ImageCache.getInstance(context, "avatars"));
		String key = "http://localhost:18080/a.png";
		assertNull(cache.getBitmap(key));

		Bitmap red = filled(Color.RED);
		cache.putBitmap(key, red);
		// Blue stored under the same key must not replace red.
		cache.putBitmap(key, filled(Color.BLUE));

		assertSame(red, cache.getFromMemory(key));
		assertSame(red, cache.getBitmap(key));
		// The disk copy is decoded from a file, so it is compared by colour, not identity.
		assertEquals(Color.RED, cache.getFromDisk(key).getPixel(2, 2));

		// Equal hashCode ("Aa" and "BB"), yet each key keeps its own file.
		String aa = "http://localhost:18080/img/Aa.png";
		String bb = "http://localhost:18080/img/BB.png";
		// Proves the pair really collides; otherwise the two disk reads below would test nothing.
		assertEquals(aa.hashCode(), bb.hashCode());
		cache.putBitmap(aa, filled(Color.GREEN));
		cache.putBitmap(bb, filled(Color.YELLOW));
		assertEquals(Color.GREEN, cache.getFromDisk(aa).getPixel(2, 2));
		assertEquals(Color.YELLOW, cache.getFromDisk(bb).getPixel(2, 2));
	}
}
