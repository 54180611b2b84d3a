/*
 * Plain state holder for one selectable tag. TagView reads its title, enable and checked flags,
 * and SingleTagView flips checked on clicks. The id and the group are set together through setId,
 * and only the group has a getter.
 */
package com.galroto.productnew.guige;

/**
 * 规格选择中的一个标签：id 与所属分组（customer）、文字、可选与选中状态。
 */
public class Tag {
    private int id;
    private String tagCustomer = "";
    private String title = "";
    /**
     * Tags start enabled and unchecked, with an empty title and group.
     */
    private boolean enable = true;
    private boolean checked;

    public void setId(int id, String customer) {
        this.id = id;
        tagCustomer = customer;
    }

    public String getTagCustomer() {
        return tagCustomer;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
