/*
 * Parses XML strings from the event web service into lists. Each method runs its own Android pull
 * parser over a StringReader of the whole string. Every method creates its list on START_DOCUMENT
 * and returns it once END_DOCUMENT is reached, so a document with no matching elements gives an
 * empty list. The three event methods build Zy_EventEntity objects: the first reads everything
 * from attributes of one element, while the other two collect child elements and finish each
 * entity at the closing HuoDong tag. The remaining four methods turn single elements into two-slot
 * String arrays of name and id.
 */
package dbw.zyz.client.zyevent.webservice;

import android.util.Xml;

import dbw.zyz.client.zyevent.Zy_EventEntity;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Holds no fields, so one instance can be shared across calls; all parsing state lives in locals
 * of each call.
 */
public class Zy_EventWebServiceImpl implements Zy_EventWebService {

	@Override
	public List<Zy_EventEntity> getWebServicePullXmlStringListZy_EventEntity(
			String xml) throws Exception {
		// Stays null until the first event is handled; for fresh input getEventType reports
		// START_DOCUMENT first, which creates the list.
		List<Zy_EventEntity> listEntityXml = null;
		Zy_EventEntity detailEntity = null;

		// 获得pull解析器对象
		XmlPullParser xmlPullParser = Xml.newPullParser();
		// 指定要解析的字符串
		xmlPullParser.setInput(new StringReader(xml));
		int eventCode = xmlPullParser.getEventType();

		// next() advances one event per pass, and the switch ignores text and other event types.
		while (eventCode != XmlPullParser.END_DOCUMENT) {

			switch (eventCode) {
			case XmlPullParser.START_DOCUMENT:
				listEntityXml = new ArrayList<Zy_EventEntity>();
				break;

			case XmlPullParser.START_TAG:
				// Each MyHuoDong start tag yields a complete entity from its attributes alone, so
				// the entity is added at once and its end tag needs no handling.
				if ("MyHuoDong".equals(xmlPullParser.getName())) {
					

					detailEntity = new Zy_EventEntity();
					detailEntity.setId(xmlPullParser.getAttributeValue("", "ID"));
					detailEntity.setEvent_title(xmlPullParser.getAttributeValue("", "title"));
					String starttime = xmlPullParser.getAttributeValue("", "startTime");
					String endtime = xmlPullParser.getAttributeValue("", "endTime");
					// Each time drops its last three characters, so "08:30:00" becomes "08:30". A
					// missing attribute gives null and this line throws NullPointerException,
					// which leaves the whole method with no list returned.
					detailEntity.setEvent_time("开始时间:"
							+ starttime.substring(0,starttime.length()-3)+"\n"
							+ "结束时间:"
							+ endtime.substring(0,endtime.length()-3));
					detailEntity.setEvent_status(xmlPullParser.getAttributeValue("", "state"));
					// The address gets the "地点:" label here, unlike the other two event methods,
					// which store didian unlabelled.
					detailEntity.setEvent_add("地点:"+xmlPullParser.getAttributeValue("", "didian"));
					listEntityXml.add(detailEntity);

				}

				break;

			case XmlPullParser.END_TAG:
				if ("MyHuoDong".equals(xmlPullParser.getName())) {

				}

				break;
			}
			eventCode = xmlPullParser.next();
		}
		return listEntityXml;
	}
	/**
	 * Reads one entity per HuoDong element from its children. detailEntity, starttime and endtime
	 * carry state across events from the opening tag to the closing one.
	 */
	@Override
	public List<Zy_EventEntity> getWebServicePullXmlStringListZy_EventEntityXX(
			String xml) throws Exception {
		List<Zy_EventEntity> listEntityXml = null;
		Zy_EventEntity detailEntity = null;

		// The times are held apart because the display string needs both; they are joined only
		// when the HuoDong end tag arrives.
		String starttime="";
		String endtime="";
		
		// 获得pull解析器对象
		XmlPullParser xmlPullParser = Xml.newPullParser();
		// 指定要解析的字符串
		xmlPullParser.setInput(new StringReader(xml));
		int eventCode = xmlPullParser.getEventType();

		while (eventCode != XmlPullParser.END_DOCUMENT) {

			switch (eventCode) {
			case XmlPullParser.START_DOCUMENT:
				listEntityXml = new ArrayList<Zy_EventEntity>();
				break;

			case XmlPullParser.START_TAG:
				if ("HuoDong".equals(xmlPullParser.getName())) {
					

					// The id comes from the HuoDongID attribute, while every other field comes
					// from a child element.
					detailEntity = new Zy_EventEntity();
					detailEntity.setId(xmlPullParser.getAttributeValue("", "HuoDongID"));

				}
				// Child tags are matched by name at any depth, and these setters rely on a HuoDong
				// start tag having come first; before it, detailEntity is null.
				if ("title".equals(xmlPullParser.getName())) {
					// nextText leaves the parser on title's END_TAG, so the next() at the end of
					// the loop moves past it and the END_TAG case never sees title.
					String name=xmlPullParser.nextText();

					detailEntity.setEvent_title(name);
				}
				if ("startTime".equals(xmlPullParser.getName())) {
					starttime = xmlPullParser.nextText();
				}
				if ("endTime".equals(xmlPullParser.getName())) {
					endtime = xmlPullParser.nextText();
				}
				if ("baoming".equals(xmlPullParser.getName())) {
					String name=xmlPullParser.nextText();
					detailEntity.setBaoming(name);
				}
				if ("jianjie".equals(xmlPullParser.getName())) {
					String name=xmlPullParser.nextText();
					detailEntity.setJianjie(name);
				}
				if ("days".equals(xmlPullParser.getName())) {
					String name=xmlPullParser.nextText();
					detailEntity.setDays(name);
				}
				if ("didian".equals(xmlPullParser.getName())) {
					String name=xmlPullParser.nextText();
					detailEntity.setEvent_add(name);
				}
				if ("lianxi".equals(xmlPullParser.getName())) {
					String name=xmlPullParser.nextText();
					detailEntity.setLianxi(name);
				}
				break;

			case XmlPullParser.END_TAG:
				if ("HuoDong".equals(xmlPullParser.getName())) {
					
					// Builds the same two-line time string as the first method. If startTime or
					// endTime was absent, the reset empty string has length 0 and substring(0, -3)
					// throws.
					detailEntity.setEvent_time("开始时间:"
							+ starttime.substring(0,starttime.length()-3)+"\n"
							+ "结束时间:"
							+ endtime.substring(0,endtime.length()-3));
					listEntityXml.add(detailEntity);
					// Resetting here keeps one event's times and entity from leaking into the next
					// HuoDong element.
					detailEntity=null;
					starttime="";
					endtime="";
				}

				break;
			}
			eventCode = xmlPullParser.next();
		}
		return listEntityXml;
	}
	/**
	 * Same flow as the method above, but only title, startTime, endTime, didian and baoming are
	 * read; any other child tags are skipped.
	 */
	@Override
	public List<Zy_EventEntity> getWebServicePullXmlStringListZy_EventEntityHD(
			String xml) throws Exception {
		List<Zy_EventEntity> listEntityXml = null;
		Zy_EventEntity detailEntity = null;

		String starttime="";
		String endtime="";
		
		// 获得pull解析器对象
		XmlPullParser xmlPullParser = Xml.newPullParser();
		// 指定要解析的字符串
		xmlPullParser.setInput(new StringReader(xml));
		int eventCode = xmlPullParser.getEventType();

		while (eventCode != XmlPullParser.END_DOCUMENT) {

			switch (eventCode) {
			case XmlPullParser.START_DOCUMENT:
				listEntityXml = new ArrayList<Zy_EventEntity>();
				break;

			case XmlPullParser.START_TAG:
				if ("HuoDong".equals(xmlPullParser.getName())) {
					

					detailEntity = new Zy_EventEntity();
					detailEntity.setId(xmlPullParser.getAttributeValue("", "HuoDongID"));

				}
				if ("title".equals(xmlPullParser.getName())) {
					String name=xmlPullParser.nextText();
					detailEntity.setEvent_title(name);
				}
				if ("startTime".equals(xmlPullParser.getName())) {
					starttime = xmlPullParser.nextText();
				}
				if ("endTime".equals(xmlPullParser.getName())) {
					endtime = xmlPullParser.nextText();
				}
				if ("didian".equals(xmlPullParser.getName())) {
					String name=xmlPullParser.nextText();
					detailEntity.setEvent_add(name);
					
				}
				if ("baoming".equals(xmlPullParser.getName())) {
					String name=xmlPullParser.nextText();
					detailEntity.setBaoming(name);
				}
				break;

			case XmlPullParser.END_TAG:
				if ("HuoDong".equals(xmlPullParser.getName())) {
					
					detailEntity.setEvent_time("开始时间:"
							+ starttime.substring(0,starttime.length()-3)+"\n"
							+ "结束时间:"
							+ endtime.substring(0,endtime.length()-3));

					listEntityXml.add(detailEntity);
					detailEntity=null;
					starttime="";
					endtime="";
				}

				break;
			}
			eventCode = xmlPullParser.next();
		}
		return listEntityXml;
	}
	
	/**
	 * Each zuzhi element becomes {name, id} from its attributes. The array is added at the start
	 * tag, so closing tags need no handling.
	 */
	@Override
	public List<String[]> getWebServicePullXmlStringListZy_EventEntityzuzhi(String xml) throws Exception {
		List<String[]> listEntityXml = null;

		String[] detailEntity = null;

		// 获得pull解析器对象
		XmlPullParser xmlPullParser = Xml.newPullParser();
		// 指定要解析的字符串
		xmlPullParser.setInput(new StringReader(xml));
		int eventCode = xmlPullParser.getEventType();

		while (eventCode != XmlPullParser.END_DOCUMENT) {

			switch (eventCode) {
			case XmlPullParser.START_DOCUMENT:
				listEntityXml = new ArrayList<String[]>();
				break;

			case XmlPullParser.START_TAG:
				if ("zuzhi".equals(xmlPullParser.getName())) {

					detailEntity = new String[2];
					detailEntity[0]=xmlPullParser.getAttributeValue("", "name");
					// A missing attribute leaves that slot null.
					detailEntity[1]=xmlPullParser.getAttributeValue("", "id");
					listEntityXml.add(detailEntity);

				}

				break;

			case XmlPullParser.END_TAG:
				if ("zuzhi".equals(xmlPullParser.getName())) {

				}

				break;
			}
			eventCode = xmlPullParser.next();
		}
		return listEntityXml;
	}
	/**
	 * Same as the method above except for how the second slot is built.
	 */
	@Override
	public List<String[]> getWebServicePullXmlStringListZy_EventEntityzuzhiAll(String xml) throws Exception {
		List<String[]> listEntityXml = null;

		String[] detailEntity = null;

		// 获得pull解析器对象
		XmlPullParser xmlPullParser = Xml.newPullParser();
		// 指定要解析的字符串
		xmlPullParser.setInput(new StringReader(xml));
		int eventCode = xmlPullParser.getEventType();

		while (eventCode != XmlPullParser.END_DOCUMENT) {

			switch (eventCode) {
			case XmlPullParser.START_DOCUMENT:
				listEntityXml = new ArrayList<String[]>();
				break;

			case XmlPullParser.START_TAG:
				if ("zuzhi".equals(xmlPullParser.getName())) {

					detailEntity = new String[2];
					detailEntity[0]=xmlPullParser.getAttributeValue("", "name");
					// Joins id and cityID with an underscore, so id 12 and cityID 3 give "12_3". A
					// missing attribute appears as the text "null" through string concatenation.
					detailEntity[1]=xmlPullParser.getAttributeValue("", "id")+"_"+xmlPullParser.getAttributeValue("", "cityID");
					listEntityXml.add(detailEntity);

				}

				break;

			case XmlPullParser.END_TAG:
				if ("zuzhi".equals(xmlPullParser.getName())) {

				}

				break;
			}
			eventCode = xmlPullParser.next();
		}
		return listEntityXml;
	}
	/**
	 * Builds {name, id} arrays from city elements, in document order.
	 */
	@Override
	public List<String[]> getWebServicePullXmlStringListZy_EventEntityquyu(String xml) throws Exception {
		List<String[]> listEntityXml = null;

		String[] detailEntity = null;

		// 获得pull解析器对象
		XmlPullParser xmlPullParser = Xml.newPullParser();
		// 指定要解析的字符串
		xmlPullParser.setInput(new StringReader(xml));
		int eventCode = xmlPullParser.getEventType();

		while (eventCode != XmlPullParser.END_DOCUMENT) {

			switch (eventCode) {
			case XmlPullParser.START_DOCUMENT:
				listEntityXml = new ArrayList<String[]>();
				break;

			case XmlPullParser.START_TAG:
				if ("city".equals(xmlPullParser.getName())) {

					detailEntity = new String[2];
					detailEntity[0]=xmlPullParser.getAttributeValue("", "name");
					detailEntity[1]=xmlPullParser.getAttributeValue("", "id");
					listEntityXml.add(detailEntity);

				}

				break;

			case XmlPullParser.END_TAG:
				if ("city".equals(xmlPullParser.getName())) {

				}

				break;
			}
			eventCode = xmlPullParser.next();
		}
		return listEntityXml;
	}
	
	/**
	 * Builds {name, id} arrays from QuXian elements, in document order.
	 */
	@Override
	public List<String[]> getWebServicePullXmlStringListZy_EventEntityquyuquxian(String xml) throws Exception {
		List<String[]> listEntityXml = null;

		String[] detailEntity = null;

		// 获得pull解析器对象
		XmlPullParser xmlPullParser = Xml.newPullParser();
		// 指定要解析的字符串
		xmlPullParser.setInput(new StringReader(xml));
		int eventCode = xmlPullParser.getEventType();

		while (eventCode != XmlPullParser.END_DOCUMENT) {

			switch (eventCode) {
			case XmlPullParser.START_DOCUMENT:
				listEntityXml = new ArrayList<String[]>();
				break;

			case XmlPullParser.START_TAG:
				if ("QuXian".equals(xmlPullParser.getName())) {

					detailEntity = new String[2];
					detailEntity[0]=xmlPullParser.getAttributeValue("", "name");
					detailEntity[1]=xmlPullParser.getAttributeValue("", "id");
					listEntityXml.add(detailEntity);

				}

				break;

			case XmlPullParser.END_TAG:
				if ("QuXian".equals(xmlPullParser.getName())) {

				}

				break;
			}
			eventCode = xmlPullParser.next();
		}
		return listEntityXml;
	}
}
