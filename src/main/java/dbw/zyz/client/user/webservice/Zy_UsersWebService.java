/*
 * Parsers that turn XML responses from the server into registration and profile objects
 * (UserZhuCeUtil, UserUtil) or into lists of String[] rows. Every method declares Exception, so
 * callers must catch parse or format failures. LoginUserActivity parses the login reply with
 * getWebServicePullXmlStringUserUtil.
 */
package dbw.zyz.client.user.webservice;

import dbw.zyz.client.user.UserUtil;
import dbw.zyz.client.user.UserZhuCeUtil;

import java.util.List;

public interface Zy_UsersWebService {
	public UserZhuCeUtil getWebServicePullXmlZhuCeUtil(String xml)throws Exception;
	public UserZhuCeUtil getWebServicePullXmlModifyUtil(String xml)throws Exception;
	
	public UserZhuCeUtil getWebServicePullXmlPhotoUtil(String xml) throws Exception;
	
	public List<String[]> getWebServicePullXmlStringTypeUtil(String xml)throws Exception;
	
	public List<String[]> getWebServicePullXmlQuUtil(String xml)throws Exception;
	
	public List<String[]> getWebServicePullXmlCityUtil(String xml)throws Exception;
	
	public List<String[]> getWebServicePullXmlJieUtil(String xml)throws Exception;
	
	public List<String[]> getWebServicePullXmlSheQuUtil(String xml)throws Exception;
	
	public List<String[]> getWebServicePullXmlStringZZmmUtil(String xml)throws Exception;
	
	public List<String[]> getWebServicePullXmlStringXueliUtil(String xml)throws Exception;
	
	public List<String[]> getWebServicePullXmlStringZyUtil(String xml)throws Exception;
	
	/**
	 * In LoginUserActivity, the returned object's id decides the outcome: 0 is treated as a failed
	 * login.
	 */
	public UserUtil getWebServicePullXmlStringUserUtil(String xml)throws Exception;

	public UserUtil getWebServicePullXmlInfoUtil(String xml) throws Exception;
}
