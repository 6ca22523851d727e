/*
 * Checks two rules behind the screens. Every field of R's nested classes must resolve to a
 * resource of its own name and type. The high score screen must read a scripted server answer,
 * served through the HTTP proxy setting, stopping at the first line that is not a score and
 * ranking each map separately.
 */
package com.DorreVio;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import android.widget.TableLayout;

import com.DorreVio.Config.Configuration;
import com.DorreVio.Config.HighScore;
import com.DorreVio.Config.Maps;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules under the screens: the committed R.java's ids, and the reading of the server's lines. */
public class ScreenRulesTest extends Host {

	@Test
	public void everyIdOfRJavaNamesItsResource() throws Exception {
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		for (Class<?> type : R.class.getClasses())
			for (Field field : type.getFields()) {
				// Example: R.id.BtnQuit must resolve to entry BtnQuit of type id.
				int id = field.getInt(null);
				assertEquals(field.getName(), resources.getResourceEntryName(id));
				assertEquals(field.getName(), type.getSimpleName(), resources.getResourceTypeName(id));
			}
	}

	@Test
	public void highScoresAreReadUpToTheFirstOtherLineAndRankedWithinTheirMap() throws Exception {
		// The position column runs over the whole answer; Eve's line, after the non-score line, is
		// never read.
		String answer = "1\tAl\tx1\t0\t3\t1.0\t500\n2\tBo\tx2\t0\t2\t1.0\t400\n"
				+ "3\tMy+Name\t" + DEVICE_ID + "\t10\t7\t1.0\t900\n4\tDee\tx4\t10\t2\t1.0\t800\n"
				+ "not a score\n5\tEve\tx5\t10\t1\t1.0\t700\n";
		// Port 0 lets the system pick a free port, which the proxy property then names.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/webscores", exchange -> {
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
			start();
			// On map 10, server positions 3 and 4 rank as 1 and 2, My+Name is decoded, and the
			// local 950 ranks 1 above 900.
			Maps.GetInstance().SetNbMap(10);
			Configuration.GetInstance().GetListHighScores().add(new HighScore(0, "Mine", DEVICE_ID, 9, 10, 950));
			click(R.id.BtnHighScore);
			TableLayout table = (TableLayout) mActivity.findViewById(R.id.TableHScore);
			waitFor("the scores", () -> table.getChildCount() > 0);
			assertEquals(Arrays.asList("1.|Mine|9|950", "1|My Name|7|900", "2|Dee|2|800"), rows(table));
			click(R.id.BtnPrevMode);
			List<String> rows = rows(table);
			assertEquals(Arrays.asList("1|Al|3|500", "2|Bo|2|400"), rows);
		} finally {
			server.stop(0);
		}
	}
}
