/*
 * These Robolectric tests launch the app's launcher activity, check that its list mirrors
 * Songs.songs, and drive taps through the shadow MediaPlayer. Every source gets a 1000 ms duration
 * and no preparation delay. Because of this, idling the main looper after a tap carries
 * prepareAsync through to the started state.
 */
package com.welrevan.milinaghmaymp3;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity activity;

	@Before
	public void launch() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.welrevan.milinaghmaymp3");
		// The launcher component is read from the manifest and cast to MainActivity, so setup
		// fails if that entry is not MainActivity or a subclass.
		Class<? extends MainActivity> launched = Class.forName(intent.getComponent().getClassName())
				.asSubclass(MainActivity.class);
		activity = Robolectric.buildActivity(launched, intent).setup().get();
		// ASSERT makes any call the player's current state forbids fail the test instead of being
		// ignored.
		shadowOf(activity.player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
	}

	private void tap(int position) {
		shadowOf(activity.getListView()).performItemClick(position);
		// Idling runs the queued prepared callback, which starts playback.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertPlaying(int position) {
		ShadowMediaPlayer player = shadowOf(activity.player);
		assertEquals(DataSource.toDataSource(Songs.urls[position]), player.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
	}

	private void assertListsSongs() {
		ListAdapter adapter = activity.getListAdapter();
		assertEquals(Songs.songs.length, adapter.getCount());
		for (int i = 0; i < Songs.songs.length; i++) {
			assertEquals(Songs.songs[i], adapter.getItem(i));
		}
	}

	@Test
	public void startListsEveryTitleInOrder() {
		assertEquals(152, Songs.songs.length);
		assertListsSongs();
	}

	@Test
	public void tapPlaysThatRowsUrlAndASecondTapReplacesIt() {
		tap(0);
		assertPlaying(0);
		tap(51);
		assertPlaying(51);
	}

	@Test
	public void fileThatCannotBeOpenedShowsItsMessage() {
		// The shadow throws this IOException from setDataSource only for this URL, which sends the
		// tap into the toast branch.
		ShadowMediaPlayer.addException(DataSource.toDataSource(Songs.urls[1]), new IOException("cannot open"));
		tap(1);
		assertEquals("cannot open", ShadowToast.getTextOfLatestToast());
		assertListsSongs();
	}
}
