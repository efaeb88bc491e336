// Stand-in for the Umeng update SDK's UmengDownloadListener; the app declares one and calls nothing on it.
package com.umeng.update;

public interface UmengDownloadListener {
}
