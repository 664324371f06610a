/*
 * Builds request URLs: templates with %s slots are filled through String.format, then one of the
 * two combine methods appends the app OS and version, a device id and, in cipher mode, an stoken
 * digest. Most templates start with getUrl(), so the host for all of them is set in one place. The
 * two combine methods differ only in whether the request body feeds the stoken.
 */
package com.norviza.pushchat.common;

import com.norviza.pushchat.utils.CommonUtil;
import com.norviza.pushchat.utils.SystemUtil;

public class URLConstants {
	// 获取测试数据
	public static final String EXAMPLE_URL = "http://192.168.1.1/sports.qq.com/test?params=%s&os=%s";
	// 获取推送配置
	public static final String PUSH_CONFIG_URL = "http://203.0.113.48/push/conf?bid=%s&did=%s&devid=%s";
	
	/**
	 * getUrl() does not read this field. It holds the same host as WEBSITEURL and affects only
	 * code that references it directly.
	 */
	public static final String TESTEURL = "http://www.sports-api.example/";

	public static final String WEBSITEURL = "http://www.sports-api.example/";

	// http://vv.video.qq.com/geturl?format=32&platform=40303&network=1&vid=q0012danurp
	public static final String NEWS_VIDEO_URL = "http://vv.video.qq.com/geturl?format=%s&platform=40303&network=1&vid=%s";
	public static final String LIVE_VIDEO_PROGINO_URL = "http://zb.s.qq.com/getproginfo.fcgi?requestplay=1&cnlid=%s&ios=0&ostype=android&playerver=%s&callback=%s";
	public static final String LIVE_VIDEO_URL = "http://zb.v.qq.com:1863/?progid=%s&ostype=ios&ver=2.0&apptype=kanbisai_android";
	
	/**
	 * These are modes for the combine methods. 0 appends the common params and an stoken, 1
	 * appends the params only, and any other int returns the formatted URL unchanged.
	 */
	public static final int URL_COMBINE_CIPHER_PARAM = 0;
	public static final int URL_COMBINE_NORMAL_PARAM = 1;
	
	
	/**
	 * This initializer can call getUrl() before WEBSITEURL's declaration is reached. WEBSITEURL is
	 * a compile-time constant and so is already set when these fields are initialized.
	 */
	public static final String NEWS_LIST_IDS_URL = getUrl() + "news/idx?site=sports_sports";
	// news/lst?site=sports_sports&ids=428,526,409,447,566,230,48,432,210
	public static final String NEWS_ITEMS_URL = getUrl() + "news/lst?site=sports_sports&ids=%s";
	public static final String NEWS_ITEMS_DETAIL_URL = getUrl() + "news/detail?site=sports_sports&ids=%s";
	
	public static final String NEWS_WATCH_SITE_ITEMS_DETAIL_URL = getUrl() +"kantai/detail?site=sports_sports&competitionId=%s&matchId=%s&&ids=%s";
	
	public static final String SHARE_TO_WEIBO_OR_QZONE_URL = getUrl() + "share/create";

	// 生成stoken所用的盐
	private static final String magicKey = "YOUR_STOKEN_SALT";
	private static final String getUrl() {
        return WEBSITEURL;
    }

	/**
	 * Hashes the URL plus the salt. When the digest is longer than 24 characters, characters 8
	 * through 23 are kept: a 32-character hex digest shrinks to its middle 16 characters, which
	 * are then lowercased. A digest of 24 characters or fewer is kept whole.
	 */
	public static String getStokenString(String url) {
		String stokenString = CommonUtil.md5String(url + magicKey);
		if (stokenString != null && stokenString.length() > 24) {
			stokenString = stokenString.substring(8, 24);
		}
		return stokenString.toLowerCase();
	}

	public static String combianUrlParams(String url, String[] params, int combineParamType) {
		String result = url;
		if (params != null && params.length > 0) {
			// String.format ignores surplus params but throws when the template has more %s slots
			// than params. With null or empty params, the template is used as written, so any %s
			// in it stays literal.
			result = String.format(url, (Object[]) params);
		}
		// 组合url
		String paramsString = urlAppendNormalParams();
		if (combineParamType == URL_COMBINE_CIPHER_PARAM
				|| combineParamType == URL_COMBINE_NORMAL_PARAM) {
			if (result.contains("?")) {
				result += "&" + paramsString;
			} else {
				result += "?" + paramsString;
			}
			// This is a plain substring test. Templates already formatted with deviceId=..., such
			// as the rank URLs, do not get a second device id.
			if (!result.contains("deviceId")) {
				result += "&deviceId=" + SystemUtil.getIMEI();
			}
			// 加入stoken串
			if (combineParamType == URL_COMBINE_CIPHER_PARAM) {
				// The stoken must stay the last append. It is hashed over the whole URL built so
				// far, so anything added afterwards would not be part of the hashed string.
				result += "&stoken=" + getStokenString(result);
			}
		}
		return result;
	}

	public static String combianUrlParamsWithData(String url, String body, String[] params, int combineParamType) {
		String result = url;
		if (params != null && params.length > 0) {
			result = String.format(url, (Object[]) params);
		}
		// 组合url
		String paramsString = urlAppendNormalParams();
		if (combineParamType == URL_COMBINE_CIPHER_PARAM
				|| combineParamType == URL_COMBINE_NORMAL_PARAM) {
			if (result.contains("?")) {
				result += "&" + paramsString;
			} else {
				result += "?" + paramsString;
			}
			if (!result.contains("deviceId")) {
				result += "&deviceId=" + SystemUtil.getIMEI();
			}
			// 加入stoken串
			if (combineParamType == URL_COMBINE_CIPHER_PARAM) {
				// The body is hashed first and its digest is joined to the URL before signing. The
				// token therefore changes when either the URL or the body changes.
				result += "&stoken=" + getStokenString(result + CommonUtil.md5String(body));
			}
		}
		return result;
	}

	public static String urlAppendNormalParams() {
		String paramsString;
		// The null check uses getAppVersion(), but the appended value comes from getVersionName().
		// The returned fragment begins with its own &, which the combine methods add after their ?
		// or & separator.
		if (SystemUtil.getAppVersion() != null) {
			paramsString = "&AppOS=android&AppVersion=" + SystemUtil.getVersionName();
		} else {
			paramsString = "&AppOS=android";
		}
		return paramsString;
	}

	// 分享内容
	public static final String SHARE_NEWS_DETAIL_CONTENT_URL = getUrl() +"html/news?site=sports_sports&id=%s";
	
	public static final String SHARE_WATCH_SITE_NEWS_CONTENT_URL = getUrl() +"html/kantai?competitionId=%s&matchId=%s&id=%s";
	
	// 图文直播
	public static final String IMG_TXT_LIVE_IDS_URL = getUrl() +"zhibo/index?competitionId=%s&matchId=%s";
	public static final String IMG_TXT_LIVE_IDS_DETAIL_URL = getUrl() +"zhibo/detail?competitionId=%s&matchId=%s&type=%s&ids=%s";
	/**我关注的Url*/
	public static final String MYATTENDSCHEDULEURL = getUrl() +"user/attend";
	/**首页推荐的URL*/
	public static final String COMMENDSCHEDULEURL = getUrl() +"footballMatch/commend";
	/**首页足球或蓝球赛程列表*/
	public static final String FOOTBALLSCHEDULEURL = getUrl() +"footballMatch/index";
	/**积分列表*/
	/**
	 * [1]:competitionid
	 * [2]:select
	 * [3]:deviceId
	 * */
	public static final String RANK_SCORE_URL = getUrl() +"rank/team?competitionId=%s&select=%s&deviceId=%s";
	public static final String RANK_PLAYER_URL = getUrl() +"rank/player?competitionId=%s&select=%s&deviceId=%s";
	public static final String RANK_HOT_URL = getUrl() +"rank/topThree?deviceId=%s";
	/**关注球队排名*/
	public static final String RANK_ATTENDTEAM_URL = getUrl()+"rank/attendTeamRank?deviceId=%s";
	/**冠军预测列表*/
	public static final String RANK_CHAMLEG_URL = getUrl()+"rank/chamleg?deviceId=%s";
	/**[1]:cate
	 * [2]:id
	 * [3]:deviceId*/
	public static final String RANK_TEAM_LIST_URL = getUrl() + "footballTeam/match?cate=%s&id=%s&deviceId=%s";
	/**[1]:teamId
	 * [2]:cateId
	 * [3]:type
	 * [4]:deviceId*/
	public static final String RANK_TEAM_ATTEND_URL = getUrl() + "user/attendTeamSet?teamId=%s&cateId=%s&type=%s&deviceId=%s";
	/**[1]:matchId
	 * [2]:competitionId
	 * [3]:Type
	 * [4]:deviceId
	 * */
	public static final String RANK_TATTEND_URL = getUrl() + "user/attendMatch?matchId=%s&competitionId=%s&type=%s&deviceId=%s";
	/**
	 * [1]:competitionId
	 * [2]:matchId
	 * [3]:select
	 * [4]:deviceId
	 * [5]:vmd5*/
	public static final String MATCH_BOTTOM_PAGE_URL = getUrl() + "footballMatch/view?&competitionId=%s&matchId=%s&select=%s&deviceId=%s&vmd5=%s";
	/**比赛页面底部分享*/
	public static final String MATCH_BOTTOM_SHARE_URL = getUrl() +"html/match?competitionId=%s&matchId=%s&deviceId=%s";
	/**
	 * Templates without %s, such as this one and the login URLs below, can be passed with null or
	 * empty params and are then used unformatted.
	 */
	public static final String FEEDBACK_URL = getUrl() + "tools/feedback";
	
	/**用户登录后访问url*/
	public static final String LOGIN_GET_INFO_URL = getUrl() + "user/qqInfoTest";
	/**用户注销后提交的URL*/
	public static final String LOGOUT_GET_INFO_URL = getUrl() + "user/qqLogoutTest";
	/**
	 * [1]:guid
	 * [2]:isWifi
	 * [3]:qq
	 * */
	public static final String VERSION_CHECK_URL=getUrl() + "tools/versionAndroid?&guid=%s&isWifi=%s&qq=%s";
	/**用户推荐获取*/
	public static final String RECOMMOND_GET_URL =getUrl() + "user/app";
	
	/**用户参数提交*/
	public static final String USER_PARAMS_REPORT_URL = getUrl() + "user/params?deviceId=%s&switchPush=%s&pushOff=%s&refreshFrequency=%s";
	/**用户关注球队列表*/
	public static final String ATTEND_TEAM_GET_URL = getUrl() + "user/allAttendList?deviceId=%s";
	/**
	 * deviceId is a %s slot here. After formatting, the combine methods find deviceId in the URL
	 * and skip appending it again.
	 */
	public static final String ATTEND_TEAM_LOGOUT_GET_URL =getUrl() + "user/qqLogout?deviceId=%s";
	/**用户配置文件拉取*/
	public static final String REMOTE_CONFIG_GET_URL = getUrl() +"user/getRemoteConfig?deviceId=%s";
	/**赛事列表*/
	public static final String COMPETITION_GET_URL = getUrl() + "tools/competition?deviceId=%s";
	/**[1]:deviceId
	 * [2]:competitionId*/
	public static final String COMPETITIONTEAMS_GET_URL = getUrl() +"footballTeam/list?deviceId=%s&competitionId=%s";
	/**拉取用户登录的各种参数*/
	public static final String USER_INFO_GET_URL = getUrl() +"user/qqInfo?deviceId=%s";
	/**
	 * [1]:competitionId
	 * [2]:matchId
	 * [3]:type*/
	public static final String Support_Team_URL = getUrl() +"user/support?competitionId=%s&matchId=%s&type=%s";

}
