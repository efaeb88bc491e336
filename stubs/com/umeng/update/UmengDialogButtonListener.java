// Stand-in for the Umeng update SDK's UmengDialogButtonListener: hears which button of the
// update dialog was pressed (6 not now, 7 ignore).
package com.umeng.update;

public interface UmengDialogButtonListener {
	void onClick(int status);
}
