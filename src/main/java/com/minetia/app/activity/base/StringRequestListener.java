/*
 * Success listener for plain-text replies. Each reply string is wrapped in a new
 * SimpleStringResponse and passed, with the originating request, to the activity's
 * onRequestResult, so subclasses receive text replies through the same callback as other replies.
 */
package com.minetia.app.activity.base;

import com.minetia.app.entity.request.BaseRequestEntity;
import com.minetia.app.entity.response.BaseStringListener;
import com.minetia.app.entity.response.SimpleStringResponse;

/**
 * 字符串类响应的监听
 */
 class StringRequestListener extends BaseStringListener {
     BaseActivity activity;
     BaseRequestEntity request;

     StringRequestListener(BaseActivity activity, BaseRequestEntity request) {
         this.activity = activity;
         this.request = request;
     }

     @Override
     public void onSuccess(String s) {
         SimpleStringResponse response = new SimpleStringResponse(s);
         activity.onRequestResult(request, response);
     }
 }
