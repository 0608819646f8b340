/*
 * Collects each active player's secret number of stones, from zero to three, one player at a time.
 * The screen shows the current player's nickname and avatar. A button press records the choice on
 * that player and moves on to the next one. After the last player, both lists go to GuessActivity;
 * "users" travels unchanged alongside "active_users" so that later screens can rebuild a round.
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

public class GameActivity extends ActionBarActivity {

    private TextView nickname_tv;
    private ImageView avatar;
    private Button zero_btn;
    private Button one_btn;
    private Button two_btn;
    private Button three_btn;

    private TextView txtInfo;

    /**
     * Full roster, passed along unchanged; active_users holds the players taking part in this
     * round.
     */
    private ArrayList<User> users;
    private ArrayList<User> active_users;

    /**
     * Position in active_users of the player choosing now; it starts at 0, so active_users must
     * hold at least one player.
     */
    private int index = 0;
    /**
     * Whether zero stones may be picked; false unless the caller sets "enable_zero_btn", which
     * LoserActivity does.
     */
    private boolean enable_zero_btn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        nickname_tv = (TextView) findViewById(R.id.nickname_tv);
        zero_btn = (Button) findViewById(R.id.zero_btn);
        one_btn = (Button) findViewById(R.id.one_btn);
        two_btn = (Button) findViewById(R.id.two_btn);
        three_btn = (Button) findViewById(R.id.three_btn);
        txtInfo = (TextView)findViewById(R.id.textView4);
        avatar = (ImageView)findViewById(R.id.imagenFondoGameIcon);
        Typeface fuente = Typeface.createFromAsset(getAssets(), "upclb.ttf");
        Typeface fuente2 = Typeface.createFromAsset(getAssets(), "upcll.ttf");

        nickname_tv.setTypeface(fuente);
        zero_btn.setTypeface(fuente);
        one_btn.setTypeface(fuente);
        two_btn.setTypeface(fuente);
        three_btn.setTypeface(fuente);
        txtInfo.setTypeface(fuente2);

        users = getIntent().getParcelableArrayListExtra("users");
        active_users = getIntent().getParcelableArrayListExtra("active_users");

        nickname_tv.setText(active_users.get(index).getNickname()+"  ");
        enable_zero_btn = getIntent().getBooleanExtra("enable_zero_btn", false);

        avatar.setImageResource(active_users.get(index).getAvatar());

        zero_btn.setEnabled(this.enable_zero_btn);

        // The special background is applied only when zero is allowed; otherwise the button keeps
        // its layout look and stays disabled.
        if(enable_zero_btn){
            zero_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_btn));
        }

        zero_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                choose_number(0);
            }
        });

        one_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose_number(1);
            }
        });

        two_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose_number(2);
            }
        });

        three_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose_number(3);
            }
        });
    }

    private void choose_number(int i) {
        // Stores the choice on the current player and then advances; with three players, for
        // example, the third press makes index 3, which equals the size and ends the round.
        active_users.get(index).setNumber_of_stones(i);
        index++;
        if(index != active_users.size()) {
            nickname_tv.setText(active_users.get(index).getNickname()+"  ");
            avatar.setImageResource(active_users.get(index).getAvatar());
        }else{
            // Both lists travel as parcelable extras, carrying each player's chosen count on to
            // the guessing step.
            Intent intent = new Intent(GameActivity.this, GuessActivity.class);
            intent.putParcelableArrayListExtra("users", users);
            intent.putParcelableArrayListExtra("active_users", active_users);
            startActivity(intent);
            // Finishing removes this screen, so Back cannot return to the choosing step.
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
    }

    @Override
    public void onResume() {
        // Play is sent on every resume and Pause on every pause, so the music follows whichever
        // game screen is in front.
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
