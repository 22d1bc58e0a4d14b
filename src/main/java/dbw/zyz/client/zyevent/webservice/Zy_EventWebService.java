package dbw.zyz.client.zyevent.webservice;

import dbw.zyz.client.zyevent.Zy_EventEntity;

import java.util.List;

/**
 * Each method parses one XML reply string into a list. In the String[] lists, index 0 holds a name
 * and index 1 holds an id. Parser errors are passed to the caller through the declared Exception.
 */
public interface Zy_EventWebService {

	/**
	 * 得到活动
	 * 
	 * @param xml
	 * @return
	 * @throws Exception
	 */
	public List<Zy_EventEntity> getWebServicePullXmlStringListZy_EventEntity(
			String xml) throws Exception;
	/**
	 * 得到组织 活动
	 * 
	 * @param xml
	 * @return
	 * @throws Exception
	 */
	public List<Zy_EventEntity> getWebServicePullXmlStringListZy_EventEntityXX(
			String xml) throws Exception;
	/**
	 * 得到自己的活动
	 * 
	 * @param xml
	 * @return
	 * @throws Exception
	 */
	public List<Zy_EventEntity> getWebServicePullXmlStringListZy_EventEntityHD(
			String xml) throws Exception;
	
	/**
	 * 得到自己的活动的组织
	 * 
	 * @param xml
	 * @return
	 * @throws Exception
	 */
	public List<String[]> getWebServicePullXmlStringListZy_EventEntityzuzhi(String xml) throws Exception;

	/**
	 * 得到组织所属地区
	 * 
	 * @param xml
	 * @return
	 * @throws Exception
	 */
	public List<String[]> getWebServicePullXmlStringListZy_EventEntityquyu(String xml) throws Exception;
	/**
	 * 得到组织所属地区 区县
	 * 
	 * @param xml
	 * @return
	 * @throws Exception
	 */
	public List<String[]> getWebServicePullXmlStringListZy_EventEntityquyuquxian(String xml) throws Exception;
	/**
	 * 得到所有组织 不分地区
	 * 
	 * @param xml
	 * @return
	 * @throws Exception
	 */
	public List<String[]> getWebServicePullXmlStringListZy_EventEntityzuzhiAll(String xml) throws Exception;
}
