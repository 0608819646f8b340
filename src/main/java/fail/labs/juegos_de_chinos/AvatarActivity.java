/*
 * Lets the player pick an avatar from a gallery of seven drawables and returns the chosen drawable
 * id to the activity that started it. While this screen is in front, it asks the background music
 * service by broadcast to play, and it asks the service to pause when the screen leaves the
 * foreground.
 */
package fail.labs.juegos_de_chinos;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

public class AvatarActivity extends ActionBarActivity
{
    /**
     * The result code sent with the chosen avatar; callers get 10, not the platform's RESULT_OK
     * (-1).
     */
    private static final int OK_RESULT_CODE = 10;
    private Gallery gallery;
    private TextView txt;
    /**
     * Drawable ids shown in the gallery; a tap's position indexes this same array, which is also
     * the one handed to the adapter.
     */
    private Integer[] avatares = {R.drawable.av1, R.drawable.av2,
            R.drawable.av3, R.drawable.av4, R.drawable.av5, R.drawable.av6,
            R.drawable.av7};

    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avatar);
        gallery = (Gallery)findViewById(R.id.gallery);
        txt = (TextView)findViewById(R.id.txtAvatar);
        Typeface font = Typeface.createFromAsset(getAssets(), "upclb.ttf");
        txt.setTypeface(font);
        gallery.setAdapter(new GalleryAdapter(this, avatares));
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                Intent intent = new Intent();
                // The extra carries the drawable resource id itself; for example, tapping the
                // third item returns R.drawable.av3.
                intent.putExtra("idImagen", avatares[position]);
                setResult(OK_RESULT_CODE, intent);
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("Main activity", "onPause");
        pausePlayer();
    }

    @Override
    public void onResume() {
        playPlayer();
        super.onResume();
    }

    /************************************************************************

     DESDE ACA, LLAMADOS PARA MANEJAR EL BACKGROUND MUSIC SERVICE

     */
    private void playPlayer()
    {
        Intent intent = new Intent();
        intent.setAction("Play");
        Log.i("MenuActivity", "play song");
        // Only an action is set, so the broadcast reaches any receiver registered for "Play", such
        // as the one in BackGroundMusicService.
        sendBroadcast(intent);
    }

    private void pausePlayer()
    {
        Intent intent = new Intent();
        intent.setAction("Pause");
        sendBroadcast(intent);
    }
}
