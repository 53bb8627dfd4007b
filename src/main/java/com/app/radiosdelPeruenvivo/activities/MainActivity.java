/*
 * Plays radio streams and hosts the screens. onCreate makes one MediaPlayer, which starts itself
 * when preparation ends, and puts FragmentHome in fragment_container. clickPlay and openPlay look
 * a station up by index in the shared Constant.item_radio, so that list must hold the row first;
 * an index outside it throws.
 */
package com.app.radiosdelPeruenvivo.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.app.radiosdelPeruenvivo.R;
import com.app.radiosdelPeruenvivo.fragments.FragmentHome;
import com.app.radiosdelPeruenvivo.utils.Constant;

import java.io.IOException;

public class MainActivity extends FragmentActivity {

    private MediaPlayer mediaPlayer;
    private TextView txt_player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        txt_player = findViewById(R.id.txt_player);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });

        // On recreation the fragment manager restores FragmentHome by itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new FragmentHome()).commit();
        }
    }

    /** Plays the station at position in Constant.item_radio, the list playback comes from. */
    public void clickPlay(int position, boolean isPlay, int type) {
        try {
            // reset returns the player to its idle state, where setDataSource is allowed, even
            // while another station is playing.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(Constant.item_radio.get(position).getRadio_url());
            // Preparation runs off the main thread and the prepared listener from onCreate starts
            // playback; if setDataSource throws, the error is only printed and nothing plays.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Shows the player with the station's name. */
    public void openPlay(int position, boolean isPlay) {
        txt_player.setText(Constant.item_radio.get(position).getRadio_name());
        txt_player.setVisibility(View.VISIBLE);
    }
}
