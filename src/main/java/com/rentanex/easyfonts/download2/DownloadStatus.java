/*
 * States reported by a DownloadTask; SUEESSS follows COMPLETE once the fonts are extracted.
 */
package com.rentanex.easyfonts.download2;

/**
 * Download status.
 */
 public enum DownloadStatus {
	DOWNLOADING, WAITING, PAUSED, COMPLETE, CANCELLED, ERROR,SUEESSS;
}
