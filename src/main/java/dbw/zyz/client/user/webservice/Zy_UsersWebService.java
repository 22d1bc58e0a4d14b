package dbw.zyz.client.user.webservice;

import dbw.zyz.client.user.UserUtil;
import dbw.zyz.client.user.UserZhuCeUtil;

import java.util.List;

public interface Zy_UsersWebService {
	public UserZhuCeUtil getWebServicePullXmlZhuCeUtil(String url)throws Exception;
	public UserZhuCeUtil getWebServicePullXmlModifyUtil(String url)throws Exception;
	
	public UserZhuCeUtil getWebServicePullXmlPhotoUtil(String url) throws Exception;
	
	public List<String[]> getWebServicePullXmlStringTypeUtil(String url)throws Exception;
	
	public List<String[]> getWebServicePullXmlQuUtil(String url)throws Exception;
	
	public List<String[]> getWebServicePullXmlCityUtil(String url)throws Exception;
	
	public List<String[]> getWebServicePullXmlJieUtil(String url)throws Exception;
	
	public List<String[]> getWebServicePullXmlSheQuUtil(String url)throws Exception;
	
	public List<String[]> getWebServicePullXmlStringZZmmUtil(String url)throws Exception;
	
	public List<String[]> getWebServicePullXmlStringXueliUtil(String url)throws Exception;
	
	public List<String[]> getWebServicePullXmlStringZyUtil(String url)throws Exception;
	
	public UserUtil getWebServicePullXmlStringUserUtil(String url)throws Exception;

	public UserUtil getWebServicePullXmlInfoUtil(String path) throws Exception;
}
