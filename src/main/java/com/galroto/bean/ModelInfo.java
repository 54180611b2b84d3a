/*
 * Holds a model string. getModel returns "" when the field is null.
 */
package com.galroto.bean;

import java.io.Serializable;

public class ModelInfo implements Serializable
{
	private String model ;

	public String getModel()
	{
		return model == null ? "" : model;
	}

}
