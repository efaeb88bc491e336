// Stand-in for Volley's HttpClientStack, over Apache HttpClient: sends one request with the
// timeouts its subclass evaluates and maps the outcome to a reply or a VolleyError.
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

/**
 * In Volley the stack only returns the raw reply, and BasicNetwork maps statuses to errors and
 * retries after a timeout; this stub does both mapping and sending in one call and never retries.
 */
public class HttpClientStack {
	private final HttpClient client;

	public HttpClientStack(HttpClient client) {
		this.client = client;
	}

	protected int evaluateConnectionTimeoutMs() {
		return 2500;
	}

	protected int evaluateSocketTimeoutMs() {
		return 2500;
	}

	/** Called with the built request just before it is sent. */
	protected void onPrepareRequest(HttpUriRequest httpUriRequest, Request<?> request) throws IOException {
	}

	public NetworkResponse performRequest(Request<?> request) throws VolleyError {
		HttpRequestBase httpRequest = createHttpRequest(request);
		httpRequest.setConfig(RequestConfig.custom().setConnectTimeout(evaluateConnectionTimeoutMs())
				.setSocketTimeout(evaluateSocketTimeoutMs()).build());
		try {
			onPrepareRequest(httpRequest, request);
			HttpResponse httpResponse = client.execute(httpRequest);
			Map<String, String> headers = new HashMap<String, String>();
			for (Header header : httpResponse.getAllHeaders()) {
				headers.put(header.getName(), header.getValue());
			}
			byte[] data = httpResponse.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(httpResponse.getEntity());
			int status = httpResponse.getStatusLine().getStatusCode();
			NetworkResponse response = new NetworkResponse(status, data, headers);
			if (status == 401 || status == 403) {
				throw new AuthFailureError(response);
			}
			if (status < 200 || status > 299) {
				throw new ServerError(response);
			}
			return response;
		} catch (InterruptedIOException e) {
			throw new TimeoutError(e);
		} catch (IOException e) {
			throw new NetworkError(e);
		}
	}

	private static HttpRequestBase createHttpRequest(Request<?> request) {
		HttpEntityEnclosingRequestBase withBody;
		switch (request.getMethod()) {
		case Request.Method.POST:
			withBody = new HttpPost(request.getUrl());
			break;
		case Request.Method.PUT:
			withBody = new HttpPut(request.getUrl());
			break;
		case Request.Method.DELETE:
			return new HttpDelete(request.getUrl());
		default:
			// Volley gives HEAD, OPTIONS, TRACE and PATCH their own request types, but this stub
			// sends any method other than POST, PUT and DELETE as a GET.
			return new HttpGet(request.getUrl());
		}
		byte[] body = request.getBody();
		if (body != null) {
			ByteArrayEntity entity = new ByteArrayEntity(body);
			entity.setContentType(request.getBodyContentType());
			withBody.setEntity(entity);
		}
		return withBody;
	}
}
