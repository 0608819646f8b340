/*
 * Checks the background music end to end under Robolectric. OptionActivity's mute box starts and
 * stops BackGroundMusicService, and the screens send it the "Play", "Pause" and "Next" broadcasts,
 * "Next" carrying a fileID. Each test asserts on the state of the service's MediaPlayer. The
 * shadow player needs every data source registered first, and the player itself is read from the
 * service's private field.
 */
package fail.labs.juegos_de_chinos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.END;
import static org.robolectric.shadows.ShadowMediaPlayer.State.PAUSED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.PREPARED;
import static org.robolectric.shadows.ShadowMediaPlayer.State.STARTED;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MusicTest
{
    private Application app;

    private static DataSource track(int id)
    {
        // The android.resource URI of a raw id; the service's player data source compares equal to
        // it, so it serves both for registration and for assertions.
        return DataSource.toDataSource("android.resource://fail.labs.juegos_de_chinos/" + id);
    }

    /** Robolectric's MediaPlayer plays only sources it has been told about. */
    static void tellTheHostAboutTheTracks()
    {
        // MediaInfo gives each track a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(track(R.raw.base_lenta), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(track(R.raw.base_animada), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Before
    public void setUp()
    {
        app = RuntimeEnvironment.getApplication();
        // Registering before each test means both tracks are known before any player is built.
        tellTheHostAboutTheTracks();
    }

    private CheckBox openOptions()
    {
        return (CheckBox) Robolectric.buildActivity(OptionActivity.class).setup().get().findViewById(R.id.mute_checkBox);
    }

    /** Unticks the options' mute box and runs the service it starts, listed as running. */
    private BackGroundMusicService startMusicFromOptions()
    {
        // The box is ticked while the music is off, so this click unticks it and asks for the
        // service to start.
        openOptions().performClick();
        Intent start = shadowOf(app).getNextStartedService();
        // startCommand runs onStartCommand with the captured Intent, flags 0 and start id 1.
        BackGroundMusicService service = Robolectric.buildService(BackGroundMusicService.class, start).create().startCommand(0, 1).get();
        // The service is listed among the ActivityManager's running services, because screens send
        // music commands only while it is listed, as the last test shows.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, BackGroundMusicService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
        return service;
    }

    private static MediaPlayer player(BackGroundMusicService service)
    {
        // Read by reflection, so renaming the service's mediaPlayer field breaks these tests.
        return ReflectionHelpers.getField(service, "mediaPlayer");
    }

    private void broadcast(Intent intent)
    {
        app.sendBroadcast(intent);
        // Idling the main looper delivers the broadcast to registered receivers before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void muteBoxIsTickedWhileTheMusicIsOffAndStartsOrStopsIt()
    {
        CheckBox mute = openOptions();
        assertTrue(mute.isChecked());
        mute.performClick();
        assertEquals(BackGroundMusicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Once the service runs and is listed, a fresh options screen shows the box unticked, and
        // clicking it stops the service.
        startMusicFromOptions();
        mute = openOptions();
        assertFalse(mute.isChecked());
        mute.performClick();
        assertEquals(BackGroundMusicService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void rulesShowTheRulesAndCreditsAndAskForTheSlowTrack()
    {
        ReglasActivity rules = Robolectric.buildActivity(ReglasActivity.class).setup().get();
        assertEquals(rules.getString(R.string.reglas_text), ((TextView) rules.findViewById(R.id.reglas)).getText().toString());
        assertEquals(rules.getString(R.string.desarrollo_text), ((TextView) rules.findViewById(R.id.desarrollo)).getText().toString());
        // Counted from the end, so broadcasts sent earlier during setup do not matter: the last
        // two are "Next" with the slow track, then "Play".
        int sent = shadowOf(app).getBroadcastIntents().size();
        Intent next = shadowOf(app).getBroadcastIntents().get(sent - 2);
        assertEquals("Next", next.getAction());
        assertEquals(R.raw.base_lenta, next.getIntExtra("fileID", 0));
        assertEquals("Play", shadowOf(app).getBroadcastIntents().get(sent - 1).getAction());
    }

    @Test
    public void musicWaitsLoopingAndFollowsTheScreens()
    {
        BackGroundMusicService service = startMusicFromOptions();
        // Starting the service prepares a looping player but does not play it yet.
        assertEquals(PREPARED, shadowOf(player(service)).getState());
        assertTrue(player(service).isLooping());

        // Resuming the menu sends "Play", which starts the slow track.
        Robolectric.buildActivity(MenuActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(STARTED, shadowOf(player(service)).getState());
        assertEquals(track(R.raw.base_lenta), shadowOf(player(service)).getDataSource());

        // NamingActivity switches to the lively track, and pausing it pauses the player.
        Robolectric.buildActivity(NamingActivity.class).setup().pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PAUSED, shadowOf(player(service)).getState());
        assertEquals(track(R.raw.base_animada), shadowOf(player(service)).getDataSource());
    }

    @Test
    public void pausePlayAndNextBranchesAndStop()
    {
        BackGroundMusicService service = startMusicFromOptions();
        // "Pause" before any "Play" leaves the player prepared.
        broadcast(new Intent("Pause"));
        assertEquals(PREPARED, shadowOf(player(service)).getState());
        broadcast(new Intent("Play"));
        assertEquals(STARTED, shadowOf(player(service)).getState());
        // "Next" swaps in the given track, prepared but not started, and keeps looping on.
        broadcast(new Intent("Next").putExtra("fileID", R.raw.base_animada));
        assertEquals(PREPARED, shadowOf(player(service)).getState());
        assertEquals(track(R.raw.base_animada), shadowOf(player(service)).getDataSource());
        assertTrue(player(service).isLooping());

        // The shadow is kept before onDestroy so the released player's END state can still be
        // read; the receivers are unregistered too.
        ShadowMediaPlayer released = shadowOf(player(service));
        service.onDestroy();
        assertEquals(END, released.getState());
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void stickyRestartWithoutAnIntentLoadsTheSlowTrack()
    {
        BackGroundMusicService service = Robolectric.buildService(BackGroundMusicService.class).create().get();
        // With a null Intent, as when the system restarts the service, the slow track is loaded
        // and prepared.
        service.onStartCommand(null, 0, 1);
        assertEquals(PREPARED, shadowOf(player(service)).getState());
        assertEquals(track(R.raw.base_lenta), shadowOf(player(service)).getDataSource());
    }

    @Test
    public void menuSendsNoMusicCommandsWhileTheServiceIsNotRunning()
    {
        // With no service listed as running, neither the menu's resume and pause nor the options
        // screen broadcasts anything.
        Robolectric.buildActivity(MenuActivity.class).setup().pause();
        Robolectric.buildActivity(OptionActivity.class).setup();
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
