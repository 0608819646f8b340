/*
 * Collects the players for a game: each nickname typed and confirmed is checked for being
 * non-empty and not yet used, then stored as a User with the currently chosen avatar in a list
 * shown through an adapter. Tapping the avatar opens AvatarActivity for a result that replaces the
 * avatar for later players. Once at least two players exist, the next button passes the list to
 * GameActivity and closes this screen. Pausing and resuming send Pause, Play and Next broadcasts,
 * and Next goes out only on a resume that does not follow a pause.
 */
package fail.labs.juegos_de_chinos;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class NamingActivity extends ActionBarActivity
{	
	
	/**
	 * Backing list handed to users_adapter; the minimum-player check and the extras sent to
	 * GameActivity read this list directly.
	 */
	private ArrayList<User> users;
	private UserListAdapter users_adapter;					//array that store users nicknames
	private Button 	confirm_btn, next_activity_btn;	//next activity allow to go to next activity
	private EditText player_nickname_et;				//player nickname
	private TextView title_tv;							//Jugador #; keep update each time player set a nickname
	private ListView users_lv;
	/**
	 * Set in onPause and cleared in onResume, so only a resume that does not follow a pause
	 * switches to a new song.
	 */
	private boolean onPause = false;
	
	//toast	
	private Toast toast;
	private TextView txt_error;
	private View toast_layout;
	/**
	 * Number of the player shown in the title. It is incremented before display, so the title
	 * starts at "Jugador 1" and reads "Jugador 3" after two accepted players.
	 */
	private int index = 0;
	private ImageView avatar;
	/**
	 * Avatar given to each new User; it stays the same for every later player until another one is
	 * picked.
	 */
	private int idImagen =R.drawable.av1;
	//Intent
	protected static final int REQUEST_CODE = 10;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.naming_activity);
		
		//reference
		player_nickname_et		= (EditText) findViewById(R.id.nickname_et);
		title_tv				=  (TextView)findViewById(R.id.title_tv);
		avatar= (ImageView) findViewById(R.id.imagenAvatar);
		confirm_btn				= (Button)   findViewById(R.id.confirm_btn);
		next_activity_btn 		=  (Button)  findViewById(R.id.next_activity_btn);
	    
		//typeface 
		Typeface titleFont = Typeface.createFromAsset(getAssets(),"upclb.ttf");
		Typeface fontPlayerNickname	= Typeface.createFromAsset(getAssets(), "upcll.ttf");
		
		//asigned typeface to text
		title_tv.setTypeface(titleFont);
		player_nickname_et.setTypeface(fontPlayerNickname);
		confirm_btn.setTypeface(titleFont);
		
		//init usersListView
		init_list_view();
		
			
		title_tv.setText("Jugador " + Integer.toString(++index));
		
		//init toast
		init_toast(titleFont);
		
		
		confirm_btn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) 
			{
				
				String  nickname = player_nickname_et.getText().toString();
				User new_user;
				
				// An empty or repeated nickname only shows an error toast and adds nothing.
				if(!wrong_nickname(nickname))
				{	
					new_user = new User(nickname,idImagen);
					users_adapter.add(new_user);
					users_adapter.notifyDataSetChanged();
					// The field is cleared and the title advanced only after a successful add,
					// which keeps the shown number at list size plus one.
					player_nickname_et.setText("");
					title_tv.setText("Jugador " + Integer.toString(++index));
				}
			}
		});
			
		next_activity_btn.setOnClickListener(new View.OnClickListener()
		{
			
			public void onClick(View v)
			{
				// Two players is the minimum; with zero or one only the error toast appears.
				if(users.size() < 2)
				{
					wrong_format(R.string.error_min_players);
				}
					
				else
				{
					Intent intent = new Intent(NamingActivity.this, GameActivity.class);
					intent.putParcelableArrayListExtra("users", users);
					// At the start both extras carry the same list. enable_zero_btn is false here,
					// while PartialWinnerActivity later sends true.
					intent.putParcelableArrayListExtra("active_users", users);
					intent.putExtra("enable_zero_btn", false);
					startActivity(intent);
					finish();
				}
			}
		});
		
		avatar.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(NamingActivity.this, AvatarActivity.class);
		 		startActivityForResult(i, REQUEST_CODE);
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	super.onActivityResult(requestCode, resultCode, data);

		if(resultCode == REQUEST_CODE)
		{
			// The default 1 applies when the returned intent has no idImagen extra.
			idImagen = data.getIntExtra("idImagen",1);
			avatar.setImageResource(idImagen);
		}
	}
	
		
	private void init_toast(Typeface font)
	{
		LayoutInflater inflater = getLayoutInflater();
		// Inflated once and reused by wrong_format for every error message.
		toast_layout = inflater.inflate(R.layout.toast, (ViewGroup) findViewById(R.id.toast_layout));
		txt_error = (TextView) toast_layout.findViewById(R.id.txt_error);
		txt_error.setTypeface(font);
				
		toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
	}
	
	
	private void init_list_view()
	{
		users = new ArrayList<User>();
		users_adapter = new UserListAdapter(this, users);
		
		users_lv = (ListView) findViewById(R.id.users_lv);
		View header = getLayoutInflater().inflate(R.layout.listview_header_layout, null);
		// The header is added before setAdapter, which older ListView versions require.
		users_lv.addHeaderView(header);
		users_lv.setAdapter(users_adapter);	
	}
	
	
	private boolean wrong_nickname(String nickname)
	{
		boolean wrong = true;
		
		// Only the exact empty string is rejected, so a nickname made of spaces passes.
		if (nickname.equals(""))
			wrong_format(R.string.empty_nickname);
			
		else if(user_already_register(nickname))
			wrong_format(R.string.user_already_register);
		
		else wrong = false;
		
		return wrong;
	}	
	
	
	private boolean user_already_register(String nickname)
	{
		// Linear scan using case-sensitive equals, so names that differ only in case both count as
		// new.
		for(User user: users)
			if(nickname.equals(user.getNickname()))
				return true;
		
		return false;
	}
	
	
	private void wrong_format(int error)
	{
		// error is a string resource id, resolved by setText(int).
		txt_error.setText(error);
		toast.setView(toast_layout);
		toast.show();
	}

	
	public void onPause()
	{		
		super.onPause();		
		onPause = true;
		Log.i("Main activity", "onPause");
		pausePlayer();
	}

	public void onResume(){
		
		// The first resume, including the one right after onCreate, switches to base_animada and
		// plays. A resume after a pause only resumes playback.
		if(!onPause)
		{
			nextSong();
			playPlayer();
		}
		else
			{
				playPlayer();
				onPause = false;
			}
		
		super.onResume();
	}
	
	private void playPlayer(){
		Intent intent =  new Intent();
		
		intent.setAction("Play");
		Log.i("MenuActivity", "play song");
		sendBroadcast(intent);	
	}
	
	private void pausePlayer(){
		Intent intent =  new Intent();
		intent.setAction("Pause");
			
		sendBroadcast(intent);	
	}
	
	private void nextSong(){
		Intent intent =  new Intent();
		intent.setAction("Next");
		// Carries the raw resource id of the track along with the Next action.
		intent.putExtra("fileID", R.raw.base_animada);
		sendBroadcast(intent);
	}
	
	
}
