/*
 * Main menu whose buttons open NamingActivity, OptionActivity and ReglasActivity. On every resume
 * it tells the background music service to reload the base track and play it, and on pause it
 * tells the service to pause. Each command is broadcast only after checking, through
 * ActivityManager, that the service is running.
 */
package fail.labs.juegos_de_chinos;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;

public class MenuActivity extends ActionBarActivity
{
    private Button play_btn;
    private Button opciones_btn;
    private Button creditos_btn;

    private boolean onPause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        play_btn = (Button) findViewById(R.id.play_btn);
        opciones_btn = (Button) findViewById(R.id.option_btn);
        creditos_btn = (Button) findViewById(R.id.credit_btn);

        Typeface fuente = Typeface.createFromAsset(getAssets(), "upclb.ttf");

        play_btn.setTypeface(fuente);
        opciones_btn.setTypeface(fuente);
        creditos_btn.setTypeface(fuente);

        play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is not finished, so it stays beneath the screens it opens.
                Intent intent = new Intent(MenuActivity.this, NamingActivity.class);
                startActivity(intent);
            }
        });

        opciones_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MenuActivity.this,OptionActivity.class);
                startActivity(i);
            }
        });

        creditos_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MenuActivity.this,ReglasActivity.class);
                startActivity(i);
            }
        });
    }

    @Override
    public void onPause() {
        pausePlayer();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Next comes before Play because the service's Next handler only prepares the track and
        // Play then starts it, so each return to the menu starts base_lenta from the beginning.
        nextSong();
        playPlayer();
        super.onResume();
    }

    private void playPlayer()
    {
        if(isMyServiceRunning(BackGroundMusicService.class))
        {
           Intent intent = new Intent();
           intent.setAction("Play");

           sendBroadcast(intent);
        }
    }

    private void pausePlayer()
    {
        // When the service is not running, the pause request is dropped.
        if(isMyServiceRunning(BackGroundMusicService.class))
        {
           Intent intent = new Intent();
           intent.setAction("Pause");

           sendBroadcast(intent);
        }
    }

    /**
     * Le avisa al Background Music Service que se tiene que cambiar la cancion de fondo.
     * */
    private void nextSong()
    {
        if(isMyServiceRunning(BackGroundMusicService.class))
        {
            Intent intent = new Intent();
            intent.setAction("Next");
            // The service reads "fileID" from each broadcast and loads that raw resource on Next.
            intent.putExtra("fileID", R.raw.base_lenta);

            sendBroadcast(intent);
        }
    }

    private boolean isMyServiceRunning(Class<?> serviceClass)
    {
        ActivityManager manager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for as many entries as the system will return, so the search is
        // not cut short.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
        {
            // Compares fully qualified class names, such as
            // "fail.labs.juegos_de_chinos.BackGroundMusicService".
            if (serviceClass.getName().equals(service.service.getClassName()))
            {
                return true;
            }
        }
        return false;
    }
}
