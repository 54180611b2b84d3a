/*
 * Holds a version string, an APK URL and a forced flag, set once by the constructor; the class
 * offers only getters, so the values never change afterward.
 */
package com.galroto.bean;

public class VersionUpdateInfo {
	private String strVersion = "";
	private String strApkUrl = "";
	private boolean bForced = false;
	
	public VersionUpdateInfo(String _strVersion, String _strApkUrl, boolean _bForced)
	{
		this.strVersion = _strVersion;
		this.strApkUrl = _strApkUrl;
		this.bForced = _bForced;
	}
	
	public boolean bForced()
	{
		return bForced;
	}
	
	public String getVersion()
	{
		return this.strVersion;
	}
	
	public String getApkUrl()
	{
		return this.strApkUrl;
	}
}
