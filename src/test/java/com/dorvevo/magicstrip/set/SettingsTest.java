/*
 * Tests SetActivity: the version label, the phone switch bound to the COMING_PHONE_FLAG
 * preference, and the language dialog. It checks how a chosen language is saved, applied to the
 * visible activity and to one in the background, and read again on the next start. It also covers
 * the default picked from the system locale, and how the MultiView widgets keep the text set last
 * across a language reload. The texts helpers collect every TextView string in a view tree, so a
 * check can look for a translated word anywhere on screen.
 */
package com.dorvevo.magicstrip.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvevo.infrastructure.commom.cache.PreferencesManager;
import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.base.BaseActivity;
import com.dorvevo.magicstrip.base.LanguageDialog;
import com.dorvevo.magicstrip.widget.international.AppButton;
import com.dorvevo.magicstrip.widget.international.AppEditText;
import com.dorvevo.magicstrip.widget.international.AppRadioButton;
import com.dorvevo.magicstrip.widget.international.AppTextView;
import com.dorvevo.magicstrip.widget.international.MultiView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The settings screen and the language choice. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Walks the tree depth first, adding each TextView's text (Buttons and CheckBoxes included) to
     * out before visiting children, and returns the same list.
     */
    static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    static List<String> texts(Activity a) {
        // Starts at android.R.id.content, the activity's own layout without the window decor.
        return texts(a.findViewById(android.R.id.content), new ArrayList<>());
    }

    private static LanguageDialog openLanguageDialog(SetActivity a) {
        a.findViewById(R.id.choose_language_layout).performClick();
        // Idling lets the click's posted work run so the dialog is showing before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (LanguageDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void settingsShowVersionSwitchAndLanguageRow() {
        SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("1.1.30", ((TextView) a.findViewById(R.id.version_tv)).getText().toString());
        CheckBox phone = a.findViewById(R.id.phone_check_box);
        // Nothing stored reads as true; the checkbox starts from the stored value, and one click
        // must flip both.
        boolean stored = PreferencesManager.getInstance(a).get("COMING_PHONE_FLAG", true);
        assertEquals(stored, phone.isChecked());
        phone.performClick();
        assertEquals(!stored, PreferencesManager.getInstance(a).get("COMING_PHONE_FLAG", true));
        assertTrue(openLanguageDialog(a).isShowing());
    }

    @Test
    public void pickedLanguageIsSavedAppliedRefreshedAndKept() {
        // An activity paused and stopped below the current one, used to check that a background
        // screen also takes the new language when it returns.
        ActivityController<SetActivity> below = Robolectric.buildActivity(SetActivity.class).setup();
        below.pause().stop();
        SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
        LanguageDialog dialog = openLanguageDialog(a);
        ListView lv = dialog.findViewById(R.id.lv);
        // Eleven rows in BaseActivity's index order, the current language marked.
        assertEquals(11, lv.getAdapter().getCount());
        // The row at the SPANISH index shows that language's own name as its first text.
        assertEquals("Español", texts(lv.getAdapter().getView(BaseActivity.SPANISH, null, lv), new ArrayList<>()).get(0));
        // Position and id are both the SPANISH index; the clicked view is not needed here.
        lv.performItemClick(null, BaseActivity.SPANISH, BaseActivity.SPANISH);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        // The choice is saved as an index under LANGUAGE_INDEX, and the default of -1 would show
        // that nothing was saved.
        assertEquals(BaseActivity.SPANISH, MagicStrip.getInstance().readInt(BaseActivity.LANGUAGE_INDEX, -1));
        assertEquals("es", a.getResources().getConfiguration().locale.getLanguage());
        assertTrue(texts(a).contains("Ajustes"));
        // Resuming the background activity must show the new language without rebuilding it.
        below.start().resume();
        assertTrue(texts(below.get()).contains("Ajustes"));
        // A new start reads the saved choice.
        a.finish();
        SetActivity again = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertTrue(texts(again).contains("Idioma"));
        // mLanguageDefault is static and set from the saved index when the activity starts.
        assertEquals(BaseActivity.SPANISH, BaseActivity.mLanguageDefault);
    }

    @Test
    public void withNothingSavedTheSystemLanguageDecides() {
        // The JVM default locale is saved and restored in finally, so later tests don't run under
        // zh-TW or nl-NL.
        Locale system = Locale.getDefault();
        try {
            // zh-TW maps to CHINESE_TRADITION and shows traditional-Chinese text.
            Locale.setDefault(new Locale("zh", "TW"));
            SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
            assertEquals(BaseActivity.CHINESE_TRADITION, BaseActivity.mLanguageDefault);
            assertTrue(texts(a).contains("設定"));
            // A language the app does not offer falls back to English.
            Locale.setDefault(new Locale("nl", "NL"));
            a = Robolectric.buildActivity(SetActivity.class).setup().get();
            assertEquals(BaseActivity.ENGLISH, BaseActivity.mLanguageDefault);
            assertTrue(texts(a).contains("Settings"));
        } finally {
            Locale.setDefault(system);
        }
    }

    @Test
    public void languageReloadKeepsTheTextSetLast() {
        SetActivity a = Robolectric.buildActivity(SetActivity.class).setup().get();
        ViewGroup content = a.findViewById(android.R.id.content);
        // The attribute set gives the widgets text from @string/setting, as inflating them from
        // XML would.
        AttributeSet xml = Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "@string/setting").build();
        MultiView[] views = {new AppButton(a, xml), new AppEditText(a, xml), new AppRadioButton(a, xml), new AppTextView(a, xml)};
        for (MultiView v : views) {
            content.addView((View) v);
            // Each view is given entry 1 of R.array.main_title after its XML text.
            v.setTextByArrayAndIndex(R.array.main_title, 1);
        }
        a.onLanguageSelected(BaseActivity.SPANISH);
        for (MultiView v : views) {
            // After the reload each view shows the array entry, not the XML text, because the
            // array call came last.
            assertEquals("Mode", ((TextView) v).getText().toString());
            v.setTextWithString("HTZM-A1B2");
        }
        a.onLanguageSelected(BaseActivity.ENGLISH);
        for (MultiView v : views) {
            // A plain string set after the array call wins on the next reload, so the literal text
            // stays.
            assertEquals("HTZM-A1B2", ((TextView) v).getText().toString());
        }
    }
}
