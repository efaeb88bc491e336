/*
 * Success listener for JSON-object replies. The request entity is handed to the parent constructor
 * as well as stored here. Each parsed BaseResponseEntity goes, with that request, to the
 * activity's onRequestResult.
 */
package com.minetia.app.activity.base;

import com.minetia.app.entity.request.BaseRequestEntity;
import com.minetia.app.entity.response.BaseJSONListener;
import com.minetia.app.entity.response.BaseResponseEntity;

/**
 * Json响应类的封装
 *
 */
class JsonRequestListener extends BaseJSONListener {
    BaseActivity activity;
    BaseRequestEntity request;

    @Override
    public void onSuccess(BaseResponseEntity baseResponseEntity) {
        activity.onRequestResult(request, baseResponseEntity);
    }

    JsonRequestListener(BaseActivity activity, BaseRequestEntity request) {
        super(request);
        this.activity = activity;
        this.request = request;
    }
}
