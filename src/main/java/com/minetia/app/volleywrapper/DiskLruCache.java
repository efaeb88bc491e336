package com.minetia.app.volleywrapper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Bitmaps kept as files in one folder, within a size bound: the least recently used go first.
 */
class DiskLruCache {
	private final com.jakewharton.disklrucache.DiskLruCache files;
	private final Bitmap.CompressFormat compressFormat;

	DiskLruCache(File directory, long maxSize, Bitmap.CompressFormat compressFormat) throws IOException {
		this.files = com.jakewharton.disklrucache.DiskLruCache.open(directory, 1, 1, maxSize);
		this.compressFormat = compressFormat;
	}

	/**
	 * File names allow only a few characters, so keys such as URLs are stored by the hex of their
	 * MD5 digest.
	 */
	private static String fileKey(String key) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	Bitmap get(String key) {
		try {
			com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = files.get(fileKey(key));
			if (snapshot == null) {
				return null;
			}
			InputStream in = snapshot.getInputStream(0);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				snapshot.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	boolean containsKey(String key) {
		try {
			com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot = files.get(fileKey(key));
			if (snapshot != null) {
				snapshot.close();
			}
			return snapshot != null;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	void put(String key, Bitmap bitmap) {
		try {
			// Null while another store of the same key is under way; that store wins.
			com.jakewharton.disklrucache.DiskLruCache.Editor editor = files.edit(fileKey(key));
			if (editor == null) {
				return;
			}
			OutputStream out = editor.newOutputStream(0);
			boolean written = bitmap.compress(compressFormat, 100, out);
			out.close();
			if (written) {
				editor.commit();
			} else {
				editor.abort();
			}
			files.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
