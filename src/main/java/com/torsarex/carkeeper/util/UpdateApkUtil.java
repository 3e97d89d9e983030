/*
 * downLoadFile picks the target file, starts a plain Thread that runs download, and returns at
 * once. The network and disk work happen on that thread, while every dialog change, the install
 * and the failure toast are posted through the caller's Handler. The handler therefore has to
 * belong to the thread that owns the dialog. The returned File stays incomplete until the install
 * step runs.
 */
package com.torsarex.carkeeper.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a new version of the app and hands it to Android's installer.
 */
public class UpdateApkUtil {

	private Context context;

	public UpdateApkUtil(Context context) {
		this.context = context;
	}

	/**
	 * Downloads url on a background thread into the app's external files folder (or its files
	 * folder) as carkeeper_<version>.apk. The dialog shows the progress, every change posted through
	 * handler. At the end the dialog is dismissed and the installer is asked to open the file; a
	 * failure dismisses it and shows 下载失败. Returns the file the download goes to.
	 */
	public File downLoadFile(final String url, String version, final ProgressDialog dialog, final Handler handler) {
		File dir = context.getExternalFilesDir(null);
		// getExternalFilesDir gives null when shared storage is not available; the internal files
		// folder is used then.
		if (dir == null) {
			dir = context.getFilesDir();
		}
		final File file = new File(dir, "carkeeper_" + version + ".apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					download(url, file, dialog, handler);
					handler.post(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							install(file);
						}
					});
				} catch (IOException e) {
					// A partly written file is removed so no broken package is left behind.
					file.delete();
					handler.post(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
							Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
		return file;
	}

	private void download(String url, File file, final ProgressDialog dialog, Handler handler) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		InputStream in = null;
		OutputStream out = null;
		try {
			// Any final status other than 200 takes the failure path through this IOException.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			final int total = conn.getContentLength();
			// getContentLength is -1 when the server sends no length; the dialog's max is then
			// left as it was.
			if (total > 0) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						dialog.setMax(total);
					}
				});
			}
			File dir = file.getParentFile();
			// mkdirs runs only when the folder is missing, and a false result fails the download.
			if (dir != null && !dir.exists() && !dir.mkdirs()) {
				throw new IOException("no folder " + dir);
			}
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int read;
			int done = 0;
			int posted = 0;
			// A post for each hundredth of the file (each 8 KB when the size is unknown).
			int step = total > 0 ? Math.max(total / 100, 1) : buffer.length;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				done += read;
				// For a 1,000,000-byte file the step is 10,000, so about a hundred posts go out;
				// posted keeps the last count reported.
				if (done - posted >= step) {
					posted = done;
					postProgress(dialog, handler, done);
				}
			}
			out.flush();
			// This last post reports the full count even when the final chunk was smaller than a
			// step.
			postProgress(dialog, handler, done);
		} finally {
			close(in);
			close(out);
			conn.disconnect();
		}
	}

	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// the bytes are written already
			}
		}
	}

	private void postProgress(final ProgressDialog dialog, Handler handler, final int progress) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				dialog.setProgress(progress);
			}
		});
	}

	private void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The installer reads the file through the app's FileProvider (res/xml/update_paths.xml).
		Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// NEW_TASK lets a non-activity context start the installer; the read grant gives the
		// installer access to the content uri.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			context.startActivity(intent);
		} catch (RuntimeException e) {
			// no installer on the device
			Toast.makeText(context, "安装失败", Toast.LENGTH_SHORT).show();
		}
	}
}
