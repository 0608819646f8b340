/*
 * Announces the player left at the end and shows that player's nickname and avatar. Play again
 * rebuilds the active list from the full roster and restarts GameActivity with zero stones
 * allowed. The other button opens MenuActivity. Both paths finish this screen.
 */
package fail.labs.juegos_de_chinos;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class LoserActivity extends ActionBarActivity {

    private TextView loser_tv;
    private TextView txtAdvert;

    private Button play_again_btn;
    private Button back_menu_btn;

    private ImageView avatar;

    /**
     * Full roster, carried through every round; it is the source for the next game's players.
     */
    private ArrayList<User> users;
    /**
     * Received from GuessActivity; it is emptied and refilled from users before a new game starts.
     */
    private ArrayList<User> active_users;

    private String loser_nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loser_layout);

        loser_tv = (TextView) findViewById(R.id.loser_tv);
        play_again_btn = (Button) findViewById(R.id.play_again_btn);
        back_menu_btn = (Button) findViewById(R.id.back_menu_btn);
        txtAdvert =  (TextView) findViewById(R.id.txtAdvert);
        avatar = (ImageView) findViewById(R.id.avatarLose);
        Typeface fuente = Typeface.createFromAsset(getAssets(), "upclb.ttf");

        loser_tv.setTypeface(fuente);
        play_again_btn.setTypeface(fuente);
        back_menu_btn.setTypeface(fuente);
        txtAdvert.setTypeface(fuente);

        users = getIntent().getParcelableArrayListExtra("users");
        active_users = getIntent().getParcelableArrayListExtra("active_users");
        // GuessActivity sends the last remaining player under "loser"; this extra must be present,
        // since its fields are read at once.
        User loser = getIntent().getParcelableExtra("loser");
        loser_tv.setText(loser.getNickname());
        avatar.setImageResource(loser.getAvatar());
        play_again_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                Intent intent = new Intent(LoserActivity.this, GameActivity.class);
                clone_users_list();
                intent.putParcelableArrayListExtra("users", users);
                intent.putParcelableArrayListExtra("active_users", active_users);
                // Zero stones are allowed in games started from here.
                intent.putExtra("enable_zero_btn", true);
                startActivity(intent);
                finish();
            }
        });

        back_menu_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoserActivity.this, MenuActivity.class);
                // No extras are passed, so the roster is not carried along on this path.
                startActivity(intent);
                finish();
            }
        });
    }

    private void clone_users_list() {
        // Clearing first avoids duplicates; a roster of four, for example, yields exactly those
        // four in roster order, whatever the last round left.
        active_users.clear();
        for (User user : users) {
            active_users.add(user);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
    }

    @Override
    public void onResume() {
        // Play goes out before the base onResume and Pause after the base onPause, as in the other
        // game screens.
        playPlayer();
        super.onResume();
    }

    private void playPlayer()
    {
        Intent intent = new Intent();
        intent.setAction("Play");
        sendBroadcast(intent);
    }

    private void pausePlayer()
    {
        Intent intent = new Intent();
        intent.setAction("Pause");
        sendBroadcast(intent);
    }
}
