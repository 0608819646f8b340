/*
 * Displays the rules and development credits in two custom fonts and drives the music by
 * broadcast. Every resume sends Next with base_lenta and then Play, and every pause sends Pause.
 */
package fail.labs.juegos_de_chinos;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.widget.TextView;

public class ReglasActivity extends ActionBarActivity 
{
	
	private TextView txtRules;
	private TextView txtDevelopment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_rules);
	        
	       txtRules = (TextView)findViewById(R.id.reglas);
	       txtDevelopment = (TextView)findViewById(R.id.desarrollo);
	       
	       Typeface fuente = Typeface.createFromAsset(getAssets(),"upclb.ttf");
	       Typeface fuente2 =Typeface.createFromAsset(getAssets(),"upcll.ttf");
	       // The credits use upclb.ttf and the rules use upcll.ttf, the same pair NamingActivity
	       // uses for its title and nickname field.
	       txtDevelopment.setTypeface(fuente);
	       txtRules		.setTypeface(fuente2);

	}

	
	@Override
	public void onPause() 
	{
		Log.i("Main activity", "onPause");
		// Pause is broadcast before super.onPause here, whereas the other screens call super
		// first.
		pausePlayer();	
		super.onPause();
	}
	
	
	@Override
	public void onResume()
	{
		// There is no pause flag here, unlike NamingActivity, so returning from the background
		// also switches to base_lenta before Play.
		nextSong();
		playPlayer();
	
		super.onResume();
	}
	
	
	private void playPlayer()
	{
		Intent intent =  new Intent();
		
		intent.setAction("Play");
		Log.i("MenuActivity", "play song");
		sendBroadcast(intent);	
	
	}
	
	
	private void pausePlayer()
	{
		Intent intent =  new Intent();
		intent.setAction("Pause");
		Log.i("MenuActivity", "pausePlayer()");
		sendBroadcast(intent);
	
	}
	
	
	private void nextSong()
	{
		Intent intent =  new Intent();
		intent.setAction("Next");
		intent.putExtra("fileID", R.raw.base_lenta);
		sendBroadcast(intent);
	}

}
