/*
 * Central table of server endpoints, local storage paths and asset file names shared across the
 * app. Every entry is a public static field, and only the two proxy addresses are final. Endpoint
 * strings are paths added after serverUrl, and many end in "=" so the caller appends a value, as
 * MainActivity does by adding the device id to denglutj. Local paths are built by joining strings
 * from xmlDic or the /pic folders, and names containing {0} give one file per substituted value.
 * MainActivity replaces PATH at startup, while PATH1 keeps the external-storage location.
 */
package dbw.zyz.client.config;

import android.os.Environment;

public class BaseConfig {

	/**
	 * 通用代理IP Default IP Address (ONLY FOR CTWAP):10.0.0.200/80
	 */
	public static final String PROXY_CTWAP = "10.0.0.200";

	/**
	 * 非电信GPRS代理IP:10.0.0.172/80
	 */
	public static final String PROXY_OTHER = "10.0.0.172";

	/**
	 * 服务器地址
	 */

	public static String serverUrl = "http://api.volunteer.example";// 服务器地址

	/**
	 * Path only, with no query string.
	 */
	public static String channelListUrl = "/getLanMuList";// 频道列表接口

	public static String coverUrl = "/getFengMian";// 闪屏接口

	/**
	 * Carries its full query string, so nothing is appended.
	 */
	public static String appVersionUrl = "/Service/getPlateform.ashx?plateformid=102";// app版本更新接口


	/*--------更新--------*/

	public static String channelListVersionUrl = "/getLanMuVersion";// 频道列表版本更新接口

	/**
	 * Lies inside coverDic ("/pic/cover").
	 */
	public static String coverPath = "/pic/cover/cover.jpg";// 闪屏图片文件

	/**
	 * 手机存储文件目录
	 */
	public static String PATH = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/.dbwbdhclient";
	/**
	 * Same external-storage location as PATH's initial value; MainActivity creates this folder and
	 * keeps the device id marker file in it, while PATH is moved to internal storage.
	 */
	public static String PATH1 = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/.dbwbdhclient";
	/**
	 * The derived xml paths below are joined once when the class initialises, so reassigning
	 * xmlDic later does not change coverXml, more_set_xml or the others.
	 */
	public static String xmlDic = "/xml";// xml文件夹
	public static String xmlDicVideo = "/xml/videos";// xml文件夹
	public static String xmlDicPictures = "/xml/pictures";// xml文件夹

	public static String picDic = "/pic";// pic文件夹

	/**
	 * Evaluates to "/xml/cover.xml".
	 */
	public static String coverXml = xmlDic + "/cover.xml";// 闪屏xml文件
	public static String coverDic = "/pic/cover";// 闪屏图片文件夹

	/*--------------------------------------------------------------------*/
	public static String coverXml_assets_name = "cover.xml";// 闪屏assets.xml文件

	/**
	 * 新闻列表头部框架xml
	 */
	public static String news_list_head_txts_xml_assets_name = "news_list_head_txts_xml.xml";// head框架assets.xml
	/**
	 * Evaluates to "/xml/news_list_head_txts_xml.xml" and is copied from the asset of the same
	 * base name when missing.
	 */
	public static String news_list_head_txts_xml = xmlDic
			+ "/news_list_head_txts_xml.xml";// head框架xml

	/*----------------------轮询接口-----------------------*/
	public static String news_pushUrl = "/getPushNews";// 轮询接口
	/**
	 * 设置文件
	 */
	public static String more_set_xml_assets_name = "set.xml";// 设置assets.xml
	/**
	 * "/xml/set.xml"; deleted and recopied at startup while set.txt is absent.
	 */
	public static String more_set_xml = xmlDic + "/set.xml";// 设置

	/*----------------------视频列表-----------------------*/
	public static String videos_list_head_txts_xml_assets_name = "videos_list_head_txts_xml.xml";// head框架assets.xml
	/**
	 * Sits under xmlDicVideo's folder as "/xml/videos/videos_list_head_txts_xml.xml".
	 */
	public static String videos_list_head_txts_xml = xmlDic
			+ "/videos/videos_list_head_txts_xml.xml";// head框架xml
	/**
	 * Capitalised unlike picDic, so on case-sensitive storage it names a separate folder.
	 */
	public static String videos_pic_Dic = "/Videos";// 视频图片最外层文件夹

	/*-----------------图片集框架---------------------------*/
	public static String pic_Dic = "/pic";// 图片最外层文件夹
	/*----------------------图片列表-----------------------*/
	public static String pictures_list_head_txts_xml_assets_name = "pictures_list_head_txts_xml.xml";// head框架assets.xml
	/**
	 * "/xml/pictures/pictures_list_head_txts_xml.xml", inside xmlDicPictures.
	 */
	public static String pictures_list_head_txts_xml = xmlDic
			+ "/pictures/pictures_list_head_txts_xml.xml";// head框架xml

	/*--------------------------------------------------------------*/
	/*---------------------------登录统计--------------------*/
	public static String denglutj = "/Service/Login_Counts.ashx?phoneType=102&phoneNum=";

	/**************************** 新闻栏目接口(zyzzzz)**************************/
	// 新闻接口
	public static String zy_newsURL = "/Service/News_List.ashx?pageIndex=";
	//放xml的文件夹
	public static String zyznews_list_body_newslist = xmlDic+"/zyznews";
	/**
	 * File name pattern inside zyznews_list_body_newslist; replacing {0} with 1 gives
	 * "/zyznews_list_body_newslist_1.xml".
	 */
	public static String zyznews_list_body_newslist_xml = "/zyznews_list_body_newslist_{0}.xml";
	// 新闻详情
	public static String zy_newsXXURL = "/Service/News_Detail.ashx?NewsID=";
	/**************************** 活动接口（zyzhd）**************************/
	public static String zy_hdURL = "/Service/HuoDong_Lists.ashx?";
	/**
	 * Folder and file pattern for the activity list, built the same way as the news pair above.
	 */
	public static String zyzhd_list_body_newslist= xmlDic+"/zyzhd";
	public static String zyzhd_list_body_newslist_xml="/zyzhd_list_body_newslist_{0}.xml";
	/**************************** 我的活动接口（zyzmyhd）**************************/
	//正在申请列表接口
	public static String zy_myhdURL = "/Service/MyHuoDong_List.ashx?idcard=";
	/**
	 * The three my-activity lists share this folder and differ only by file pattern: plain, CY for
	 * the ended list and JX for the ongoing one.
	 */
	public static String zyzmyhd_list_body_newslist=xmlDic+"/zyzmyhd";
	public static String zyzmyhd_list_body_newslist_xml="/zyzmyhd_list_body_newslist_{0}.xml";
	//活动详细信息
	public static String zy_myhdXXURL = "/Service/HuoDong_Details.ashx?HuoDongID=";
	//已结束活动列表接口
	public static String zy_myhdURLcy = "/Service/MyHuoDong_End.ashx?idcard=";
	public static String zyzmyhd_list_body_newslist_xmlcy="/zyzmyhd_list_body_newslistCY_{0}.xml";
	//正在进行列表接口
	public static String zy_myhdURLjx = "/Service/MyHuoDong_Now.ashx?idcard=";
	public static String zyzmyhd_list_body_newslist_xmljx="/zyzmyhd_list_body_newslistJX_{0}.xml";
	
	
	/**************************** 志工列表接口（zyzgn）**************************/
	//正在申请
	public static String zy_gnURL = "/Service/RXYS_Lists.ashx?idcard=";
	/**
	 * Evaluates to "/xml/zyzgn", with zyzgn_list_body_newslist_xml as its per-value file name.
	 */
	public static String zyzgn_list_body_newslist=xmlDic+"/zyzgn";
	public static String zyzgn_list_body_newslist_xml="/zyzgn_list_body_newslist_{0}.xml";
	//活动详细信息
	public static String zy_gnXXURL = "/Service/HuoDong_Details.ashx?HuoDongID=";
	//志工投票接口
	public static String zy_gnAddURL = "/Service/ADDRXYS.ashx?";
	/**************************** 我的(zyzlist)**************************/
	//登陆
	public static String login = "/Service/User_Login.ashx?username=";
	//注册
	public static String zhuce = "/Service/User_Register.ashx?name=";
	//修改头像
	public static String modify_head = "/Service/User_Update.ashx?id=";
	//资料修改接口
	public static String modify_info = "/Service/User_Modify.ashx";
	//个人信息列表接口
	public static String user_info = "/Service/User_Infos.ashx?id=";
	/**
	 * User-info file pattern, stored in user_list_body_infolist ("/xml/zyzlist").
	 */
	public static String user_infoxml = "/user_list_body_info_{0}.xml";
	public static String user_list_body_infolist=xmlDic+"/zyzlist";
	//密码修改
	public static String modify_pass = "/Service/User_PassWord.ashx?id=";
	
	/***********************************区域志愿者全部列表(zyzzz)**************************/
	//组织列表接口
	public static String quyuzuzhi = "/Service/ZuZhi_List.ashx";
	
	/**
	 * Evaluates to "/xml/zyzzz", with quyuzuzhixml as its per-value file name.
	 */
	public static String quyuzuzhiwjj = xmlDic+"/zyzzz";
	public static String quyuzuzhixml = "/zyzzz_list_body_newslist_{0}.xml";
	//修改组织总接口
	public static String totalzz = "/Service/ModifyZuzhi.ashx?uID=";
	//修改组织市接口
	public static String chengshizz = "/Service/ModifyZuzhi_Shi.ashx?uID=";
	//修改组织县接口
	public static String quxianzz = "/Service/ModifyZuzhi_Qu.ashx?uID=";
	//修改组织街道接口
	public static String jiedaozz = "/Service/ModifyZuzhi_Qu.ashx?uID=";
	/**
	 * Ends in id=, so the caller appends an id; its own folder and file pattern follow.
	 */
	public static String quyuzuzhi2 = "/Service/ZuZhiAll_List.ashx?id=";
	public static String quyuzuzhi2wj = xmlDic+"/zyzqy";
	public static String quyuzuzhi2xml = "/zyzqy_list_body_newslist_{0}.xml";
	public static String quyuzuzhi3 = "/Service/ZuZhiQu_List.ashx?id=";
	
	/**
	 * The top level takes no parameter, while the next three levels each append a parent id after
	 * id=.
	 */
	public static String quyu1zuzhi = "/Service/City_List.ashx";
	public static String quyu2zuzhi = "/Service/QuXian_List.ashx?id=";
	public static String quyu3zuzhi = "/Service/Street_List.ashx?id=";
	public static String quyu4zuzhi = "/Service/Shequ_List.ashx?id=";
	//报名提交
	public static String baoming = "/Service/ToMyHD_List.ashx?";
	//学历选择接口
	public static String xueli = "/Service/XueLi_List.ashx?";
	//政治面貌接口
	public static String zzmm = "/Service/zhengzhimianmao.ashx?";
	//职业选择接口
	public static String zy = "/Service/Zy_List.ashx?";
	//证件类型
	public static String type = "/Service/zhengjianID.ashx?";
	/**
	 * Same "/pic" value as picDic and pic_Dic; MainActivity creates this folder at startup.
	 */
	public static String pic_zs = "/pic";
	//我的资料证书展示
	public static String yhzs= "/Service/CertView.ashx?uid=";
	/**
	 * Certificate and QR-code responses each get a {0} file name, with no folder constant of their
	 * own in this class.
	 */
	public static String yhzsxml = "/yhzsxml_{0}.xml";
	//我的二维码接口 
	public static String yhewm= "/Service/ewm.ashx?uid=";
	public static String yhewmxml = "/yhewmxml_{0}.xml";
	
	//意见反馈接口
	public static String  yijianurl= "/Service/APP_JianYi.ashx?";
	//我的经验证书
	public static String  CertView_JX= "/Service/CertView_JX.ashx?uid=";
	/**
	 * Certificate views by type, each taking the uid appended after uid=.
	 */
	public static String  CertView_FW_C= "/Service/CertView_FW_C.ashx?uid=";
	public static String  CertView_FW_E= "/Service/CertView_FW_E.ashx?uid=";
	public static String  CertView_FW_R= "/Service/CertView_FW_R.ashx?uid=";

	/**
	 * Bare path with no query string.
	 */
	public static String zyhk = "/Service/zyhk.ashx";
}
