/*
 * Plays whole rounds under Robolectric by clicking through the screens. newGame confirms nicknames
 * on NamingActivity and opens GameActivity, pick presses stone buttons, guess types and confirms
 * sums, and open follows the Intent the current screen last started into the next screen. Each
 * followed Intent is parceled and unparceled, so the User extras go through writeToParcel and
 * CREATOR as they would on a device.
 */
package fail.labs.juegos_de_chinos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class GameFlowTest
{
    /**
     * Indexed by the stone count, so pick(game, 2) presses two_btn; only counts 0 to 3 exist.
     */
    private static final int[] STONE_BUTTONS = {R.id.zero_btn, R.id.one_btn, R.id.two_btn, R.id.three_btn};

    /** The next screen that {@code from} started, its Intent parceled as on a device. */
    private static <T extends Activity> T open(Activity from, Class<T> screen)
    {
        // getNextStartedActivity takes the oldest unread started Intent, and the component check
        // makes a wrong screen fail here rather than deep inside activity setup.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Writing the Intent out and reading it back from position 0 copies the extras through the
        // Parcel, as a real screen change does.
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Without this loader the parceled User extras could not be resolved when the new screen
        // reads them.
        delivered.setExtrasClassLoader(User.class.getClassLoader());
        // setup takes the screen through creation to a resumed, visible state, so its views are
        // ready for clicks and reads.
        return Robolectric.buildActivity(screen, delivered).setup().get();
    }

    private static GameActivity newGame(String... nicknames)
    {
        NamingActivity naming = Robolectric.buildActivity(NamingActivity.class).setup().get();
        // Players are confirmed in argument order, and that order is the turn order in every later
        // screen.
        for (String nickname : nicknames)
        {
            ((EditText) naming.findViewById(R.id.nickname_et)).setText(nickname);
            naming.findViewById(R.id.confirm_btn).performClick();
        }
        // Pressing next starts GameActivity, which open then follows.
        naming.findViewById(R.id.next_activity_btn).performClick();
        return open(naming, GameActivity.class);
    }

    private static void pick(Activity game, int... stones)
    {
        for (int stone : stones)
            game.findViewById(STONE_BUTTONS[stone]).performClick();
    }

    private static void guess(Activity guess, String... sums)
    {
        for (String sum : sums)
        {
            ((EditText) guess.findViewById(R.id.sum_et)).setText(sum);
            guess.findViewById(R.id.confirm_btn).performClick();
        }
    }

    private static String text(Activity screen, int id)
    {
        return ((TextView) screen.findViewById(id)).getText().toString().trim();
    }

    static int image(Activity screen, int id)
    {
        // Returns the resource id the drawable was built from, so it can be compared with
        // R.drawable constants.
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachPlayerPicksStonesThenGuessingStarts()
    {
        // With no avatar picked, every player shows av1.
        GameActivity game = newGame("Ana", "Beto");
        assertEquals("Ana", text(game, R.id.nickname_tv));
        assertEquals(R.drawable.av1, image(game, R.id.imagenFondoGameIcon));
        pick(game, 1);
        assertEquals("Beto", text(game, R.id.nickname_tv));
        pick(game, 3);

        // After Ana hides 1 and Beto hides 3, the Intent to GuessActivity carries each active
        // player's count in naming order, plus the full player list.
        Intent guess = shadowOf(game).getNextStartedActivity();
        assertEquals(GuessActivity.class.getName(), guess.getComponent().getClassName());
        ArrayList<User> active = guess.getParcelableArrayListExtra("active_users");
        assertEquals(1, active.get(0).getNumber_of_stones());
        assertEquals(3, active.get(1).getNumber_of_stones());
        assertEquals(2, guess.<User>getParcelableArrayListExtra("users").size());
    }

    @Test
    public void zeroButtonIsOffInTheFirstRoundAndOnWhenTheCallerAsks()
    {
        // The zero button starts disabled in the first round; a caller enables it through the
        // enable_zero_btn extra.
        GameActivity first = newGame("Ana", "Beto");
        assertFalse(first.findViewById(R.id.zero_btn).isEnabled());

        // Copying the first game's Intent keeps its player extras and adds only the flag.
        Intent next = new Intent(first.getIntent()).putExtra("enable_zero_btn", true);
        Button zero = (Button) Robolectric.buildActivity(GameActivity.class, next).setup().get().findViewById(R.id.zero_btn);
        assertTrue(zero.isEnabled());
        assertEquals(R.drawable.background_btn, shadowOf(zero.getBackground()).getCreatedFromResId());
    }

    @Test
    public void threePlayersPlayThroughARoundWinnerToTheLoser()
    {
        // Each player hides 1, so the sum is 3. The guesses 2, 3 and 4 come from Ana, Beto and
        // Caro in turn, so only Beto hits, and the partial winner screen shows him in loser_tv.
        GameActivity game = newGame("Ana", "Beto", "Caro");
        pick(game, 1, 1, 1);
        GuessActivity guess = open(game, GuessActivity.class);
        guess(guess, "2", "3", "4");

        PartialWinnerActivity winner = open(guess, PartialWinnerActivity.class);
        assertEquals("Beto", text(winner, R.id.loser_tv));
        assertEquals(R.drawable.av1, image(winner, R.id.avatarPartial));
        winner.findViewById(R.id.keep_playing_btn).performClick();

        // The next round has Ana and Caro left, with zero allowed and Ana first.
        game = open(winner, GameActivity.class);
        assertTrue(game.findViewById(R.id.zero_btn).isEnabled());
        assertEquals("Ana", text(game, R.id.nickname_tv));
        // Ana hides 0 and Caro hides 2, so the sum is 2. Ana guesses 1 and misses, Caro guesses 2
        // and hits, so Ana is the last one left and lands on LoserActivity.
        pick(game, 0, 2);
        guess = open(game, GuessActivity.class);
        assertEquals("Ana", text(guess, R.id.nickname_tv));
        guess(guess, "1", "2");

        LoserActivity loser = open(guess, LoserActivity.class);
        assertEquals("Ana", text(loser, R.id.loser_tv));
        assertEquals(R.drawable.av1, image(loser, R.id.avatarLose));
        loser.findViewById(R.id.play_again_btn).performClick();
        // Play again restores all three players in order: after two picks it is the third player's
        // turn.
        game = open(loser, GameActivity.class);
        assertTrue(game.findViewById(R.id.zero_btn).isEnabled());
        pick(game, 1, 1);
        assertEquals("Caro", text(game, R.id.nickname_tv));

        // open at 347 has already consumed the play-again Intent, so this one must be the trip
        // back to the menu.
        loser.findViewById(R.id.back_menu_btn).performClick();
        open(loser, MenuActivity.class);
    }

    @Test
    public void withNoHitGuessingStartsAgainFromTheFirstPlayer()
    {
        // Both players hide 1, so the sum is 2.
        GameActivity game = newGame("Ana", "Beto");
        pick(game, 1, 1);
        GuessActivity guess = open(game, GuessActivity.class);
        // Guesses 0 and 1 both miss, so the round shows try_again, returns to Ana and starts no
        // screen.
        guess(guess, "0", "1");
        assertEquals(guess.getString(R.string.try_again), NamingActivityTest.toastText());
        assertEquals("Ana", text(guess, R.id.nickname_tv));
        assertNull(shadowOf(guess).getNextStartedActivity());

        // On the retry, Ana misses with 1 and Beto hits with 2, so Ana loses.
        guess(guess, "1", "2");
        assertEquals("Ana", text(open(guess, LoserActivity.class), R.id.loser_tv));
    }

    @Test
    public void emptyAndRepeatedGuessesAreRefused()
    {
        // An empty sum is refused. Ana's 3 is accepted but misses the sum of 2, so Beto guesses
        // next; his repeated 3 is refused, and he stays on turn with nothing started.
        GameActivity game = newGame("Ana", "Beto");
        pick(game, 1, 1);
        GuessActivity guess = open(game, GuessActivity.class);
        guess(guess, "");
        assertEquals(guess.getString(R.string.empty_sum), NamingActivityTest.toastText());
        guess(guess, "3", "3");
        assertEquals(guess.getString(R.string.number_already_said), NamingActivityTest.toastText());
        assertEquals("Beto", text(guess, R.id.nickname_tv));
        assertNull(shadowOf(guess).getNextStartedActivity());
    }
}
