/*
 * Shows the round winner, passed in as the winner extra, with nickname and avatar. It keeps the
 * users and active_users lists only to hand them back. Keep playing restarts GameActivity with
 * both lists and enable_zero_btn set to true, then closes this screen. Pause and resume broadcast
 * Pause and Play without changing the song.
 */
package fail.labs.juegos_de_chinos;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class PartialWinnerActivity extends ActionBarActivity
{

	private TextView winner_tv, txtAdvert;
	private ImageView avatar;
	private Button keep_playing_btn;
	private ArrayList<User> users, active_users;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.partial_winner_layout);
		
		//typeface
	   Typeface fuente = Typeface.createFromAsset(getAssets(),"upclb.ttf");
		
		keep_playing_btn 	= (Button) 		findViewById 	(R.id.keep_playing_btn	);
		winner_tv			= (TextView) 	findViewById	(R.id.loser_tv			);
		txtAdvert			= (TextView)	findViewById	(R.id.txtAdvert);
		avatar				= (ImageView)	findViewById	(R.id.avatarPartial);
		
		keep_playing_btn	.setTypeface(fuente);
		winner_tv			.setTypeface(fuente);
		txtAdvert			.setTypeface(fuente);
		
		users = getIntent		()
			 	.getParcelableArrayListExtra("users"		);
		
		
		active_users = getIntent()
				.getParcelableArrayListExtra("active_users");
		
			
		// The intent must carry winner; without that extra this is null and the next line fails.
		User winner = getIntent()
						.getParcelableExtra("winner");
		winner_tv	.setText	(winner.getNickname()	);	
		avatar		.setImageResource(winner.getAvatar());
	
		
		keep_playing_btn.setOnClickListener(
				
				new View.OnClickListener() 
				{
					public void onClick(View view)
					{
						Intent intent =  new Intent(PartialWinnerActivity.this, GameActivity.class);
						
						intent.putParcelableArrayListExtra("users"			, users			);
						intent.putParcelableArrayListExtra("active_users"	, active_users	);
						// True here, unlike the false sent when the game first starts from
						// NamingActivity.
						intent.putExtra			("enable_zero_btn"	, true			);
						
						startActivity(intent);
						// finish removes this screen, so Back from the game does not return to it.
						finish();
					}
				}
		);
		
	}
	
	public void onPause() {
		super.onPause();
		Log.i("Main activity", "onPause");
		pausePlayer();
	
}

	public void onResume(){
		// Only Play is sent, so the current song carries on rather than switching.
		playPlayer();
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

}
