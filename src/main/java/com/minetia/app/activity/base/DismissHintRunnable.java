/*
 * Closes the activity's hint dialog when run; BaseActivity posts it 2000 ms after each hint.
 */
package com.minetia.app.activity.base;

/**
 * 关闭提示框的Runnable
 *
 */
class DismissHintRunnable implements Runnable {
    BaseActivity activity;

    DismissHintRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissHintDialog();
    }
}
