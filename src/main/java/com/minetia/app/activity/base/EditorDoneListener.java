/*
 * Editor action listener installed by BaseActivity.initEditText. The Done, Go and Send actions
 * hide the keyboard and the field's cursor and report the action as consumed. Every other action
 * returns false, so the default handling still runs.
 */
package com.minetia.app.activity.base;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 编辑器完成操作监听
 */
class EditorDoneListener implements TextView.OnEditorActionListener {
    BaseActivity activity;

    EditorDoneListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int action_id, KeyEvent event) {
        boolean consume = false;
        if (EditorInfo.IME_ACTION_DONE == action_id
                || EditorInfo.IME_ACTION_GO == action_id
                || EditorInfo.IME_ACTION_SEND == action_id) {
            activity.hideKeyboard();
            consume = true;
        }
        return consume;
    }
}
