/*
 * Holds action-name strings in the dotted form Android uses for intent actions, which senders and
 * receivers match by exact string value rather than by field name. The class has no methods or
 * state; every field is a public static final String, and all values share one dotted prefix
 * followed by an upper-case tail. Two parts of the program interoperate on an action only when
 * both resolve to the same value. Because field names and values do not always agree, the value is
 * what decides a match.
 */
package com.norviza.pushchat.common;

/**
 * Each field is a compile-time constant, so Java copies its value into every class that reads it.
 * A changed value therefore reaches a caller only after that caller is recompiled too.
 */
public class IntentActionConstants {
	public final static String QQSPORTS_INTENT_ACTION_REFRESH_INTERVAL_CHANGED = "com.tencent.qqsports.action.QQSPORTS_INTENT_ACTION_REFRESH_INTERVAL_CHANGED";
	public final static String QQSPORTS_INTENT_ACTION_BACK_TO_ACTION = "com.tencent.qqsports.action.QQSPORTS_INTENT_ACTION_BACK_TO_ACTION";
	public final static String QQSPORTS_INTENT_ACTION_LOGIN_COMPLETE = "com.tencent.qqsports.action.QQSPORTS_INTENT_ACTION_LOGIN_COMPLETE";
	public final static String QQSPORTS_INTENT_ACTION_LOGIN_OUT_COMPLETE = "com.tencent.qqsports.action.QQSPORTS_INTENT_ACTION_LOGIN_OUT_COMPLETE";
	public final static String QQSPORTS_INTENT_ACTION_START_SERVICE_ACTION = "com.tencent.qqsports.action.QQSPORTS_INTENT_ACTION_START_SERVICE_ACTION";
	/**
	 * The last segment of this value, and of the next one, is spelled differently from the field
	 * name. Code that writes the literal instead of using the field must copy the value as it
	 * stands.
	 */
	public final static String QQSPORTS_INTENT_ACTION_START_THREAD_ACTION = "com.tencent.qqsports.action.QQSPORTS_INTENT_ACTION_START_THREAD_ATCION";
	public final static String QQSPORTS_INTENT_ACTION_STOP_THREAD_ACTION = "com.tencent.qqsports.action.QQSPORTS_INTENT_ACTION_STOP_THREAD_ATCION";
	public final static String QQSPORTS_INTENT_ACTION_STOP_THREAD_END_ACTION = "com.tencent.qqsports.action.QQSPORTS_INTENT_ACTION_STOP_THREAD_END_ACTION";
	public final static String QQSPORTS_INTENT_ACTION_HTTP_REQUEST = "com.tencent.qqsports.action.QQSPORTS_INTENT_ACTION_HTTP_REQUEST";
	public final static String QQSPORTS_INTENT_MATCH_IMAGE_HTTP_REQUEST = "com.tencent.qqsports.action.QQSPORTS_INTENT_MATCH_IMAGE_HTTP_REQUEST";
	public final static String QQSPORTS_INTENT_ACTION_DATA_PARSE_COMPLETE = "com.tencent.qqsports.action.QQSPORTS_INTENT_ACTION_DATA_PARSE_COMPLETE";
	public final static String QQSPORTS_INTENT_ACTION_UPDATE_CHECK_COMPLETE = "com.tencent.qqsports.action.QQSPORTS_INTENT_ACTION_UPDATE_CHECK_COMPLETE";
	
	//登录验证通过
	public final static String QQSPORTS_INTENT_ACTION_LOGIN_VERIFY = "com.tencent.qqsports.action.QQSPORTS_INTENT_ACTION_LOGIN_VERIFY";
	//数据拉取完成
	public final static String QQSPORTS_INTENT_ACTION_USERINFO_LOAD_COMPLETE_ACTION = "com.tencent.qqsports.action.QQSPORTS_INTENT_ACTION_USERINFO_LOAD_COMPLETE_ACTION";
	//我关注的球队拉取完成
	public final static String QQSPORTS_INTENT_ACTION_ATTEND_TEAMS_LOAD_COMPLETE_ACTION = "com.tencent.qqsports.action.QQSPORTS_INTENT_ACTION_ATTEND_TEAMS_LOAD_COMPLETE_ACTION";
	//赛事列表页面拉取完成
	public final static String QQSPORTS_INTENT_ACTION_COMPETITIONS_LOAD_COMPLETE_ACTION = "com.tencent.qqsports.action.QQSPORTS_INTENT_ACTION_COMPETITIONS_LOAD_COMPLETE_ACTION";
	//赛事球队列表页面拉取完成
	public final static String QQSPORTS_INTENT_ACTION_COMPETITION_TEAMS_LOAD_COMPLETE_ACTION = "com.tencent.qqsports.action.QQSPORTS_INTENT_ACTION_COMPETITION_TEAMS_LOAD_COMPLETE_ACTION";
	//收到推送消息
	public final static String QQSPORTS_INTENT_ACTION_RECEIVE_PUSH_MESSAGE_ACTION = "com.tencent.qqsports.action.QQSPORTS_INTENT_ACTION_RECEIVE_PUSH_MESSAGE_ACTION";
	/**
	 * This value is identical to the one above. A receiver registered for either action also gets
	 * intents sent with the other, and the action string alone cannot tell the two apart.
	 */
	public final static String QQSPORTS_INTENT_ACTION_RECEIVE_ATTEND_MESSAGE_ACTION = "com.tencent.qqsports.action.QQSPORTS_INTENT_ACTION_RECEIVE_PUSH_MESSAGE_ACTION";
	//完成我关注的球队页面转播完成加载数据动作
	public final static String QQSPORTS_INTENT_ACTION_FINISHED_ATTEND_BROCAST_MATCH_TO_LOAD_DATA_ACTION = "com.tencent.qqsports.action.QQSPORTS_INTENT_ACTION_FINISHED_ATTEND_BROCAST_MATCH_TO_LOAD_DATA_ACTION";
	//登录出错
	public final static String QQSPORTS_INTENT_ACTION_LOGIN_ERROR = "com.tencent.qqsports.action.QQSPORTS_INTENT_ACTION_LOGIN_ERROR";
	//支持球队请求
	public final static String QQSPORTS_INTENT_SUPPORT_TEAM_ACTION = "com.tencent.qqsports.action.QQSPORTS_INTENT_SUPPORT_TEAM_ACTION";
	//推荐请求自定义
	public static final String QQSPORTS_CATEGORY_TEAMLIST_ADAPTER_login = "com.tencent.qqsports.action.QQSPORTS_CATEGORY_TEAMLIST_ADAPTER_login";
	//关注类化登录请求
	public final static String QQSPORTS_INTENT_ACTION_PROFILE_ATTEND_TEAMS_ACTION = "com.tencent.qqsports.action.QQSPORTS_INTENT_ACTION_PROFILE_ATTEND_TEAMS_ACTION";
	//战报或视频小Listview跳转的登录请求
	public final static String QQSPORTS_CATEGORY_TEAMLIST_CLASS_login = "com.tencent.qqsports.action.QQSPORTS_CATEGORY_TEAMLIST_CLASS_login";
	/**轮播图片跳转到详情页面的RequestAction*/
	public final static String QQSPORTS_INTENT_ACTION_COMMON_DETAIL_REUQUEST_ACTION = "com.tencent.qqsports.action.QQSPORTS_INTENT_ACTION_COMMON_DETAIL_REUQUEST_ACTION";
	/**积分RequestAction*/
	public final static String QQSPORTS_INTENT_ACTION_RANK_LIST_REUQUEST_ACTION = "com.tencent.qqsports.action.QQSPORTS_INTENT_ACTION_RANK_LIST_REUQUEST_ACTION";
	/**
	 * The value contains a double underscore between TEAM and LIST, which the field name does not.
	 * Only the value takes part in matching.
	 */
	public final static String QQSPORTS_INTENT_ACTION_RANK_TEAM_LIST_REUQUEST_ACTION = "com.tencent.qqsports.action.QQSPORTS_INTENT_ACTION_RANK_TEAM__LIST_REUQUEST_ACTION";
	//比赛头数据跳转的RequestAction
	public final static String QQSPORTS_INTENT_ACTION_MATCH_DETAIL_ACTION = "com.tencent.qqsports.action.QQSPORTS_INTENT_ACTION_MATCH_DETAIL_ACTION";
	
	public final static String QQSPORTS_INTENT_SHARE_RESPONSE_REQ_ACTION = "com.tencent.qqsports.action.QQSPORTS_INTENT_SHARE_RESPONSE_REQ_ACTION";

	public final static String QQSPORTS_INTENT_ACTION_SPORT_DETAIL_REUQUEST_ACTION = "com.tencent.qqsports.action.QQSPORTS_INTENT_ACTION_SPORT_DETAIL_REUQUEST_ACTION";
	/**
	 * The value contains a lower-case d in its DETAIL segment. Action matching is a case-sensitive
	 * string comparison, so an upper-case spelling would not match it.
	 */
	public final static String QQSPORTS_ACTION_SPORT_DETAIL_FRUSHDATA_BY_NOSCROLL = "com.tencent.qqsports.action.QQSPORTS_ACTION_SPORT_dETAIL_FRUSHDATA_BY_NOSCROLL";
	public final static String QQSPORTS_ACTION_TEAMLIST_UPDATA_ATTEND_MATCH = "com.tencent.qqsports.action.QQSPORTS_ACTION_TEAMLIST_UPDATA_ATTEND_MATCH";
	public static final String QQSPORTS_ACTION_ATTEND_TEAMS_ACTION="com.tencent.qqsports.action.QQSPORTS_ACTION_ATTEND_TEAMS_ACTION";
	public static final String QQSPORTS_ACTION_MATCH_SECTION_LIST_UPDATA_ATTEND_MATCH = "com.tencent.qqsports.action.QQSPORTS_ACTION_MATCH_SECTION_LIST_UPDATA_ATTEND_MATCH";
	public static final String QQSPORTS_INTENT_ACTION_MATCH_LIST_DATA_PARSE_COMPLETE ="com.tencent.qqsports.action.QQSPORTS_INTENT_ACTION_MATCH_LIST_DATA_PARSE_COMPLETE";
}
