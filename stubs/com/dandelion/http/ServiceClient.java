// Stand-in for the dandelion framework's service client (L.service): written from this app's callers.
package com.dandelion.http;

import android.os.Handler;
import android.os.Looper;

import com.dandelion.serialization.JsonSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * L.service. request(name).header(k, v)...returns(Class).with(args...).whenDone(callback) sends
 * one HTTP POST to address + name whose body is the with(...) arguments as a JSON array, in
 * order, and whose headers are the header(...) pairs. The reply body is JSON of the returns
 * class. The request runs off the main thread; the callback runs on the main thread.
 */
public class ServiceClient {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "dandelion-service");
			t.setDaemon(true);
			return t;
		}
	});

	private String address = "";
	private UrlModifier urlModifier;

	public void setAddress(String address) {
		this.address = address == null ? "" : address;
	}

	public String getAddress() {
		return address;
	}

	public void setUrlModifier(UrlModifier urlModifier) {
		this.urlModifier = urlModifier;
	}

	public Request request(String serviceName) {
		return new Request(this, serviceName);
	}

	public static class Request {

		private final ServiceClient client;
		private final String serviceName;
		private final Map<String, String> headers = new LinkedHashMap<String, String>();

		Request(ServiceClient client, String serviceName) {
			this.client = client;
			this.serviceName = serviceName;
		}

		/**
		 * The value is sent as String.valueOf(value); a null value sends no header.
		 */
		public Request header(String key, Object value) {
			if (value != null) {
				headers.put(key, String.valueOf(value));
			}
			return this;
		}

		public <T> TypedRequest<T> returns(Class<T> type) {
			return new TypedRequest<T>(this, type);
		}
	}

	public static class TypedRequest<T> {

		private final Request request;
		private final Class<T> type;
		private Object[] args = new Object[0];

		TypedRequest(Request request, Class<T> type) {
			this.request = request;
			this.type = type;
		}

		public TypedRequest<T> with(Object... args) {
			this.args = args == null ? new Object[] { null } : args;
			return this;
		}

		public void whenDone(DataCallback<T> callback) {
			request.client.send(request.serviceName, request.headers, type, args, callback);
		}
	}

	private <T> void send(final String serviceName, Map<String, String> headers, final Class<T> type,
			Object[] args, final DataCallback<T> callback) {
		// The body and the URL are made now, so later changes to the arguments do not reach the
		// request.
		final String body = JsonSerializer.gson().toJson(args);
		final Map<String, String> sentHeaders = new LinkedHashMap<String, String>(headers);
		UrlContext urlContext = new UrlContext(serviceName, address + serviceName);
		if (urlModifier != null) {
			urlModifier.modifyUrl(urlContext);
		}
		final String url = urlContext.getUrl();
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				T data = null;
				String error = null;
				try {
					String reply = post(url, sentHeaders, body);
					data = JsonSerializer.gson().fromJson(reply, type);
					if (data == null) {
						error = "数据解析错误: 空的回复";
					}
				} catch (HttpStatusException e) {
					error = e.getMessage();
				} catch (IOException e) {
					error = "网络错误: " + (e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName());
				} catch (RuntimeException e) {
					error = "数据解析错误: " + e.getMessage();
				}
				final ServiceContext context = new ServiceContext(serviceName, error == null, error);
				final T result = error == null ? data : null;
				if (callback != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.run(context, result);
						}
					});
				}
			}
		});
	}

	private static String post(String url, Map<String, String> headers, String body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			byte[] bytes = body.getBytes("UTF-8");
			conn.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new HttpStatusException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream reply = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					reply.write(buffer, 0, n);
				}
				return reply.toString("UTF-8");
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	private static class HttpStatusException extends IOException {
		HttpStatusException(String message) {
			super(message);
		}
	}
}
