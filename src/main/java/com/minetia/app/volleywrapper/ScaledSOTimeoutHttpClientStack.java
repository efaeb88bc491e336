package com.minetia.app.volleywrapper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.android.volley.Request;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * HTTP stack whose connection and socket timeouts depend on the active network type. The Context
 * is held weakly; once it is collected, the default applies.
 */
public class ScaledSOTimeoutHttpClientStack extends HttpClientStack {
	private WeakReference<Context> contextRef;

	private ScaledSOTimeoutHttpClientStack(HttpClient httpClient) {
		super(httpClient);

	}

	public ScaledSOTimeoutHttpClientStack(HttpClient httpClient, Context context) {
		this(httpClient);
		this.contextRef = new WeakReference<Context>(context);

	}

	@Override
	protected int evaluateConnectionTimeoutMs() {
        // Every value here is doubled on return, so this default becomes 10 s.
        int timeoutMs = 5 * 1000; // The default Timeout when no network type is known.

        if (contextRef != null && contextRef.get() != null) {
            ConnectivityManager cManager = (ConnectivityManager) contextRef
                    .get().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cManager.getActiveNetworkInfo();

            if (nInfo != null) { // We have to verify that network connections
                                    // are up before attempting to get a
                                    // connection type and timeout.

                switch (nInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    switch (nInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS :
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                        timeoutMs = 5 * 1000; // GPRS 5 Second timeout 
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        timeoutMs = 4 * 1000; // EDGE 4 Second timeout
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS :
                    case TelephonyManager.NETWORK_TYPE_1xRTT :
                    case TelephonyManager.NETWORK_TYPE_HSDPA :
                    case TelephonyManager.NETWORK_TYPE_HSUPA :
                    case TelephonyManager.NETWORK_TYPE_HSPA :
                    case TelephonyManager.NETWORK_TYPE_LTE :
                    case TelephonyManager.NETWORK_TYPE_EHRPD :
                    case TelephonyManager.NETWORK_TYPE_HSPAP :
                        // Doubled on return, giving 6 s for these faster mobile types.
                        timeoutMs = 3 * 1000; //3G/4G times out 3 seconds
                        break;
                    default: // Others like iden, CDMA,... assume it's 5 seconds.
                                // Better safe than sorry :)
                        timeoutMs = 5 * 1000;
                        break;
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    // 2000 ms here, so the effective timeout is 4 s once doubled on return.
                    timeoutMs = 4 * 1000 / 2; // Wifi times out after 2 seconds
                    break;
                default: // No other NETWORK TYPE should be active_at_this point,
                            // but default is the same as no active network, so
                            // so we just leave it at the default.
                    break;
                }
            }
        }

        // Doubling applies to every branch: Wi-Fi 4 s, fast mobile 6 s, EDGE 8 s, GPRS, CDMA and
        // unknown 10 s.
        return timeoutMs*2;
	}

	@Override
	protected int evaluateSocketTimeoutMs() {
		// The socket read timeout reuses the same network-based value.
		return evaluateConnectionTimeoutMs();
	}
	@Override
	protected void onPrepareRequest(HttpUriRequest httpUriRequest, Request<?> request) throws IOException {
		// Only JSON object requests get gzip headers, and only when the property allows it. Any
		// existing header is replaced, so exactly one value is sent.
		if(request instanceof JsonObjectRequest&&VolleyWrapper.isGzipSupported()){
			if(httpUriRequest.containsHeader("Accept-Encoding")==false){
				httpUriRequest.addHeader("Accept-Encoding", "gzip");
			}else{
				httpUriRequest.removeHeaders("Accept-Encoding");
				httpUriRequest.addHeader("Accept-Encoding", "gzip");
			}
			if(httpUriRequest.containsHeader("Content-Encoding")==false){
				httpUriRequest.addHeader("Content-Encoding", "gzip");
			}else{
				httpUriRequest.removeHeaders("Content-Encoding");
				httpUriRequest.addHeader("Content-Encoding", "gzip");
			}
			
		}
	};

}
