/*
 * STAND-IN for the maker's forum gateway and product server, which cannot be had here: not part of the app.
 * One small HTTP server on 127.0.0.1 at the port of torvivex_config.properties; it answers every path of
 * that file from its own state, seeded by standin-data.json beside this file. Start: StandinServer.start().
 */
package com.torvivex.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class StandinServer {

	public static class User {
		public int uid, online, friends, credits, money, prestige, devote, praise;
		public String username, password, questionid, answer, group, regdate, lastvisit;
		public List<Fav> favourites = new ArrayList<>();
	}

	public static class Forum {
		public int fid, fup;
		/** read by members only: a guest is asked to log in */
		public boolean members;
		public String type, name;
		public List<String> types = new ArrayList<>();
	}

	public static class Topic {
		public int tid, fid, top, views, typeid;
		public String subject;
		public List<Post> posts = new ArrayList<>();
	}

	public static class Post {
		public int pid;
		public String author, time, message;
	}

	public static class Fav {
		public int favid, tid;
		public String time;
	}

	/** a message (reply to one's post) or a notice */
	public static class Note {
		public int id, tid, pid;
		public String to, from, title, message, time;
		public boolean read;
	}

	public static class Sign {
		public String username, day, time, mood, say;
	}

	public static class Ad {
		public String adID, type, adType, adTitle, image, webUrl, beginTime, endTime;
		public int hits;
	}

	public static class SignSetting {
		public String pluginid;
		public int reward;
		public List<Map<String, String>> moods, modes, fastreply;
	}

	public static class Skin {
		public Map<String, String> colors;
		public Map<String, List<String>> selectors;
		public List<String> images;
	}

	static class Reply {
		int code;
		String type;
		byte[] body;

		Reply(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}
	}

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final String LOGIN = "抱歉，您尚未登录，无法进行此操作";
	private static final Pattern IMG = Pattern.compile("\\[img\\](.*?)\\[/img\\]", Pattern.DOTALL);
	private static final Pattern QUOTE = Pattern.compile("\\[quote\\](.*?)\\[/quote\\]\\n?", Pattern.DOTALL);
	/** the mobile pages' footer: the app's page-finished script hides the client link and the 2nd and 3rd parts */
	private static final String FOOTER = "<div class=\"footer\">\n<div><a href=\"index.php\">首页</a> | <a href=\"member.php?mod=register\">注册</a></div>\n"
			+ "<div><a href=\"http://www.discuz.net/mobile.php?platform=android\">客户端</a> | <a href=\"index.php?mobile=no\">电脑版</a></div>\n<p>Powered by Discuz!</p>\n</div>";
	private static final String SEGMENTS = "0010 1011 1112 0212 0102 0001 0111";
	private static final int[] DIGITS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
	private static StandinServer instance;

	// state, seeded from standin-data.json
	public String name, qqUser;
	public int threadsPerPage, postsPerPage;
	public Map<String, Boolean> seccode;
	public List<String> questions;
	public List<User> users;
	public List<Forum> forums;
	public List<Topic> threads;
	public List<Note> messages, notices;
	public List<Ad> ads;
	public Map<String, String> adScroll, cover, tail, update;
	public SignSetting sign;
	public Map<String, Skin> skins;
	// state made while running
	public List<Sign> signins = new ArrayList<>();
	public Map<String, String> sessions = new HashMap<>();
	public Map<String, String> captchas = new LinkedHashMap<>();
	public Map<String, byte[]> pictures = new LinkedHashMap<>();
	public List<Map<String, String>> logs = new ArrayList<>(), devices = new ArrayList<>();

	private transient Map<String, byte[]> uploads, images;
	private transient Map<String, String> routes;
	private transient ResourceBundle config;
	private transient String root, web, product;
	private transient int lastPid, lastId, lastFav;
	private transient Random random;

	/** Starts the stand-in once per JVM on the port of torvivex_config.properties and returns it. */
	public static synchronized StandinServer start() throws Exception {
		if (instance == null) {
			try (Reader r = new InputStreamReader(StandinServer.class.getResourceAsStream("standin-data.json"), StandardCharsets.UTF_8)) {
				StandinServer s = GSON.fromJson(r, StandinServer.class);
				s.open();
				instance = s;
			}
		}
		return instance;
	}

	public static void main(String[] args) throws Exception {
		System.out.println("Torvivex stand-in server at " + start().root + " (Ctrl-C stops it)");
		Thread.currentThread().join();
	}

	private void open() throws Exception {
		System.setProperty("java.awt.headless", "true");
		uploads = new HashMap<>();
		images = new HashMap<>();
		routes = new HashMap<>();
		random = new Random();
		config = ResourceBundle.getBundle("torvivex_config");
		URI base = URI.create(config.getString("basePath"));
		root = base.resolve("/").toString();
		web = config.getString("url");
		product = config.getString("productBasePath");
		for (String key : config.keySet()) {
			String path = config.getString(key).replaceAll("\\?.*", "");
			routes.put(path.substring(path.lastIndexOf('/') + 1), key);
		}
		for (int i = 0; i < threads.size(); i++) {
			threads.get(i).tid = i + 1;
			for (Post p : threads.get(i).posts) {
				p.pid = ++lastPid;
			}
		}
		for (Note n : messages) {
			n.id = ++lastId;
			n.title = n.from + " 回复了您的帖子 " + topic(n.tid).subject;
		}
		for (Note n : notices) {
			n.id = ++lastId;
		}
		final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", base.getPort()), 0);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r);
			t.setDaemon(true);
			return t;
		}));
		Thread starter = new Thread(http::start);
		starter.setDaemon(true); // the server's threads are daemons too: they never keep a test JVM alive
		starter.start();
		starter.join();
	}

	// ---- what tests read

	public User user(String name) {
		for (User u : users) {
			if (u.username.equals(name)) {
				return u;
			}
		}
		return null;
	}

	public Topic topic(int tid) {
		return tid > 0 && tid <= threads.size() ? threads.get(tid - 1) : null;
	}

	/** the threads of a forum, newest reply first */
	public List<Topic> topics(int fid) {
		List<Topic> list = new ArrayList<>();
		for (Topic t : threads) {
			if (t.fid == fid) {
				list.add(t);
			}
		}
		list.sort(Comparator.comparing((Topic t) -> last(t).time).reversed());
		return list;
	}

	/** logs a user in without the login form: the cookie the app would hold */
	public synchronized String cookie(String username) {
		String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
		sessions.put(token, username);
		return "auth=" + token;
	}

	// ---- HTTP

	private void serve(HttpExchange ex) throws IOException {
		Reply r;
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			Map<String, String> form = type.startsWith("multipart/") ? multipart(body, type)
					: type.startsWith("application/x-www-form-urlencoded") ? query(new String(body, StandardCharsets.UTF_8)) : new HashMap<>();
			synchronized (this) {
				r = answer(ex, ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()), form, body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			r = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		if (r == null) {
			r = new Reply(404, "text/plain", "not found".getBytes());
		}
		byte[] b = r.body;
		Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
		if (r.code == 200 && range.matches()) {
			int from = Integer.parseInt(range.group(1));
			int to = range.group(2).isEmpty() ? b.length - 1 : Math.min(Integer.parseInt(range.group(2)), b.length - 1);
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
			b = Arrays.copyOfRange(b, from, to + 1);
			r.code = 206;
		}
		ex.getResponseHeaders().set("Content-Type", r.type);
		ex.sendResponseHeaders(r.code, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	private Reply answer(HttpExchange ex, String path, Map<String, String> q, Map<String, String> f, byte[] body) throws Exception {
		if (path.startsWith("/static/")) {
			return file(path, image(path.substring(1)));
		}
		if (path.startsWith(URI.create(web).getPath())) {
			return page(ex, path.substring(URI.create(web).getPath().length()), q, f);
		}
		String productPath = URI.create(product).getPath();
		if (path.startsWith(productPath + config.getString("themePath"))) {
			String name = path.substring(path.lastIndexOf('/') + 1).replace("_android.zip", "");
			return skins.containsKey(name) ? new Reply(200, "application/zip", skin(name)) : null;
		}
		if (path.startsWith(productPath + "apk/")) {
			return new Reply(200, "application/vnd.android.package-archive", zip(Map.of("version.txt", update.get("versionName").getBytes())));
		}
		String key = routes.get(path.substring(path.lastIndexOf('/') + 1));
		if (key == null || !path.startsWith(URI.create(config.getString("basePath")).getPath()) && !path.startsWith(productPath)) {
			return null;
		}
		String cookie = f.containsKey("cookie") ? f.get("cookie") : "";
		String user = sessions.get(token(cookie));
		User me = user(user);
		Map<String, String> u = query(f.containsKey("url") ? f.get("url").replace("&amp;", "&").replaceAll("^[^?]*\\??", "") : "");
		String formhash = Integer.toHexString((cookie + "standin").hashCode());
		switch (key) {
		case "seccodePath": {
			Map<String, Object> d = seccode("login");
			d.putAll(m("formhash", formhash, "referer", web, "qqloginurl", web + "connect.php?mod=login&op=init", "qqlogincondition", "connect.php,op=callback",
					"mobileRegisterUrl", web + "member.php?mod=register", "loginurl", web + "member.php?mod=logging&action=login&loginsubmit=yes", "webcharset", "utf-8"));
			List<Object> list = new ArrayList<>();
			for (int i = 0; i < questions.size(); i++) {
				list.add(m("typeId", "" + i, "typeName", questions.get(i)));
			}
			d.put("questions", list);
			return ok(cookie, d);
		}
		case "loginPath": {
			User who = user(f.get("username"));
			String fail = !seccodeOk("login", f) ? "抱歉，验证码填写错误"
					: who == null || !who.password.equals(f.get("password")) ? "登录失败，用户名或密码错误"
					: who.questionid != null && (!who.questionid.equals(f.get("questionid")) || !who.answer.equals(f.get("answer"))) ? "登录失败，安全提问回答错误" : null;
			if (fail != null) {
				return ok(cookie, m("success", "0", "messageText", fail));
			}
			captchas.remove(f.get("sechash"));
			who.lastvisit = now();
			return ok(cookie(who.username), m("success", "1", "messageText", "欢迎您回来，" + who.username, "uid", "" + who.uid, "userSpaceUrl", space(who)));
		}
		case "qqLoginPath":
			return json(m("data", me == null ? m("bindsign", "1", "bindsignIndex", "1", "userSpaceUrl", "")
					: m("bindsign", "0", "bindsignIndex", "0", "userSpaceUrl", space(me))));
		case "forumindexPath": {
			List<Object> groups = new ArrayList<>();
			for (Forum g : forums) {
				if ("group".equals(g.type)) {
					groups.add(m("title", g.name, "urls", web + "forum.php?gid=" + g.fid, "childrens", boards(g.fid)));
				}
			}
			return ok(cookie, m("loginsign", "1", "message", "", "forumlist", groups));
		}
		case "forumDisplayPath": {
			Forum fo = forum(num(u.get("fid")));
			if (fo == null) {
				return ok(cookie, m("loginsign", "2", "message", "抱歉，指定的版块不存在"));
			}
			if (fo.members && me == null) {
				return ok(cookie, m("loginsign", "0", "message", LOGIN));
			}
			List<Topic> list = new ArrayList<>();
			for (Topic t : threads) {
				if (t.fid == fo.fid || t.top == 3 || t.top == 2 && group(t.fid) == group(fo.fid)) {
					list.add(t);
				}
			}
			list.sort(Comparator.comparing((Topic t) -> t.top).thenComparing(t -> last(t).time).reversed());
			String prefix = web + "forum.php?mod=forumdisplay&fid=" + fo.fid + "&page=";
			int page = page(u, list.size(), threadsPerPage);
			return ok(cookie, m("loginsign", "1", "message", "", "forumlist", rows(slice(list, page, threadsPerPage)), "subforumlist", boards(fo.fid),
					"postdatainfo", web + "forum.php?mod=post&action=newthread&fid=" + fo.fid, "pageinfo", pageinfo(page, list.size(), threadsPerPage, prefix)));
		}
		case "threadDisplayPath": {
			Topic t = topic(num(u.get("tid")));
			if (t == null) {
				return ok(cookie, m("loginsign", "2", "message", "抱歉，指定的主题不存在或已被删除"));
			}
			for (Note n : messages) {
				n.read |= n.id == num(u.get("msgid")) && n.to.equals(user);
			}
			t.views++;
			int author = num(u.get("authorid"));
			List<Post> posts = new ArrayList<>();
			for (Post p : t.posts) {
				if (author == 0 || user(p.author) != null && user(p.author).uid == author) {
					posts.add(p);
				}
			}
			int page = page(u, posts.size(), postsPerPage);
			List<Object> floors = new ArrayList<>();
			for (Post p : slice(posts, page, postsPerPage)) {
				User a = user(p.author);
				int floor = t.posts.indexOf(p) + 1;
				Matcher quote = QUOTE.matcher(p.message);
				boolean quoted = quote.find();
				floors.add(m("author", p.author, "avatarUrl", avatar(a), "userSpaceUrl", space(a), "title", t.subject,
						"urls", web + "forum.php?mod=redirect&goto=findpost&ptid=" + t.tid + "&pid=" + p.pid, "dateline", p.time,
						"replyUrl", me == null ? "" : web + "forum.php?mod=post&action=reply&tid=" + t.tid + (floor > 1 ? "&repquote=" + p.pid : ""),
						"nofollowUrl", threadUrl(t.tid, author > 0 || a == null ? 0 : a.uid) + 1, "floor", floor == 1 ? "楼主" : floor + "#",
						"block", items(quoted ? quote.group(1) : ""), "message", items(quoted ? quote.replaceFirst("") : p.message)));
			}
			return ok(cookie, m("loginsign", "1", "message", "", "favoriteUrl", web + "home.php?mod=spacecp&ac=favorite&type=thread&id=" + t.tid, "title", t.subject,
					"forummsginfo", floors, "pageinfo", pageinfo(page, posts.size(), postsPerPage, threadUrl(t.tid, author))));
		}
		case "hotThreadPath":
		case "newReplyPath":
		case "newThreadPath": {
			List<Topic> list = new ArrayList<>(threads);
			if (key.equals("hotThreadPath")) {
				list.sort(Comparator.comparing((Topic t) -> t.posts.size()).thenComparing(t -> t.views).reversed());
			} else if (key.equals("newReplyPath")) {
				list.removeIf(t -> t.posts.size() < 2);
				list.sort(Comparator.comparing((Topic t) -> last(t).time).reversed());
			} else {
				list.sort(Comparator.comparing((Topic t) -> t.posts.get(0).time).reversed());
			}
			return ok(cookie, m("loginsign", "1", "message", "", "forumlist", rows(list.subList(0, Math.min(7, list.size())))));
		}
		case "newthreadforminfo": {
			Forum fo = forum(num(u.get("fid")));
			if (me == null || fo == null) {
				return ok(cookie, me == null ? m("loginsign", "0", "message", LOGIN) : m("loginsign", "2", "message", "抱歉，指定的版块不存在"));
			}
			List<Object> types = new ArrayList<>();
			for (int i = 0; i <= fo.types.size() && !fo.types.isEmpty(); i++) {
				types.add(m("typeId", "" + i, "typeName", i == 0 ? "选择主题分类" : fo.types.get(i - 1)));
			}
			Map<String, Object> d = seccode("post");
			d.putAll(m("formhash", formhash, "postUrl", web + "forum.php?mod=post&action=newthread&fid=" + fo.fid + "&topicsubmit=yes", "posttime", seconds(),
					"right", "1", "rightmsg", "", "subject", "", "usesig", "1", "wysiwyg", "0", "webcharset", "utf-8", "themetype", types));
			return ok(cookie, m("loginsign", "1", "message", "", "postdatainfo", d));
		}
		case "replyinfoPath": {
			Topic t = topic(num(u.get("tid")));
			if (me == null || t == null) {
				return ok(cookie, me == null ? m("loginsign", "0", "message", LOGIN) : m("loginsign", "2", "message", "抱歉，指定的主题不存在或已被删除"));
			}
			Post q0 = null;
			for (Post p : t.posts) {
				q0 = p.pid == num(u.get("repquote")) ? p : q0;
			}
			String text = q0 == null ? "" : plain(q0.message);
			Map<String, Object> d = seccode("post");
			d.putAll(m("loginsign", "1", "message", "", "formhash", formhash, "posttime", seconds(), "subject", "", "usesig", "1", "wysiwyg", "0", "webcharset", "utf-8",
					"postUrl", web + "forum.php?mod=post&action=reply&tid=" + t.tid + "&replysubmit=yes", "themetype", new ArrayList<>(),
					"noticeauthor", q0 == null ? "" : q0.author, "noticeauthormsg", text, "reppid", q0 == null ? "" : "" + q0.pid, "reppost", q0 == null ? "" : "" + q0.pid,
					"noticetrimstr", q0 == null ? "" : "[quote]" + q0.author + " 发表于 " + q0.time + "\n" + text + "[/quote]"));
			return ok(cookie, d);
		}
		case "commentPath": {
			boolean thread = "newthread".equals(u.get("action"));
			Forum fo = forum(num(u.get("fid")));
			Topic t = topic(num(u.get("tid")));
			String message = nz(f.get("message")).trim();
			String subject = nz(f.get("subject")).trim();
			String fail = me == null ? LOGIN : !seccodeOk("post", f) ? "抱歉，验证码填写错误"
					: thread ? (fo == null ? "抱歉，指定的版块不存在" : subject.isEmpty() || message.isEmpty() ? "抱歉，您尚未输入标题或内容"
							: !fo.types.isEmpty() && num(f.get("typeid")) < 1 ? "抱歉，主题分类必须选择" : null)
					: t == null ? "抱歉，指定的主题不存在或已被删除" : message.isEmpty() ? "抱歉，您尚未输入内容" : null;
			if (fail != null) {
				return ok(cookie, m("success", "0", "failMsg", fail));
			}
			captchas.remove(f.get("sechash"));
			Post p = new Post();
			p.pid = ++lastPid;
			p.author = user;
			p.time = now();
			p.message = message;
			if (thread) {
				t = new Topic();
				t.tid = threads.size() + 1;
				t.fid = fo.fid;
				t.subject = subject;
				t.typeid = num(f.get("typeid"));
				threads.add(t);
			} else if (!nz(f.get("noticetrimstr")).isEmpty()) {
				p.message = f.get("noticetrimstr") + "\n" + message;
			}
			t.posts.add(p);
			notify(t.posts.get(0).author, t, p);
			for (Post quoted : t.posts) {
				if (quoted.pid == num(f.get("reppid")) && !quoted.author.equals(t.posts.get(0).author)) {
					notify(quoted.author, t, p);
				}
			}
			return ok(cookie, m("success", "1", "failMsg", ""));
		}
		case "favoritePath": {
			Topic t = topic(num(u.get("id")));
			if (me == null || t == null) {
				return ok(cookie, me == null ? m("loginsign", "0", "message", LOGIN) : m("loginsign", "2", "message", "抱歉，指定的主题不存在或已被删除"));
			}
			return ok(cookie, m("loginsign", "1", "message", "", "formdata", m("actionUrl", web + "home.php?mod=spacecp&ac=favorite&type=thread&id=" + t.tid + "&favoritesubmit=yes",
					"favoritesubmit", "true", "formhash", formhash, "referer", threadUrl(t.tid, 0) + 1)));
		}
		case "dofavoritePath": {
			Topic t = topic(num(u.get("id")));
			String fail = me == null ? LOGIN : t == null ? "抱歉，指定的主题不存在或已被删除" : null;
			for (Fav x : me == null ? new ArrayList<Fav>() : me.favourites) {
				fail = t != null && x.tid == t.tid ? "抱歉，您已收藏，请勿重复收藏" : fail;
			}
			if (fail == null) {
				Fav x = new Fav();
				x.favid = ++lastFav;
				x.tid = t.tid;
				x.time = now();
				me.favourites.add(0, x);
			}
			return ok(cookie, m("success", fail == null ? "1" : "0", "failMsg", nz(fail)));
		}
		case "myFavThreadPath": {
			if (me == null) {
				return ok(cookie, m("loginsign", "0", "message", LOGIN));
			}
			List<Object> list = new ArrayList<>();
			for (Fav x : me.favourites) {
				Map<String, Object> row = row(topic(x.tid));
				row.putAll(m("delPostUrl", web + "home.php?mod=spacecp&ac=favorite&op=delete&favid=" + x.favid, "handleKey", "a_delete_" + x.favid, "delValue", "" + x.favid));
				list.add(row);
			}
			return ok(cookie, m("loginsign", "1", "message", "", "formhash", formhash, "delPostUrl", web + "home.php?mod=spacecp&ac=favorite&op=delete&type=all", "threadlist", list));
		}
		case "delfavoritePath": {
			// one by the address's favid, several by the form's array mdbyfavorite[] or mdbyfavorite[0], [1]... (PHP reads both alike)
			List<Integer> favids = new ArrayList<>();
			if (u.containsKey("favid")) {
				favids.add(num(u.get("favid")));
			}
			for (Map.Entry<String, String> e : f.entrySet()) {
				if (e.getKey().matches("mdbyfavorite\\[\\d*\\]")) {
					favids.add(num(e.getValue()));
				}
			}
			boolean gone = me != null && me.favourites.removeIf(x -> favids.contains(x.favid));
			return ok(cookie, m("success", gone ? "1" : "0", "message", gone ? "操作成功" : me == null ? LOGIN : "抱歉，您选择的收藏不存在"));
		}
		case "myPostThreadPath":
		case "myReplyThreadPath": {
			if (me == null) {
				return ok(cookie, m("loginsign", "0", "message", LOGIN));
			}
			Map<Topic, String> mine = new HashMap<>();
			for (Topic t : threads) {
				for (int i = key.equals("myPostThreadPath") ? 0 : 1; i < (key.equals("myPostThreadPath") ? 1 : t.posts.size()); i++) {
					if (t.posts.get(i).author.equals(user)) {
						mine.put(t, t.posts.get(i).time);
					}
				}
			}
			List<Topic> list = new ArrayList<>(mine.keySet());
			list.sort(Comparator.comparing((Topic t) -> mine.get(t)).reversed());
			return ok(cookie, m("loginsign", "1", "message", "", "threadlist", rows(list)));
		}
		case "myMessagePath":
		case "noticePath": {
			if (me == null) {
				return ok(cookie, m("loginsign", "0", "message", LOGIN));
			}
			List<Object> list = new ArrayList<>();
			int unread = 0;
			for (Note n : key.equals("noticePath") ? notices : messages) {
				if (n.to.equals(user)) {
					list.add(0, note(n));
					unread += n.read ? 0 : 1;
				}
			}
			return ok(cookie, m("loginsign", "1", "message", "", "rightmsg", "", "right", "", "totals", "" + list.size(), "myposttotals", unread > 0 ? "" + unread : "", "msglist", list));
		}
		case "noticeDetailPath": {
			Note found = null;
			for (Note n : notices) {
				found = n.id == num(u.get("id")) && n.to.equals(user) ? n : found;
			}
			if (found == null) {
				return ok(cookie, m("loginsign", me == null ? "0" : "2", "message", me == null ? LOGIN : "抱歉，该通知不存在"));
			}
			found.read = true;
			Map<String, Object> d = note(found);
			d.putAll(m("message", found.message, "loginsign", "1"));
			return ok(cookie, d);
		}
		case "userinfo": {
			User who = null;
			for (User x : users) {
				who = x.uid == num(u.get("uid")) ? x : who;
			}
			if (who == null) {
				return ok(cookie, m("loginsign", "2", "message", "抱歉，您指定的用户空间不存在", "userinfo", m()));
			}
			int topics = 0, replies = 0;
			String lastPost = "";
			for (Topic t : threads) {
				for (Post p : t.posts) {
					if (p.author.equals(who.username)) {
						topics += p == t.posts.get(0) ? 1 : 0;
						replies += p == t.posts.get(0) ? 0 : 1;
						lastPost = p.time.compareTo(lastPost) > 0 ? p.time : lastPost;
					}
				}
			}
			int signs = 0;
			for (Sign s : signins) {
				signs += s.username.equals(who.username) ? 1 : 0;
			}
			return ok(cookie, m("loginsign", "1", "message", "", "userinfo", m("uId", "" + who.uid, "userName", who.username, "avtUrl", avatar(who),
					"friendNum", "" + who.friends, "threadNum", "" + topics, "groupName", nz(who.group), "registerTm", nz(who.regdate), "onlineTm", who.online + " 小时",
					"lastVisitTm", nz(who.lastvisit), "lastPostTm", lastPost, "integral", "" + (who.credits + 2 * topics + replies), "prestige", "" + who.prestige,
					"devote", "" + who.devote, "money", "" + (who.money + signs * sign.reward), "highPraise", "" + who.praise)));
		}
		case "searchPath":
			return ok(cookie, m("formhash", formhash, "searchsubmit", "yes", "url", web + "search.php?mod=forum", "webcharset", "utf-8"));
		case "getSearchResultPath": {
			String word = nz(f.get("srchtxt")).trim().toLowerCase();
			List<Topic> list = new ArrayList<>();
			for (Topic t : threads) {
				if (!word.isEmpty() && t.subject.toLowerCase().contains(word)) {
					list.add(t);
				}
			}
			list.sort(Comparator.comparing((Topic t) -> last(t).time).reversed());
			int page = page(u, list.size(), threadsPerPage);
			return ok(cookie, m("forumlist", rows(slice(list, page, threadsPerPage)),
					"pageinfo", pageinfo(page, list.size(), threadsPerPage, web + "search.php?mod=forum&srchtxt=" + URLEncoder.encode(word, "UTF-8") + "&page=")));
		}
		case "getSignInfoPath": {
			if (me == null) {
				return ok(cookie, m("loginsign", "0", "message", LOGIN));
			}
			int today = 0, mine = 0;
			Sign done = null;
			for (Sign s : signins) {
				today += s.day.equals(today()) ? 1 : 0;
				mine += s.username.equals(user) ? 1 : 0;
				done = s.username.equals(user) && s.day.equals(today()) ? s : done;
			}
			List<Object> lines = new ArrayList<>(List.of(m("qdmsg", "今日已有 " + today + " 人签到"), m("qdmsg", "您累计已签到 " + mine + " 天")));
			if (done != null) {
				lines.add(m("qdmsg", "您今天已经签到过了，签到时间 " + done.time));
			}
			List<Object> moods = new ArrayList<>();
			for (Map<String, String> mood : sign.moods) {
				moods.add(m("value", mood.get("value"), "imgurl", root + "static/sign/" + mood.get("value") + "_40x40.gif"));
			}
			return ok(cookie, m("loginsign", "1", "message", "", "pluginid", sign.pluginid, "qdmsgt", lines, "hadsignin", done == null ? "0" : "1",
					"postUrl", web + ("ljdaka".equals(sign.pluginid) ? "plugin.php?id=ljdaka:daka" : "plugin.php?id=dsu_paulsign:sign&operation=qiandao&infloat=1"),
					"webcharset", "utf-8", "postParam", m("formhash", formhash, "qdmode", sign.modes, "fastreply", sign.fastreply, "qdxq", moods)));
		}
		case "doSignInPath": {
			boolean paul = "dsu_paulsign".equals(sign.pluginid);
			boolean mood = false;
			for (Map<String, String> x : sign.moods) {
				mood |= x.get("value").equals(f.get("qdxq"));
			}
			String fail = me == null ? LOGIN : paul && !mood ? "请选择您今天的心情" : paul && "1".equals(f.get("qdmode")) && nz(f.get("todaysay")).trim().length() < 3 ? "您的签到说明太短了，至少 3 个字" : null;
			for (Sign s : signins) {
				fail = s.username.equals(user) && s.day.equals(today()) ? "您今天已经签到过了，请明天再来" : fail;
			}
			if (fail != null) {
				return ok(cookie, m("success", "0", "messageText", fail));
			}
			Sign s = new Sign();
			s.username = user;
			s.day = today();
			s.time = now();
			s.mood = f.get("qdxq");
			s.say = nz(f.get("todaysay")).trim();
			signins.add(s);
			return ok(cookie, m("success", "1", "messageText", "签到成功，获得随机奖励 金钱 " + sign.reward));
		}
		case "coverPath":
			return cover == null ? json(m("status", "1", "data", new ArrayList<>()))
					: json(m("status", "0", "data", List.of(m("coverTv", cover.get("text"), "imgUrl", root + cover.get("image"), "imgLength", "" + image(cover.get("image")).length))));
		case "adPath": {
			List<Object> list = new ArrayList<>();
			for (Ad a : ads) {
				if (a.type.equals(f.get("type")) && a.beginTime.compareTo(today()) <= 0 && a.endTime.compareTo(today()) >= 0) {
					list.add(m("adID", a.adID, "adTitle", a.adTitle, "adType", a.adType, "imgUrl", root + a.image, "webUrl", root + a.webUrl, "beginTime", a.beginTime, "endTime", a.endTime));
				}
			}
			return json(m("isscroll", nz(adScroll.get(f.get("type"))), "data", list));
		}
		case "adcountPath": {
			boolean found = false;
			for (Ad a : ads) {
				a.hits += a.adID.equals(f.get("adid")) ? 1 : 0;
				found |= a.adID.equals(f.get("adid"));
			}
			return json(m("status", found ? "0" : "1"));
		}
		case "tailPath":
			return json(m("data", m("adname", tail.get("adname"), "adurl", root + tail.get("adurl"))));
		case "cdnPath":
			return json(m("data", m("ip", "127.0.0.1", "erea", "local", "cdn", config.getString("basePath"))));
		case "uploadPicPath": {
			String id = nz(ex.getRequestHeaders().getFirst("Session-ID")).replaceAll("[^A-Za-z0-9._-]", "");
			Matcher range = Pattern.compile("bytes (\\d+)-(\\d+)/(\\d+)").matcher(nz(ex.getRequestHeaders().getFirst("Content-Range")));
			if (id.isEmpty() || !range.matches()) {
				return new Reply(400, "text/plain", "Session-ID and Content-Range wanted".getBytes());
			}
			int from = Integer.parseInt(range.group(1)), to = Integer.parseInt(range.group(2)), total = Integer.parseInt(range.group(3));
			byte[] whole = uploads.get(id);
			if (whole == null || whole.length != total) {
				uploads.put(id, whole = new byte[total]);
			}
			System.arraycopy(body, 0, whole, from, Math.min(body.length, total - from));
			if (to + 1 < total) {
				return new Reply(201, "text/plain", new byte[0]);
			}
			uploads.remove(id);
			String name = (pictures.size() + 1) + "_" + id;
			pictures.put(name, whole);
			return json(m("data", List.of(m("imgUrl", web + "data/attachment/" + name))));
		}
		case "uploadLogPath":
			logs.add(f);
			return new Reply(200, "text/plain", "true".getBytes());
		case "usercountPath":
			devices.add(f);
			return new Reply(200, "text/plain", "1".getBytes());
		case "updatePath":
			return json(m("data", m("versionCode", update.get("versionCode"), "versionName", update.get("versionName"), "content", update.get("content"),
					"apkUrl", product + "apk/torvivex-" + update.get("versionName") + ".apk")));
		default:
			return null;
		}
	}

	/** the forum's own web pages and files: home page, register page, QQ page, captcha, uploaded pictures */
	private Reply page(HttpExchange ex, String page, Map<String, String> q, Map<String, String> f) throws IOException {
		if (page.startsWith("data/attachment/")) {
			byte[] b = pictures.get(page.substring(16));
			return b == null ? null : new Reply(200, "image/jpeg", b);
		}
		switch (page) {
		case "misc.php": {
			String code = captchas.get(q.get("sechash"));
			if (code == null) {
				return null;
			}
			BufferedImage img = new BufferedImage(80, 32, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(0xF4F0E0));
			g.fillRect(0, 0, 80, 32);
			g.setStroke(new BasicStroke(3));
			for (int i = 0; i < code.length(); i++) {
				g.setColor(new Color(Color.HSBtoRGB(i / 4f, 0.8f, 0.5f)));
				for (int s = 0; s < 7; s++) {
					if ((DIGITS[code.charAt(i) - '0'] >> s & 1) == 1) {
						int[] c = SEGMENTS.substring(s * 5, s * 5 + 4).chars().map(x -> x - '0').toArray();
						g.drawLine(8 + i * 18 + c[0] * 10, 5 + c[1] * 11, 8 + i * 18 + c[2] * 10, 5 + c[3] * 11);
					}
				}
			}
			return new Reply(200, "image/png", encode(img, "png"));
		}
		case "connect.php":
			if ("callback".equals(q.get("op")) && user(qqUser) != null) {
				ex.getResponseHeaders().add("Set-Cookie", cookie(qqUser) + "; path=/");
				return html("QQ 登录", "<p>" + qqUser + " 已通过 QQ 登录</p>");
			}
			return html("QQ 登录", "<p>用 QQ 帐号登录" + name + "</p><a href=\"connect.php?mod=login&amp;op=callback&amp;code=" + random.nextInt(1000000) + "\">授权并登录</a>");
		case "member.php": {
			if (!f.containsKey("username")) {
				return html("注册", "<form method=\"post\" action=\"member.php?mod=register\">用户名 <input name=\"username\"/><br/>密码 <input type=\"password\" name=\"password\"/><br/>"
						+ "确认密码 <input type=\"password\" name=\"password2\"/><br/><input type=\"submit\" value=\"注册\"/></form>");
			}
			String n = f.get("username").trim();
			String fail = n.isEmpty() || nz(f.get("password")).isEmpty() ? "请填写用户名和密码" : user(n) != null ? "该用户名已经被注册了"
					: !f.get("password").equals(f.get("password2")) ? "两次输入的密码不一致" : null;
			if (fail == null) {
				User x = new User();
				x.uid = users.get(users.size() - 1).uid + 1;
				x.username = n;
				x.password = f.get("password");
				x.group = "新手上路";
				x.regdate = today();
				users.add(x);
			}
			return html("注册", "<p>" + (fail == null ? "感谢您注册，请用 " + esc(n) + " 登录" : fail) + "</p>");
		}
		case "":
		case "index.php": {
			StringBuilder sb = new StringBuilder();
			for (Forum g : forums) {
				if ("group".equals(g.type)) {
					sb.append("<h3>").append(esc(g.name)).append("</h3><ul>");
					for (Forum c : forums) {
						if (c.fup == g.fid && "forum".equals(c.type)) {
							sb.append("<li>").append(esc(c.name)).append("：主题 ").append(topics(c.fid).size()).append("，今日 ").append(todayposts(c)).append("</li>");
						}
					}
					sb.append("</ul>");
				}
			}
			return html(name, "<h2>" + esc(name) + "</h2>" + sb);
		}
		default:
			return null;
		}
	}

	// ---- answers

	private Reply ok(String cookie, Object data) {
		return json(m("status", "0", "msg", "", "cookie", cookie, "data", data));
	}

	private static Reply json(Object o) {
		return new Reply(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
	}

	private static Reply html(String title, String body) {
		return new Reply(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
				+ body + FOOTER + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}

	private static Reply file(String path, byte[] b) {
		return new Reply(200, path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : "image/jpeg", b);
	}

	private static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1]);
		}
		return map;
	}

	private Map<String, Object> seccode(String purpose) {
		if (!Boolean.TRUE.equals(seccode.get(purpose))) {
			return m("sechash", "none", "imgurl", "");
		}
		String sechash = "S" + Integer.toHexString(random.nextInt());
		captchas.put(sechash, String.format("%04d", random.nextInt(10000)));
		return m("sechash", sechash, "imgurl", web + "misc.php?mod=seccode&sechash=" + sechash);
	}

	private boolean seccodeOk(String purpose, Map<String, String> f) {
		String code = captchas.get(f.get("sechash"));
		return !Boolean.TRUE.equals(seccode.get(purpose)) || code != null && code.equals(nz(f.get("seccodeverify")).trim());
	}

	private void notify(String to, Topic t, Post p) {
		if (!to.equals(p.author)) {
			Note n = new Note();
			n.id = ++lastId;
			n.to = to;
			n.from = p.author;
			n.tid = t.tid;
			n.pid = p.pid;
			n.time = p.time;
			n.title = p.author + " 回复了您的帖子 " + t.subject;
			messages.add(n);
		}
	}

	private Map<String, Object> note(Note n) {
		Topic t = topic(n.tid);
		int page = t == null ? 1 : Math.max(0, t.posts.indexOf(post(t, n.pid))) / postsPerPage + 1;
		return m("title", n.title, "userSpaceUrl", space(user(n.from)), "userName", n.from == null ? "系统" : n.from, "avtUrl", avatar(user(n.from)), "posttime", n.time,
				"urls", t == null ? web + "home.php?mod=space&do=notice&id=" + n.id : threadUrl(n.tid, 0) + page + "&msgid=" + n.id);
	}

	private static Post post(Topic t, int pid) {
		for (Post p : t.posts) {
			if (p.pid == pid) {
				return p;
			}
		}
		return null;
	}

	private List<Object> boards(int fup) {
		List<Object> list = new ArrayList<>();
		for (Forum c : forums) {
			if (c.fup == fup && !"group".equals(c.type)) {
				list.add(m("title", c.name, "todayposts", "" + todayposts(c), "urls", web + "forum.php?mod=forumdisplay&fid=" + c.fid + "&page=1"));
			}
		}
		return list;
	}

	private int todayposts(Forum c) {
		int n = 0;
		for (Topic t : topics(c.fid)) {
			for (Post p : t.posts) {
				n += p.time.startsWith(today()) ? 1 : 0;
			}
		}
		return n;
	}

	private List<Object> rows(List<Topic> list) {
		List<Object> rows = new ArrayList<>();
		for (Topic t : list) {
			rows.add(row(t));
		}
		return rows;
	}

	private Map<String, Object> row(Topic t) {
		return m("urls", threadUrl(t.tid, 0) + 1, "title", t.subject, "views", "" + t.views, "replies", "" + (t.posts.size() - 1), "lastposter", last(t).author,
				"lastpost", last(t).time, "attachment", IMG.matcher(t.posts.get(0).message).find() ? "0" : "", "topFlag", t.top > 0 ? "" + t.top : "");
	}

	private static Post last(Topic t) {
		return t.posts.get(t.posts.size() - 1);
	}

	private static int page(Map<String, String> u, int size, int per) {
		return Math.max(1, Math.min(num(u.get("page")), (size + per - 1) / per));
	}

	private static <T> List<T> slice(List<T> list, int page, int per) {
		return list.subList(Math.min(list.size(), (page - 1) * per), Math.min(list.size(), page * per));
	}

	private static Map<String, Object> pageinfo(int page, int size, int per, String prefix) {
		int total = Math.max(1, (size + per - 1) / per);
		return m("currentPageNum", "" + page, "totalPage", "" + total, "hasNext", page < total ? "1" : "0", "nextPageUrl", page < total ? prefix + (page + 1) : "", "swipeUrl", prefix);
	}

	/** a thread page address without its page number: the app appends it */
	private String threadUrl(int tid, int authorid) {
		return web + "forum.php?mod=viewthread&tid=" + tid + (authorid > 0 ? "&authorid=" + authorid : "") + "&page=";
	}

	private String space(User u) {
		return u == null ? "" : web + "home.php?mod=space&uid=" + u.uid + "&do=profile";
	}

	private String avatar(User u) {
		return root + "static/avatar_" + (u == null ? 0 : u.uid) + "_48x48.png";
	}

	private Forum forum(int fid) {
		for (Forum fo : forums) {
			if (fo.fid == fid && !"group".equals(fo.type)) {
				return fo;
			}
		}
		return null;
	}

	private int group(int fid) {
		for (Forum fo : forums) {
			if (fo.fid == fid) {
				return "group".equals(fo.type) ? fid : group(fo.fup);
			}
		}
		return 0;
	}

	/** the items of a post body: text as HTML (msgType 0) and pictures (msgType 1) */
	private List<Object> items(String text) {
		List<Object> list = new ArrayList<>();
		Matcher img = IMG.matcher(text);
		int at = 0;
		while (true) {
			boolean found = img.find();
			String html = esc(text.substring(at, found ? img.start() : text.length()).trim())
					.replaceAll("\\[url=([^\\]]*)\\](.*?)\\[/url\\]", "<a href=\"$1\">$2</a>").replaceAll("\\[(/?)b\\]", "<$1b>").replaceAll("\\[/?\\w+(=[^\\]]*)?\\]", "").replace("\n", "<br/>");
			if (!html.isEmpty()) {
				list.add(m("msgType", 0, "imgType", 0, "msg", html));
			}
			if (!found) {
				return list;
			}
			String src = img.group(1).trim();
			list.add(m("msgType", 1, "imgType", 0, "msg", src.startsWith("http") ? src : root + src));
			at = img.end();
		}
	}

	private static String plain(String message) {
		String s = QUOTE.matcher(message).replaceAll("").replaceAll(IMG.pattern(), "").replaceAll("\\[/?\\w+(=[^\\]]*)?\\]", "").trim();
		return s.length() > 100 ? s.substring(0, 100) + " ..." : s;
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---- pictures, skins, apk

	/** a small picture drawn from its path: its colour comes from the name, its size from a _WxH suffix */
	private byte[] image(String path) throws IOException {
		if (!images.containsKey(path)) {
			Matcher size = Pattern.compile("_(\\d+)x(\\d+)\\.").matcher(path);
			boolean sized = size.find();
			int w = sized ? Integer.parseInt(size.group(1)) : 120, h = sized ? Integer.parseInt(size.group(2)) : 90;
			BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			float hue = (path.hashCode() & 0xFF) / 255f;
			g.setColor(new Color(Color.HSBtoRGB(hue, 0.35f, 0.95f)));
			g.fillRect(0, 0, w, h);
			g.setColor(new Color(Color.HSBtoRGB(hue, 0.7f, 0.6f)));
			g.fillOval(w / 4, h / 4, w / 2, h / 2);
			g.drawLine(0, h - 1, w - 1, 0);
			images.put(path, encode(img, path.substring(path.lastIndexOf('.') + 1).replace("jpg", "jpeg")));
		}
		return images.get(path);
	}

	private static byte[] encode(BufferedImage img, String format) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, format, out);
		return out.toByteArray();
	}

	/** a skin pack as the app unzips it: <name>/colors.xml, <name>/<selector>.xml, <name>/<image>.png */
	private byte[] skin(String name) throws IOException {
		Skin s = skins.get(name);
		Map<String, byte[]> files = new LinkedHashMap<>();
		StringBuilder colors = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		for (Map.Entry<String, String> c : s.colors.entrySet()) {
			colors.append("<color name=\"").append(c.getKey()).append("\">").append(c.getValue()).append("</color>\n");
		}
		files.put(name + "/colors.xml", (colors + "</resources>\n").getBytes(StandardCharsets.UTF_8));
		for (Map.Entry<String, List<String>> sel : s.selectors.entrySet()) {
			files.put(name + "/" + sel.getKey() + ".xml", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<selector xmlns:android=\"http://schemas.android.com/apk/res/android\">\n"
					+ "<item android:state_pressed=\"true\" android:drawable=\"@color/" + sel.getValue().get(1) + "\"/>\n"
					+ "<item android:state_pressed=\"false\" android:drawable=\"@color/" + sel.getValue().get(0) + "\"/>\n</selector>\n").getBytes(StandardCharsets.UTF_8));
		}
		for (String image : s.images) {
			BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color((int) Long.parseLong(s.colors.get(image).substring(1), 16)));
			g.fillRect(0, 0, 32, 32);
			files.put(name + "/" + image + ".png", encode(img, "png"));
		}
		return zip(files);
	}

	private static byte[] zip(Map<String, byte[]> files) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(out)) {
			for (Map.Entry<String, byte[]> e : files.entrySet()) {
				z.putNextEntry(new ZipEntry(e.getKey()));
				z.write(e.getValue());
			}
		}
		return out.toByteArray();
	}

	// ---- small helpers

	private static Map<String, String> query(String raw) {
		Map<String, String> map = new LinkedHashMap<>();
		for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return map;
	}

	/** the text parts of a multipart/form-data body (a file part comes as its text) */
	private static Map<String, String> multipart(byte[] body, String type) {
		Map<String, String> map = new LinkedHashMap<>();
		String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
			if (name.find() && part.endsWith("\r\n")) {
				map.put(name.group(1), new String(part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	private static String token(String cookie) {
		Matcher t = Pattern.compile("(?:^|[;\\s])auth=([0-9a-f]+)").matcher(nz(cookie));
		return t.find() ? t.group(1) : "";
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(nz(s).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
	}

	private static String today() {
		return LocalDate.now().toString();
	}

	private static String seconds() {
		return "" + Instant.now().getEpochSecond();
	}
}
