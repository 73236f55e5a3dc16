/*
 * Its only assertion is that a launcher activity resolves, so its printed output is meant to be
 * read, not checked. The activity class is loaded by the resolved name, so the test follows
 * whichever activity the manifest marks as launcher rather than a fixed class.
 */
package ru.pelvario.quantumchess;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): resolves the app's launcher activity through the package manager, starts it
 * under Robolectric and prints the activity and the text of each visible button.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no launcher activity resolves", info);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // asSubclass makes the test fail at once if the resolved name is not an Activity.
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        System.out.println("Started: " + activity.getClass().getName());
        printButtons(activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first. A button is printed only when isShown is true, that is,
     * when it and all its ancestors are visible.
     */
    private static void printButtons(View view) {
        if (view instanceof Button && view.isShown())
            System.out.println("Button: " + ((Button) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printButtons(((ViewGroup) view).getChildAt(i));
    }
}
