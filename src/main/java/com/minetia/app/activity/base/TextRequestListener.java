/*
 * Success listener for TextRequestEntity requests. The reply body is never read, so the activity's
 * onRequestResult receives the request with a null response.
 */
package com.minetia.app.activity.base;

import com.minetia.app.entity.request.TextRequestEntity;
import com.minetia.app.entity.response.BaseVoidListener;

/**
 * text类响应的监听
 *
 */
class TextRequestListener extends BaseVoidListener {
    BaseActivity activity;
    TextRequestEntity request;

    TextRequestListener(BaseActivity activity, TextRequestEntity request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onSuccess(Void aVoid) {
        activity.onRequestResult(request, null);
    }
}
