/*
 * Declares the client's helpers for network type, downloads, version checks, POST requests,
 * SD-card files, device identity, server time and comments.
 */
package dbw.zyz.client.server;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * The abstract modifier adds nothing here, since every Java interface is implicitly abstract.
 */
public abstract interface ZhangZhenServer {

	//判断是哪种类型的网络
	public int getAPNType(Context context);
	//读取一个大图片
	public Bitmap getHttpBitmap(String url);
	
	/**
	 * Declares a checked Exception, so callers must handle download or save failures themselves.
	 */
	public Uri getImage(String urlpath, final File savePathfile,String flag) throws Exception ;
	
	public List<String[]> banbenkongzhi(String APPcode) throws Exception ;

	public String getAbout_text(String urlstring) throws Exception;

	public String postURL(String url, String name, String content);
	
	public String postURLyj(String url, String name, String content);
	//写一个文件到SDcard里面
	public String writeFile(String path,String flt,String str);
	//在SDcard里面读取一个文件
	public String readFile(String path);
	//清空某个目录里面的所有文件
	public boolean DeleteDicAllFiles(String dicpath);
	
	public void fiestFile();
	
	//获取设备标识
	public String androidIdentityCard(Context context) throws Exception;
	
	//获取服务器时间
	public long time_sj();
	
	//读取评论结果
	public String plJg(String request) throws Exception;
	
	//执行登陆操作
	public  String executeHttpPost(String urls,String[] namevalue)throws Exception ;
	
	/**
	 * 网络通信 用于向服务器发送一个POST请求
	 * @param context 应用上下文
	 * @param localfile 请求参数，可为null
	 * @param url 发送服务器的地址
	 * @param land 发送的内容
	 * @return 返回服务器数据，失败则返回"er"
	 */
	public String sendPostRequest(Context context, Map localfile, String url, String land);
}
