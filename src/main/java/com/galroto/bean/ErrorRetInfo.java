/*
 * Wraps an error code and its descriptions from a failed call.
 */
package com.galroto.bean;

public class ErrorRetInfo 
{
	private String code = "";
	private String desc = "";
	private String extDesc = "";

	public ErrorRetInfo(String _code, String _desc, String _extDesc)
    {
    	code = _code;
    	desc = _desc;
    	extDesc = _extDesc;
    }

    /**
     * Prefers the extended description and falls back to desc when it is empty: ("X", "a", "")
     * returns "a". A null extDesc throws.
     */
    public String getDesc()
    {
        String str = extDesc;

        if (str.equals(""))
        {
            str = desc;
        }

        return str;
    }

    /**
     * True only for the exact code "AUTH-1002".
     */
    public boolean isAuthErr()
    {
        return (code.equals("AUTH-1002"));
    }
}
