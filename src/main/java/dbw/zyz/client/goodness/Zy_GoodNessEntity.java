/*
 * Holds one activity entry as plain strings with getters and setters. The detail screen gets a
 * list of these from its XML parser and shows the first entry.
 */
package dbw.zyz.client.goodness;

//活动数据模型类
public class Zy_GoodNessEntity {
    /**
     * Every field starts null and changes only through its setter; no value is checked or
     * converted.
     */
    private String title;
    private String hdTime;//活动时间
    /**
     * The detail screen shows this as the activity time.
     */
    private String fuwuTime;//服务时间
    private String hdZhuangTai;//活动状态
    /**
     * The detail screen turns each "!{}!" in this text into a line break.
     */
    private String jianjie;//简介
    private String days;//天数
    private String id;//活动ID
    private String didian;//地点
    private String lianxi;//联系方式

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

    public String getDidian() {
        return didian;
    }

    public void setDidian(String didian) {
        this.didian = didian;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHdTime() {
        return hdTime;
    }

    public void setHdTime(String hdTime) {
        this.hdTime = hdTime;
    }

    public String getFuwuTime() {
        return fuwuTime;
    }

    public void setFuwuTime(String fuwuTime) {
        this.fuwuTime = fuwuTime;
    }

    public String getHdZhuangTai() {
        return hdZhuangTai;
    }

    public void setHdZhuangTai(String hdZhuangTai) {
        this.hdZhuangTai = hdZhuangTai;
    }


}
