package dbw.zyz.client.zynes.webserice;

import dbw.zyz.client.zynes.Zy_NewsEntity;

import java.util.List;

/**
 * 用于处理Zy_NewsEntity的接口
 */
public interface Zy_NewsWebService {
	// 加载概略List
	public List<Zy_NewsEntity> getWebServicePullXmlStringListZy_NewsEntity(String content)
			throws Exception;

	// 加载细节List
	public List<Zy_NewsEntity> getWebServicePullXmlStringListZy_NewsEntityXX(String content)
			throws Exception;
}
