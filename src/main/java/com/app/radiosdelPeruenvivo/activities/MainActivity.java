package com.app.radiosdelPeruenvivo.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.app.radiosdelPeruenvivo.R;
import com.app.radiosdelPeruenvivo.fragments.FragmentHome;
import com.app.radiosdelPeruenvivo.models.ItemRadio;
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

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new FragmentHome()).commit();
        }
    }

    /**
     * Plays the stream of the station at position in the list that playback comes from
     * (Constant.item_radio).
     */
    public void clickPlay(int position, boolean isPlay, int type) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(Constant.item_radio.get(position).getRadio_url());
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the player with the name of the station at position.
     */
    public void openPlay(int position, boolean isPlay) {
        ItemRadio itemRadio = Constant.item_radio.get(position);
        txt_player.setText(itemRadio.getRadio_name());
        txt_player.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        mediaPlayer.release();
        super.onDestroy();
    }
}
