// Stand-in for the dandelion framework's ImageSource: written from this app's callers.
package com.dandelion.controls;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The picture of one ImageView: a resource image, or a picture loaded from a URL off the main
 * thread. While a URL loads, and when it fails, the resource image stays.
 */
public class ImageSource {

	private static final ExecutorService LOADER = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "dandelion-image");
			t.setDaemon(true);
			return t;
		}
	});

	/** Pictures already loaded, by URL, so list rows do not load them again. */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private final ImageView view;
	private int resourceId;
	private int limitSize;
	/** The URL whose picture should show now; null when none. */
	private String url;
	private boolean showingResource;

	public ImageSource(ImageView view) {
		this.view = view;
	}

	public void setImageResourceID(int resourceId) {
		view.setImageResource(resourceId);
		resourceShown(resourceId);
	}

	/**
	 * Pictures larger than limitSize bytes are not accepted (0: no limit).
	 */
	public void setLimitSize(int limitSize) {
		this.limitSize = limitSize;
	}

	/**
	 * Loads url and shows it; a null or empty url, or a failed load, keeps the resource image.
	 */
	public void setImageUrl(String url, String unused) {
		if (url == null || url.length() == 0) {
			this.url = null;
			showResource();
			return;
		}
		this.url = url;
		Bitmap cached = CACHE.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		showResource();
		final String wanted = url;
		final int limit = limitSize;
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		LOADER.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(wanted, limit);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null) {
							CACHE.put(wanted, bitmap);
							if (wanted.equals(ImageSource.this.url)) {
								view.setImageBitmap(bitmap);
							}
						}
					}
				});
			}
		});
	}

	/**
	 * Called when the view is given a resource image: it becomes the fallback and any load still
	 * under way no longer shows.
	 */
	void resourceShown(int resourceId) {
		if (!showingResource) {
			this.resourceId = resourceId;
			this.url = null;
		}
	}

	void setDefaultResource(int resourceId) {
		this.resourceId = resourceId;
	}

	private void showResource() {
		if (resourceId != 0) {
			showingResource = true;
			try {
				view.setImageResource(resourceId);
			} finally {
				showingResource = false;
			}
		}
	}

	private static Bitmap load(String url, int limit) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			if (limit > 0 && conn.getContentLength() > limit) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, n);
					if (limit > 0 && bytes.size() > limit) {
						return null;
					}
				}
				byte[] data = bytes.toByteArray();
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
