// Stand-in for Volley's RequestQueue: each request runs on a worker thread through the HTTP
// stack, and its result or error is delivered on the main thread.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.toolbox.HttpClientStack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unlike Volley, whose queue runs nothing until start() is called and checks a disk cache first,
 * this stub sends each added request at once, with no cache and no way to cancel.
 */
public class RequestQueue {
	private final HttpClientStack stack;
	private final ExecutorService workers = Executors.newFixedThreadPool(4);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public RequestQueue(HttpClientStack stack) {
		this.stack = stack;
	}

	public <T> Request<T> add(final Request<T> request) {
		workers.execute(new Runnable() {
			@Override
			public void run() {
				Response<T> response;
				try {
					response = request.parseNetworkResponse(stack.performRequest(request));
				} catch (VolleyError e) {
					response = Response.error(e);
				} catch (RuntimeException e) {
					response = Response.error(new VolleyError(e));
				}
				deliver(request, response);
			}
		});
		return request;
	}

	private <T> void deliver(final Request<T> request, final Response<T> response) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (response.isSuccess()) {
					request.setCacheEntry(response.cacheEntry);
					request.deliverResponse(response.result);
				} else {
					request.deliverError(response.error);
				}
			}
		});
	}
}
