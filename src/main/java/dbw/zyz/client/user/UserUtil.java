/*
 * Plain data holder for a user record. Every field has a getter and setter with no checks or
 * conversion. id defaults to 0 and the strings to null. The five id fields zzid, cszzid, qxzzid,
 * jdzzid and sqzzid each pair with a Name field, which ModifyUserActivity joins with '-' for
 * display.
 */
package dbw.zyz.client.user;

/**
 * 用户信息（登录、个人资料）
 */
public class UserUtil {
	/**
	 * 0 means unset; ModifyUserActivity shows its error view when a parsed record still holds 0.
	 */
	private int id = 0;
	/**
	 * Edited in ModifyUserActivity; after a successful save, the typed value, not this field, is
	 * cached.
	 */
	private String nickname;
	private String headportrait;
	/**
	 * Displayed read-only in ModifyUserActivity's info_edi TextView.
	 */
	private String zhengjianhao;
	private String jtzz;
	private String jtyb;
	private String dwdz;
	private String dwyb;
	/**
	 * Like yhsex, shown as text only and not sent back on save.
	 */
	private String xueli;
	private String yhsex;
	private String zzid;
	/**
	 * The Name fields may be null or empty, and ModifyUserActivity skips those when joining.
	 */
	private String zzidName;
	private String cszzid;
	private String cszzidName;
	private String qxzzid;
	private String qxzzidName;
	private String jdzzid;
	private String jdzzidName;
	private String sqzzid;
	private String sqzzidName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadportrait() {
		return headportrait;
	}

	public void setHeadportrait(String headportrait) {
		this.headportrait = headportrait;
	}

	public String getZhengjianhao() {
		return zhengjianhao;
	}

	public void setZhengjianhao(String zhengjianhao) {
		this.zhengjianhao = zhengjianhao;
	}

	public String getJtzz() {
		return jtzz;
	}

	public void setJtzz(String jtzz) {
		this.jtzz = jtzz;
	}

	public String getJtyb() {
		return jtyb;
	}

	public void setJtyb(String jtyb) {
		this.jtyb = jtyb;
	}

	public String getDwdz() {
		return dwdz;
	}

	public void setDwdz(String dwdz) {
		this.dwdz = dwdz;
	}

	public String getDwyb() {
		return dwyb;
	}

	public void setDwyb(String dwyb) {
		this.dwyb = dwyb;
	}

	public String getXueli() {
		return xueli;
	}

	public void setXueli(String xueli) {
		this.xueli = xueli;
	}

	public String getYhsex() {
		return yhsex;
	}

	public void setYhsex(String yhsex) {
		this.yhsex = yhsex;
	}

	public String getZzid() {
		return zzid;
	}

	public void setZzid(String zzid) {
		this.zzid = zzid;
	}

	public String getZzidName() {
		return zzidName;
	}

	public void setZzidName(String zzidName) {
		this.zzidName = zzidName;
	}

	public String getCszzid() {
		return cszzid;
	}

	public void setCszzid(String cszzid) {
		this.cszzid = cszzid;
	}

	public String getCszzidName() {
		return cszzidName;
	}

	public void setCszzidName(String cszzidName) {
		this.cszzidName = cszzidName;
	}

	public String getQxzzid() {
		return qxzzid;
	}

	public void setQxzzid(String qxzzid) {
		this.qxzzid = qxzzid;
	}

	public String getQxzzidName() {
		return qxzzidName;
	}

	public void setQxzzidName(String qxzzidName) {
		this.qxzzidName = qxzzidName;
	}

	public String getJdzzid() {
		return jdzzid;
	}

	public void setJdzzid(String jdzzid) {
		this.jdzzid = jdzzid;
	}

	public String getJdzzidName() {
		return jdzzidName;
	}

	public void setJdzzidName(String jdzzidName) {
		this.jdzzidName = jdzzidName;
	}

	public String getSqzzid() {
		return sqzzid;
	}

	public void setSqzzid(String sqzzid) {
		this.sqzzid = sqzzid;
	}

	public String getSqzzidName() {
		return sqzzidName;
	}

	public void setSqzzidName(String sqzzidName) {
		this.sqzzidName = sqzzidName;
	}
}
