/*
 * Runs GSClient's request methods against a GameServerStub in this JVM, which answers with the
 * request's own fields and its "@class" suffix changed from Request to Response. So each test can
 * check both that the right request class was built and that chosen arguments reached the server
 * under the expected keys. One stub and one client, held in static fields, serve all tests; the
 * stub starts before the first test and stops after the last.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.evtabex.client.core.GSClient;
import com.evtabex.client.core.GSSender;
import com.sun.net.httpserver.HttpServer;

public class GSClientTest {

	private static HttpServer server;
	private static GSClient client;

	@BeforeClass
	public static void startServer() throws IOException
	{
		// Port 0 makes the stub bind any free port, and the client URL is built from the port
		// actually bound, so runs do not compete for a fixed port.
		server = GameServerStub.start(0);
		client = new GSClient("http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	@AfterClass
	public static void stopServer()
	{
		// stop(0) closes the server without waiting for exchanges still open.
		server.stop(0);
	}

	/** Sends the request and checks that the answer is the response to it. */
	private static Map<String, Object> answer(String responseClass, GSSender sender) throws IOException
	{
		// Because the stub only swaps the suffix of "@class", comparing it with the expected
		// response class catches a request method that built the wrong request class:
		// ".AuthenticationRequest" must come back as ".AuthenticationResponse".
		Map<String, Object> answer = sender.send();
		assertEquals(responseClass, answer.get("@class"));
		return answer;
	}

	@Test
	public void playerSignIn() throws IOException
	{
		// Each assertion reads one argument back from the echo, tying an argument position to its
		// key: here the second argument of authenticationRequest, "ann", returns under "userName".
		assertEquals("ann", answer(".AuthenticationResponse", client.authenticationRequest("secret", "ann")).get("userName"));
		assertEquals("Ann", answer(".RegistrationResponse", client.registrationRequest("Ann", "secret", "ann")).get("displayName"));
		assertEquals("d1", answer(".DeviceAuthenticationResponse", client.deviceAuthenticationRequest("d1", "m", "n", "os", "t", "o")).get("deviceId"));
		assertEquals("fb", answer(".FacebookConnectResponse", client.facebookConnectRequest("fb", null)).get("accessToken"));
		assertEquals("tw", answer(".TwitterConnectResponse", client.twitterConnectRequest("s", "tw")).get("accessToken"));
		answer(".EndSessionResponse", client.endSessionRequest());
	}

	@Test
	public void playerAccount() throws IOException
	{
		answer(".AccountDetailsResponse", client.accountDetailsRequest());
		assertEquals("Ann B", answer(".ChangeUserDetailsResponse", client.changeUserDetailsRequest("Ann B")).get("displayName"));
	}

	@Test
	public void challenges() throws IOException
	{
		// Of the sixteen arguments, only the third, "RACE", is checked, coming back as
		// challengeShortCode.
		assertEquals("RACE", answer(".CreateChallengeResponse", client.createChallengeRequest("PUBLIC", "go", "RACE", 5L, null, null, null, null, null, null, null, null, 2L, 2L, null, null)).get("challengeShortCode"));
		assertEquals("c1", answer(".AcceptChallengeResponse", client.acceptChallengeRequest("c1", "ok")).get("challengeInstanceId"));
		answer(".DeclineChallengeResponse", client.declineChallengeRequest("c1", null));
		answer(".JoinChallengeResponse", client.joinChallengeRequest("c1", null));
		answer(".WithdrawChallengeResponse", client.withdrawChallengeRequest("c1", null));
		assertEquals("hi", answer(".ChatOnChallengeResponse", client.chatOnChallengeRequest("c1", "hi")).get("message"));
		answer(".GetChallengeResponse", client.getChallengeRequest("c1", null));
		answer(".FindChallengeResponse", client.findChallengeRequest("PUBLIC", 10, 0));
		assertEquals("RUNNING", answer(".ListChallengeResponse", client.listChallengeRequest(10, 0, null, "RUNNING")).get("state"));
		answer(".ListChallengeTypeResponse", client.listChallengeTypeRequest());
		assertEquals("GOAL", answer(".LogChallengeEventResponse", client.logChallengeEventRequest("c1", "GOAL")).get("eventKey"));
	}

	@Test
	public void leaderboardsAndRunningTotals() throws IOException
	{
		assertEquals("HS", answer(".LeaderboardDataResponse", client.leaderboardDataRequest(null, 10, null, "HS", 0, false)).get("leaderboardShortCode"));
		assertEquals(true, answer(".SocialLeaderboardDataResponse", client.socialLeaderboardDataRequest(null, 10, null, "HS", 0, true)).get("social"));
		answer(".AroundMeLeaderboardResponse", client.aroundMeLeaderboardRequest(5, null, "HS", false));
		answer(".ListLeaderboardsResponse", client.listLeaderboardsRequest());
		assertEquals("RT", answer(".GetRunningTotalsResponse", client.getRunningTotalsRequest(null, "RT")).get("shortCode"));
	}

	@Test
	public void virtualGoods() throws IOException
	{
		answer(".ListVirtualGoodsResponse", client.listVirtualGoodsRequest());
		// Gson reads every JSON number of the reply as a Double, so the quantity 3L comes back as
		// 3.0 and must be compared as such.
		assertEquals(3.0, answer(".BuyVirtualGoodsResponse", client.buyVirtualGoodsRequest(1, 3L, "GEM")).get("quantity"));
		assertEquals("GEM", answer(".ConsumeVirtualGoodResponse", client.consumeVirtualGoodRequest(1L, "GEM")).get("shortCode"));
	}

	@Test
	public void storePurchasesAreAnsweredUnpaid() throws IOException
	{
		// The stub adds error "unpaid" to exactly these three request classes, so these checks
		// show only that each purchase request arrives under its own class.
		assertEquals("unpaid", answer(".GooglePlayBuyGoodsResponse", client.googlePlayBuyGoodsRequest("EUR", "sig", "data", 99L)).get("error"));
		assertEquals("unpaid", answer(".IOSBuyGoodsResponse", client.iOSBuyGoodsRequest("EUR", "receipt", true, 99L)).get("error"));
		assertEquals("unpaid", answer(".WindowsBuyGoodsResponse", client.windowsBuyGoodsRequest("EUR", "receipt", 99L)).get("error"));
	}

	@Test
	public void messages() throws IOException
	{
		// The first argument, 20, returns as entryCount, again as a Double.
		assertEquals(20.0, answer(".ListMessageResponse", client.listMessageRequest(20, 0)).get("entryCount"));
		answer(".ListMessageSummaryResponse", client.listMessageSummaryRequest(20, 0));
		assertEquals("m1", answer(".GetMessageResponse", client.getMessageRequest("m1")).get("messageId"));
		answer(".DismissMessageResponse", client.dismissMessageRequest("m1"));
		assertEquals("hello", answer(".SendFriendMessageResponse", client.sendFriendMessageRequest(new String[] {"f1"}, "hello")).get("message"));
	}

	@Test
	public void friends() throws IOException
	{
		answer(".ListGameFriendsResponse", client.listGameFriendsRequest());
		answer(".ListInviteFriendsResponse", client.listInviteFriendsRequest());
	}

	@Test
	public void eventsAndAnalytics() throws IOException
	{
		assertEquals("LEVEL_UP", answer(".LogEventResponse", client.logEventRequest("LEVEL_UP")).get("eventKey"));
		Map<String, Object> analytics = answer(".AnalyticsResponse", client.analyticsRequest(Collections.singletonMap("level", "3"), null, "play", true));
		// The data map survives the round trip as an equal map, and the echo has no "end" key, so
		// the request these arguments build carries no "end" field.
		assertEquals(Collections.singletonMap("level", "3"), analytics.get("data"));
		assertFalse(analytics.containsKey("end"));
	}

	@Test
	public void achievements() throws IOException
	{
		answer(".ListAchievementsResponse", client.listAchievementsRequest());
	}

	@Test
	public void uploadsAndDownloadables() throws IOException
	{
		assertEquals(Collections.singletonMap("name", "save"), answer(".GetUploadUrlResponse", client.getUploadUrlRequest(Collections.singletonMap("name", "save"))).get("uploadData"));
		assertEquals("u1", answer(".GetUploadedResponse", client.getUploadedRequest("u1")).get("uploadId"));
		assertEquals("MAP", answer(".GetDownloadableResponse", client.getDownloadableRequest("MAP")).get("shortCode"));
	}

	@Test
	public void pushNotifications() throws IOException
	{
		assertEquals("p1", answer(".PushRegistrationResponse", client.pushRegistrationRequest("ANDROID", "p1")).get("pushId"));
	}

	@Test
	public void nullLeavesItsKeyOutWhilePrimitiveFalseAndZeroAreSent() throws IOException
	{
		// Null and primitive defaults are told apart on the wire: a null String leaves its key out
		// while int 0 is still sent, returning as 0.0; likewise a null count is omitted but false
		// is sent, so the server can tell not given from zero or false.
		Map<String, Object> find = client.findChallengeRequest(null, 0, 0).send();
		assertFalse(find.containsKey("accessType"));
		assertEquals(0.0, find.get("count"));
		Map<String, Object> aroundMe = client.aroundMeLeaderboardRequest(null, null, "HS", false).send();
		assertFalse(aroundMe.containsKey("count"));
		assertEquals(false, aroundMe.get("social"));
		Map<String, Object> purchase = client.iOSBuyGoodsRequest("EUR", "r", false, null).send();
		assertEquals(false, purchase.get("sandbox"));
		assertFalse(purchase.containsKey("subUnitPrice"));
	}

	@Test
	public void dateGoesAsUtcMinuteAndArrayAsList() throws IOException
	{
		// 2026-12-16T14:05:59.900Z
		Date endTime = new Date(1797429959900L);
		// endTime is the tenth argument and usersToChallenge the sixteenth.
		Map<String, Object> answer = client.createChallengeRequest(null, null, "RACE", null, null, null, null, null, null, endTime, null, null, null, null, null, new String[] {"a", "b"}).send();
		// The instant lies 59.9 seconds past the minute, yet the echo shows that same minute, so
		// the date is sent in UTC cut to whole minutes, truncated rather than rounded up.
		assertEquals("2026-12-16T14:05Z", answer.get("endTime"));
		// The String array goes out as a JSON array, which Gson reads back as a List.
		assertEquals(Arrays.asList("a", "b"), answer.get("usersToChallenge"));
	}

	@Test(expected = IOException.class)
	public void sendWhereNothingListensThrows() throws IOException
	{
		// Starting and then stopping a stub gives a port where nothing listens, so the send cannot
		// connect and throws the IOException the test expects.
		HttpServer stopped = GameServerStub.start(0);
		int port = stopped.getAddress().getPort();
		stopped.stop(0);
		new GSClient("http://127.0.0.1:" + port + "/").endSessionRequest().send();
	}
}
