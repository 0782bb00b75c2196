/*
 * Parses three XML replies with dom4j. A category tree becomes ChannelInfo items, one
 * video-on-demand column becomes VodItem items with StreamInfo links, and a reply with a link
 * gives just that text. Every reader first has external entities turned off. On a parse error,
 * parseCategories returns what it has, while parseVodColumn and parseLinkUrl return null. Number
 * fields go through Integer.parseInt, so a missing or non-numeric value throws
 * NumberFormatException to the caller.
 */
package com.zenroza.iptv.util;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

import com.zenroza.iptv.bean.ChannelInfo;
import com.zenroza.iptv.bean.StreamInfo;
import com.zenroza.iptv.bean.VodItem;

public class SaxXmlParser {
	private static String logTag = "SaxParserXml";

	/**
	 * isLive picks which top-level category, "live" or "vod", is read, and the other is skipped.
	 */
	public static List parseCategories(String xmlData, boolean isLive, String url)
	{
		List list = new ArrayList();
		int index = 0;
		SAXReader reader = new SAXReader();
		disableExternalEntities(reader);
		try {
			Document document = reader.read(new ByteArrayInputStream(xmlData.getBytes()));
			Element element = document.getRootElement();
			
			for (Iterator iter = element.elementIterator("category"); iter.hasNext();) {
				Element e = (Element)iter.next();
				// A top-level category without a name attribute throws NullPointerException here.
				if (isLive && e.attributeValue("name").equals("live")) {
					for (Iterator iter1 = e.elementIterator("category"); iter1.hasNext();) {
						Element e1 = (Element)iter1.next();
						// Only subcategories with a url child become items. index counts just
						// those, so it runs 0, 1, 2 with no gaps even when some are skipped.
						if (e1.elementText("url") != null) {
							ChannelInfo channelItem = new ChannelInfo();
							channelItem.setIndex(index);
							channelItem.setCount(Integer.parseInt(e1.attributeValue("id")));
							channelItem.setTitle(e1.attributeValue("name"));
							// Icon and image paths are relative and are joined to the url
							// argument. A missing element appends the text "null".
							channelItem.setSubtitle(url + e1.elementText("icon"));
							channelItem.setDescription(url + e1.elementText("img"));
							channelItem.setRemark(e1.elementText("url"));							
							list.add(channelItem);
							index++;
						}
					}
				}
				
				if (!isLive && e.attributeValue("name").equals("vod")) {
					for (Iterator iter1 = e.elementIterator("category"); iter1.hasNext();) {
						Element e1 = (Element)iter1.next();
						if (e1.elementText("url") != null) {
							ChannelInfo channelItem = new ChannelInfo();
							channelItem.setIndex(index);
							channelItem.setCount(Integer.parseInt(e1.attributeValue("id")));
							channelItem.setTitle(e1.attributeValue("name"));
							// The vod branch prefixes a fixed base address and does not use the
							// url argument.
							channelItem.setSubtitle("http://media.example:8090/res/" + e1.elementText("icon"));
							channelItem.setDescription("http://media.example:8090/res/" + e1.elementText("img"));
							channelItem.setRemark(e1.elementText("url"));
							list.add(channelItem);
							index++;
						}
					}
				}
			}
			
		} catch (DocumentException e2) {
			e2.printStackTrace();
		}
		
		return list;
	}

	public static List parseVodColumn(String xmlData, boolean isFromPlayer,String  url) {
		AppLog.log(logTag, "parseChanenlData()......");
		List list = new ArrayList();
		SAXReader reader = new SAXReader();
		disableExternalEntities(reader);
		try {
			// Flag numbers start at 1 and advance only for files that are kept, so they stay
			// consecutive.
			int i = 1;
			Document document = reader.read(new ByteArrayInputStream(xmlData.getBytes()));
			Element element = document.getRootElement();
			String columnId = element.attributeValue("columnid");
			String columnName = element.attributeValue("name");
			Log.d("iptv", "columnid="+columnId);
			for (Iterator iter = element.elementIterator("file"); iter.hasNext();) {
				Element e = (Element) iter.next();
				VodItem vodItem = new VodItem();
				// Each setter receives the element named in its call: setArea holds lang, setYear
				// holds area, and setPoster holds the column name.
				vodItem.setName(e.elementText("name"));
				String detailId = e.elementText("id");
				vodItem.setDirector(url+e.elementText("icon"));
				vodItem.setActors(url+e.elementText("Img"));
				vodItem.setFlag(i);
				vodItem.setArea(e.elementText("lang"));
				vodItem.setYear(e.elementText("area"));
				vodItem.setGenre(e.elementText("year"));
				vodItem.setScore(e.elementText("type"));
				vodItem.setSummary(e.elementText("description"));
				vodItem.setUpdateTime(e.elementText("rtime"));
				vodItem.setLanguage(e.elementText("director"));
				vodItem.setRuntime(e.elementText("starring"));
				vodItem.setStatus(e.elementText("isH265"));
				vodItem.setPoster(columnName);
				List<StreamInfo> vodList = new ArrayList<StreamInfo>();
				// A file without a links element throws NullPointerException. That is not a
				// DocumentException, so it leaves the method.
				for (Iterator iterator = e.element("links").elementIterator("link"); iterator.hasNext();) {
					Element eLink = (Element) iterator.next();
					StreamInfo vodLink = new StreamInfo();
					vodLink.setName(detailId);
					vodLink.setLogo(eLink.elementText("vodid"));					
					vodLink.setGroup(columnId);
					// A servertype of 0 takes filmid as the play target, and any other value takes
					// httpurl. The same servertype is stored as the bitrate below.
					if (Integer.parseInt(eLink.elementText("servertype")) == 0)
						vodLink.setEpg(eLink.elementText("filmid"));
					else
						vodLink.setEpg(eLink.elementText("httpurl"));
					vodLink.setType(eLink.elementText("format"));
					vodLink.setChannelNo(Integer.parseInt(eLink.elementText("type")));
					vodLink.setBitrate(Integer.parseInt(eLink.elementText("servertype")));
					// Server is read from the file element, so every link of one file gets the
					// same referer.
					vodLink.setReferer(e.elementText("Server"));

					vodList.add(vodLink);
				}
				// Files with no links are dropped and do not use up a flag number.
				if (vodList.size() == 0)
					continue;
				vodItem.setEpisodes(vodList);
				list.add(vodItem);
				i++;
			}
		} catch (DocumentException e) {
			e.printStackTrace();
			// Unlike parseCategories, a parse error here returns null rather than the items read
			// so far.
			list = null;
		}
		
		return list;
	}

	public static String parseLinkUrl(String xmlData) {
		String url = null;
		SAXReader reader = new SAXReader();
		disableExternalEntities(reader);
		try {
			Document document = reader.read(new ByteArrayInputStream(xmlData.getBytes()));
			Element element = document.getRootElement();
			// The text of the root's first link child, or null if there is none.
			url = element.elementText("link");
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		return url;
	}

	private static void disableExternalEntities(SAXReader reader) {
		try {
			// If the first feature is refused, the second is never tried.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// not supported by this parser; keep its defaults
		}
	}
}
