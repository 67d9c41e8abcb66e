/*
 * Callback that receives a task's status, its key and its percent progress.
 */
package com.rentanex.easyfonts.download2;

/**
 * 进度监听接口
 */
public interface ProgressListener {
	public void onProgress( DownloadStatus status,long taskKey,int progress);
}
