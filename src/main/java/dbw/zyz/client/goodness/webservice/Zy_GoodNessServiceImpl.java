/*
 * Parses an XML string with Android's pull parser and builds one Zy_GoodNessEntity per record
 * element: RXYS in the first method, HuoDong in the second. The list is created on START_DOCUMENT.
 * A record's start tag creates the entity, and child start tags fill it in. startTime and endTime
 * are held in locals until the record's end tag, where they become one display string. The entity
 * is then appended and the shared state is reset. Both methods share this single pass and differ
 * only in the record tag, the id attribute and the child fields they read.
 */
package dbw.zyz.client.goodness.webservice;

import android.util.Xml;

import dbw.zyz.client.goodness.Zy_GoodNessEntity;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class Zy_GoodNessServiceImpl implements Zy_GoodNessService{

	/**
	 * 解析xml里的内容
	 */
	@Override
	public List<Zy_GoodNessEntity> getWebServicePullXmlStringListZy_GoodNessEntity(String xml) throws Exception
	{
		// Assigned on START_DOCUMENT, the first event the parser reports, so a document without
		// RXYS elements returns an empty list rather than null.
		List<Zy_GoodNessEntity> listEntityXml = null;
		Zy_GoodNessEntity entity = null;
		// start and end are reset after each record, so a record without a time gets an empty time
		// instead of the previous record's.
		String start = "";
		String end = "";
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		int eventType = parser.getEventType();
		
		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			switch (eventType)
			{
			case XmlPullParser.START_DOCUMENT:
				listEntityXml = new ArrayList<Zy_GoodNessEntity>();
				break;
			case XmlPullParser.START_TAG:
				// Each RXYS start tag begins a new record whose id comes from the un-namespaced ID
				// attribute.
				if ("RXYS".equals(parser.getName()))
				{
					try {
						entity = new Zy_GoodNessEntity();
						entity.setId(parser.getAttributeValue("", "ID"));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			
				 // nextText reads the element's text and leaves the parser on its end tag, which
				 // parser.next() then steps past. The setter needs an enclosing RXYS tag to have
				 // already created entity.
				 if ("title".equals(parser.getName())) {
					String title = parser.nextText();
					entity.setTitle(title);
				}
				if ("startTime".equals(parser.getName())) {
					start = parser.nextText();
				}
				
				if ("endTime".equals(parser.getName())) {
					end = parser.nextText();
				}
				
				if ("didian".equals(parser.getName())) {
					String didian = parser.nextText();
					entity.setDidian(didian);
				}
				
				
				break;
			case XmlPullParser.END_TAG:
				// Closing RXYS completes the record: the times merge into one string, the entity
				// is stored, and the shared fields are cleared.
				if ("RXYS".equals(parser.getName()))
				{
					// Each time loses its last three characters, for example "08:00:00" becomes
					// "08:00". A missing or shorter time shows as empty.
					entity.setFuwuTime("开始时间:"+start.substring(0,Math.max(0,start.length()-3))+"\n结束时间"+end.substring(0,Math.max(0,end.length()-3)));
					listEntityXml.add(entity);
					entity = null;
					start = "";
					end = "";
				}
				break;
			}
			eventType = parser.next();
		}
		return listEntityXml;
	}
	
	/**
	 * 解析xml里的内容
	 */
	@Override
	public List<Zy_GoodNessEntity> getWebServicePullXmlStringListZy_GoodNessEntityXX(String xml) throws Exception
	{
		List<Zy_GoodNessEntity> listEntityXml = null;
		Zy_GoodNessEntity entity = null;
		String start = "";
		String end = "";
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(new StringReader(xml));
		int eventType = parser.getEventType();
		
		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			switch (eventType)
			{
			case XmlPullParser.START_DOCUMENT:
				listEntityXml = new ArrayList<Zy_GoodNessEntity>();
				break;
			case XmlPullParser.START_TAG:
				// This follows the same flow as the RXYS parser, but records are HuoDong elements
				// keyed by HuoDongID. They also carry jianjie, lianxi and days.
				if ("HuoDong".equals(parser.getName()))
				{
					entity = new Zy_GoodNessEntity();
					entity.setId(parser.getAttributeValue("", "HuoDongID"));
				}
				if ("title".equals(parser.getName())) {
					String title = parser.nextText();
					entity.setTitle(title);
				}
				
				if ("startTime".equals(parser.getName())) {
					start = parser.nextText();
				}
				
				if ("endTime".equals(parser.getName())) {
					end = parser.nextText();
				}
				
				 if ("jianjie".equals(parser.getName())) {
					String jianjie = parser.nextText();
					entity.setJianjie(jianjie);
				}
				 if ("lianxi".equals(parser.getName())) {
					String lianxi = parser.nextText();
					entity.setLianxi(lianxi);
				}
				 if ("didian".equals(parser.getName())) {
					String didian = parser.nextText();
					entity.setDidian(didian);
				}
				
				 if ("days".equals(parser.getName())) {
						String days = parser.nextText();
						entity.setDays(days);
					}
				
				break;
			case XmlPullParser.END_TAG:
				if ("HuoDong".equals(parser.getName()))
				{
					// Here too, a missing or shorter time shows as empty.
					entity.setFuwuTime("开始时间:"+start.substring(0,Math.max(0,start.length()-3))+"\n结束时间:"+end.substring(0,Math.max(0,end.length()-3)));
					listEntityXml.add(entity);
					entity = null;
					start = "";
					end = "";
				}
				break;
			}
			eventType = parser.next();
		}
		return listEntityXml;
	}

}
