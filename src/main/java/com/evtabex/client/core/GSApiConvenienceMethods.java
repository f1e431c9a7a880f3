/*
 * Builds request messages for a remote game-service API. Each public method fills a fresh
 * string-keyed map with an "@class" entry naming the request type plus one entry per argument,
 * then hands that map to getSender and returns the GSSender it yields. Every value passes through
 * setApiParamData, which drops null arguments, turns Date values into UTC text via
 * convertDateToString and String arrays into lists, and stores anything else unchanged. No state
 * is kept between calls, since every method creates its own map, so the methods can be called in
 * any order and repeatedly.
 */
package com.evtabex.client.core;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Declares no fields, and getSender, which every request method calls, is inherited rather than
 * declared here, so a concrete subclass is needed before any of these methods can be used.
 */
public abstract class GSApiConvenienceMethods extends GSApi {

	public GSSender acceptChallengeRequest(String challengeInstanceId, String message)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		// The target is a HashMap, so the map's entry order does not follow the order of these
		// calls; only the set of keys and values matters.
		setApiParamData("@class", ".AcceptChallengeRequest", jsonObject);
		setApiParamData("challengeInstanceId", challengeInstanceId, jsonObject);
		setApiParamData("message", message, jsonObject);
		
		// The map is a local variable, and this class holds no reference to it after passing it
		// on; whatever getSender returns goes straight back to the caller.
		return getSender(jsonObject);
	}
	
	public GSSender accountDetailsRequest()
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".AccountDetailsRequest", jsonObject);
		
		return getSender(jsonObject);
	}
	
	/**
	 * data is stored by reference, so changing the caller's map after this call but before the
	 * sender uses it changes what is sent. start and end are Boolean objects: passing null omits
	 * them, while false is sent as a value.
	 */
	public GSSender analyticsRequest(Map data, Boolean end, String key, Boolean start)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".AnalyticsRequest", jsonObject);
		setApiParamData("data", data, jsonObject);
		setApiParamData("end", end, jsonObject);
		setApiParamData("key", key, jsonObject);
		setApiParamData("start", start, jsonObject);
		
		return getSender(jsonObject);
	}
	
	/**
	 * count is an Integer and is dropped when null, but social is a primitive boolean that is
	 * autoboxed and therefore always present, false included. friendIds becomes a List copy:
	 * {"a","b"} is stored as a two-element list, and an empty array becomes an empty list rather
	 * than being left out.
	 */
	public GSSender aroundMeLeaderboardRequest(Integer count, String[] friendIds, String leaderboardShortCode, boolean social)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".AroundMeLeaderboardRequest", jsonObject);
		setApiParamData("count", count, jsonObject);
		setApiParamData("friendIds", friendIds, jsonObject);
		setApiParamData("leaderboardShortCode", leaderboardShortCode, jsonObject);
		setApiParamData("social", social, jsonObject);
		
		return getSender(jsonObject);
	}
	
	/**
	 * Credentials go into the map as plain strings exactly as given; a null userName or password
	 * simply leaves that key absent.
	 */
	public GSSender authenticationRequest(String password, String userName)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".AuthenticationRequest", jsonObject);
		setApiParamData("password", password, jsonObject);
		setApiParamData("userName", userName, jsonObject);
		
		return getSender(jsonObject);
	}
	
	/**
	 * currencyType and quantity keep their Integer and Long types in the map, and nothing here
	 * range-checks them, so zero or negative values are passed on as they are.
	 */
	public GSSender buyVirtualGoodsRequest(Integer currencyType, Long quantity, String shortCode)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".BuyVirtualGoodsRequest", jsonObject);
		setApiParamData("currencyType", currencyType, jsonObject);
		setApiParamData("quantity", quantity, jsonObject);
		setApiParamData("shortCode", shortCode, jsonObject);
		
		return getSender(jsonObject);
	}
	
	public GSSender changeUserDetailsRequest(String displayName)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".ChangeUserDetailsRequest", jsonObject);
		setApiParamData("displayName", displayName, jsonObject);
		
		return getSender(jsonObject);
	}
	
	public GSSender chatOnChallengeRequest(String challengeInstanceId, String message)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".ChatOnChallengeRequest", jsonObject);
		setApiParamData("challengeInstanceId", challengeInstanceId, jsonObject);
		setApiParamData("message", message, jsonObject);
		
		return getSender(jsonObject);
	}
	
	public GSSender consumeVirtualGoodRequest(Long quantity, String shortCode)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".ConsumeVirtualGoodRequest", jsonObject);
		setApiParamData("quantity", quantity, jsonObject);
		setApiParamData("shortCode", shortCode, jsonObject);
		
		return getSender(jsonObject);
	}
	
	public GSSender createChallengeRequest(String accessType, String challengeMessage, String challengeShortCode, Long currency1Wager, Long currency2Wager, Long currency3Wager, Long currency4Wager, Long currency5Wager, Long currency6Wager, Date endTime, Date expiryTime, Long maxAttempts, Long maxPlayers, Long minPlayers, Date startTime, String[] usersToChallenge)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".CreateChallengeRequest", jsonObject);
		setApiParamData("accessType", accessType, jsonObject);
		setApiParamData("challengeMessage", challengeMessage, jsonObject);
		setApiParamData("challengeShortCode", challengeShortCode, jsonObject);
		setApiParamData("currency1Wager", currency1Wager, jsonObject);
		setApiParamData("currency2Wager", currency2Wager, jsonObject);
		setApiParamData("currency3Wager", currency3Wager, jsonObject);
		setApiParamData("currency4Wager", currency4Wager, jsonObject);
		setApiParamData("currency5Wager", currency5Wager, jsonObject);
		setApiParamData("currency6Wager", currency6Wager, jsonObject);
		setApiParamData("endTime", endTime, jsonObject);
		setApiParamData("expiryTime", expiryTime, jsonObject);
		setApiParamData("maxAttempts", maxAttempts, jsonObject);
		setApiParamData("maxPlayers", maxPlayers, jsonObject);
		setApiParamData("minPlayers", minPlayers, jsonObject);
		setApiParamData("startTime", startTime, jsonObject);
		setApiParamData("usersToChallenge", usersToChallenge, jsonObject);
		
		return getSender(jsonObject);
	}
	
	public GSSender declineChallengeRequest(String challengeInstanceId, String message)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".DeclineChallengeRequest", jsonObject);
		setApiParamData("challengeInstanceId", challengeInstanceId, jsonObject);
		setApiParamData("message", message, jsonObject);
		
		return getSender(jsonObject);
	}
	
	/**
	 * All six fields are optional strings; deviceOS and operatingSystem are separate keys, and
	 * each is sent whenever it is non-null.
	 */
	public GSSender deviceAuthenticationRequest(String deviceId, String deviceModel, String deviceName, String deviceOS, String deviceType, String operatingSystem)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".DeviceAuthenticationRequest", jsonObject);
		setApiParamData("deviceId", deviceId, jsonObject);
		setApiParamData("deviceModel", deviceModel, jsonObject);
		setApiParamData("deviceName", deviceName, jsonObject);
		setApiParamData("deviceOS", deviceOS, jsonObject);
		setApiParamData("deviceType", deviceType, jsonObject);
		setApiParamData("operatingSystem", operatingSystem, jsonObject);
		
		return getSender(jsonObject);
	}
	
	public GSSender dismissMessageRequest(String messageId)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".DismissMessageRequest", jsonObject);
		setApiParamData("messageId", messageId, jsonObject);
		
		return getSender(jsonObject);
	}
	
	public GSSender endSessionRequest()
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".EndSessionRequest", jsonObject);
		
		return getSender(jsonObject);
	}
	
	public GSSender facebookConnectRequest(String accessToken, String code)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".FacebookConnectRequest", jsonObject);
		setApiParamData("accessToken", accessToken, jsonObject);
		setApiParamData("code", code, jsonObject);
		
		return getSender(jsonObject);
	}
	
	/**
	 * count and offset are primitive ints, so a caller cannot omit them. With count 0 and offset
	 * 0, both keys are sent with the value 0 rather than being absent.
	 */
	public GSSender findChallengeRequest(String accessType, int count, int offset)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".FindChallengeRequest", jsonObject);
		setApiParamData("accessType", accessType, jsonObject);
		setApiParamData("count", count, jsonObject);
		setApiParamData("offset", offset, jsonObject);
		
		return getSender(jsonObject);
	}
	
	public GSSender getChallengeRequest(String challengeInstanceId, String message)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".GetChallengeRequest", jsonObject);
		setApiParamData("challengeInstanceId", challengeInstanceId, jsonObject);
		setApiParamData("message", message, jsonObject);
		
		return getSender(jsonObject);
	}
	
	public GSSender getDownloadableRequest(String shortCode)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".GetDownloadableRequest", jsonObject);
		setApiParamData("shortCode", shortCode, jsonObject);
		
		return getSender(jsonObject);
	}
	
	public GSSender getMessageRequest(String messageId)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".GetMessageRequest", jsonObject);
		setApiParamData("messageId", messageId, jsonObject);
		
		return getSender(jsonObject);
	}
	
	/**
	 * friendIds is copied into a list when non-null; a null array leaves the key out, so the
	 * request then carries only shortCode.
	 */
	public GSSender getRunningTotalsRequest(String[] friendIds, String shortCode)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".GetRunningTotalsRequest", jsonObject);
		setApiParamData("friendIds", friendIds, jsonObject);
		setApiParamData("shortCode", shortCode, jsonObject);
		
		return getSender(jsonObject);
	}
	
	/**
	 * uploadData is stored by reference without inspection, so Date or String[] values nested
	 * inside it are not converted the way top-level arguments are.
	 */
	public GSSender getUploadUrlRequest(Map uploadData)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".GetUploadUrlRequest", jsonObject);
		setApiParamData("uploadData", uploadData, jsonObject);
		
		return getSender(jsonObject);
	}
	
	public GSSender getUploadedRequest(String uploadId)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".GetUploadedRequest", jsonObject);
		setApiParamData("uploadId", uploadId, jsonObject);
		
		return getSender(jsonObject);
	}
	
	/**
	 * signature and signedData are stored as given, with no checks here, and subUnitPrice stays a
	 * Long in the map.
	 */
	public GSSender googlePlayBuyGoodsRequest(String currencyCode, String signature, String signedData, Long subUnitPrice)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".GooglePlayBuyGoodsRequest", jsonObject);
		setApiParamData("currencyCode", currencyCode, jsonObject);
		setApiParamData("signature", signature, jsonObject);
		setApiParamData("signedData", signedData, jsonObject);
		setApiParamData("subUnitPrice", subUnitPrice, jsonObject);
		
		return getSender(jsonObject);
	}
	
	/**
	 * sandbox is a Boolean object, so null omits the key, whereas the social flag of the
	 * leaderboard methods can never be omitted.
	 */
	public GSSender iOSBuyGoodsRequest(String currencyCode, String receipt, Boolean sandbox, Long subUnitPrice)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".IOSBuyGoodsRequest", jsonObject);
		setApiParamData("currencyCode", currencyCode, jsonObject);
		setApiParamData("receipt", receipt, jsonObject);
		setApiParamData("sandbox", sandbox, jsonObject);
		setApiParamData("subUnitPrice", subUnitPrice, jsonObject);
		
		return getSender(jsonObject);
	}
	
	public GSSender joinChallengeRequest(String challengeInstanceId, String message)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".JoinChallengeRequest", jsonObject);
		setApiParamData("challengeInstanceId", challengeInstanceId, jsonObject);
		setApiParamData("message", message, jsonObject);
		
		return getSender(jsonObject);
	}
	
	public GSSender leaderboardDataRequest(String challengeInstanceId, Integer entryCount, String[] friendIds, String leaderboardShortCode, Integer offset, boolean social)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".LeaderboardDataRequest", jsonObject);
		setApiParamData("challengeInstanceId", challengeInstanceId, jsonObject);
		setApiParamData("entryCount", entryCount, jsonObject);
		setApiParamData("friendIds", friendIds, jsonObject);
		setApiParamData("leaderboardShortCode", leaderboardShortCode, jsonObject);
		setApiParamData("offset", offset, jsonObject);
		setApiParamData("social", social, jsonObject);
		
		return getSender(jsonObject);
	}
	
	public GSSender listAchievementsRequest()
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".ListAchievementsRequest", jsonObject);
		
		return getSender(jsonObject);
	}
	
	/**
	 * entryCount and offset are ints and are always sent; shortCode and state are dropped when
	 * null, so a call with only paging values yields a three-key map.
	 */
	public GSSender listChallengeRequest(int entryCount, int offset, String shortCode, String state)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".ListChallengeRequest", jsonObject);
		setApiParamData("entryCount", entryCount, jsonObject);
		setApiParamData("offset", offset, jsonObject);
		setApiParamData("shortCode", shortCode, jsonObject);
		setApiParamData("state", state, jsonObject);
		
		return getSender(jsonObject);
	}
	
	public GSSender listChallengeTypeRequest()
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".ListChallengeTypeRequest", jsonObject);
		
		return getSender(jsonObject);
	}
	
	public GSSender listGameFriendsRequest()
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".ListGameFriendsRequest", jsonObject);
		
		return getSender(jsonObject);
	}
	
	public GSSender listInviteFriendsRequest()
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".ListInviteFriendsRequest", jsonObject);
		
		return getSender(jsonObject);
	}
	
	public GSSender listLeaderboardsRequest()
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".ListLeaderboardsRequest", jsonObject);
		
		return getSender(jsonObject);
	}
	
	public GSSender listMessageRequest(int entryCount, int offset)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".ListMessageRequest", jsonObject);
		setApiParamData("entryCount", entryCount, jsonObject);
		setApiParamData("offset", offset, jsonObject);
		
		return getSender(jsonObject);
	}
	
	public GSSender listMessageSummaryRequest(int entryCount, int offset)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".ListMessageSummaryRequest", jsonObject);
		setApiParamData("entryCount", entryCount, jsonObject);
		setApiParamData("offset", offset, jsonObject);
		
		return getSender(jsonObject);
	}
	
	public GSSender listVirtualGoodsRequest()
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".ListVirtualGoodsRequest", jsonObject);
		
		return getSender(jsonObject);
	}
	
	public GSSender logChallengeEventRequest(String challengeInstanceId, String eventKey)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".LogChallengeEventRequest", jsonObject);
		setApiParamData("challengeInstanceId", challengeInstanceId, jsonObject);
		setApiParamData("eventKey", eventKey, jsonObject);
		
		return getSender(jsonObject);
	}
	
	/**
	 * Only the event key is sent, and no other attributes are added to the map here.
	 */
	public GSSender logEventRequest(String eventKey)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".LogEventRequest", jsonObject);
		setApiParamData("eventKey", eventKey, jsonObject);
		
		return getSender(jsonObject);
	}
	
	public GSSender pushRegistrationRequest(String deviceOS, String pushId)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".PushRegistrationRequest", jsonObject);
		setApiParamData("deviceOS", deviceOS, jsonObject);
		setApiParamData("pushId", pushId, jsonObject);
		
		return getSender(jsonObject);
	}
	
	/**
	 * Uses the same field layout as authenticationRequest plus displayName, and each null argument
	 * is omitted on its own, so a null displayName still sends the other two.
	 */
	public GSSender registrationRequest(String displayName, String password, String userName)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".RegistrationRequest", jsonObject);
		setApiParamData("displayName", displayName, jsonObject);
		setApiParamData("password", password, jsonObject);
		setApiParamData("userName", userName, jsonObject);
		
		return getSender(jsonObject);
	}
	
	/**
	 * One message string goes with the whole friendIds list; the array is copied into a list
	 * before it is stored.
	 */
	public GSSender sendFriendMessageRequest(String[] friendIds, String message)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".SendFriendMessageRequest", jsonObject);
		setApiParamData("friendIds", friendIds, jsonObject);
		setApiParamData("message", message, jsonObject);
		
		return getSender(jsonObject);
	}
	
	public GSSender socialLeaderboardDataRequest(String challengeInstanceId, Integer entryCount, String[] friendIds, String leaderboardShortCode, Integer offset, boolean social)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".SocialLeaderboardDataRequest", jsonObject);
		setApiParamData("challengeInstanceId", challengeInstanceId, jsonObject);
		setApiParamData("entryCount", entryCount, jsonObject);
		setApiParamData("friendIds", friendIds, jsonObject);
		setApiParamData("leaderboardShortCode", leaderboardShortCode, jsonObject);
		setApiParamData("offset", offset, jsonObject);
		setApiParamData("social", social, jsonObject);
		
		return getSender(jsonObject);
	}
	
	public GSSender twitterConnectRequest(String accessSecret, String accessToken)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".TwitterConnectRequest", jsonObject);
		setApiParamData("accessSecret", accessSecret, jsonObject);
		setApiParamData("accessToken", accessToken, jsonObject);
		
		return getSender(jsonObject);
	}
	
	/**
	 * Same shape as iOSBuyGoodsRequest but with no sandbox key, so this map has at most four
	 * entries.
	 */
	public GSSender windowsBuyGoodsRequest(String currencyCode, String receipt, Long subUnitPrice)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".WindowsBuyGoodsRequest", jsonObject);
		setApiParamData("currencyCode", currencyCode, jsonObject);
		setApiParamData("receipt", receipt, jsonObject);
		setApiParamData("subUnitPrice", subUnitPrice, jsonObject);
		
		return getSender(jsonObject);
	}
	
	public GSSender withdrawChallengeRequest(String challengeInstanceId, String message)
	{
		Map<String, Object> jsonObject = new HashMap<String, Object>();
		setApiParamData("@class", ".WithdrawChallengeRequest", jsonObject);
		setApiParamData("challengeInstanceId", challengeInstanceId, jsonObject);
		setApiParamData("message", message, jsonObject);
		
		return getSender(jsonObject);
	}
	
	
	/**
	 * Handles the conversion for every field and changes the map in place. Null is the only value
	 * that is skipped, so empty strings and empty arrays are stored. Date is tested before
	 * String[], and anything else, including Map, Integer, Long and Boolean, is put unchanged.
	 */
	private void setApiParamData(String key, Object value, Map<String, Object> data) {
		if (value != null) {
			if (value instanceof Date) {
				data.put(key, convertDateToString((Date) value));
			} else if (value instanceof String[]) {
				// The array is copied element by element into a new ArrayList, so later edits to
				// the caller's array do not reach the stored list. Null elements are kept: {"x",
				// null} becomes a list of size 2 whose second entry is null.
				List<String> strList = new ArrayList<String>();
				for (String element : (String[]) value) {
					strList.add(element);
				}
				data.put(key, strList);
			} else {
				// Stores the object itself, so mutable values such as a Map stay shared with the
				// caller.
				data.put(key, value);
			}
		}
	}

	/**
	 * Formats to minute precision in UTC. A Date at 14:05:59.999 UTC becomes text ending in
	 * "T14:05Z", so seconds and milliseconds are cut off, not rounded. A Date at 23:30 in a zone
	 * five hours ahead of UTC comes out as 18:30Z.
	 */
	private String convertDateToString(Date date) {
		// A new formatter is made on each call because SimpleDateFormat keeps mutable state while
		// formatting, so sharing one instance would need synchronization. The quotes make T and Z
		// literal characters, not pattern letters.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'");
		// the 'Z' suffix marks the time as UTC
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		// date is non-null here because setApiParamData calls this method only after its null
		// check.
		return sdf.format(date);
	}
}
