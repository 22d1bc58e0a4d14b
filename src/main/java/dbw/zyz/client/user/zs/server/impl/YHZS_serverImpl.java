/*
 * Parses a certificate XML reply with a pull parser into a list with one two-element array per
 * Modify element. Index 0 holds the suc attribute and index 1 the Picurl attribute; either is null
 * when absent. Other elements are skipped, and parser errors propagate to the caller.
 */
package dbw.zyz.client.user.zs.server.impl;

import android.util.Xml;

import dbw.zyz.client.user.zs.server.YHZS_server;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class YHZS_serverImpl implements YHZS_server {

	@Override
	public List<String[]> getWebServicePullXmlStringEntity(String bstr_xml)
			throws Exception {
		// Created on the START_DOCUMENT event, which getEventType reports first after setInput, so
		// it exists before any row is added.
		List<String[]> listEntityXml = null;
		String[] detailEntity = null;
		XmlPullParser xmlPullParser = Xml.newPullParser();

		xmlPullParser.setInput(new StringReader(bstr_xml));

		int int_eventType = xmlPullParser.getEventType();

		while (int_eventType != XmlPullParser.END_DOCUMENT) {
			switch (int_eventType) {
			case XmlPullParser.START_DOCUMENT:
				listEntityXml = new ArrayList<String[]>();
				break;
			case XmlPullParser.START_TAG:
				if ("Modify".equals(xmlPullParser.getName())) {
					detailEntity = new String[2];
					detailEntity[0] = xmlPullParser
							.getAttributeValue("", "suc");// 解析成功与否
					detailEntity[1] = xmlPullParser.getAttributeValue("",
							"Picurl");//得到证书路径
					listEntityXml.add(detailEntity);
				}
				break;
			case XmlPullParser.END_TAG:
				if ("Modify".equals(xmlPullParser.getName())) {
				}
				break;
			}
			int_eventType = xmlPullParser.next();// 读取下一个有效节点
		}
		return listEntityXml;
	}

}
