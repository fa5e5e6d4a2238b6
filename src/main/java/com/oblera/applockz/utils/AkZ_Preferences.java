/*
 * Wraps the app's default SharedPreferences with typed put-and-commit helpers and getters that
 * supply defaults, plus a JSON-array encoding for string lists. The preferences object and its
 * editor are static, so every instance shares them and each constructor call replaces them. Lists
 * are written as a JSON array string by add(String, ArrayList) and decoded by getArrayList.
 * addToPrefsArraylist chains the two, appending only when the key already exists.
 */
package com.oblera.applockz.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;

public class AkZ_Preferences {

    /**
     * Static, so it is shared by every instance and reassigned by each constructor; akzContext
     * stays per instance.
     */
    private static SharedPreferences akzPrefs;
    private static SharedPreferences.Editor akzPrefsEditor;
    private final Context akzContext;

    public AkZ_Preferences(Context context) {

        akzPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // One editor is kept and reused by every add call, and each commit writes whatever it
        // holds.
        akzPrefsEditor = akzPrefs.edit();
        akzContext = context;
    }

    public void add(String prefsname, int value) {
        akzPrefsEditor.putInt(prefsname, value);
        // commit() writes synchronously before returning.
        akzPrefsEditor.commit();
    }

    public void add(String prefsname, float value) {

        akzPrefsEditor.putFloat(prefsname, value);
        akzPrefsEditor.commit();
    }

    public void add(String prefsname, long value) {
        akzPrefsEditor.putLong(prefsname, value);
        akzPrefsEditor.commit();
    }

    public void add(String prefsname, String value) {
        akzPrefsEditor.putString(prefsname, value);
        akzPrefsEditor.commit();
    }

    public void add(String prefsname, boolean value) {
        akzPrefsEditor.putBoolean(prefsname, value);
        akzPrefsEditor.commit();
    }

    /**
     * A missing key reads as 0; a key stored with another type makes SharedPreferences throw
     * ClassCastException.
     */
    public int getInt(String prefsname) {
        return akzPrefs.getInt(prefsname, 0);
    }

    public float getFloat(String prefsname) {
        return akzPrefs.getFloat(prefsname, 0f);
    }

    public long getLong(String prefsname) {
        return akzPrefs.getLong(prefsname, 0);
    }

    /**
     * Reads the entry as a float and widens it, so it pairs with add(String, float); no overload
     * stores a double.
     */
    public double getDouble(String prefsname) {
        return akzPrefs.getFloat(prefsname, 0f);
    }

    public String getString(String prefsname) {
        // An absent key returns the empty string, which getArrayList treats as its empty-input
        // case.
        return akzPrefs.getString(prefsname, "");
    }

    public boolean getBoolean(String prefsname) {
        return hasKey(prefsname) ? akzPrefs.getBoolean(prefsname, false) : false;
    }

    /**
     * Passes a null default so that a stored empty string still counts as present, which
     * getString(prefsname) alone could not tell apart.
     */
    public boolean hasValue(String prefsname) {
        return getString(prefsname, null) != null;
    }


    public boolean hasKey(String prefsname) {
        // Fetches the default preferences again from the context, which is the same file that
        // akzPrefs reads.
        return PreferenceManager.getDefaultSharedPreferences(
                akzContext.getApplicationContext()).contains(prefsname);
    }

    public void clearPrefs() {
        // Removes every key in the file, not only the ones written through this class.
        akzPrefs.edit().clear().commit();
    }

    public SharedPreferences getPrefs() {
        return akzPrefs;
    }

    public SharedPreferences.Editor getEditor() {
        return akzPrefsEditor;
    }

    /**
     * This method helps to access arraylist from shared preferences (json)
     *
     * @param prefsname
     * @return ArrayList<String>
     */
    public ArrayList<String> getArrayList(String prefsname) {
        ArrayList<String> list = new ArrayList<>();
        JSONArray jsonArray = null;
        String strjsonarray = null;
        strjsonarray = getString(prefsname);
        // An empty or absent value gives a one-element list holding "", not an empty list; a
        // missing key therefore returns a list of size 1.
        if(strjsonarray.equals("")){
            list.add(strjsonarray);
        }else {
            try {
                // On malformed JSON the exception is printed and jsonArray stays null; the loop
                // then throws NullPointerException, which is caught below to return an empty list.
                jsonArray = new JSONArray(strjsonarray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {

                        // Each element is converted with toString, so numbers or nested arrays
                        // come back as their text.
                        list.add(jsonArray.get(i).toString());


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } catch (NullPointerException e) {
                list = new ArrayList<>();
                return list;
            }

        }
        return list;
    }

    /**
     * This method helps to add the arraylist as a json string in Shared Preferences
     * @param prefsname
     * @param arrayList
     */
    public void add(String prefsname, ArrayList<String> arrayList) {
        String[] mStringArray = new String[arrayList.size()];
        for (int i = 0; i < mStringArray.length; i++) {
            mStringArray[i] = arrayList.get(i);
        }

        // For example, the list a, b is stored as the string ["a","b"], which getArrayList decodes
        // back into two elements.
        JSONArray jsonArray = new JSONArray(Arrays.asList(mStringArray));
        add(prefsname, jsonArray.toString());

    }

    /**
     * This will add the string value to the already stored arraylist
     *
     * @param prefsname
     * @return boolean
     */
    public boolean addToPrefsArraylist(String prefsname, String str_element) {
        // Example: with no key stored it returns false and writes nothing; with "" stored,
        // getArrayList gives [""], so appending "x" saves ["","x"].
        boolean isAdded = false;
        if (hasKey(prefsname)) {
            ArrayList<String> list = getArrayList(prefsname);
            list.add(str_element);
            add(prefsname, list);
            isAdded = true;
        } else {
            isAdded = false;
        }

        return isAdded;
    }

    public String getString(String prefsName, String defaultVal) {
        // Unlike getString(String), the caller picks the default, which may be null.
        return akzPrefs.getString(prefsName, defaultVal);
    }
}
