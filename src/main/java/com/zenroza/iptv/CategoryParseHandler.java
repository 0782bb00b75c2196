/*
 * Parses an XML response delivered as message 200 with dom4j, appends one NameValue per category
 * element to the activity's adList, then asks the activity to show ads; other message codes are
 * ignored.
 */
package com.zenroza.iptv;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayInputStream;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

import com.zenroza.iptv.bean.NameValue;

class CategoryParseHandler extends Handler {
	final GuestActivity activity;

	CategoryParseHandler(GuestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 200) {
			String xml = msg.getData().getString("data");
			SAXReader saxReader = new SAXReader();
			// Do not resolve external entities from the server response
			try {
				saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				e.printStackTrace();
			}
			Document document;
			try {
				document = saxReader.read(new ByteArrayInputStream(xml.getBytes()));
				Element rootNode = document.getRootElement();

				// Only direct category children of the root are read, and adList is appended to
				// without being cleared, so each handled message adds more entries.
				Iterator iterator = rootNode.elementIterator("category");
				while (iterator.hasNext()) {
					Element element = (Element) iterator.next();
					NameValue item = new NameValue();
					// The name holds the imgurl child's text and the value holds the name
					// attribute; a missing child or attribute yields null.
					item.setName(element.elementText("imgurl"));
					item.setValue(element.attributeValue("name"));
					activity.adList.add(item);
				}

				activity.showAds();
			} catch (DocumentException e) {
				// A document that cannot be read ends up here, so showAds is skipped.
				e.printStackTrace();
			}

		}
	}
	
}
