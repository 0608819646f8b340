/*
 * Builds the app's launcher the way a device would, from the launch Intent the package manager
 * gives for this package, and checks that it is MenuActivity. It also checks that the play, option
 * and credit buttons start NamingActivity, OptionActivity and ReglasActivity. Other tests reuse
 * startLauncher to begin from the same screen.
 */
package fail.labs.juegos_de_chinos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest
{
    /** The manifest's launcher, built as the device would start it. */
    static Activity startLauncher() throws ClassNotFoundException
    {
        Context context = RuntimeEnvironment.getApplication();
        // Taking the launch Intent from the manifest keeps the test tied to the declared launcher
        // rather than to a hard-coded class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launcher is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    @Test
    public void launcherIsTheMenuAndItsButtonsOpenTheirScreens() throws Exception
    {
        Activity menu = startLauncher();
        assertEquals(MenuActivity.class, menu.getClass());

        menu.findViewById(R.id.play_btn).performClick();
        // Each getNextStartedActivity call consumes one Intent, so each check sees only the click
        // just before it.
        assertEquals(NamingActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.option_btn).performClick();
        assertEquals(OptionActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.credit_btn).performClick();
        assertEquals(ReglasActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
