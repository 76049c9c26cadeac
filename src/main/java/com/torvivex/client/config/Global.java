/*
 * Collects app-wide constants: activity request codes, size limits, scroll flags, folder suffixes
 * passed to FileManager, and image upload settings. Every value is a compile-time constant, which
 * Java inlines into the classes that use it, so those classes must be recompiled after a value
 * changes.
 */
package com.torvivex.client.config;

/**
 * POST_REQUEST_CODE and POST_THREAD_REQUEST_CODE both hold 313, so a result carrying 313 matches
 * both of them. A new code given a value that is already in use would merge its results with that
 * screen's results in the same way.
 */
public class Global {

	public static final String TORVIVEX_APP_XML = "torvivex_app";
	
    //普通帖子列表的请求码
    public static final int GET_POSTS_REQUEST_CODE = 201;
    
    //保存的回复创建帖子的请求码
    public static final int SAVE_THREAD_REQUEST_CODE = 202;
    
    //打开普通回复帖子的请求码
    public static final int OPEN_POST_REQUEST_CODE = 213;
    
    //论坛板块帖子列表的请求码
    public static final int GET_FORUM_INDEX_REQUEST_CODE = 316;
    
    //我的帖子列表的请求码
    public static final int MYPOST_REQUEST_CODE = 310;
    
    //我的回复帖子列表的请求码
    public static final int MYREPLY_REQUEST_CODE = 311;
    
    //我的收藏帖子列表的请求码
    public static final int MYFAV_REQUEST_CODE = 312;
    
    //回复显示的帖子列表的请求码
    public static final int OPEN_REPLY_REQUEST_CODE = 317;
    
    //创建帖子时添加图片的请求码
    public static final int POST_THREAD_GET_PICTURE_REQUEST_CODE = 401;
    
    //发帖界面请求码
    public static final int POST_REQUEST_CODE = 313;
    
    //创建帖子的请求码
    public static final int POST_THREAD_REQUEST_CODE = 313;
    
    //创建回复的请求码
    public static final int REPLY_REQUEST_CODE = 314;
    
    //获取帖子的详情数据
    public static final int GET_THREAD_DETAIL_REQUEST_CODE = 315;
    
    //图片预览界面的请求码
    public static final int OPEN_IMAGE_BROWSE_REQUEST_CODE = 318;
    
    //设置界面的请求码
    public static final int SETUP_REQUEST_CODE = 320;
    
    //个人信息界面的请求码
    public static final int PERSONAL_INFO_REQUEST_CODE = 321;
    
    //个人用户信息编辑界面的请求码
    public static final int USER_INFO_REQUEST_CODE = 322;
    //打开QQ登录界面的请求码
    public static final int OPEN_QQLOGIN_REQUEST_CODE = 402;
    //启动相机的请求码
    public static final int TAKE_PICTURE_REQUEST_CODE = 501;
    //打开相册的请求码
    public static final int OPEN_PHOTO_REQUEST_CODE = 502;
    //编辑图片的请求码
    public static final int EDIT_PHOTO_REQUEST_CODE = 503;
    //图片描述的请求码
    public static final int IMG_DESC_REQUEST_CODE = 504;
    //个人信息的请求码
    public static final int PERSONAL_MSG_REQUEST_CODE = 505;
    //签到的请求码
    public static final int SIGN_REQUEST_CODE = 506;
    //认证登录的请求码
    public static final int FROM_MAIN_LEFT_TO_LOGIN = 101;
    
    //图片如有己下载的图片，则己下载的图片不许要再次请求
    public static final long PARTIAL_DOWNLOAD_SIZE = 1024 * 100;
    
    /**
     * Same size as PARTIAL_DOWNLOAD_SIZE: 1024 * 100 is 102400 bytes, held as a long.
     */
    public static final long MAX_IMG_FROM_STREAM = 1024 * 100;
    
    public static final String SCROLL_Y = "1";
    
    /**
     * SCROLL_N is the capital letter O, not the digit zero, so comparisons must use this constant
     * and not a literal "0". SCROLL_Y, by contrast, is the digit "1".
     */
    public static final String SCROLL_N = "O";
    
    //基本路径
    public static final String TORVIVEX_PATH = "/torvivex";
    
    //日志路径
    public static final String LOG_PATH = "/log";
    
    //图片路径
    public static final String PIC_PATH = "/pic";
    
    //临时文件路径
    public static final String TMP_PATH = "/tmp";
    
    //封面路径
    public static final String COVER_PATH = "/cover";
    //安装文件目录
    public static final String APK_PATH = "/apk";
    //皮肤路径
    public static final String THEME_PATH = "/theme";
    //笑脸路径
    public static final String EXPRESSION_PATH = "/expression";
    //photo路径
    public static final String PHOTO_PATH = "/photo";
    //pho路径
    public static final String PHO_PATH = "/pho";
    
    //尾巴
    public static final String TAIL = "tail"; 
    
    /**
     * Kept as the String "5" rather than an int, so any check against it must compare strings.
     */
    public static final String TAIL_TYPE = "5";
    
    //上传图片的压缩质量
    public static final int UPLOAD_PIC_COMPRESS_QUALITY = 80;
    
    //上传图片的最大宽度
    public static final int UPLOAD_PIC_MAX_WIDTH = 640;
}
