/*
 * Sends an authentication, an event log and a leaderboard request, in that order, through one
 * GSClient and prints each answer map.
 */
import java.io.IOException;

import com.evtabex.client.core.GSClient;

/**
 * Signs a player in, logs an event and reads a leaderboard on the server at the URL given as the
 * first argument, and prints each answer.
 */
public class Example {

	public static void main(String[] args) throws IOException
	{
		// args[0] must hold the server URL; without it this line throws before anything is sent.
		GSClient client = new GSClient(args[0]);
		System.out.println(client.authenticationRequest("secret", "player1").send());
		System.out.println(client.logEventRequest("LEVEL_COMPLETE").send());
		System.out.println(client.leaderboardDataRequest(null, 10, null, "HIGH_SCORES", 0, false).send());
	}
}
