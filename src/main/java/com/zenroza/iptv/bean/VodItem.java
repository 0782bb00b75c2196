/*
 * Serializable record of one video-on-demand item: poster, update time, language, runtime, a
 * numeric flag, credits, area, year, genre, score, summary, a play URL, a status string and an
 * episode list of StreamInfo entries. status starts as "0" while every other String starts null,
 * flag starts at 0 and episodes at null.
 */
package com.zenroza.iptv.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so serialized copies depend on the exact field list; the
 * episodes list is serialized with the item, so its StreamInfo elements must stay Serializable.
 */
public class VodItem implements Serializable {
	private String poster;
	private String updateTime;
	private String language;
	private String runtime;
	private int flag;
	// 频道名
	private String name;
	// 导演
	private String director;
	// 演员
	private String actors;
	// 地区
	private String area;
	// 播出年份
	private String year;
	// 流派（类型）
	private String genre;
    // 评分
	private String score;
	// 简介
	private String summary;
	// 选集
	private List<StreamInfo> episodes;
	/**
	 * A freshly built item reports status "0" even when setStatus is never called.
	 */
	private String status="0";
    private String playUrl;
    
    
    
    public String getPoster() {
        return poster;
    }
    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
    
	public String getUpdateTime() {
        return updateTime;
    }
    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
    public String getLanguage() {
        return language;
    }
    public void setLanguage(String language) {
        this.language = language;
    }
    public String getRuntime() {
        return runtime;
    }
    public void setRuntime(String runtime) {
        this.runtime = runtime;
    }
    public int getFlag() {
        return flag;
    }
    public void setFlag(int flag) {
        this.flag = flag;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getDirector() {
        return director;
    }
    public void setDirector(String director) {
        this.director = director;
    }
    public String getActors() {
        return actors;
    }
    public void setActors(String actors) {
        this.actors = actors;
    }
    public String getArea() {
        return area;
    }
    public void setArea(String area) {
        this.area = area;
    }
    public String getYear() {
        return year;
    }
    public void setYear(String year) {
        this.year = year;
    }
    public String getGenre() {
        return genre;
    }
    public void setGenre(String genre) {
        this.genre = genre;
    }
    public String getScore() {
        return score;
    }
    public void setScore(String score) {
        this.score = score;
    }
    public String getSummary() {
        return summary;
    }
    public void setSummary(String summary) {
        this.summary = summary;
    }
    public List<StreamInfo> getEpisodes() {
        return episodes;
    }
    /**
     * The parameter is a raw List, so the compiler accepts a list of any element type; callers
     * must pass StreamInfo elements, or the mismatch only surfaces as a ClassCastException when an
     * element is read as StreamInfo.
     */
    public void setEpisodes(List episodes) {
        this.episodes = episodes;
    }
    public String getStatus() {
        return status;
    }
	public void setStatus(String status) {
		this.status = status;
	}
}
