/*
 * Wraps a list of brands under the field name result.
 */
package com.galroto.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PinPaiGuanListInfo implements Serializable
{
	private List<PinPaiGuanInfo> result;

	/**
	 * A null result gives a fresh empty list that is not stored back.
	 */
	public List<PinPaiGuanInfo> getListInfo()
	{
		return result == null ? new ArrayList<PinPaiGuanInfo>() : this.result;
	}
}
