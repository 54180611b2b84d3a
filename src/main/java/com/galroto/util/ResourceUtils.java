/*
 * complexToFloat drops the unit, so 27dp and 27sp both give 27 whatever the screen density.
 */
package com.galroto.util;

import android.content.Context;
import android.util.TypedValue;

public class ResourceUtils {

	/**
	 * 尺寸资源在xml中写的数值（不换算单位，如27dp得27）
	 */
	public static float getXmlDef(Context context, int id) {
		TypedValue value = new TypedValue();
		context.getResources().getValue(id, value, true);
		return TypedValue.complexToFloat(value.data);
	}
}
