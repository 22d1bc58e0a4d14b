/*
 * Turns XML strings from a web service into client objects using Android's pull parser. Every
 * method runs the same loop: it makes a parser over the string, walks events until END_DOCUMENT,
 * creates its result when START_DOCUMENT is reported and fills it from matching start tags. Nine
 * methods collect name/id pairs from one element name into a list of two-element string arrays.
 * The rest fill a single UserUtil or UserZhuCeUtil from attributes or element text. The methods
 * share no state, and each call parses only the string it is given.
 */
package dbw.zyz.client.user.webservice;

import android.util.Xml;

import dbw.zyz.client.user.UserUtil;
import dbw.zyz.client.user.UserZhuCeUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Holds no fields; each method builds its own parser per call, so calls do not affect one another.
 */
public class Zy_UsersWebServiceImpl implements Zy_UsersWebService {

	/**
	 * Reads the id, nickname, HeadImage and bianhao attributes of a "userlogin" element into a
	 * UserUtil. If the element appears more than once, the last one's values overwrite earlier
	 * ones. If it never appears, the new UserUtil is returned without any setter called.
	 */
	public UserUtil getWebServicePullXmlStringUserUtil(String xml)
			throws Exception {
		// Stays null until the START_DOCUMENT event, which the pull parser reports first after
		// setInput, so the setters below find an object.
		UserUtil entityXml = null;
		// 解析xml字符串
		// 获取解析xml的对象
		XmlPullParser xmlPullParser = Xml.newPullParser();
		// 设置xml要解析的字符串
		xmlPullParser.setInput(new StringReader(xml));
		// 得到事件的类型
		int eventType = xmlPullParser.getEventType();
		// 开始对xml解析
		// 判断如果事件的类型不是文档的结束对xml就循环解析
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("userlogin".equals(xmlPullParser.getName())) {
					// Integer.valueOf throws NumberFormatException when the id attribute is
					// missing or not a number, and it escapes through the throws clause.
					entityXml
							.setId(Integer.valueOf(xmlPullParser.getAttributeValue("", "id")));
					entityXml.setNickname(xmlPullParser.getAttributeValue("",
							"nickname"));
					entityXml.setHeadportrait(xmlPullParser.getAttributeValue("",
							"HeadImage"));
					entityXml.setZhengjianhao(xmlPullParser.getAttributeValue("",
							"bianhao"));
				}
				break;
			// Every later START_TAG writes into the instance created here.
			case XmlPullParser.START_DOCUMENT:
				entityXml = new UserUtil();
				break;
			case XmlPullParser.END_TAG:
				break;
			default:
				break;
			}
			// 进入下一个事件
			eventType = xmlPullParser.next();
		}
		// Malformed XML makes next() throw an XmlPullParserException, so the caller gets an
		// exception rather than a partly filled object.
		return entityXml;
	}

	/**
	 * Collects every "xueli" element as {name, id} in document order, wherever it sits in the
	 * tree. Example: <r><xueli name="A" id="1"/><xueli name="B" id="2"/></r> yields ["A","1"] then
	 * ["B","2"]. Input with no xueli element returns an empty list, not null.
	 */
	public List<String[]> getWebServicePullXmlStringXueliUtil(String xml)
			throws Exception {
		// Assigned on START_DOCUMENT, which comes before any START_TAG, so the add() calls below
		// find a list.
		List<String[]> listEntityXml = null;
		// 解析xml字符串
		// 获取解析xml的对象
		XmlPullParser xmlPullParser = Xml.newPullParser();
		// 设置xml要解析的字符串
		xmlPullParser.setInput(new StringReader(xml));
		// 得到事件的类型
		int eventType = xmlPullParser.getEventType();
		// 开始对xml解析
		// 判断如果事件的类型不是文档的结束对xml就循环解析
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("xueli".equals(xmlPullParser.getName())) {
					// Index 0 holds the name attribute and index 1 the id. A missing attribute
					// leaves null in its slot instead of failing, and the id stays a string,
					// unlike the Integer conversion in the single-object methods.
					String[] DetailEntity = { xmlPullParser.getAttributeValue("",
							"name"), xmlPullParser.getAttributeValue("", "id") };
					listEntityXml.add(DetailEntity);
				}
				break;
			case XmlPullParser.START_DOCUMENT:
				listEntityXml = new ArrayList<String[]>();
				break;
			case XmlPullParser.END_TAG:
				break;
			default:
				break;
			}
			// 进入下一个事件
			eventType = xmlPullParser.next();
		}
		return listEntityXml;
	}
	/**
	 * Same name/id collection as the xueli method, for "QuXian" elements; each matching start tag
	 * adds one {name, id} array.
	 */
	public List<String[]> getWebServicePullXmlQuUtil(String xml)
			throws Exception {
		List<String[]> listEntityXml = null;
		// 解析xml字符串
		// 获取解析xml的对象
		XmlPullParser xmlPullParser = Xml.newPullParser();
		// 设置xml要解析的字符串
		xmlPullParser.setInput(new StringReader(xml));
		// 得到事件的类型
		int eventType = xmlPullParser.getEventType();
		// 开始对xml解析
		// 判断如果事件的类型不是文档的结束对xml就循环解析
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("QuXian".equals(xmlPullParser.getName())) {
					String[] DetailEntity = { xmlPullParser.getAttributeValue("",
							"name"), xmlPullParser.getAttributeValue("", "id") };
					listEntityXml.add(DetailEntity);
				}
				break;
			case XmlPullParser.START_DOCUMENT:
				listEntityXml = new ArrayList<String[]>();
				break;
			case XmlPullParser.END_TAG:
				break;
			default:
				break;
			}
			// 进入下一个事件
			eventType = xmlPullParser.next();
		}
		return listEntityXml;
	}
	/**
	 * Same pair collection for "Street" elements, giving {name, id} per element in document order.
	 */
	public List<String[]> getWebServicePullXmlJieUtil(String xml)
			throws Exception {
		List<String[]> listEntityXml = null;
		// 解析xml字符串
		// 获取解析xml的对象
		XmlPullParser xmlPullParser = Xml.newPullParser();
		// 设置xml要解析的字符串
		xmlPullParser.setInput(new StringReader(xml));
		// 得到事件的类型
		int eventType = xmlPullParser.getEventType();
		// 开始对xml解析
		// 判断如果事件的类型不是文档的结束对xml就循环解析
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("Street".equals(xmlPullParser.getName())) {
					String[] DetailEntity = { xmlPullParser.getAttributeValue("",
							"name"), xmlPullParser.getAttributeValue("", "id") };
					listEntityXml.add(DetailEntity);
				}
				break;
			case XmlPullParser.START_DOCUMENT:
				listEntityXml = new ArrayList<String[]>();
				break;
			case XmlPullParser.END_TAG:
				break;
			default:
				break;
			}
			// 进入下一个事件
			eventType = xmlPullParser.next();
		}
		return listEntityXml;
	}
	/**
	 * Same pair collection for "shequ" elements; an empty list comes back when none are present.
	 */
	public List<String[]> getWebServicePullXmlSheQuUtil(String xml)
			throws Exception {
		List<String[]> listEntityXml = null;
		// 解析xml字符串
		// 获取解析xml的对象
		XmlPullParser xmlPullParser = Xml.newPullParser();
		// 设置xml要解析的字符串
		xmlPullParser.setInput(new StringReader(xml));
		// 得到事件的类型
		int eventType = xmlPullParser.getEventType();
		// 开始对xml解析
		// 判断如果事件的类型不是文档的结束对xml就循环解析
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("shequ".equals(xmlPullParser.getName())) {
					String[] DetailEntity = { xmlPullParser.getAttributeValue("",
							"name"), xmlPullParser.getAttributeValue("", "id") };
					listEntityXml.add(DetailEntity);
				}
				break;
			case XmlPullParser.START_DOCUMENT:
				listEntityXml = new ArrayList<String[]>();
				break;
			case XmlPullParser.END_TAG:
				break;
			default:
				break;
			}
			// 进入下一个事件
			eventType = xmlPullParser.next();
		}
		return listEntityXml;
	}
	/**
	 * Same pair collection for "city" elements, index 0 name and index 1 id.
	 */
	public List<String[]> getWebServicePullXmlCityUtil(String xml)
			throws Exception {
		List<String[]> listEntityXml = null;
		// 解析xml字符串
		// 获取解析xml的对象
		XmlPullParser xmlPullParser = Xml.newPullParser();
		// 设置xml要解析的字符串
		xmlPullParser.setInput(new StringReader(xml));
		// 得到事件的类型
		int eventType = xmlPullParser.getEventType();
		// 开始对xml解析
		// 判断如果事件的类型不是文档的结束对xml就循环解析
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("city".equals(xmlPullParser.getName())) {
					String[] DetailEntity = { xmlPullParser.getAttributeValue("",
							"name"), xmlPullParser.getAttributeValue("", "id") };
					listEntityXml.add(DetailEntity);
				}
				break;
			case XmlPullParser.START_DOCUMENT:
				listEntityXml = new ArrayList<String[]>();
				break;
			case XmlPullParser.END_TAG:
				break;
			default:
				break;
			}
			// 进入下一个事件
			eventType = xmlPullParser.next();
		}
		return listEntityXml;
	}
	/**
	 * Same pair collection for "sftype" elements.
	 */
	public List<String[]> getWebServicePullXmlStringTypeUtil(String xml)
			throws Exception {
		List<String[]> listEntityXml = null;
		// 解析xml字符串
		// 获取解析xml的对象
		XmlPullParser xmlPullParser = Xml.newPullParser();
		// 设置xml要解析的字符串
		xmlPullParser.setInput(new StringReader(xml));
		// 得到事件的类型
		int eventType = xmlPullParser.getEventType();
		// 开始对xml解析
		// 判断如果事件的类型不是文档的结束对xml就循环解析
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("sftype".equals(xmlPullParser.getName())) {
					String[] DetailEntity = { xmlPullParser.getAttributeValue("",
							"name"), xmlPullParser.getAttributeValue("", "id") };
					listEntityXml.add(DetailEntity);
				}
				break;
			case XmlPullParser.START_DOCUMENT:
				listEntityXml = new ArrayList<String[]>();
				break;
			case XmlPullParser.END_TAG:
				break;
			default:
				break;
			}
			// 进入下一个事件
			eventType = xmlPullParser.next();
		}
		return listEntityXml;
	}
	/**
	 * Same pair collection for "zzmm" elements.
	 */
	public List<String[]> getWebServicePullXmlStringZZmmUtil(String xml)
			throws Exception {
		List<String[]> listEntityXml = null;
		// 解析xml字符串
		// 获取解析xml的对象
		XmlPullParser xmlPullParser = Xml.newPullParser();
		// 设置xml要解析的字符串
		xmlPullParser.setInput(new StringReader(xml));
		// 得到事件的类型
		int eventType = xmlPullParser.getEventType();
		// 开始对xml解析
		// 判断如果事件的类型不是文档的结束对xml就循环解析
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("zzmm".equals(xmlPullParser.getName())) {
					String[] DetailEntity = { xmlPullParser.getAttributeValue("",
							"name"), xmlPullParser.getAttributeValue("", "id") };
					listEntityXml.add(DetailEntity);
				}
				break;
			case XmlPullParser.START_DOCUMENT:
				listEntityXml = new ArrayList<String[]>();
				break;
			case XmlPullParser.END_TAG:
				break;
			default:
				break;
			}
			// 进入下一个事件
			eventType = xmlPullParser.next();
		}
		return listEntityXml;
	}
	/**
	 * Same pair collection for "zy" elements.
	 */
	public List<String[]> getWebServicePullXmlStringZyUtil(String xml)
			throws Exception {
		List<String[]> listEntityXml = null;
		// 解析xml字符串
		// 获取解析xml的对象
		XmlPullParser xmlPullParser = Xml.newPullParser();
		// 设置xml要解析的字符串
		xmlPullParser.setInput(new StringReader(xml));
		// 得到事件的类型
		int eventType = xmlPullParser.getEventType();
		// 开始对xml解析
		// 判断如果事件的类型不是文档的结束对xml就循环解析
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("zy".equals(xmlPullParser.getName())) {
					String[] DetailEntity = { xmlPullParser.getAttributeValue("",
							"name"), xmlPullParser.getAttributeValue("", "id") };
					listEntityXml.add(DetailEntity);
				}
				break;
			case XmlPullParser.START_DOCUMENT:
				listEntityXml = new ArrayList<String[]>();
				break;
			case XmlPullParser.END_TAG:
				break;
			default:
				break;
			}
			// 进入下一个事件
			eventType = xmlPullParser.next();
		}
		return listEntityXml;
	}
	
	/**
	 * Reads the suc and Picurl attributes of a "Modify" element into a UserZhuCeUtil. A missing or
	 * non-numeric suc throws NumberFormatException. Without a Modify element, the object is
	 * returned with neither setter called.
	 */
	public UserZhuCeUtil getWebServicePullXmlPhotoUtil(String xml)
			throws Exception {
		UserZhuCeUtil entityXml = null;
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(new StringReader(xml));
		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("Modify".equals(xmlPullParser.getName())) {
					// The suc value goes into the id field. Picurl is passed on as read, which is
					// null when the attribute is absent.
					entityXml.setId(Integer.valueOf(xmlPullParser.getAttributeValue("", "suc")));
					entityXml.setPicUrl(xmlPullParser.getAttributeValue("", "Picurl"));
				}
				break;
			case XmlPullParser.START_DOCUMENT:
				entityXml = new UserZhuCeUtil();
				break;
			case XmlPullParser.END_TAG:
				break;
			default:
				break;
			}
			eventType = xmlPullParser.next();
		}
		return entityXml;
	}

	/**
	 * Reads the text of a "result" element as an integer into a UserZhuCeUtil's id. Example:
	 * <result>5</result> gives id 5, while <result>ok</result> throws NumberFormatException. With
	 * several result elements, the last one wins.
	 */
	public UserZhuCeUtil getWebServicePullXmlZhuCeUtil(String Xmlstring)
			throws Exception {
		UserZhuCeUtil entityXml = null;
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(new StringReader(Xmlstring));
		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("result".equals(xmlPullParser.getName())) {
					// nextText() returns the element's text and leaves the parser on its END_TAG,
					// which the next() below steps past. A child element inside result makes
					// nextText() throw XmlPullParserException.
					entityXml.setId(Integer.valueOf(xmlPullParser.nextText()));
				}
				break;
			case XmlPullParser.START_DOCUMENT:
				entityXml = new UserZhuCeUtil();
				break;
			case XmlPullParser.END_TAG:
				break;
			default:
				break;
			}
			eventType = xmlPullParser.next();
		}
		return entityXml;
	}

	/**
	 * Behaves like getWebServicePullXmlZhuCeUtil: the integer text of a result element becomes the
	 * id. It has the same NumberFormatException on non-numeric text and the same last-one-wins
	 * rule.
	 */
	public UserZhuCeUtil getWebServicePullXmlModifyUtil(String Xmlstring)
			throws Exception {
		UserZhuCeUtil entityXml = null;
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(new StringReader(Xmlstring));
		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("result".equals(xmlPullParser.getName())) {
					entityXml.setId(Integer.valueOf(xmlPullParser.nextText()));
				}
				break;
			case XmlPullParser.START_DOCUMENT:
				entityXml = new UserZhuCeUtil();
				break;
			case XmlPullParser.END_TAG:
				break;
			default:
				break;
			}
			eventType = xmlPullParser.next();
		}
		return entityXml;
	}

	/**
	 * Builds a UserUtil from a "user" element's id attribute plus the text of child elements, each
	 * mapped to one setter. Element order does not matter, and unlisted elements are skipped. A
	 * repeated element overwrites the earlier value.
	 */
	public UserUtil getWebServicePullXmlInfoUtil(String Xmlstring)
			throws Exception {
		UserUtil entityXml = null;
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(new StringReader(Xmlstring));
		int eventType = xmlPullParser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// Only the id comes from an attribute; every other field below is element text
				// read with nextText().
				if ("user".equals(xmlPullParser.getName())) {
					// A user tag without a numeric id throws NumberFormatException and ends the
					// whole parse.
					int id = Integer.valueOf(xmlPullParser.getAttributeValue("",
							"id"));
					entityXml.setId(id);
				}
				// After nextText() the parser sits on this element's END_TAG, and getName() still
				// returns the same name, so the later checks compare against it and fail. Each
				// start tag therefore sets at most one field.
				if ("bianhao".equals(xmlPullParser.getName())) {
					String bianhao = xmlPullParser.nextText();
					entityXml.setZhengjianhao(bianhao);
				}
				if ("jtzz".equals(xmlPullParser.getName())) {
					String JTZZ = xmlPullParser.nextText();
					entityXml.setJtzz(JTZZ);
				}
				if ("jtyb".equals(xmlPullParser.getName())) {
					String jtyb = xmlPullParser.nextText();
					entityXml.setJtyb(jtyb);
				}
				if ("dwdz".equals(xmlPullParser.getName())) {
					String dwdz = xmlPullParser.nextText();
					entityXml.setDwdz(dwdz);
				}
				if ("dwyb".equals(xmlPullParser.getName())) {
					String dwyb = xmlPullParser.nextText();
					entityXml.setDwyb(dwyb);
				}
				if ("xueli".equals(xmlPullParser.getName())) {
					String xl = xmlPullParser.nextText();
					entityXml.setXueli(xl);
				}
				if ("headpic".equals(xmlPullParser.getName())) {
					String url = xmlPullParser.nextText();
					entityXml.setHeadportrait(url);
				}
				if ("nickname".equals(xmlPullParser.getName())) {
					String name = xmlPullParser.nextText();
					entityXml.setNickname(name);
				}
				if ("zzid".equals(xmlPullParser.getName())) {
					String id = xmlPullParser.nextText();
					entityXml.setZzid(id);
				}
				if ("zzname".equals(xmlPullParser.getName())) {
					String name = xmlPullParser.nextText();
					entityXml.setZzidName(name);
				}
				if ("zidshi".equals(xmlPullParser.getName())) {
					String id = xmlPullParser.nextText();
					entityXml.setCszzid(id);
				}
				if ("znashi".equals(xmlPullParser.getName())) {
					String name = xmlPullParser.nextText();
					entityXml.setCszzidName(name);
				}
				if ("zidqu".equals(xmlPullParser.getName())) {
					String id = xmlPullParser.nextText();
					entityXml.setQxzzid(id);
				}
				if ("znaqu".equals(xmlPullParser.getName())) {
					String name = xmlPullParser.nextText();
					entityXml.setQxzzidName(name);
				}
				if ("zidjie".equals(xmlPullParser.getName())) {
					String id = xmlPullParser.nextText();
					entityXml.setJdzzid(id);
				}
				if ("znajie".equals(xmlPullParser.getName())) {
					String name = xmlPullParser.nextText();
					entityXml.setJdzzidName(name);
				}
				if ("zidshequ".equals(xmlPullParser.getName())) {
					String id = xmlPullParser.nextText();
					entityXml.setSqzzid(id);
				}
				if ("znashequ".equals(xmlPullParser.getName())) {
					String name = xmlPullParser.nextText();
					entityXml.setSqzzidName(name);
				}
				// An empty element such as <xingbie></xingbie> makes nextText() return "", so the
				// setter receives an empty string rather than null.
				if ("xingbie".equals(xmlPullParser.getName())) {
					String xingbie = xmlPullParser.nextText();
					entityXml.setYhsex(xingbie);
				}
				break;
			case XmlPullParser.START_DOCUMENT:
				entityXml = new UserUtil();
				break;
			case XmlPullParser.END_TAG:
				break;
			default:
				break;
			}
			eventType = xmlPullParser.next();
		}
		// Fields whose elements are absent from the response are never set, so they keep whatever
		// value a new UserUtil starts with.
		return entityXml;
	}

}
