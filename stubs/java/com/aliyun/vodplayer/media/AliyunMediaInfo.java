// Stand-in for the Aliyun VOD player SDK's AliyunMediaInfo (the SDK is not served).
package com.aliyun.vodplayer.media;

import java.util.ArrayList;
import java.util.List;

public class AliyunMediaInfo {
	final List<String> qualities = new ArrayList<>();

	public List<String> getQualities() {
		return qualities;
	}
}
