/*
 * Tests two helpers: AkZ_PermissionSeeker, which requests USE_FINGERPRINT only when it is missing,
 * and AkZ_Preferences, the typed key-value store used throughout the app. The store's checks cover
 * typed reads, defaults for missing keys, and string lists kept as JSON text under a single key.
 */
package com.oblera.applockz.utils;

import static com.oblera.applockz.AkZTestSupport.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The fingerprint permission request and the preferences the whole app rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class AkZUtilsTest {
    private final AkZ_Preferences prefs = new AkZ_Preferences(app());

    @Test
    public void theFingerprintPermissionIsRequestedOnlyWhenNotGranted() {
        // A fresh activity, with the permission not granted, receives the request.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AkZ_PermissionSeeker.hasFingerPrintPermission(activity);
        assertArrayEquals(new String[]{Manifest.permission.USE_FINGERPRINT},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        Activity granted = Robolectric.buildActivity(Activity.class).setup().get();
        // Once the permission is granted, a second activity gets no request at all.
        shadowOf(app()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        AkZ_PermissionSeeker.hasFingerPrintPermission(granted);
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    @Test
    public void typedValuesReadBackAndMissingKeysGiveTheirDefaults() {
        prefs.add("int", 7);
        prefs.add("float", 1.5f);
        prefs.add("long", 8L);
        prefs.add("string", "text");
        prefs.add("boolean", true);

        assertEquals(7, prefs.getInt("int"));
        assertEquals(1.5f, prefs.getFloat("float"), 0f);
        assertEquals(8L, prefs.getLong("long"));
        assertEquals("text", prefs.getString("string"));
        assertTrue(prefs.getBoolean("boolean"));
        // Missing keys read as 0, an empty string, false, or the default that is passed in.
        assertEquals(0, prefs.getInt("missing"));
        assertEquals("", prefs.getString("missing"));
        assertEquals("fallback", prefs.getString("missing", "fallback"));
        assertFalse(prefs.getBoolean("missing"));
        // hasKey reports whether a key is present, and hasValue reports whether it holds a value,
        // which the missing key does not.
        assertFalse(prefs.hasKey("missing"));
        assertTrue(prefs.hasValue("string"));
        assertFalse(prefs.hasValue("missing"));
    }

    @Test
    public void stringListsRoundTripAsJsonAndAppendOnlyToAnExistingKey() {
        prefs.add("list", new ArrayList<>(Arrays.asList("a", "b")));
        // The list is stored as JSON text, so it reads back both as that string and as a list.
        assertEquals("[\"a\",\"b\"]", prefs.getString("list"));
        assertEquals(Arrays.asList("a", "b"), prefs.getArrayList("list"));

        assertTrue(prefs.addToPrefsArraylist("list", "c"));
        assertEquals(Arrays.asList("a", "b", "c"), prefs.getArrayList("list"));
        // Appending to an absent key fails and does not create the key.
        assertFalse(prefs.addToPrefsArraylist("absent", "c"));
        assertFalse(prefs.hasKey("absent"));
        // An absent key reads back as a list holding one empty string, not as an empty list.
        assertEquals(Arrays.asList(""), prefs.getArrayList("absent"));

        prefs.add("broken", "not json");
        // Text that is not valid JSON reads back as an empty list.
        assertEquals(new ArrayList<String>(), prefs.getArrayList("broken"));
    }
}
