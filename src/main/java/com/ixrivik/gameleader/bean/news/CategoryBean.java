package com.ixrivik.gameleader.bean.news;

import java.io.Serializable;

/** A news or game category; id is its tab index, categoryId the server's id. */
public class CategoryBean implements Serializable {
    private int id;
    private String categoryId;
    private String categoryName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
