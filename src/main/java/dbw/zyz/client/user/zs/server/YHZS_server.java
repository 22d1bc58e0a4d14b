/*
 * Contract for turning a certificate XML reply into rows of strings.
 */
package dbw.zyz.client.user.zs.server;

import java.util.List;

/**
 * 用户证书Server
 * 
 */
public interface YHZS_server {
	public List<String[]> getWebServicePullXmlStringEntity(String bstr_xml)
			throws Exception ;
}
