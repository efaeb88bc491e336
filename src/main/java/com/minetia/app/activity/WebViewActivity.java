package com.minetia.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.minetia.app.R;
import com.minetia.app.activity.base.BaseActivity;
import com.minetia.app.common.utils.PropertyHelper;
import com.minetia.app.entity.request.BaseRequestEntity;
import com.minetia.app.entity.response.BaseResponseEntity;
import com.minetia.app.view.Title;

/**
 * Shows the shop's page from the settings' static host.
 */
public class WebViewActivity extends BaseActivity {

	WebView webView;

	public static Intent createIntent(Context context) {
		return new Intent(context, WebViewActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webactivity);
		webView = (WebView) findViewById(R.id.web);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open in this page, so the back button can go back through them.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(PropertyHelper.getStaticHost());
	}

	/**
	 * The address the page shows.
	 */
	public String getUrl() {
		return webView.getUrl();
	}

	@Override
	public void initTitle(Title title) {
		title.setTitleText(R.string.app_name);
		title.setButtonText(0, R.string.back);
		// Back goes back in the page history, or closes the screen on the first page.
		title.setButtonClickListener(0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});
	}

	@Override
	public void onRequestResult(BaseRequestEntity request, BaseResponseEntity response) {
	}
}
