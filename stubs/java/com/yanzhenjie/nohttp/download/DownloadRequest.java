// Stand-in for NoHttp's (com.yanzhenjie.nohttp.download) DownloadRequest: a request whose body is saved to folder/fileName.
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.BasicRequest;
import com.yanzhenjie.nohttp.RequestMethod;

public class DownloadRequest extends BasicRequest {

	final String fileFolder;
	final String fileName;
	final boolean isRange;
	final boolean isDeleteOld;

	public DownloadRequest(String url, RequestMethod method, String fileFolder, String fileName, boolean isRange, boolean isDeleteOld) {
		super(url, method);
		this.fileFolder = fileFolder;
		this.fileName = fileName;
		this.isRange = isRange;
		this.isDeleteOld = isDeleteOld;
	}
}
