package com.ixrivik.gameleader.bean;

import java.io.Serializable;

/** A live sub-category; handed to the room list as the extra "obj". */
public class SecondCategoryBean implements Serializable {
    private String categoryId;
    private String categoryName;
    private String categoryIcon;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryIcon() {
        return categoryIcon;
    }

    public void setCategoryIcon(String categoryIcon) {
        this.categoryIcon = categoryIcon;
    }
}
