package com.app.radiosdelPeruenvivo;

import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;

import org.junit.Test;

/**
 * Not a test: the app's start. Serves stubs/radio_data.json through the API stand-in, launches
 * MainActivity under Robolectric and prints what the screen shows. Run: mvn -q test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

    @Test
    public void launch() throws Exception {
        serve(DATA);
        start();
        View content = activity.findViewById(android.R.id.content);
        waitFor(() -> shownTexts(content).size() > 0);
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Action bar: " + menu.getItem(i).getTitle());
        }
        for (String text : shownTexts(content)) {
            System.out.println("Screen: " + text);
        }
    }
}
