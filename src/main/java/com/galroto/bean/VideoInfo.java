/*
 * Holds five text fields for one media item, all set in the constructor and read back through
 * getters, with no setters.
 */
package com.galroto.bean;

public class VideoInfo {

	private String mediaName = "";
	private String mediaFormat = "";
	private String mediaRes = "";
	private String mediaDesc = "";
	
	private String mediaThumb = "";
	
	
	public VideoInfo(String _mediaName, String _mediaFormat, String _mediaRes, String _mediaDesc, String _mediaThumb)
	{
		mediaName = _mediaName;
		mediaFormat = _mediaFormat;
		mediaRes = _mediaRes;
		mediaDesc = _mediaDesc;
		mediaThumb = _mediaThumb;
	}
	
	public String getMediaDesc()
	{
		return mediaDesc;
	}
	
	public String getMediaFormat()
	{
		return mediaFormat;
	}
	
	
	public String getMediaName()
	{
		return mediaName;
	}
	
	public String getMediaRes()
	{
		return mediaRes;
	}
	
	public String getMediaThumb()
	{
		// An empty thumbnail is reported as the literal "empty" rather than "", so callers must
		// test for that word; a null thumbnail throws NullPointerException here.
		return mediaThumb.isEmpty() ? "empty" : mediaThumb;
	}
}
