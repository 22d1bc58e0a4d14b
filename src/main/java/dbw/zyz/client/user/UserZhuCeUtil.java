/*
 * Holds an int id, defaulting to 0, and a picture URL string, with plain accessors.
 */
package dbw.zyz.client.user;

/**
 * 注册、修改的返回结果
 */
public class UserZhuCeUtil {
	private int id = 0;
	private String picUrl;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
}
