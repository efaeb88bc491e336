// Stand-in for the Umeng update SDK's UpdateResponse: what the update server says of a new version.
package com.umeng.update;

import java.io.Serializable;

public class UpdateResponse implements Serializable {
	public String version;
	public String updateLog;
}
