/*
 * Holds one product specification: its name and its item list. Both getters replace null with an
 * empty value.
 */
package com.galroto.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductGuigeInfo implements Serializable
{
    private String standard ;  // 规格名称

    public String getStandard()
    {
        return standard == null ? "" : standard;
    }

    private List<ProductItemData> itemDataList;

    /**
     * A null list gives a fresh empty list that is not stored back.
     */
    public List<ProductItemData> getProductItemDataList()
    {
        return itemDataList == null ? new ArrayList<ProductItemData>() : itemDataList;
    }

}
