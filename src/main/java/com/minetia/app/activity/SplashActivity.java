package com.minetia.app.activity;

import android.os.Bundle;

import com.minetia.app.R;
import com.minetia.app.activity.base.BaseActivity;
import com.minetia.app.activity.guide.GuidePagesActivity;
import com.minetia.app.common.utils.MyUpdateAgent;
import com.minetia.app.common.utils.Utils;
import com.minetia.app.entity.request.BaseRequestEntity;
import com.minetia.app.entity.response.BaseResponseEntity;
import com.minetia.app.view.Title;

/**
 * The launcher screen: runs the update check, which moves on through goNext.
 */
public class SplashActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		MyUpdateAgent.update(this);
	}

	/**
	 * The guide pages on the first start, else the web page.
	 */
	public void goNext() {
		startActivity(Utils.isFirstStart() ? GuidePagesActivity.createIntent(this) : WebViewActivity.createIntent(this));
		finish();
	}

	@Override
	public void initTitle(Title title) {
	}

	@Override
	public void onRequestResult(BaseRequestEntity request, BaseResponseEntity response) {
	}
}
