/*
 * Robolectric tests check that the skin package's resources resolve and load, that the four skin
 * arrays the host reads line up by index, and that the manifest points at the expected label, icon
 * and theme. The first test walks every public field of both R classes by reflection. It checks
 * that each id maps back to its own name, then hands the type and id to load.
 */
package com.quavavio.poweramp.skins.metallic.dark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SkinPackageTest {
    /**
     * Every resource name, the skinlib ones included, is expected under this package prefix.
     */
    private static final String PACKAGE = R.class.getPackage().getName();

    private final Context context = RuntimeEnvironment.getApplication();
    private final Resources res = context.getResources();

    @Test
    public void everyFieldOfBothRClassesNamesItsResourceAndLoads() throws Exception {
        int count = 0;
        for (Class<?> r : new Class<?>[] {R.class, com.lanvobex.poweramp.skinlib.R.class}) {
            for (Class<?> type : r.getClasses()) {
                for (Field field : type.getFields()) {
                    int id = field.getInt(null);
                    String name = type.getSimpleName() + "/" + field.getName();
                    // A resource name has the form "package:type/entry", so a field
                    // string/app_name must resolve to PACKAGE + ":string/app_name".
                    assertEquals(name, PACKAGE + ":" + name, res.getResourceName(id));
                    load(type.getSimpleName(), id);
                    count++;
                }
            }
        }
        // Total fields across both R classes must equal 1304, so adding or removing any resource
        // breaks this count.
        assertEquals(2 * 652, count);
    }

    private void load(String type, int id) {
        switch (type) {
            case "string" -> assertFalse(res.getString(id).isEmpty());
            case "array" -> {
                TypedArray array = res.obtainTypedArray(id);
                assertNotEquals(0, array.length());
                // The TypedArray is recycled once its length has been read.
                array.recycle();
            }
            case "color" -> res.getColor(id, null);
            case "dimen" -> res.getDimension(id);
            case "integer" -> res.getInteger(id);
            case "drawable" -> assertNotNull(res.getDrawable(id, null));
            // Inflating with a null parent still builds the full view tree, so a broken layout
            // reference shows up here.
            case "layout" -> assertNotNull(LayoutInflater.from(context).inflate(id, null));
            case "style" -> res.newTheme().applyStyle(id, true);
            // Attributes and ids have no value to load; any other new resource type fails until a
            // case is added.
            case "attr", "id" -> { }
            default -> fail("no loader for type " + type);
        }
    }

    @Test
    public void hostFindsTheThreeSkinsInOrder() {
        String[] names = res.getStringArray(R.array.poweramp_skin_names);
        String[] authors = res.getStringArray(R.array.poweramp_skin_authors);
        TypedArray styles = res.obtainTypedArray(R.array.poweramp_skins);
        TypedArray icons = res.obtainTypedArray(R.array.poweramp_skin_icons);
        String[] skins = {"Blue", "Green", "Red"};
        assertEquals(skins.length, names.length);
        assertEquals(skins.length, authors.length);
        assertEquals(skins.length, styles.length());
        assertEquals(skins.length, icons.length());
        // Index i ties all four arrays together: for i = 1 the name must be "Green", the icon
        // drawable/icon_green and the style style/Green.
        for (int i = 0; i < skins.length; i++) {
            assertEquals(skins[i], names[i]);
            assertFalse(authors[i].isEmpty());
            int icon = icons.getResourceId(i, 0);
            assertEquals(PACKAGE + ":drawable/icon_" + skins[i].toLowerCase(), res.getResourceName(icon));
            assertNotNull(res.getDrawable(icon, null));
            int style = styles.getResourceId(i, 0);
            assertEquals(PACKAGE + ":style/" + skins[i], res.getResourceName(style));
            // Applying each style to the context checks that the host could theme with it.
            context.setTheme(style);
        }
        styles.recycle();
        icons.recycle();
    }

    @Test
    public void manifestNamesPackageLabelIconAndTheme() {
        ApplicationInfo info = context.getApplicationInfo();
        assertEquals(PACKAGE, context.getPackageName());
        // These ids come from the application entry of the manifest.
        assertEquals(R.string.app_name, info.labelRes);
        assertEquals(R.drawable.app_icon, info.icon);
        assertEquals(R.style.AppTheme, info.theme);
    }
}
