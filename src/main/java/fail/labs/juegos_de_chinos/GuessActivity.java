/*
 * Runs the guessing step: each active player in turn enters a guess for the total stones held by
 * all active players, and no two players may give the same number. Guesses are stored in each
 * player's total_stones, where -1 means no guess yet. After the last guess, the real total is
 * summed from the chosen stones. A player whose guess matches it leaves the round, and the game
 * moves to PartialWinnerActivity, or to LoserActivity when only one player remains. With no match,
 * the guesses are cleared and the same players guess again.
 */
package fail.labs.juegos_de_chinos;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class GuessActivity extends ActionBarActivity {

    private EditText sum_et;
    private TextView nickname_tv;
    private ImageView avatar;
    private Button confirm_btn;
    private TextView txt_error;

    private Toast toast;
    private View toast_layout;

    private ArrayList<User> users;
    private ArrayList<User> active_users;

    /**
     * Position in active_users of the player guessing now; it also counts the guesses already
     * stored.
     */
    private int index = 0;
    /**
     * Running total of chosen stones; calculate_sum adds to it, so it must be 0 before each check,
     * which try_again ensures.
     */
    private int sum = 0;

    /**
     * Set by there_is_winner and read by show_winner.
     */
    private User winner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guess_activity);

        sum_et = (EditText) findViewById(R.id.sum_et);
        nickname_tv = (TextView) findViewById(R.id.nickname_tv);
        confirm_btn = (Button) findViewById(R.id.confirm_btn);
        avatar = (ImageView) findViewById(R.id.imagenFondoGameIcon);
        Typeface fuente = Typeface.createFromAsset(getAssets(), "upclb.ttf");
        Typeface fuente2 = Typeface.createFromAsset(getAssets(), "upcll.ttf");

        nickname_tv.setTypeface(fuente);
        sum_et.setTypeface(fuente2);
        confirm_btn.setTypeface(fuente);

        users = getIntent().getParcelableArrayListExtra("users");
        active_users = getIntent().getParcelableArrayListExtra("active_users");

        clean_users();
        init_layout(fuente);

        nickname_tv.setText(active_users.get(index).getNickname()+"  ");
        avatar.setImageResource(active_users.get(index).getAvatar());

        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!sum_et.getText().toString().equals("")) {
                    int number = Integer.parseInt(sum_et.getText().toString());

                    if(number_has_been_said(number)) {
                        show_error_msg(R.string.number_already_said);
                    }else{
                        update_player_guess(number);

                        // update_player_guess has already advanced index, so a value equal to the
                        // size means everyone has guessed.
                        if(index != active_users.size()){
                            update_interface();
                        }else{
                            if(there_is_winner()){
                                show_winner();
                            }else{
                                try_again();
                            }
                        }
                    }
                }else{
                    show_error_msg(R.string.empty_sum);
                }
            }
        });
    }

    private void init_layout(Typeface fuente) {
        LayoutInflater inflater = getLayoutInflater();
        // One custom toast view is built here, and show_error_msg reuses it for every message.
        toast_layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_layout));
        txt_error = (TextView) toast_layout.findViewById(R.id.txt_error);
        txt_error.setTypeface(fuente);
        toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
    }

    private void clean_users(){
        for (User user : active_users) {
            // -1 marks a player who has not guessed yet, since a real total of chosen stones is
            // never negative.
            user.setTotal_stones(-1);
        }
    }

    private boolean number_has_been_said(int number){
        // Compares against the guesses stored up to the current player; if the first player said
        // 4, for example, the second gets an error on 4.
        for (int i = 0; i <= index; i++) {
            if(active_users.get(i).getTotal_stones() == number){
                return true;
            }
        }
        return false;
    }

    private void update_player_guess(int guess){
        // The post-increment stores the guess on the current player and then moves to the next
        // one.
        active_users.get(index++).setTotal_stones(guess);
    }

    private void show_winner(){
        Intent intent;
        // The winner object comes from active_users itself, so indexOf finds it.
        active_users.remove(active_users.indexOf(winner));

        // With three players, for example, removing the winner leaves two, so the round continues
        // through PartialWinnerActivity; with two players, one remains and that player has lost.
        if(active_users.size() == 1) {
            intent = new Intent(GuessActivity.this, LoserActivity.class);
            User loser = active_users.get(0);
            add_extras(intent, "loser", loser);
        }else{
            intent = new Intent(GuessActivity.this, PartialWinnerActivity.class);
            add_extras(intent, "winner", winner);
        }
        startActivity(intent);
        finish();
    }

    private void add_extras(Intent intent, String tag, User user){
        intent.putParcelableArrayListExtra("users", users);
        intent.putParcelableArrayListExtra("active_users", active_users);
        intent.putExtra(tag, user);
    }

    private void update_interface() {
        sum_et.setText("");
        sum_et.setHint("Suma");
        nickname_tv.setText(active_users.get(index).getNickname()+"  ");
        avatar.setImageResource(active_users.get(index).getAvatar());
    }

    private boolean there_is_winner() {
        calculate_sum();
        for (User user : active_users) {
            // Accepted guesses are all distinct, so at most one player can match; for example,
            // stones of 1, 2 and 3 sum to 6, and whoever guessed 6 wins.
            if(sum == user.getTotal_stones()){
                winner = user;
                return true;
            }
        }
        return false;
    }

    private void calculate_sum() {
        for (User user : active_users) {
            sum += user.getNumber_of_stones();
        }
    }

    private void try_again(){
        // The guesses are wiped but the chosen stones stay, so the players guess again for the
        // same total.
        clean_users();

        sum = 0;
        index = 0;

        nickname_tv.setText(active_users.get(index).getNickname()+"  ");
        avatar.setImageResource(active_users.get(index).getAvatar());
        sum_et.setText("");
        show_error_msg(R.string.try_again);
    }

    private void show_error_msg(int error) {
        txt_error.setText(error);
        toast.setView(toast_layout);
        toast.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayer();
    }

    @Override
    public void onResume() {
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
