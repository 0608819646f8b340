/*
 * Tests NamingActivity as reached from the menu's play button. Confirming a nickname adds a list
 * row and moves the "Jugador n" title on by one. An avatar picked in AvatarActivity comes back as
 * a result and goes to the next confirmed player, and bad input shows an error toast. toastText
 * reads that toast's text and is shared with GameFlowTest.
 */
package fail.labs.juegos_de_chinos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NamingActivityTest
{
    private NamingActivity naming;
    private ListView users_lv;

    @Before
    public void openNamingFromMenu() throws Exception
    {
        MenuActivity menu = (MenuActivity) MenuActivityTest.startLauncher();
        menu.findViewById(R.id.play_btn).performClick();
        naming = Robolectric.buildActivity(NamingActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        users_lv = (ListView) naming.findViewById(R.id.users_lv);
    }

    private void confirm(String nickname)
    {
        ((EditText) naming.findViewById(R.id.nickname_et)).setText(nickname);
        naming.findViewById(R.id.confirm_btn).performClick();
    }

    private String title()
    {
        return ((TextView) naming.findViewById(R.id.title_tv)).getText().toString();
    }

    /** Row i of the list; position 0 is the header. */
    private TextView row(int i)
    {
        // getView with a null convertView builds a fresh row; player i sits at adapter position i
        // + 1.
        return (TextView) users_lv.getAdapter().getView(i + 1, null, users_lv);
    }

    private static int avatarOf(TextView row)
    {
        // Index 0 of the compound drawables is the left one, where the row's avatar goes.
        return shadowOf(row.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    static String toastText()
    {
        // Only the latest toast is read, through the txt_error TextView of its custom view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.txt_error)).getText().toString();
    }

    @Test
    public void confirmedPlayersAreListedAndNextStartsTheGame()
    {
        // The title numbers the next player, so after two confirmations it reads "Jugador 3".
        assertEquals("Jugador 1", title());
        confirm("Ana");
        confirm("Beto");
        assertEquals("Jugador 3", title());
        assertEquals("Beto", row(1).getText().toString());
        assertEquals(R.drawable.av1, avatarOf(row(1)));

        naming.findViewById(R.id.next_activity_btn).performClick();
        Intent game = shadowOf(naming).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        ArrayList<User> users = game.getParcelableArrayListExtra("users");
        assertEquals(2, users.size());
        assertEquals(2, game.<User>getParcelableArrayListExtra("active_users").size());
        // NamingActivity finishes itself after starting the game.
        assertTrue(naming.isFinishing());
    }

    @Test
    public void pickedAvatarGoesToTheNextConfirmedPlayer()
    {
        confirm("Ana");
        naming.findViewById(R.id.imagenAvatar).performClick();
        ShadowActivity.IntentForResult request = shadowOf(naming).getNextStartedActivityForResult();
        assertEquals(AvatarActivity.class.getName(), request.intent.getComponent().getClassName());

        AvatarActivity avatars = Robolectric.buildActivity(AvatarActivity.class, request.intent).setup().get();
        Gallery gallery = (Gallery) avatars.findViewById(R.id.gallery);
        // Gallery position 3 holds av4; choosing it sets result code 10 and finishes the picker.
        gallery.performItemClick(gallery.getAdapter().getView(3, null, gallery), 3, 3);
        assertEquals(10, shadowOf(avatars).getResultCode());
        assertTrue(avatars.isFinishing());

        // Delivering the result sets the preview to av4. Ana keeps av1 because she was confirmed
        // before the pick, and Beto, confirmed after, gets av4.
        shadowOf(naming).receiveResult(request.intent, shadowOf(avatars).getResultCode(), shadowOf(avatars).getResultIntent());
        assertEquals(R.drawable.av4, GameFlowTest.image(naming, R.id.imagenAvatar));
        confirm("Beto");
        assertEquals(R.drawable.av1, avatarOf(row(0)));
        assertEquals(R.drawable.av4, avatarOf(row(1)));
    }

    @Test
    public void wrongNicknamesAndTooFewPlayersAreRefused()
    {
        confirm("");
        // An empty nickname and a repeated one are both refused, leaving one player and the title
        // at "Jugador 2"; the count subtracts the header row.
        assertEquals(naming.getString(R.string.empty_nickname), toastText());
        confirm("Ana");
        confirm("Ana");
        assertEquals(naming.getString(R.string.user_already_register), toastText());
        assertEquals("Jugador 2", title());
        assertEquals(1, users_lv.getAdapter().getCount() - 1);

        // Next with a single player shows error_min_players and starts nothing.
        naming.findViewById(R.id.next_activity_btn).performClick();
        assertEquals(naming.getString(R.string.error_min_players), toastText());
        assertNull(shadowOf(naming).getNextStartedActivity());
    }
}
