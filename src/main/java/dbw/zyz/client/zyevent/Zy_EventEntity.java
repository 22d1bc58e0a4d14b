package dbw.zyz.client.zyevent;

/**
 * Plain holder of string fields for one event. The event web service fills it, and the list
 * adapter and detail activity read it. Every value is kept as text, including flags and counts.
 */
public class Zy_EventEntity {
	private String event_title;
	private String event_add;
	private String event_time;
	private String event_peopleNum;
	private String event_status;
	/**
	 * Compared with "False" by the adapter and detail activity to pick which sign-up button to
	 * show.
	 */
	private String baoming;
	private String visible;
	private String days;
	private String lianxi;
	/**
	 * Detail text; the detail activity turns each "!{}!" marker into a line break.
	 */
	private String jianjie;
	/**
	 * Shown as text in list rows and on the detail screen.
	 */
	private String id;
	
	
	
	public String getBaoming() {
		return baoming;
	}
	public void setBaoming(String baoming) {
		this.baoming = baoming;
	}
	public String getVisible() {
		return visible;
	}
	public void setVisible(String visible) {
		this.visible = visible;
	}
	public String getDays() {
		return days;
	}
	public void setDays(String days) {
		this.days = days;
	}

	
	public String getLianxi() {
		return lianxi;
	}
	public void setLianxi(String lianxi) {
		this.lianxi = lianxi;
	}
	public String getJianjie() {
		return jianjie;
	}
	public void setJianjie(String jianjie) {
		this.jianjie = jianjie;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getEvent_title() {
		return event_title;
	}
	public void setEvent_title(String event_title) {
		this.event_title = event_title;
	}
	public String getEvent_add() {
		return event_add;
	}
	public void setEvent_add(String event_add) {
		this.event_add = event_add;
	}
	public String getEvent_time() {
		return event_time;
	}
	public void setEvent_time(String event_time) {
		this.event_time = event_time;
	}
	public String getEvent_peopleNum() {
		return event_peopleNum;
	}
	public void setEvent_peopleNum(String event_peopleNum) {
		this.event_peopleNum = event_peopleNum;
	}
	public String getEvent_status() {
		return event_status;
	}
	public void setEvent_status(String event_status) {
		this.event_status = event_status;
	}
	
}
