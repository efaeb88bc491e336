/*
 * Success listener for JSON-array replies. BaseActivity.sendRequest builds it with the item class
 * taken from the response type's generic argument and passes that class to the parent. Each parsed
 * JSONArrayResponseEntity is forwarded, with the originating request, to the activity's
 * onRequestResult.
 */
package com.minetia.app.activity.base;

import com.minetia.app.entity.request.BaseRequestEntity;
import com.minetia.app.entity.response.BaseJSONArrayListener;
import com.minetia.app.entity.response.BaseResponseEntity;
import com.minetia.app.entity.response.JSONArrayResponseEntity;

/**
 * Array类响应的监听
 *
 */
class JsonArrayRequestListener extends BaseJSONArrayListener {
    BaseActivity activity;
    BaseRequestEntity request;

    @Override
    public void onSuccess(JSONArrayResponseEntity response) {
        activity.onRequestResult(request, response);
    }

    JsonArrayRequestListener(BaseActivity activity, BaseRequestEntity request,
            Class<? extends BaseResponseEntity> itemClass) {
        super(itemClass);
        this.activity = activity;
        this.request = request;
    }
}
