package fail.labs.juegos_de_chinos;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * NamingActivity's player list. ArrayAdapter keeps the given list, so add() goes into it; a row
 * shows the player's avatar beside the nickname.
 */
public class UserListAdapter extends ArrayAdapter<User>
{
    public UserListAdapter(Context context, ArrayList<User> users)
    {
        super(context, 0, users);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
        User user = getItem(position);
        row.setText(user.getNickname());
        row.setCompoundDrawablesWithIntrinsicBounds(user.getAvatar(), 0, 0, 0);
        return row;
    }
}
