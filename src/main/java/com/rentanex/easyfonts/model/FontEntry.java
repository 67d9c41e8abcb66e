/*
 * Holds one font's catalog data and its on-screen state. Serialization keeps the serial, titles,
 * URLs, style flags and chinese. The transient download, priority, progress and applied fields
 * come back as 0 or false, because field initializers are not rerun on deserialization. equals and
 * hashCode use only serial, and compareTo sorts by priority descending, then by serial ascending.
 */
package com.rentanex.easyfonts.model;

import android.os.Build;

import java.io.Serializable;

public final class FontEntry implements Serializable, Comparable {
	private long				serial;
	private String				title;
	private String				subtitle;
	private String				url;
	private String				preview1Url;
	private String				preview2Url;
	private boolean				bold;
	private boolean				italic;
	private boolean				local				= false;
	private transient boolean	downloading			= false;
	private transient int		priority			= 0;
	private transient int		progress			= 0;
	private transient boolean	applied				= false;
	public transient boolean	enabled				= false;
	public transient char		separator			= 0;

	/**
	 * 构造函数
	 * 
	 * @param serial 序号
	 * @param title 名称
	 * @param subtitle 副名称
	 * @param url 下载URL
	 * @param preview1Url 预览图1 URL
	 * @param preview2Url 预览图2 URL
	 * @param bold 粗体
	 * @param italic 斜体
	 */
	public FontEntry(final long serial, final String title, final String subtitle, final String url, final String preview1Url, final String preview2Url, final boolean bold, boolean italic, boolean chinese)
	{

		this.serial=serial;
		this.title=title;
		this.subtitle=subtitle;
		this.url=url;
		this.preview1Url=preview1Url;
		this.preview2Url=preview2Url;
		this.bold=bold;
		this.italic=italic;
		this.chinese = chinese;
		
		// Priority sums fixed weights: bold adds 10, italic 1 and SDK 14 or later 100, so a bold
		// italic font on SDK 14 scores 111 and sorts ahead of a plain one at 100.
		if(bold){
			this.priority =  this.priority + 10 ;
		}
		if(italic){
			this.priority =  this.priority + 1 ;
		}
		if(Build.VERSION.SDK_INT>=14){
			this.priority =  this.priority + 100 ;
		}
		
	}
	public boolean isChinese() {
		return chinese;
	}
	private boolean chinese;
	public int getPriority() {
		return priority;
	}
	/**
	 * 构造函数
	 * 
	 * @param url
	 *            下载URL
	 * @param title
	 *            名称
	 * @param subtitle
	 *            副名称
	 */
	public FontEntry(String url, String title, String subtitle) {
		// Local entries leave serial at 0, so equals treats any two of them as the same entry.
		super();
		this.url = url;
		this.title = title;
		this.subtitle = subtitle;
		this.local = true;
	}

	public FontEntry() {
		this.serial = -1;
	}

	public boolean isBold() {
		return bold;
	}

	public boolean isItalic() {
		return italic;
	}

	public String getUrl() {
		return url;
	}

	public long getSerial() {
		return serial;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	@Override
	public boolean equals(final Object obj) {
		return ((obj instanceof FontEntry && ((FontEntry) obj).serial == this.serial));
	}

	public boolean isDownloading() {
		return downloading;
	}

	public void setDownloading(boolean downloading) {
		this.downloading = downloading;
		// Every start or stop of a download resets progress to 0.
		this.progress=0;
	}

	@Override
	public int hashCode() {
		// Keeps the low 32 bits of serial; equal serials still give equal hashes, which matches
		// equals.
		return (int)this.serial;
	}

	@Override
	public int compareTo(Object o) {
		// A null argument returns -1, which puts this entry first; an argument that is not a
		// FontEntry throws ClassCastException at the cast.
		int compareResult=-1;
		if(null!=o){
			FontEntry another=(FontEntry)o;
			if(this.priority<another.priority){
				compareResult=1;
			}else if(this.priority==another.priority){
				if(this.serial>another.serial){
					compareResult=1;
				}else if(this.serial==another.serial){
					compareResult=0;
				}else{
					compareResult=-1;
				}
			}
		}
		return compareResult;
	}

	public String getPreview1Url() {
		return preview1Url;
	}

	public String getPreview2Url() {
		return preview2Url;
	}
	public int getProgress() {
		return progress;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public boolean isLocal() {
		return local;
	}
	public boolean isApplied() {
		return applied;
	}
	public void markApplied() {
		this.applied = true;
	}
	

}
