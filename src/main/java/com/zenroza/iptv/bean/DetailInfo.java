/*
 * Serializable holder of one item's descriptive strings: title, subtitle, cover, credits, region,
 * duration, quality, tag and remark, plus a source URL. Every field is a plain String that stays
 * null until its setter runs, and no setter checks or trims its input.
 */
package com.zenroza.iptv.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the field list changes the derived ID and breaks
 * reading instances serialized before the change.
 */
public class DetailInfo implements Serializable {

	private String title;
    private String subtitle;
    private String cover;
    // 作者
    private String author;
    // 出版社
    private String publisher;
    // 地区
    private String region;
    // 时长
    private String duration;
    // 清晰度
    private String quality;
    // 标签
    private String tag;
    // 简介
    private String remark;
    /**
     * sourceUrl is stored exactly as given; nothing here checks that it is a well-formed URL.
     */
    private String sourceUrl;

    public String getSourceUrl() {
        return sourceUrl;
    }
    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
