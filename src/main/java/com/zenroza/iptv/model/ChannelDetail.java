/*
 * Serializable bean of nine string fields describing one listed entry; each getter and setter
 * reads or writes its field directly, with no checks, so any field may be null until it is set.
 */
package com.zenroza.iptv.model;

import java.io.Serializable;

public class ChannelDetail implements Serializable{

	/**
	 * All ids, such as filmId, columnId, channelId and vodId, are kept as text, as are type and
	 * server, so they are stored and compared as strings, not numbers.
	 */
	private String  name;
	private String icon;
	private String  img;
	private String server;
	private String filmId;
	private String columnId;
	private String channelId;
	private String vodId;
	private String type;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getServer() {
		return server;
	}
	public void setServer(String server) {
		this.server = server;
	}
	public String getFilmId() {
		return filmId;
	}
	public void setFilmId(String filmId) {
		this.filmId = filmId;
	}
	public String getColumnId() {
		return columnId;
	}
	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getVodId() {
		return vodId;
	}
	public void setVodId(String vodId) {
		this.vodId = vodId;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	
}
