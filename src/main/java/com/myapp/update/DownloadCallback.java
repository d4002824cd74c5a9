/*
 * Declares the hooks a downloader uses to prepare the display, report progress, poll for
 * cancellation, and report completion or error.
 */
package com.myapp.update;

public interface DownloadCallback {
	// 完成下载或者下载错误都会调用此函数
	public void onCompleted(boolean isSuccess, String error);

	// 下载进度会调用此函数
	public void onChangeProgress(int progress);

	// 返回true则取消下载
	public boolean onCancel();

	// 在下载前调用，用于准备进度显示
	public void onDownloadPreare();

	// 设置是否显示下载进度bar
	public void showDownlaodDialog(boolean isNeedDownloadDialog);
}
