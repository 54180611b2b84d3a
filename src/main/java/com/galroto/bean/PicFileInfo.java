/*
 * Pairs a picture URL with its last-modified time in public fields that any caller can reassign.
 */
package com.galroto.bean;

public class PicFileInfo
{
    public long lastModified = 0;
    public String strUrl = null;

    public PicFileInfo(long _lastModified, String _strUrl)
    {
        lastModified = _lastModified;
        strUrl = _strUrl;
    }
}
