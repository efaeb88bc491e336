package com.minetia.app;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.minetia.app.common.utils.PropertyHelper;
import com.minetia.app.common.utils.Utils;
import com.minetia.app.volleywrapper.ScaledSOTimeoutHttpClientStack;
import com.minetia.app.volleywrapper.VolleyWrapper;

import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * Runs what every screen needs first: the settings, the app's preferences and the request queue.
 */
public class ShopApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		PropertyHelper.initialise(this);
		Utils.init(this);
		// Plain http only: the platform's older org.apache.http.conn.ssl classes replace
		// HttpClient's own, so its SSL socket factory cannot be loaded here.
		PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		VolleyWrapper.setRequestQueue(new RequestQueue(new ScaledSOTimeoutHttpClientStack(
				HttpClients.custom().setConnectionManager(connections).build(), this)));
	}
}
