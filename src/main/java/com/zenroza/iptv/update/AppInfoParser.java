/*
 * Turns the update server's reply into an AppInfo, with one method for an XML body and one for a
 * JSON object. Both return null when the text cannot be parsed, so callers get either a filled
 * AppInfo or null.
 */
package com.zenroza.iptv.update;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class AppInfoParser {
	private static String xmlTag = "SaxParserXml";
	public static AppInfo parseXml(String xml) {
		
		SAXReader saxReader = new SAXReader();
		// 不解析外部实体
		saxReader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		AppInfo appInfo = null;
		try {
			appInfo = new AppInfo();
			Document doc = saxReader.read(new ByteArrayInputStream(xml.getBytes()));
			Element root = doc.getRootElement();
			// Every App element under the root writes into the same AppInfo, so with several of
			// them the last one's values win; with none, a blank AppInfo is returned, not null.
			for (Iterator it = root.elementIterator("App"); it.hasNext();) {

				Element next = (Element) it.next();
				appInfo.setAppSize(next.elementText("appsize"));
				appInfo.setDescription(next.elementText("description"));
				appInfo.setIcon(next.elementText("icon"));
				appInfo.setImg(next.elementText("img"));
				// A missing or non-numeric minsdk or versioncode throws NullPointerException or
				// NumberFormatException, which the DocumentException handler does not catch.
				appInfo.setMinSdk(Integer.parseInt(next.elementText("minsdk").trim()));
				appInfo.setName(next.elementText("name"));
				appInfo.setPackageName(next.elementText("packagename"));
				appInfo.setUpdateContent(next.elementText("updatecontent"));
				appInfo.setUrl(next.elementText("url"));
				appInfo.setMd5(next.elementText("md5"));
				appInfo.setVersionCode(Integer.parseInt(next.elementText("versioncode").trim()));
				appInfo.setVersionName(next.elementText("versionname"));

			}
		} catch (DocumentException e) {
			e.printStackTrace();
			appInfo = null;
		}
		return appInfo;
	}
	
	public static AppInfo parseJson(String json) {
		AppInfo appInfo = null;
		try {
			JSONObject jo = new JSONObject(json);
			appInfo = new AppInfo();
			
			// jo.get throws JSONException for an absent key, so every one of these keys must be
			// present or null is returned; the concatenation turns any value type into text, e.g.
			// a numeric appsize 1024 becomes "1024".
			appInfo.setAppSize(""+jo.get("appsize"));
			appInfo.setDescription(""+jo.get("description"));
			appInfo.setIcon(""+jo.get("icon"));
			appInfo.setImg(""+jo.get("img"));
			// Accepts minsdk as either 21 or "21"; a value such as 21.5 throws
			// NumberFormatException, which is not caught here.
			appInfo.setMinSdk(Integer.parseInt(""+jo.get("minsdk")));
			appInfo.setName(""+jo.get("name"));
			appInfo.setPackageName(""+jo.get("packagename"));
			appInfo.setUpdateContent(""+jo.get("updatecontent"));
			appInfo.setUrl(""+jo.get("url"));
			appInfo.setMd5(""+jo.get("md5"));
			appInfo.setVersionCode(Integer.parseInt(""+jo.get("versioncode")));
			appInfo.setVersionName(""+jo.get("versionname"));
			
		} catch (JSONException e) {
			e.printStackTrace();
			appInfo = null;
		}
		return appInfo;
	}
}
