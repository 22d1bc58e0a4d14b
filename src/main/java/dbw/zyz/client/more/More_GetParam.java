/*
 * Keeps app settings as static ints that mirror elements under /more in an XML file reached
 * through XmlRead. Each getter reads its element, parses the text into the static field and
 * returns the field. If the element is absent, the getter returns the last known or default value
 * instead. Each setter updates the field first, then writes the element and saves the file at
 * xr.filepath. It skips the file when the element is missing. Because the fields are static and
 * shared, other code can read them directly after a getter has refreshed them.
 */
package dbw.zyz.client.more;

import dbw.zyz.client.serverutils.XmlRead;

import org.w3c.dom.Element;

public class More_GetParam {
	public static int ifinit = 0;
	public static int pageSize = 20;
	public static int ifoo = 0;
	public static int font_size = 2;
	public static int nopic = 0;
	public static int dayornight = 0;
	/**
	 * Defaults to 1, so if the sendmessage element is missing, the boot receiver and TService
	 * treat pushing as on.
	 */
	public static int sendmessage = 1;
	public static int guide = 0;	
	public static int newsID = 0;	
	
	// 字体大小
	public static int getFont_size(XmlRead xr) {
		Element el = xr.read("/more/fontsize[1]");
		if (null != el) {
			// Integer.valueOf throws NumberFormatException if the element text is not a plain
			// integer, for example empty or space-padded text.
			font_size = Integer.valueOf(el.getTextContent());
		}
		return font_size;
	}
	public static void setFont_size(int font_size,XmlRead xr) {
		// The field changes even when the element is absent, so in that case the new value lasts
		// only for the running process.
		More_GetParam.font_size = font_size;
		Element el = xr.read("/more/fontsize[1]");
		if (null != el) {
			el.setTextContent(font_size+"");
			xr.save(xr.filepath);
		}
	}
	
	// 是否有照片
	public static int getNopic(XmlRead xr) {
		Element el = xr.read("/more/nopic[1]");
		if (null != el) {
			nopic = Integer.valueOf(el.getTextContent());
		}
		return nopic;
	}
	public static void setNopic(int nopic,XmlRead xr) {
		More_GetParam.nopic = nopic;
		Element el = xr.read("/more/nopic[1]");
		if (null != el) {
			el.setTextContent(nopic+"");
			xr.save(xr.filepath);
		}
	}	
	
	// 白天还是晚上
	public static int getDayornight(XmlRead xr) {
		Element el = xr.read("/more/dayornight[1]");
		if (null != el) {
			dayornight = Integer.valueOf(el.getTextContent());
		}
		return dayornight;
	}
	public static void setDayornight(int dayornight,XmlRead xr) {
		More_GetParam.dayornight = dayornight;
		Element el = xr.read("/more/dayornight[1]");
		if (null != el) {
			el.setTextContent(dayornight+"");
			xr.save(xr.filepath);
		}
	}	
	
	// 是否发送信息提示 1为有效，0为无效
	public static int getSendmessage(XmlRead xr) {
		Element el = xr.read("/more/sendmessage[1]");
		if (null != el) {
			sendmessage = Integer.valueOf(el.getTextContent());
		}
		return sendmessage;
	}
	public static void setSendmessage(int sendmessage,XmlRead xr) {
		More_GetParam.sendmessage = sendmessage;
		Element el = xr.read("/more/sendmessage[1]");
		if (null != el) {
			el.setTextContent(sendmessage+"");
			xr.save(xr.filepath);
		}
	}	
	
	// 查看指南标志
	public static int getGuide(XmlRead xr) {
		Element el = xr.read("/more/guide[1]");
		if (null != el) {
			guide = Integer.valueOf(el.getTextContent());
		}
		return guide;
	}
	public static void setGuide(int guide,XmlRead xr) {
		More_GetParam.guide = guide;
		Element el = xr.read("/more/guide[1]");
		if (null != el) {
			el.setTextContent(guide+"");
			xr.save(xr.filepath);
		}
	}
		
	// 新闻推送ID
	public static int getNewsID(XmlRead xr) {
		Element el = xr.read("/more/newsid[1]");
		if (null != el) {
			// TService compares this with an incoming newsId to avoid showing the same news item
			// twice.
			newsID = Integer.valueOf(el.getTextContent());
		}
		return newsID;
	}
	public static void setNewsID(int newsid,XmlRead xr) {
		More_GetParam.newsID = newsid;
		Element el = xr.read("/more/newsid[1]");
		if (null != el) {
			el.setTextContent(newsid+"");
			xr.save(xr.filepath);
		}
	}
	
}
