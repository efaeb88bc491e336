/*
 * Success listener for requests whose entity names no response class. On success, the activity's
 * onRequestResult is called with the request and a null response.
 */
package com.minetia.app.activity.base;

import com.minetia.app.entity.request.BaseRequestEntity;
import com.minetia.app.entity.response.BaseVoidListener;

/**
 * 基本响应类的封装
 *
 */
class VoidRequestListener extends BaseVoidListener {
    BaseActivity activity;
    BaseRequestEntity request;

    VoidRequestListener(BaseActivity activity, BaseRequestEntity request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void onSuccess(Void aVoid) {
        activity.onRequestResult(request, null);
    }
}
