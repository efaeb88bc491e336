/*
 * Shows three full-screen guide images in a swipeable pager and sends the user on to the web view
 * once they touch the last page. onCreate calls Utils.clearFirstStart, fills the image list in
 * page order and installs an adapter that builds one ImageView per page as the pager asks for it.
 * A touch listener checks which page is current. The page-change listener and the request and
 * title callbacks do nothing.
 */
package com.minetia.app.activity.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.minetia.app.R;
import com.minetia.app.activity.WebViewActivity;
import com.minetia.app.activity.base.BaseActivity;
import com.minetia.app.common.utils.Utils;
import com.minetia.app.entity.request.BaseRequestEntity;
import com.minetia.app.entity.response.BaseResponseEntity;
import com.minetia.app.view.Title;

import java.util.ArrayList;

/**新手引导页
 */
public class GuidePagesActivity extends BaseActivity {

	ViewPager viewPager;

	ArrayList<Integer> guideImages;

	public static Intent createIntent(Context context) {
		return new Intent(context, GuidePagesActivity.class);
	}

	/**
	 * The guide is finished right after the web view starts, so Back from the web view does not
	 * return here.
	 */
	final void openWebView() {
		startActivity(WebViewActivity.createIntent(this));
		finish();
	}

	@Override
	public void onRequestResult(BaseRequestEntity mRequestEntity, final BaseResponseEntity mResponseEntity) {

	}

	@Override
	public void initTitle(final Title title) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.guide);
		Utils.clearFirstStart();

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// The list order is the page order, and getCount returns its size, so adding an image adds
		// a page.
		guideImages=new ArrayList<Integer>();
		guideImages.add(R.drawable.guide1);
		guideImages.add(R.drawable.guide2);
		guideImages.add(R.drawable.guide3);
		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return guideImages.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each call builds a new view and returns it as the page key, so isViewFromObject
				// can compare by identity and destroyItem can remove it directly.
				ImageView iw = new ImageView(GuidePagesActivity.this);
				iw.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				container.addView(iw);
				iw.setBackgroundResource(guideImages.get(position));
				return iw;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
									Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});

		viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
					}

					@Override
					public void onPageScrolled(int position,
											   float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});

		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Page index 2 is the last of the three images; changing the image list means
				// changing this index. A touch on it opens the web view once; the events that
				// follow find the guide finishing.
				if(viewPager.getCurrentItem() == 2 && !isFinishing()) {
					openWebView();
				}
				// Returning false leaves the event to the pager, so swiping still works on every
				// page, including the last.
				return false;
			}
		});
		viewPager.setCurrentItem(0);

	}

}
