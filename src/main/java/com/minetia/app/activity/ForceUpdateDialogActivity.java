/*
 * Shows a title-less screen for a mandatory update. onCreate reads the UpdateResponse passed under
 * the "response" extra, shows its update log, and wires the confirm button to
 * MyUpdateAgent.forceUpdate followed by finish. The title and request-result hooks from
 * BaseActivity are left empty because this screen sends no requests.
 */
package com.minetia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.update.UpdateResponse;
import com.minetia.app.R;
import com.minetia.app.activity.base.BaseActivity;
import com.minetia.app.common.utils.MyUpdateAgent;
import com.minetia.app.entity.request.BaseRequestEntity;
import com.minetia.app.entity.response.BaseResponseEntity;
import com.minetia.app.view.Title;

import java.io.File;

public class ForceUpdateDialogActivity extends BaseActivity {

	TextView updateContentView;
	Button confirmButton;
	UpdateResponse updateResponse;
	int maxRetryCount = 6;
	boolean finished = false;

	File downloadFile = null;

	@Override
	public void initTitle(Title title) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, because Android rejects window
		// features requested after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.force_update_dialog);

		confirmButton = (Button) findViewById(R.id.force_update_id_ok);
		updateContentView = (TextView) findViewById(R.id.force_update_umeng_update_content);

		updateResponse = (UpdateResponse) getIntent().getExtras()
				.getSerializable("response");
		// With no response in the extras, the text stays as the layout sets it and the button gets
		// no listener, so tapping it does nothing.
		if (updateResponse != null) {
			String content = updateResponse.updateLog;
			// A missing or empty update log falls back to a fixed message, so the dialog never
			// shows blank text.
			if (null == content || content.isEmpty()) {
				content = "我们有重大更新，请一定更新哟";
			}
			updateContentView.setText(content);

			confirmButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Confirming installs the downloaded update, then finishes this activity.
					MyUpdateAgent.forceUpdate();
					finish();
				}
			});
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRequestResult(BaseRequestEntity request,
			BaseResponseEntity response) {

	}
}
