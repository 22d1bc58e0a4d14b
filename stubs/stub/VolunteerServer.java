// VolunteerServer: the stand-in for the volunteer server that cannot be had (see PROTOCOL.md).
// Tests and the start run it in-process on a free loopback port; `java stubs/stub/VolunteerServer.java PORT`
// (from the project root) runs it alone. It keeps its state in memory, seeded from stubs/stub/seed.xml, and
// computes every answer from that state and the request: nothing is canned.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class VolunteerServer {
	static final int PAGE = 10;// 每页条数
	static final String[] INFO = { "bianhao", "jtzz", "jtyb", "dwdz", "dwyb", "xueli", "headpic", "nickname", "zzid", "zzname",
			"zidshi", "znashi", "zidqu", "znaqu", "zidjie", "znajie", "zidshequ", "znashequ", "xingbie" };
	// User_Modify 接受的字段：User_Infos 的字段（名称由 id 算出的除外）加上注册时的字段
	static final List<String> EDITABLE = List.of("bianhao", "jtzz", "jtyb", "dwdz", "dwyb", "xueli", "headpic", "nickname", "zzid",
			"zidshi", "zidqu", "zidjie", "zidshequ", "xingbie", "truename", "phone", "shenfenzheng", "sftype", "zzmm", "zy",
			"cityid", "quid", "jieid", "shequid");
	final Map<String, List<Map<String, String>>> data = new LinkedHashMap<>();
	final long t0 = System.currentTimeMillis() / 60000 * 60000;// "+72" 这类时间相对的时刻
	byte[] png;
	HttpServer http;
	String base;// 本次请求看到的 http://host:port，用来拼图片和 apk 的地址

	public static VolunteerServer start(int port) {
		try {
			VolunteerServer s = new VolunteerServer();
			s.load();
			s.png = Files.readAllBytes(Paths.get("stubs/stub/placeholder.png"));
			s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
			s.http.createContext("/", s::handle);
			s.http.start();
			return s;
		} catch (Exception e) {
			throw new RuntimeException("stand-in server did not start", e);
		}
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The live rows of one kind (the seed's element name); a test may add, change or remove rows. */
	public synchronized List<Map<String, String>> rows(String kind) {
		return data.computeIfAbsent(kind, k -> new ArrayList<>());
	}

	public static void main(String[] a) {
		VolunteerServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8080);
		System.out.println("volunteer stand-in at " + s.url());
	}

	void load() throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(Paths.get("stubs/stub/seed.xml").toFile())
				.getDocumentElement();
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE) continue;
			Map<String, String> r = new LinkedHashMap<>();
			NamedNodeMap at = n.getAttributes();
			for (int i = 0; i < at.getLength(); i++) r.put(at.item(i).getNodeName(), at.item(i).getNodeValue());
			rows(n.getNodeName()).add(r);
		}
	}

	// ---------------------------------------------------------------- HTTP

	void handle(HttpExchange ex) throws IOException {
		String p = ex.getRequestURI().getRawPath();
		byte[] out;
		int code = 200;
		try {
			Map<String, String> q = params(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			if (body.length > 0) q.putAll(params(new String(body, StandardCharsets.ISO_8859_1)));
			String host = ex.getRequestHeaders().getFirst("Host");
			Object r;
			synchronized (this) {
				base = host == null || host.isEmpty() ? url() : "http://" + host;
				r = answer(p, q);
			}
			if (r == null) {
				code = 404;
				r = "not found: " + p;
			}
			out = r instanceof byte[] ? (byte[]) r : r.toString().getBytes(StandardCharsets.UTF_8);
		} catch (Exception e) {
			code = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		String type = p.startsWith("/pic/") ? "image/png" : p.startsWith("/download/") ? "application/octet-stream"
				: p.endsWith("/zyhk.ashx") ? "text/html; charset=utf-8"
				: code != 200 || p.endsWith("/ADDRXYS.ashx") || p.endsWith("/APP_JianYi.ashx") ? "text/plain; charset=utf-8"
				: "text/xml; charset=utf-8";
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		try (OutputStream o = ex.getResponseBody()) {
			o.write(out);
		}
	}

	/** The reply for one request, or null for an unknown path (404). */
	Object answer(String p, Map<String, String> q) {
		String id = q.getOrDefault("id", "");
		return switch (p) {
		case "/Service/Login_Counts.ashx" -> loginCount(q.getOrDefault("phonenum", ""), q.getOrDefault("phonetype", ""));
		case "/getFengMian" -> xml("FengMian", each(rows("FM"), r -> tag("FM", r)));
		case "/Service/getPlateform.ashx" -> xml("plateforms", each(filter("plateform", r -> any(q.get("plateformid"))
				|| !r.containsKey("id") || r.get("id").equals(q.get("plateformid"))), r -> tag("plateform", r)));
		case "/getPushNews" -> pushNews();
		case "/Service/News_List.ashx" -> xml("list", each(page(news(), q.get("pageindex")), r -> tag("news", "newsID",
				r.get("newsID"), "title", r.get("title"), "addTime", t(r.get("addTime")), "dianjiliang", r.get("dianjiliang"))));
		case "/Service/News_Detail.ashx" -> newsDetail(q.getOrDefault("newsid", ""));
		case "/Service/HuoDong_Lists.ashx" -> xml("list", each(page(events(q), q.get("pageindex")), r -> "<HuoDong HuoDongID=\""
				+ esc(r.get("id")) + "\">" + el("title", r.get("title")) + el("startTime", t(r.get("start"))) + el("endTime", t(r.get("end")))
				+ el("didian", r.get("didian")) + el("baoming", signedUp(q.get("idcard"), r.get("id")) ? "True" : "False") + "</HuoDong>"));
		case "/Service/HuoDong_Details.ashx" -> detail(q.getOrDefault("huodongid", ""), q.get("idcard"));
		case "/Service/ToMyHD_List.ashx" -> result(signUp(id, q.getOrDefault("huodongid", "")));
		case "/Service/MyHuoDong_List.ashx" -> myEvents(q, (s, e, now) -> s > now, "未开始");
		case "/Service/MyHuoDong_Now.ashx" -> myEvents(q, (s, e, now) -> s <= now && now <= e, "进行中");
		case "/Service/MyHuoDong_End.ashx" -> myEvents(q, (s, e, now) -> e < now, "已结束");
		case "/Service/RXYS_Lists.ashx" -> xml("list", each(page(sorted(filter("RXYS", r -> r.get("uid").equals(q.get("idcard")))),
				q.get("pageindex")), r -> "<RXYS ID=\"" + esc(r.get("id")) + "\">" + el("title", r.get("title")) + el("startTime",
				t(r.get("start"))) + el("endTime", t(r.get("end"))) + el("didian", r.get("didian")) + "</RXYS>"));
		case "/Service/ADDRXYS.ashx" -> "\n" + addGoodDeed(q) + "\n";
		case "/Service/User_Login.ashx" -> login(q.getOrDefault("username", ""), q.getOrDefault("password", ""));
		case "/Service/User_Register.ashx" -> result(register(q));
		case "/Service/User_Infos.ashx" -> userInfo(id);
		case "/Service/User_Modify.ashx" -> result(modify(id, q));
		case "/Service/User_PassWord.ashx" -> result(password(id, q));
		case "/Service/zhengjianID.ashx" -> names("sftype", r -> true);
		case "/Service/zhengzhimianmao.ashx" -> names("zzmm", r -> true);
		case "/Service/Zy_List.ashx" -> names("zy", r -> true);
		case "/Service/XueLi_List.ashx" -> names("xueli", r -> true);
		case "/Service/City_List.ashx" -> names("city", r -> true);
		case "/Service/QuXian_List.ashx" -> names("QuXian", r -> id.equals(r.get("pid")));
		case "/Service/Street_List.ashx" -> names("Street", r -> id.equals(r.get("pid")));
		case "/Service/Shequ_List.ashx" -> names("shequ", r -> id.equals(r.get("pid")));
		case "/Service/ZuZhi_List.ashx" -> names("zuzhi", r -> any(r.get("pid")) || "0".equals(r.get("pid")));
		case "/Service/ZuZhiAll_List.ashx" -> names("zuzhi", r -> id.equals(r.get("pid")));
		case "/Service/ZuZhiQu_List.ashx" -> orgsOfCity(id, q.get("cityid"));
		case "/Service/CertView.ashx" -> cert(user(q.get("uid")) != null, "cert_" + q.get("uid"), "0");
		case "/Service/ewm.ashx" -> xml(tag("ewm", "Picurl", user(q.get("uid")) == null ? "" : abs("/pic/" + q.get("uid") + "_ewm.jpg")));
		case "/Service/CertView_JX.ashx" -> cert(servedIn(q.get("uid"), q.getOrDefault("ry", "")), "cert_jx_" + q.get("uid") + "_" + q.get("ry"), "-2");
		case "/Service/CertView_FW_C.ashx" -> cert(user(q.get("uid")) != null, "cert_fw_c_" + q.get("uid"), "0");
		case "/Service/CertView_FW_E.ashx" -> cert(user(q.get("uid")) != null, "cert_fw_e_" + q.get("uid"), "0");
		case "/Service/CertView_FW_R.ashx" -> cert(user(q.get("uid")) != null, "cert_fw_r_" + q.get("uid"), "0");
		case "/Service/APP_JianYi.ashx" -> "\n" + feedback(q) + "\n";
		case "/Service/zyhk.ashx" -> "<html><head><meta charset=\"utf-8\"><title>志愿回馈</title></head><body><h2>志愿回馈</h2><p>注册志愿者 "
				+ rows("user").size() + " 人，志愿活动 " + rows("HuoDong").size() + " 项，报名 " + rows("baoming").size() + " 人次，日行一善 "
				+ rows("RXYS").size() + " 件。</p><p>服务满一定时长的志愿者可在证书中心领取证书。</p></body></html>";
		case "/download/zyz.apk" -> apk();
		default -> p.startsWith("/pic/") && p.length() > 5 ? png : null;
		};
	}

	// ---------------------------------------------------------------- endpoints

	String loginCount(String phone, String type) {
		Map<String, String> r = first("denglu", x -> x.get("phoneNum").equals(phone));
		if (r == null) r = add("denglu", "phoneNum", phone, "phoneType", type, "n", "0");
		r.put("n", String.valueOf(num(r.get("n")) + 1));
		return result(r.get("n"));
	}

	String pushNews() {
		List<Map<String, String>> n = news();
		Map<String, String> r = n.isEmpty() ? Map.of("title", "", "newsID", "0", "addTime", "") : n.get(0);
		return xml(tag("PushNews", "newsTitle", r.get("title"), "newsId", r.get("newsID"), "pushDatetime", t(r.get("addTime"))));
	}

	/** News newest first. */
	List<Map<String, String>> news() {
		return rows("news").stream().sorted(Comparator.comparingLong((Map<String, String> r) -> ms(r.get("addTime")))
				.thenComparingLong(r -> num(r.get("newsID"))).reversed()).collect(Collectors.toList());
	}

	String newsDetail(String id) {
		Map<String, String> r = first("news", x -> x.get("newsID").equals(id));
		if (r == null) return xml("list", "");
		r.put("dianjiliang", String.valueOf(num(r.get("dianjiliang")) + 1));// 点击量
		return xml("list", tag("news", "newsID", id, "title", r.get("title"), "addTime", t(r.get("addTime")), "content", r.get("content")));
	}

	/** Events matching the list filters ("-1", empty or "null" = any), newest start first. */
	List<Map<String, String>> events(Map<String, String> q) {
		String zz = q.getOrDefault("zuzhiid", "").split("_")[0], city = q.get("cityid"), qu = q.get("quid");
		long from = day(q.get("starttime")), to = day(q.get("endtime"));
		return sorted(filter("HuoDong", r -> (any(zz) || underOrg(r.get("zuzhi"), zz)) && (any(city) || city.equals(r.get("cityID")))
				&& (any(qu) || qu.equals(r.get("quID"))) && (from < 0 || ms(r.get("start")) >= from)
				&& (to < 0 || ms(r.get("start")) < to + 86400000L)));
	}

	/** True when organisation org is zz or lies below it. */
	boolean underOrg(String org, String zz) {
		for (int hops = 0; org != null && hops < 10; hops++) {
			if (org.equals(zz)) return true;
			String o = org;
			Map<String, String> r = first("zuzhi", x -> x.get("id").equals(o));
			org = r == null ? null : r.get("pid");
		}
		return false;
	}

	String detail(String id, String idcard) {
		Map<String, String> r = first("HuoDong", x -> x.get("id").equals(id));
		if (r == null) r = first("RXYS", x -> x.get("id").equals(id));
		if (r == null) return xml("list", "");
		long days = Math.max(1, (ms(r.get("end")) - ms(r.get("start")) + 86399999L) / 86400000L);
		return xml("list", "<HuoDong HuoDongID=\"" + esc(id) + "\">" + el("title", r.get("title")) + el("startTime", t(r.get("start")))
				+ el("endTime", t(r.get("end"))) + el("baoming", signedUp(idcard, id) ? "True" : "False") + el("jianjie", r.get("jianjie"))
				+ el("days", String.valueOf(days)) + el("didian", r.get("didian")) + el("lianxi", r.get("lianxi")) + "</HuoDong>");
	}

	boolean signedUp(String uid, String hd) {
		return first("baoming", r -> r.get("uid").equals(uid) && r.get("hd").equals(hd)) != null;
	}

	/** 1 full, 2 overlaps another of the user's events, 3 signed up, -1 unknown user/event, already in or ended. */
	String signUp(String uid, String hd) {
		Map<String, String> e = first("HuoDong", r -> r.get("id").equals(hd));
		if (user(uid) == null || e == null || signedUp(uid, hd) || ms(e.get("end")) < System.currentTimeMillis()) return "-1";
		if (num(e.get("yibao")) + filter("baoming", r -> r.get("hd").equals(hd)).size() >= num(e.get("capacity"))) return "1";
		long s = ms(e.get("start")), en = ms(e.get("end"));
		for (Map<String, String> b : filter("baoming", r -> r.get("uid").equals(uid))) {
			Map<String, String> o = first("HuoDong", r -> r.get("id").equals(b.get("hd")));
			if (o != null && ms(o.get("start")) < en && s < ms(o.get("end"))) return "2";
		}
		add("baoming", "uid", uid, "hd", hd);
		return "3";
	}

	interface When {
		boolean test(long start, long end, long now);
	}

	String myEvents(Map<String, String> q, When w, String state) {
		String uid = q.getOrDefault("idcard", "");
		long now = System.currentTimeMillis();
		List<Map<String, String>> l = sorted(filter("HuoDong", r -> signedUp(uid, r.get("id")) && w.test(ms(r.get("start")), ms(r.get("end")), now)));
		return xml("list", each(page(l, q.get("pageindex")), r -> tag("MyHuoDong", "ID", r.get("id"), "title", r.get("title"),
				"startTime", t(r.get("start")), "endTime", t(r.get("end")), "state", state, "didian", r.get("didian"))));
	}

	/** 1 same title exists for this user, 2 added, 3 failure (unknown user, empty title/text, bad times). */
	String addGoodDeed(Map<String, String> q) {
		String uid = q.getOrDefault("uid", ""), title = q.getOrDefault("name", "").trim(), text = q.getOrDefault("content", "").trim();
		long s = ms(q.get("starttime")), e = ms(q.get("endtime"));
		Map<String, String> u = user(uid);
		if (u == null || title.isEmpty() || text.isEmpty() || s < 0 || e < 0 || e <= s) return "3";
		if (first("RXYS", r -> r.get("uid").equals(uid) && r.get("title").equals(title)) != null) return "1";
		long id = 0;
		for (Map<String, String> r : rows("HuoDong")) id = Math.max(id, num(r.get("id")));
		for (Map<String, String> r : rows("RXYS")) id = Math.max(id, num(r.get("id")));
		add("RXYS", "id", String.valueOf(id + 1), "uid", uid, "start", fmt(s), "end", fmt(e), "title", title, "didian", "",
				"lianxi", u.getOrDefault("phone", ""), "jianjie", q.get("content"));
		return "2";
	}

	String login(String name, String pass) {
		Map<String, String> u = first("user", r -> r.get("nickname").equals(name) && r.get("password").equals(pass));
		return xml(u == null ? tag("userlogin", "id", "0", "nickname", "", "HeadImage", "", "bianhao", "")
				: tag("userlogin", "id", u.get("id"), "nickname", u.get("nickname"), "HeadImage", abs(u.get("headpic")), "bianhao", u.get("bianhao")));
	}

	/** The new id, or -1 nickname taken, -2 nickname over 11, -3 password under 6, -4 over 17, -5 true name over 9, -6 ID not 15/18; 0 no nickname. */
	String register(Map<String, String> q) {
		String name = q.getOrDefault("name", "").trim(), pass = q.getOrDefault("password", ""), sfz = q.getOrDefault("shenfenzheng", "").trim();
		if (name.isEmpty()) return "0";
		if (first("user", r -> r.get("nickname").equals(name)) != null) return "-1";
		if (name.length() > 11) return "-2";
		if (pass.length() < 6) return "-3";
		if (pass.length() > 17) return "-4";
		if (q.getOrDefault("truename", "").length() > 9) return "-5";
		if (sfz.length() != 15 && sfz.length() != 18) return "-6";
		long id = 0;
		for (Map<String, String> r : rows("user")) id = Math.max(id, num(r.get("id")));
		String sid = String.valueOf(id + 1);
		char sex = sfz.charAt(sfz.length() == 18 ? 16 : 14);
		Map<String, String> u = add("user", "id", sid, "nickname", name, "password", pass, "bianhao", String.format("ZY%06d", id + 1),
				"headpic", "/pic/head_" + sid + ".jpg", "xingbie", Character.isDigit(sex) ? (sex % 2 == 1 ? "男" : "女") : "",
				"zidshi", "", "zidqu", "", "zidjie", "", "zidshequ", "", "jtzz", "", "jtyb", "", "dwdz", "", "dwyb", "");
		for (String k : List.of("truename", "shenfenzheng", "phone", "sftype", "zzmm", "zy", "xueli", "cityid", "quid", "jieid", "shequid", "zzid"))
			u.put(k, q.getOrDefault(k, ""));
		return sid;
	}

	String userInfo(String id) {
		Map<String, String> u = user(id);
		if (u == null) return xml(tag("user", "id", "0"));
		StringBuilder b = new StringBuilder("<user id=\"" + esc(id) + "\">");
		for (String k : INFO) {
			String v = switch (k) {
			case "xueli" -> nameOf("xueli", u.get("xueli"));
			case "headpic" -> abs(u.get("headpic"));
			case "zzname" -> nameOf("zuzhi", u.get("zzid"));
			case "znashi" -> nameOf("zuzhi", u.get("zidshi"));
			case "znaqu" -> nameOf("zuzhi", u.get("zidqu"));
			case "znajie" -> nameOf("zuzhi", u.get("zidjie"));
			case "znashequ" -> nameOf("zuzhi", u.get("zidshequ"));
			default -> u.get(k);
			};
			b.append(el(k, v));
		}
		return xml(b + "</user>");
	}

	/** Saves the editable fields present in the query: 1, or 0 for an unknown user or a nickname taken by another user. */
	String modify(String id, Map<String, String> q) {
		Map<String, String> u = user(id);
		String nick = q.get("nickname");
		if (u == null || nick != null && (nick.isEmpty() || first("user", r -> r.get("nickname").equals(nick) && r != u) != null)) return "0";
		for (String k : EDITABLE) if (q.containsKey(k)) u.put(k, q.get(k));
		return "1";
	}

	/** 1 changed, 0 unknown user, wrong old password or new one not 6..17 long. */
	String password(String id, Map<String, String> q) {
		Map<String, String> u = user(id);
		String old = q.getOrDefault("oldpass", q.getOrDefault("oldpassword", q.getOrDefault("password", "")));
		String nw = q.getOrDefault("newpass", q.getOrDefault("newpassword", ""));
		if (u == null || !u.get("password").equals(old) || nw.length() < 6 || nw.length() > 17) return "0";
		u.put("password", nw);
		return "1";
	}

	String names(String kind, Predicate<Map<String, String>> p) {
		return xml("list", each(filter(kind, p), r -> r.containsKey("cityID") ? tag(kind, "name", r.get("name"), "id", r.get("id"), "cityID",
				r.get("cityID")) : tag(kind, "name", r.get("name"), "id", r.get("id"))));
	}

	/** Third-level organisations: under a second-level one of city cityid whose parent (or itself) is id; without a city, id's children. */
	String orgsOfCity(String id, String city) {
		if (any(city)) return names("zuzhi", r -> id.equals(r.get("pid")));
		return names("zuzhi", r -> {
			Map<String, String> p = first("zuzhi", x -> x.get("id").equals(r.get("pid")));
			return p != null && city.equals(p.get("cityID")) && (id.equals(p.get("id")) || id.equals(p.get("pid")));
		});
	}

	String cert(boolean ok, String pic, String fail) {
		return xml(tag("Modify", "suc", ok ? "1" : fail, "Picurl", ok ? abs("/pic/" + pic + ".jpg") : ""));
	}

	/** True when the user signed up for an event of year ry that has ended. */
	boolean servedIn(String uid, String ry) {
		long now = System.currentTimeMillis();
		return user(uid) != null && first("HuoDong", r -> signedUp(uid, r.get("id")) && ms(r.get("end")) < now
				&& t(r.get("start")).startsWith(ry + "-")) != null;
	}

	String feedback(Map<String, String> q) {
		String uid = q.getOrDefault("name", "").trim(), text = q.getOrDefault("content", "");
		if (user(uid) == null || text.trim().isEmpty()) return "0";
		add("jianyi", "uid", uid, "type", q.getOrDefault("type", ""), "content", text, "time", fmt(System.currentTimeMillis()));
		return "1";
	}

	/** A small stand-in for the apk (not a real one), naming the version on offer. */
	byte[] apk() {
		String v = rows("plateform").isEmpty() ? "" : rows("plateform").get(0).get("version");
		StringBuilder b = new StringBuilder();
		while (b.length() < 4096) b.append("zyz.apk stand-in, version ").append(v).append('\n');
		return b.toString().getBytes(StandardCharsets.UTF_8);
	}

	// ---------------------------------------------------------------- state helpers

	Map<String, String> user(String id) {
		return id == null ? null : first("user", r -> id.equals(r.get("id")));
	}

	String nameOf(String kind, String ids) {
		if (any(ids)) return "";
		List<String> n = new ArrayList<>();
		for (String i : ids.split(",")) {
			Map<String, String> r = first(kind, x -> i.trim().equals(x.get("id")));
			n.add(r == null ? i : r.get("name"));
		}
		return String.join(",", n);
	}

	List<Map<String, String>> filter(String kind, Predicate<Map<String, String>> p) {
		return rows(kind).stream().filter(r -> {
			try {
				return p.test(r);
			} catch (NullPointerException e) {// 缺字段的行不算匹配
				return false;
			}
		}).collect(Collectors.toList());
	}

	Map<String, String> first(String kind, Predicate<Map<String, String>> p) {
		List<Map<String, String>> l = filter(kind, p);
		return l.isEmpty() ? null : l.get(0);
	}

	Map<String, String> add(String kind, String... kv) {
		Map<String, String> r = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
		rows(kind).add(r);
		return r;
	}

	/** Newest start first, then highest id. */
	List<Map<String, String>> sorted(List<Map<String, String>> l) {
		l.sort(Comparator.comparingLong((Map<String, String> r) -> ms(r.get("start"))).thenComparingLong(r -> num(r.get("id"))).reversed());
		return l;
	}

	static <T> List<T> page(List<T> l, String pageIndex) {
		int n = (int) Math.max(1, num(pageIndex));
		int from = Math.min(l.size(), (n - 1) * PAGE);
		return l.subList(from, Math.min(l.size(), from + PAGE));
	}

	static boolean any(String v) {
		return v == null || v.isEmpty() || v.equals("-1") || v.equals("null");
	}

	static long num(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	// ---------------------------------------------------------------- times

	static final Pattern OFFSET = Pattern.compile("[+-]\\d+(\\.\\d+)?"), DIGITS = Pattern.compile("\\d+");

	/** Milliseconds of a time: "+72"/"-2" (hours from start-up), "yyyy-MM-dd HH:mm[:ss]" (any separators), "yyyy/M/d",
	 * "yyyy", or "HH:mm[:ss]" (today); -1 for none or unreadable. */
	long ms(String v) {
		if (v != null && OFFSET.matcher(v.trim()).matches()) return t0 + (long) (Double.parseDouble(v) * 3600000);
		if (any(v)) return -1;
		v = v.trim();
		List<Integer> d = new ArrayList<>();
		for (Matcher m = DIGITS.matcher(v); m.find();) d.add(Integer.parseInt(m.group()));
		boolean year = v.matches("\\D*\\d{4}.*");
		Calendar c = Calendar.getInstance();
		c.set(Calendar.MILLISECOND, 0);
		if (year && (d.size() == 1 || d.size() >= 3)) {
			c.set(d.get(0), d.size() > 1 ? d.get(1) - 1 : 0, d.size() > 2 ? d.get(2) : 1, d.size() > 3 ? d.get(3) : 0, d.size() > 4 ? d.get(4) : 0,
					d.size() > 5 ? d.get(5) : 0);
		} else if (!year && (d.size() == 2 || d.size() == 3)) {
			c.set(Calendar.HOUR_OF_DAY, d.get(0));
			c.set(Calendar.MINUTE, d.get(1));
			c.set(Calendar.SECOND, d.size() > 2 ? d.get(2) : 0);
		} else return -1;
		return c.getTimeInMillis();
	}

	/** Start of the day of a list filter date ("2013/6/1"), or -1. */
	long day(String v) {
		long m = any(v) ? -1 : ms(v);
		if (m < 0) return -1;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(m);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		return c.getTimeInMillis();
	}

	/** A stored time as yyyy-MM-dd HH:mm:ss. */
	String t(String v) {
		long m = ms(v);
		return m < 0 ? "" : fmt(m);
	}

	static String fmt(long m) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(m));
	}

	// ---------------------------------------------------------------- request and reply text

	static Map<String, String> params(String raw) {
		Map<String, String> m = new LinkedHashMap<>();
		if (raw == null) return m;
		for (String kv : raw.split("&")) {
			if (kv.isEmpty()) continue;
			int i = kv.indexOf('=');
			m.put(dec(i < 0 ? kv : kv.substring(0, i)).toLowerCase(), i < 0 ? "" : dec(kv.substring(i + 1)));
		}
		return m;
	}

	static String dec(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	String abs(String v) {
		return v != null && (v.startsWith("/pic/") || v.startsWith("/download/")) ? base + v : v;
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String xml(String root, String body) {
		return xml("<" + root + ">" + body + "</" + root + ">");
	}

	static String xml(String doc) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + doc;
	}

	static String result(String n) {
		return xml(el("result", n));
	}

	static <T> String each(List<T> l, Function<T, String> f) {
		return l.stream().map(f).collect(Collectors.joining());
	}

	static String el(String name, String text) {
		return "<" + name + ">" + esc(text) + "</" + name + ">";
	}

	String tag(String name, String... kv) {
		StringBuilder b = new StringBuilder("<" + name);
		for (int i = 0; i < kv.length; i += 2) b.append(' ').append(kv[i]).append("=\"").append(esc(kv[i + 1])).append('"');
		return b.append("/>").toString();
	}

	/** A row as a tag with all its attributes (picture and download paths made absolute). */
	String tag(String name, Map<String, String> r) {
		List<String> kv = new ArrayList<>();
		r.forEach((k, v) -> {
			kv.add(k);
			kv.add(abs(v));
		});
		return tag(name, kv.toArray(new String[0]));
	}
}
