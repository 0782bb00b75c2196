/*
 * Serializable description of one playable stream: its URL, display name, logo, group, epg string,
 * encoding type, channel number, bitrate and referer. String fields start null and the two ints
 * start at 0, so a reader cannot tell an unset number from a real 0.
 */
package com.zenroza.iptv.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the derived ID follows the field list; changing the fields
 * breaks reading instances serialized before.
 */
public class StreamInfo implements Serializable {

	// 流URL
    private String url;
    // 频道名称
    private String name;
    // 频道LOGO
    private String logo;
    // 频道所属分组
    private String group;
    /**
     * The complaint flow copies this into the video URL field. ComplainDialog then takes a host
     * from it whenever it contains "http".
     */
    private String epg;
    // 频道流编码类型
    private String type;
    // 频道序号
    private int channelNo;
    // 码率
    private int bitrate;
    
    /**
     * referer is a plain string with no validation, null unless set.
     */
    private String referer;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getEpg() {
        return epg;
    }

    public void setEpg(String epg) {
        this.epg = epg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }
    
    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }
}
