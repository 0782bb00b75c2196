/*
 * Reads an XML login reply into a FeedbackInfo by copying the text of four known child elements of
 * the root. External entities are turned off on the parser before any input is read. A reply that
 * does not parse gives null, and other failures give whatever was filled in so far.
 */
package com.zenroza.iptv.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import com.zenroza.iptv.bean.FeedbackInfo;

public class LoginXmlParser
{
	
	public static FeedbackInfo parseLoginResponse(String xml) {
		FeedbackInfo feedbackInfo = new FeedbackInfo();
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// not supported by this parser; keep its defaults
		}
		try {
			DocumentBuilder db = factory.newDocumentBuilder();
			// getBytes uses the platform default charset. A null xml throws NullPointerException,
			// which is not caught.
			Document document = db.parse(new ByteArrayInputStream(xml.getBytes()));
			Element element = document.getDocumentElement();
			// Only direct children of the root are examined. Deeper elements with the same names
			// are ignored, and a repeated name keeps its last value.
			NodeList list = element.getChildNodes();
			Node node = null;
			for (int i = 0; i < list.getLength(); i++) {
				node = list.item(i);
				// Values go to the setters as written: success to title, username to phone,
				// message to email and token to reason.
				if (node.getNodeName().equals("success")) {
					feedbackInfo.setTitle(node.getTextContent());
				} else if (node.getNodeName().equals("username")) {
					feedbackInfo.setPhone(node.getTextContent());
				} else if (node.getNodeName().equals("message")) {
					feedbackInfo.setEmail(node.getTextContent());
				} else if (node.getNodeName().equals("token")) {
					feedbackInfo.setReason(node.getTextContent());
				}
			}
		} catch (ParserConfigurationException e) {
			// Ends with an empty FeedbackInfo, not null.
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
			// A malformed or truncated reply is no login: null tells the caller so.
			return null;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return feedbackInfo;
		
	} 
}
