/*
 * Turns a category XML reply into the two home-screen tile images on the main thread. A message
 * with what 200 carries the XML as the "data" string of its bundle. dom4j parses it, and each
 * category child of the root is checked by its name attribute. The imgurl text of the "live" and
 * "vod" entries is loaded into the activity's live and movies layouts, and any other message code
 * is ignored.
 */
package com.zenroza.iptv;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.zenroza.iptv.util.BitmapCacheHelper;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

class CategoryHandler extends Handler {
	
	final MainActivity activity;
	
	CategoryHandler(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200:
			Bundle b = msg.getData();
			String xml = b.getString("data");
			SAXReader reader = new SAXReader();
			// External entities and DTDs are read as empty, never fetched
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			Document document;
			try {
				// The string becomes bytes in the platform default charset before parsing. A parse
				// failure only prints the stack trace and leaves both tiles as they were.
				document = reader.read(new ByteArrayInputStream(xml.getBytes()));
				Element root = document.getRootElement();
				Iterator i = root.elementIterator("category");
				while (i.hasNext()) {
					Element c = (Element) i.next();
					if (c.attributeValue("name").equals("live")) {
						// Each match puts a new loader with that tile's own placeholder drawable
						// into activity.bitmapUtils, so the field ends up holding whichever tile
						// matched last.
						activity.bitmapUtils = BitmapCacheHelper.createBitmapUtils(activity.context,
								R.drawable.bg_live1);
						activity.bitmapUtils.display(activity.liveLayout,
								c.elementText("imgurl"));
					}
					if (c.attributeValue("name").equals("vod")) {
						activity.bitmapUtils = BitmapCacheHelper.createBitmapUtils(activity.context,
								R.drawable.bg_movies);
						activity.bitmapUtils.display(activity.moviesLayout,
								c.elementText("imgurl"));
					}
				}
			} catch (DocumentException e1) {
				e1.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
}
