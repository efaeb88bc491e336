/*
 * Base class for the app's activities, covering request sending, dialogs, keyboard handling and
 * analytics. sendRequest picks a Volley request type from the entity's response class and adds it
 * to VolleyWrapper's queue. The listener classes in this package pass a successful reply to the
 * subclass's onRequestResult, while CommonErrorListener closes the waiting dialog and shows a hint
 * on failure. A main-thread Handler closes the hint dialog by posting DismissHintRunnable, and
 * onDestroy cancels that post. onResume and onPause report page start and end to MobclickAgent
 * under a name built from the class.
 */
package com.minetia.app.activity.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.TimeoutError;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.minetia.app.R;
import com.minetia.app.activity.WebViewActivity;
import com.minetia.app.entity.request.BaseRequestEntity;
import com.minetia.app.entity.request.TextRequestEntity;
import com.minetia.app.entity.response.BaseErrorListener;
import com.minetia.app.entity.response.BaseResponseEntity;
import com.minetia.app.entity.response.BaseVoidListener;
import com.minetia.app.entity.response.JSONArrayResponseEntity;
import com.minetia.app.entity.response.SimpleStringResponse;
import com.minetia.app.view.Title;
import com.minetia.app.volleywrapper.GZipStringRequest;
import com.minetia.app.volleywrapper.GzipJSONArrayRequest;
import com.minetia.app.volleywrapper.GzipJSONRequest;
import com.minetia.app.volleywrapper.VoidRequest;
import com.minetia.app.volleywrapper.VolleyWrapper;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;

/**
 * 整个应用的activity父类，包含一些公共的处理，如网络访问失败返回码的处理
 * 
 */
public abstract class BaseActivity extends Activity {

	/**
	 * Created on the first showWaitingDialog call and set back to null by dismissWaitingDialog, so
	 * the next show builds a fresh dialog.
	 */
	private Dialog waitingDialog;
	/**
	 * Built lazily and reused for later hints until dismissHintDialog sets it to null.
	 */
	private Dialog hintDialog;

	/**
	 * A shown hint closes itself after this delay; a newer hint starts the delay again.
	 */
	private static final long HINT_DURATION_MS = 2000;
	/**
	 * Bound to the main looper so the delayed dismiss runs on the UI thread, where dialogs must be
	 * touched.
	 */
	private final Handler hintHandler = new Handler(Looper.getMainLooper());
	private final DismissHintRunnable dismissHint = new DismissHintRunnable(this);

	/**
	 * 显示请求提示消息
	 * @param vStringId
	 */
	public void showHintDialog(int vStringId) {
		// A missing resource id throws here; the error is printed and no hint is shown.
		try {
			showHintDialog(getResources().getString(vStringId));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 获取请求结果的方法，作为抽象方法，让子类必须重写
	 * @param request 请求
	 * @param response 响应
	 */
	public abstract void onRequestResult(BaseRequestEntity request, BaseResponseEntity response);
	
	/**
	 * 初始化标题栏，作为抽象方法，让子类必须重写
	 * @param title
	 */
	public abstract void initTitle(Title title);

	/**
	 * 提示对话框
	 * @param message
	 */
	public void showHintDialog(String message) {
		if (hintDialog == null) {
			hintDialog = new Dialog(this, R.style.progress_dialog);
			hintDialog.setContentView(R.layout.hint_dialog);
			hintDialog.setCanceledOnTouchOutside(true);
		}

		TextView messageText = (TextView) hintDialog.findViewById(R.id.hintmsg);
		messageText.setText(message);
		hintDialog.show();
		// Removing the pending dismiss before posting a new one restarts the 2000 ms window: a
		// hint shown at 0 ms and another at 1500 ms closes at 3500 ms, not at 2000 ms.
		hintHandler.removeCallbacks(dismissHint);
		hintHandler.postDelayed(dismissHint, HINT_DURATION_MS);
	}

	/**
	 * 没有网络的提示对话框
	 */
	public void showNoNetworkDialog() {
		new AlertDialog.Builder(this)
				.setTitle("没有网络连接")
				.setMessage("请前往设置界面打开网络")
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the system wireless settings screen; the negative button only
						// closes the dialog.
						Intent intent = new Intent("android.settings.WIRELESS_SETTINGS");
						startActivity(intent);
					}
				})
				.setNegativeButton("过一会", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/**
	 * 显示等待对话框
	 */
	public void showWaitingDialog() {
		// A new dialog is built when none exists or the stored one belongs to another activity;
		// otherwise the existing one is reused.
		if (waitingDialog == null || !waitingDialog.getOwnerActivity().equals(this)){
			waitingDialog = new Dialog(this,R.style.progress_dialog);
			waitingDialog.setOwnerActivity(this);
			waitingDialog.setContentView(R.layout.waiting_dialog);
			waitingDialog.setCancelable(false);
		}
		// The isShowing check means a second call while the dialog is visible leaves one dialog on
		// screen.
		if( !waitingDialog.isShowing() ){
			waitingDialog.show();
		}
	}

	/**
	 * 关闭等待对话框
	 */
	public void dismissWaitingDialog() {
		//检查是否为同一个dialog
		if (waitingDialog != null && waitingDialog.getOwnerActivity().equals(this)){
			//检测当前dialog的显示情况
			if (waitingDialog.isShowing()){
				waitingDialog.dismiss();
			}
			waitingDialog = null;
		}
	}

	public void dismissHintDialog() {
		if (hintDialog != null) {
			hintDialog.dismiss();
			hintDialog = null;
		}
	}

	/**
	 * 检查网络情况
	 * @return 网络状态，true为可用，false为不可用
     */
	public boolean isNetworkAvailable() {
        ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that case counts as
        // unavailable.
        NetworkInfo net = conn.getActiveNetworkInfo();

		return net != null && net.isConnected();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each activity creation reports an app start to the push agent.
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
	}

	/**
	 * 通用的错误处理
	 */
	protected static class CommonErrorListener extends BaseErrorListener {
		/**
		 * Held weakly so a pending request does not keep a finished activity in memory; once the
		 * activity is collected, every callback does nothing.
		 */
		private WeakReference<BaseActivity> activityRef;

		CommonErrorListener(BaseActivity activity) {
			activityRef = new WeakReference<BaseActivity>(activity);
		}

		@Override
		public void onTimeout(TimeoutError timeoutError) {
			if ( activityRef.get() != null ){
				activityRef.get().dismissWaitingDialog();
				activityRef.get().showHintDialog(R.string.request_timeout);
			}
		}

		@Override
		public void onAuthFailuer(AuthFailureError authFailureError) {
			if ( activityRef.get() != null ){
				activityRef.get().dismissWaitingDialog();
			}
		}

		@Override
		public void onParseError(ParseError error) {
			if ( activityRef.get() != null ){
				activityRef.get().dismissWaitingDialog();
				activityRef.get().showHintDialog(R.string.request_parse_error);
			}
		}

		@Override
		public void onNetworkError(NetworkError networkError) {
			if ( activityRef.get() != null ){
				activityRef.get().dismissWaitingDialog();
				activityRef.get().showHintDialog(R.string.request_network_error);
			}
		}

		@Override
		public void onBusinessException(int businessStatus) {
			if (activityRef.get() != null) {
				activityRef.get().dismissWaitingDialog();
				// Only business status 410 shows the session-timeout hint; any other status just
				// closes the waiting dialog.
				if (businessStatus == 410) {
					activityRef.get().showHintDialog("会话超时，请重新登录");
				}
			}
		}
	}

	/**
	 * Sends the entity through VolleyWrapper's queue; its reply reaches onRequestResult and a
	 * failure shows its hint. The entity's response class gives the kind of reply: none, plain text
	 * (SimpleStringResponse), a JSON array (a JSONArrayResponseEntity subclass naming its item
	 * class) or a JSON object. A TextRequestEntity's reply is never read.
	 */
	@SuppressWarnings("unchecked")
	public void sendRequest(BaseRequestEntity entity) {
		Class<? extends BaseResponseEntity> responseClass = entity.getResponseClass();
		CommonErrorListener errorListener = new CommonErrorListener(this);
		int method = entity.getMethod();
		String url = entity.getFullUrl();
		String body = entity.getBody();
		Request<?> request;
		// TextRequestEntity is tested first, so it always takes the VoidRequest path, even when it
		// names a response class.
		if (entity instanceof TextRequestEntity || responseClass == null) {
			BaseVoidListener listener = entity instanceof TextRequestEntity
					? new TextRequestListener(this, (TextRequestEntity) entity)
					: new VoidRequestListener(this, entity);
			request = new VoidRequest(method, url, body, entity.getContentType(), listener, errorListener);
		} else if (SimpleStringResponse.class.equals(responseClass)) {
			request = new GZipStringRequest(method, url, body, new StringRequestListener(this, entity), errorListener);
		} else if (JSONArrayResponseEntity.class.isAssignableFrom(responseClass)) {
			// The item class is the first type argument of the response class's direct generic
			// superclass. For example, a class FooList extending JSONArrayResponseEntity<Foo>
			// yields Foo. A response class without a parameterized direct superclass makes this
			// cast throw.
			Class<? extends BaseResponseEntity> itemClass = (Class<? extends BaseResponseEntity>)
					((ParameterizedType) responseClass.getGenericSuperclass()).getActualTypeArguments()[0];
			request = new GzipJSONArrayRequest(method, url, body,
					new JsonArrayRequestListener(this, entity, itemClass), errorListener);
		} else {
			request = new GzipJSONRequest(method, url, entity.getContentType(), body,
					new JsonRequestListener(this, entity), errorListener);
		}
		// Whether Volley may serve the reply from its cache is decided per entity.
		request.setShouldCache(entity.isShouldCache());
		VolleyWrapper.getRequestQueue().add(request);
	}

	/**
	 * Done, Go or Send on the keyboard hides it; gaining focus shows the cursor again.
	 */
	protected void initEditText(EditText editText) {
		editText.setOnEditorActionListener(new EditorDoneListener(this));
		editText.setOnFocusChangeListener(new FocusCursorListener(editText));
	}

	/**
	 * 隐藏键盘
	 */
	protected void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method is active and the focused view is
		// attached to a window with a token.
		if (imm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

		// hide cursor
		if (getCurrentFocus() instanceof EditText) {
			((EditText) (getCurrentFocus())).setCursorVisible(false);
		}
	}
	
    @Override
    protected void onPause() {
        super.onPause();
        String url = "";
		// The page name is the class name, with ",url:" and the current page URL appended for
		// WebViewActivity, so analytics separate web pages viewed in the same activity.
		if (this instanceof WebViewActivity) {
			url = ",url:" + ((WebViewActivity)this).getUrl();
		}
        MobclickAgent.onPageEnd(getClass().getName() + url);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
		String url = "";
		if (this instanceof WebViewActivity) {
			url = ",url:" + ((WebViewActivity)this).getUrl();
		}
        MobclickAgent.onPageStart(getClass().getName() + url);
        MobclickAgent.onResume(this);
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any pending hint dismiss so it does not run after this activity is destroyed.
		hintHandler.removeCallbacks(dismissHint);
	}
}
