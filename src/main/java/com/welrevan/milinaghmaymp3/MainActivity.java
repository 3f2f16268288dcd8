/*
 * Each tap runs reset, setDataSource and prepareAsync on the shared player, and the listener set
 * in onCreate starts playback once preparation ends; onDestroy releases the player.
 */
package com.welrevan.milinaghmaymp3;

import android.app.ListActivity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;

/**
 * Lists the titles of Songs and streams the file of the row tapped through one MediaPlayer.
 */
public class MainActivity extends ListActivity {
	final MediaPlayer player = new MediaPlayer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, Songs.songs));
		player.setOnPreparedListener(MediaPlayer::start);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Reset returns the player to idle, so a new source can be set even while an earlier song
		// plays or is still preparing.
		player.reset();
		try {
			// The row position indexes Songs.urls, so urls must line up with songs row for row.
			player.setDataSource(Songs.urls[position]);
			player.prepareAsync();
		} catch (IOException e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onDestroy() {
		player.release();
		super.onDestroy();
	}
}
