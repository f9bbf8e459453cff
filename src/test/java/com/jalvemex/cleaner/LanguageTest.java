/*
 * Picks German from the language dialog opened by a menu item and checks what persists. The choice
 * is saved as "DE" in the MyLanguage preferences, and the activity is recreated with a German
 * locale. The recreated activity still shows the main screen, and the menu icon changes to the
 * German flag drawable.
 */
package com.jalvemex.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.jalvemex.cleaner.activity.MainActivity;
import com.jalvemex.cleaner.fragments.MainFragment;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void chosenLanguageIsSavedAndShownAfterRecreation() {
        ActivityController<MainActivity> controller = AppTestSupport.launchPastSplash();
        MainActivity activity = controller.get();

        shadowOf(activity).clickMenuItem(R.id.ru_lang);
        AppTestSupport.idle();
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Eight languages; German sits at position 5, which the click below uses.
        assertEquals(8, languages.getCount());
        assertTrue(languages.getItemAtPosition(5).toString().startsWith("German"));
        // Clicks position 5 with id 5 and no view.
        languages.performItemClick(null, 5, 5);
        AppTestSupport.idle();

        assertEquals("DE", activity.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE).getString("country", null));
        // After the choice the controller holds a new instance, so choosing a language recreates
        // the activity.
        MainActivity recreated = controller.get();
        assertNotSame(activity, recreated);
        assertEquals(new Locale(MainActivity.lowerCase("DE")),
                recreated.getResources().getConfiguration().getLocales().get(0));
        assertTrue(AppTestSupport.topFragment(recreated) instanceof MainFragment);
        // The icon's source resource id shows the menu item follows the saved language.
        assertEquals(R.drawable.icons_de, shadowOf(shadowOf(recreated).getOptionsMenu().findItem(R.id.ru_lang)
                .getIcon()).getCreatedFromResId());
    }
}
