/*
 * Shows a mute checkbox that both reflects and controls whether BackGroundMusicService is running,
 * with checked meaning the service is stopped. Clicking the box stops or starts the service. Each
 * resume sends a Play broadcast, but only while the service runs.
 */
package fail.labs.juegos_de_chinos;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

public class OptionActivity extends ActionBarActivity
{
	
	private CheckBox mute_cb; 
	private TextView txtOpt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_option);
        //Tipo de fuente
        Typeface fuente = Typeface.createFromAsset(getAssets(),"upclb.ttf");
        
        mute_cb = (CheckBox) findViewById(R.id.mute_checkBox);
        txtOpt = (TextView) findViewById(R.id.txtOpt);
        mute_cb.setTypeface(fuente);
        txtOpt.setTypeface(fuente);
        
        boolean isRunning = isMyServiceRunning(BackGroundMusicService.class);
        
        // Checked means muted, so the box shows the inverse of the running state.
        mute_cb.setChecked(!isRunning);
        
        
        mute_cb.setOnClickListener(
        		new View.OnClickListener()
        		{	
		        	public void onClick(View view)
		        	{
		        		Intent srv = new Intent(OptionActivity.this, BackGroundMusicService.class);
		                
		        		// isChecked already holds the new state when onClick runs, so checking the
		        		// box stops the music and unchecking starts it.
		        		if(mute_cb.isChecked())
		        			stopService(srv);
		        		else
		        			startService(srv);
		        	}
        		}
		);
	}
	
	
	@Override
	public void onResume()
	{
		playPlayer();
		super.onResume();
	}
	
	
	private void playPlayer()
	{
		// When muted, no broadcast is sent, so nothing asks for playback to restart.
		if(isMyServiceRunning(BackGroundMusicService.class))
		{
			Intent intent =  new Intent();
			intent.setAction("Play");
			sendBroadcast(intent);
		}
	}
	
	
	private boolean isMyServiceRunning(Class<?> serviceClass)
	{
	    ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	    
	    boolean running = false;
	    
	    // Integer.MAX_VALUE asks for every running service. A match is by fully qualified class
	    // name and ends the scan.
	    for (RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
	    {
	    	if (serviceClass.getName().equals(service.service.getClassName()))
	    	{
	    		running = true;
	    		break;
	        }
	    }
	    
	    return running;
	}
	
}
