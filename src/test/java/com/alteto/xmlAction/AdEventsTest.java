/*
 * Tests that an ActionController posts each ad event to the stub server with the right call, type,
 * ids, play time and device id. Each test gets a new controller holding act1 at index 0 and act2
 * at index 1, and row reads the stored requests in order.
 */
package com.alteto.xmlAction;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;

import com.alteto.cmd.HodoCmd;
import com.alteto.unit.Parameter;
import com.galdenia.Host;
import com.galdenia.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AdEventsTest {
	ActionController c = new ActionController("ad7");
	ActionData a1 = new ActionData("act1"), a2 = new ActionData("act2");

	@Before
	public void setUp() {
		Host.start();
		StubServer.stored.clear();
		// Every posted row is expected to carry this udid.
		c.params.put("udid", "device-1");
		c.actionData.add(a1);
		c.actionData.add(a2);
	}

	/**
	 * Returns the nth stored request, counting from 1, as seven space-separated fields; Host.await
	 * must first see at least n rows.
	 */
	static String row(int n) throws Exception {
		assertTrue(Host.await(() -> StubServer.stored.size() >= n));
		Map<String, String> r = StubServer.stored.get(n - 1);
		return r.get("call") + " " + r.get("actiontype") + " " + r.get("adid") + " " + r.get("actionid") + " "
				+ r.get("bid") + " " + r.get("play_time") + " " + r.get("udid");
	}

	@Test
	public void videoClickIsPosted() throws Exception {
		c.videoClick(a2, 3);
		// Example: the actionClick call, type video_click, ad7 from the constructor, act2 as
		// passed, bid 0 and play time 3.
		assertEquals("actionClick video_click ad7 act2 0 3 device-1", row(1));
		assertTrue(Host.await(() -> ShadowLog.getLogsForTag("xmlAction").stream()
				.anyMatch(l -> l.msg.equals("result video_click{\"result\":\"ok\"}"))));
	}

	@Test
	public void eachEventCarriesItsFields() throws Exception {
		// Index 1 picks act2.
		c.videoFinish(1, 30);
		assertEquals("actionClick video_finish ad7 act2 0 30 device-1", row(1));
		MediaPlayer p = new MediaPlayer();
		p.setDataSource("http://video.stub/ad.mp4");
		p.prepare();
		p.seekTo(4000);
		Host.await(() -> p.getCurrentPosition() == 4000);
		Application app = RuntimeEnvironment.getApplication();
		// The button must open its link, keep the player's 4000 ms position in Parameter.tempSeek,
		// and post bid b5.
		c.buttonListener(new HodoCmd(app), new ButtonData("b5", "http://shop.stub/item"), a2, p).onClick(null);
		assertEquals("http://shop.stub/item", shadowOf(app).getNextStartedActivity().getDataString());
		assertEquals(4000, Parameter.tempSeek);
		assertEquals("actionClick button_click ad7 act2 b5 0 device-1", row(2));
		VideoTimmer t = new VideoTimmer(c, 0);
		// 1100 ms of timer time is expected to be reported as a play time of 1.
		Thread.sleep(1100);
		c.endTimer(t);
		assertEquals("actionClick video_finish ad7 act1 0 1 device-1", row(3));
		c.onceVideoFinish("http://ad.hodo.stub/api/once", 7);
		assertEquals("once video_finish ad7 act1 0 7 device-1", row(4));
	}

	@Test
	public void badIndexPostsNothing() throws Exception {
		// Index 2 is past the two actions, and the cleared list has no actions at all, so neither
		// task may post.
		new VideoFinishTask(c, 2, 5).run();
		c.actionData.clear();
		new OnceVideoFinishTask(c, Parameter.actionClick, 5).run();
		assertEquals(0, StubServer.stored.size());
	}
}
