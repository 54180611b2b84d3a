/*
 * Pairs a tag id with its name; ProductInfo.getTags joins these names for display.
 */
package com.galroto.bean;

import java.io.Serializable;

public class ProductTagData implements Serializable{
    private String tagId;//标签ID
    private String tagName;//标签名称

    public ProductTagData(String tagId, String tagName) {
        this.tagId = tagId;
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }
}
