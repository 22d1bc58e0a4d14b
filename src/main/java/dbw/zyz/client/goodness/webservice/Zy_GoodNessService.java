/*
 * Declares two parsers that each turn an XML string into a list of Zy_GoodNessEntity records,
 * passing parse failures to the caller as exceptions.
 */
package dbw.zyz.client.goodness.webservice;

import dbw.zyz.client.goodness.Zy_GoodNessEntity;

import java.util.List;

public interface Zy_GoodNessService {

	List<Zy_GoodNessEntity> getWebServicePullXmlStringListZy_GoodNessEntity(
			String xml) throws Exception;

	List<Zy_GoodNessEntity> getWebServicePullXmlStringListZy_GoodNessEntityXX(
			String xml) throws Exception;

}
