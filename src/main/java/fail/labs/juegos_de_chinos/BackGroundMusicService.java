/*
 * Plays one looping music track for the whole app and takes its commands by broadcast instead of
 * binding. The first start command registers a receiver for "Play", "Pause" and "Next" and creates
 * the player. After that, activities send those actions as they resume and pause. The receiver
 * runs the Runnable that the shared callbacks map holds for each action, so the map must be filled
 * before the receiver is registered.
 */
package fail.labs.juegos_de_chinos;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BackGroundMusicService extends Service
{
    /**
     * Guards the one-time setup, so later start commands only return START_STICKY.
     */
    private boolean init = false;
    private MediaPlayer mediaPlayer;
    private BroadcastReceiver eventReceiver;
    private Map<String, Runnable> callbacks;

    /**
     * Raw resource id of the track to load; it is set at the first start and again by every
     * broadcast.
     */
    private int fileID;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent,flags,startId);

        if(!init)
        {
            registerCallbacks();
            initEventListener();

            // The start extra is "idFile", while broadcasts use "fileID". A sticky restart
            // brings no intent, so it starts on R.raw.base_lenta.
            fileID = intent == null ? R.raw.base_lenta : intent.getIntExtra("idFile", R.raw.base_lenta);
            initPlayer();
            init = true;
        }

        return START_STICKY;
    }

    private void registerCallbacks()
    {
        // Built before initEventListener registers the receiver, which looks up actions in this
        // map.
        callbacks = new HashMap<String, Runnable>();
        callbacks.put("Play", new Runnable()
        {
            @Override
            public void run() {
                play();
            }
        });
        callbacks.put("Pause", new Runnable()
        {
            @Override
            public void run() {
                pause();
            }
        });
        callbacks.put("Next", new Runnable()
        {
            @Override
            public void run() {
                try
                {
                    nextSong();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDestroy()
    {
        stop();
        unregisterReceiver(eventReceiver);
    }

    private void initEventListener()
    {
        IntentFilter intentFilter = initIntentFilter();
        eventReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Play and Pause broadcasts carry no "fileID" extra, so each of them resets this
                // to R.raw.base_lenta; only a later "Next" loads the value.
                fileID = intent.getIntExtra("fileID", R.raw.base_lenta);
                // The filter admits only the three actions put in the map, so this lookup always
                // finds a Runnable.
                callbacks.get(action).run();
            }
        };
        registerReceiver(eventReceiver, intentFilter);
    }

    private IntentFilter initIntentFilter()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Play");
        intentFilter.addAction("Pause");
        intentFilter.addAction("Next");
        return intentFilter;
    }

    private void initPlayer()
    {
        // MediaPlayer.create returns a player that is already prepared, so play can start it
        // directly.
        mediaPlayer = MediaPlayer.create(this, fileID);
        mediaPlayer.setLooping(true);
    }

    private void play()
    {
        if(mediaPlayer != null)
        {
            mediaPlayer.start();
        }
    }

    private void pause()
    {
        // Skipped when nothing is playing, for example after stop has set the player to null.
        if(mediaPlayer != null && mediaPlayer.isPlaying())
        {
            mediaPlayer.pause();
        }
    }

    private void nextSong() throws IOException
    {
        // Reset returns the player to idle so a new data source can be set; after prepare the
        // player is ready but not playing, so a following "Play" broadcast starts it.
        mediaPlayer.reset();
        mediaPlayer.setDataSource(this, Uri.parse("android.resource://fail.labs.juegos_de_chinos/" + fileID));
        mediaPlayer.setLooping(true);
        mediaPlayer.prepare();
    }

    private void stop()
    {
        // Release frees the native player, and setting the field to null turns later play and
        // pause calls into no-ops.
        mediaPlayer.release();
        mediaPlayer = null;
    }
}
