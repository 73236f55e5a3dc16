/*
 * Starts aMain under Robolectric and reads the labels of the visible buttons in the menu's button
 * container. It then follows the Rules button into aRules to check the rules text, and checks that
 * Exit finishes the menu.
 */
package ru.pelvario.quantumchess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The main menu of the lite flavour (J1), its Rules (J9) and Exit (J10). */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void liteMenuShowsNewGameRulesAndExit() {
        aMain menu = Robolectric.buildActivity(aMain.class).setup().get();
        List<String> shown = new ArrayList<>();
        // Only the buttons a user can see are counted. isShown skips a child hidden in the layout,
        // so the list must equal exactly three labels, in layout order.
        ViewGroup buttons = (ViewGroup) menu.findViewById(R.id.btnNewGame).getParent();
        for (int i = 0; i < buttons.getChildCount(); i++)
            if (buttons.getChildAt(i).isShown())
                shown.add(((Button) buttons.getChildAt(i)).getText().toString());
        assertEquals(List.of("New game", "Rules", "Exit"), shown);

        menu.findViewById(R.id.btnRules).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        aRules rules = Robolectric.buildActivity(aRules.class, next).setup().get();
        // The rules text is reached as the first child of the first view in the content frame, so
        // a different nesting in the layout would break these casts.
        View text = ((ViewGroup) rules.findViewById(android.R.id.content)).getChildAt(0);
        text = ((ViewGroup) text).getChildAt(0);
        assertTrue(((TextView) text).getText().toString().contains("king is removed with probability 1"));

        menu.findViewById(R.id.btnExit).performClick();
        assertTrue(menu.isFinishing());
    }
}
