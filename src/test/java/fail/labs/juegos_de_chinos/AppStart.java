package fail.labs.juegos_de_chinos;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: runs the manifest's launcher under Robolectric, the host that stands in for
 * the device, and prints what its screen shows. Not a test: `mvn -B test` leaves it out by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        MusicTest.tellTheHostAboutTheTracks();
        Activity launcher = MenuActivityTest.startLauncher();
        System.out.println("Started " + launcher.getClass().getSimpleName() + " (" + launcher.getTitle() + ")");
        print(launcher.findViewById(android.R.id.content));
    }

    private static void print(View view)
    {
        if (view instanceof TextView)
            System.out.println("  [" + ((TextView) view).getText() + "]");
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}
