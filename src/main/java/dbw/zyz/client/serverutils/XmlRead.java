/*
 * Parses one XML file under BaseConfig.PATH into a DOM at construction, answers XPath lookups
 * against it and can write it back. A missing or unparsable file leaves the document null. After
 * that, read returns null and save returns false, and clear has the same effect.
 */
package dbw.zyz.client.serverutils;

import dbw.zyz.client.config.BaseConfig;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 读写 BaseConfig.PATH 下的一个xml文件，文件不存在时为空
 */
public class XmlRead {
	public String filepath;
	private Document doc;

	public XmlRead(String path) {
		this.filepath = path;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(BaseConfig.PATH + path));
		} catch (Exception e) {
			doc = null;
		}
	}

	// 按xpath取一个节点，没有返回null
	public Element read(String xpath) {
		if (doc == null) {
			return null;
		}
		try {
			// A match that is not an element, or a bad expression, ends in the catch and yields
			// null.
			return (Element) XPathFactory.newInstance().newXPath()
					.evaluate(xpath, doc, XPathConstants.NODE);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Writes the in-memory document to BaseConfig.PATH plus the given path, which may differ from
	 * the path it was loaded from.
	 */
	public boolean save(String path) {
		if (doc == null) {
			return false;
		}
		try {
			TransformerFactory.newInstance().newTransformer().transform(
					new DOMSource(doc), new StreamResult(new File(BaseConfig.PATH + path)));
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public void clear() {
		doc = null;
	}
}
