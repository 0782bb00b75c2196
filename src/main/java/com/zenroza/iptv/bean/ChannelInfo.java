/*
 * Serializable holder for one channel entry's two position numbers and four display strings, all
 * filled through setters.
 */
package com.zenroza.iptv.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or retyping a field makes earlier serialized copies unreadable.
 */
public class ChannelInfo implements Serializable {

	/**
	 * index and count default to 0 until set.
	 */
	private int index;
    private int count;
    private String title;
    private String subtitle;
    private String description;
    private String remark;

    public void setIndex(int index) {
        this.index = index;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
