/*
 * Makes an EditText's cursor visible again when the field gains focus, undoing hideKeyboard;
 * losing focus changes nothing.
 */
package com.minetia.app.activity.base;

import android.view.View;
import android.widget.EditText;

/**
 * 设置焦点光标
 *
 */
class FocusCursorListener implements View.OnFocusChangeListener {
    EditText editText;

    FocusCursorListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onFocusChange(View view, boolean focus) {
        if (focus) {
            editText.setCursorVisible(true);
        }
    }
}
