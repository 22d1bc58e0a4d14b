package dbw.zyz.client.zynes;

/**
 * Plain holder for one news item: each field is a String with a getter and setter, and null until
 * it is set. Zy_NewsActivity keeps a list of these, parsed from server XML, and hands it to its
 * adapter.
 */
public class Zy_NewsEntity {
	private String id;
	private String zy_newsTitle;
	private String zy_newsTime;
	private String zy_newsZhaiyao;
	private String dianjiliang;

	public String getDianjiliang() {
		return dianjiliang;
	}

	public void setDianjiliang(String dianjiliang) {
		this.dianjiliang = dianjiliang;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getZy_newsTitle() {
		return zy_newsTitle;
	}

	public void setZy_newsTitle(String zy_newsTitle) {
		this.zy_newsTitle = zy_newsTitle;
	}

	public String getZy_newsTime() {
		return zy_newsTime;
	}

	public void setZy_newsTime(String zy_newsTime) {
		this.zy_newsTime = zy_newsTime;
	}

	public String getZy_newsZhaiyao() {
		return zy_newsZhaiyao;
	}

	public void setZy_newsZhaiyao(String zy_newsZhaiyao) {
		this.zy_newsZhaiyao = zy_newsZhaiyao;
	}
}
