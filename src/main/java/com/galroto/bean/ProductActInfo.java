/*
 * Describes one product promotion: its title, rule text, numeric type and id. getTypeName turns
 * the type into a label.
 */
package com.galroto.bean;

import java.io.Serializable;

public class ProductActInfo implements Serializable
{
    private String title ;

    private String rules;   // 规则介绍

    private int  type;

    private String id;

    /**
     * Returns the rules text, or "" when it is null.
     */
    public String getContent()
    {
        return rules == null ? "" : rules;
    }


    /**
     * Unlike the other getters, this one can return null.
     */
    public String getId()
    {
        return id;
    }


    public int getType()
    {
        return type;
    }

    /**
     * Type 1 gives "满减" and 2 gives "满赠". Any other value, such as the default 0, gives "".
     */
    public String getTypeName()
    {
        String str = "";

        switch (type)
        {
            case 1:
                str = "满减";
                 break;
            case 2:
                str = "满赠";
                break;
        }

        return str;
    }

    public String getTitle()
    {
        return title == null ? "" : title;
    }


}
