package com.myapp.update;

public interface DownloadListener {
	
	/**
	 * 弹出下载对话框 或者隐藏下载对话框
	 */
	void showDownlaodDialog(boolean show);
	
	/**
	 * 监听下载准备
	 */
	void onDownloadPreare();

	/**
	 * 监听下载进度
	 */
	void onChangeProgress(int progress);

	/**
	 * 监听下载结束，下载成功返回true，否则返回false
	 */
	void onCompleted(boolean isSuc, String downloadPath);

	/**
	 * 取消下载的回调接口
	 * @return true, 取消down
	 */
	boolean onCancel();
}
