/*
 * Parses server XML into Zy_NewsEntity lists with an XmlPullParser, making one entity per news
 * start tag from that tag's attributes. Text content and other elements are ignored. The list
 * method fills id, title, time and dianjiliang; the detail method fills id, title, time, and the
 * content attribute as zhaiyao.
 */
package dbw.zyz.client.zynes.webserice;

import android.util.Xml;

import dbw.zyz.client.zynes.Zy_NewsEntity;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Zy_NewsEntity接口的实现类
 */
public class Zy_NewsWebServiceImpl implements Zy_NewsWebService {
	public List<Zy_NewsEntity> getWebServicePullXmlStringListZy_NewsEntity(String content)throws Exception {
		List<Zy_NewsEntity> detailList = null;
		Zy_NewsEntity detailEntity = null;
		XmlPullParser xmlPullParser = Xml.newPullParser();
		xmlPullParser.setInput(new StringReader(content));
		int event = xmlPullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				// START_DOCUMENT is the parser's first event, so the list always exists and is
				// returned empty when no news tag appears; malformed XML throws instead.
				detailList = new ArrayList<Zy_NewsEntity>();
				break;
			case XmlPullParser.START_TAG:
				if ("news".equals(xmlPullParser.getName())) {
					detailEntity = new Zy_NewsEntity();
					// An absent attribute makes getAttributeValue return null, and that null is
					// stored in the field.
					detailEntity.setId(xmlPullParser.getAttributeValue("", "newsID"));
					detailEntity.setZy_newsTitle(xmlPullParser.getAttributeValue("", "title"));
					detailEntity.setZy_newsTime(xmlPullParser.getAttributeValue("", "addTime"));
					detailEntity.setDianjiliang(xmlPullParser.getAttributeValue("", "dianjiliang"));
					detailList.add(detailEntity);
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			event = xmlPullParser.next();
		}
		return detailList;
	}

	// xml解析 加载一条
	public List<Zy_NewsEntity> getWebServicePullXmlStringListZy_NewsEntityXX(String content)
			throws Exception {
		List<Zy_NewsEntity> detailList = null;
		Zy_NewsEntity detailEntity = null;
		XmlPullParser xmlPullParser = Xml.newPullParser();
		// The string is turned back into bytes with the platform default charset while the parser
		// is told UTF-8, so non-ASCII text only survives when the two agree.
		ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(content.getBytes());
		xmlPullParser.setInput(tInputStringStream, "UTF-8");
		int event = xmlPullParser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				detailList = new ArrayList<Zy_NewsEntity>();
				break;
			case XmlPullParser.START_TAG:
				if ("news".equals(xmlPullParser.getName())) {
					detailEntity = new Zy_NewsEntity();
					detailEntity.setId(xmlPullParser.getAttributeValue("", "newsID"));
					detailEntity.setZy_newsTitle(xmlPullParser.getAttributeValue("", "title"));
					detailEntity.setZy_newsTime(xmlPullParser.getAttributeValue("", "addTime"));
					// Stores the content attribute as zhaiyao, which the detail screen shows after
					// turning "!{}!" markers into newlines.
					detailEntity.setZy_newsZhaiyao(xmlPullParser.getAttributeValue("", "content"));
					detailList.add(detailEntity);
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			event = xmlPullParser.next();
		}
		return detailList;
	}

}
