/*
 * Static, mutable values shared by every class that reads them; nothing resets them, so a change
 * lasts as long as the process.
 */
package com.app.radiosdelPeruenvivo.utils;

import com.app.radiosdelPeruenvivo.models.ItemRadio;

import java.util.ArrayList;

public class Constant {

    /** The radio API's address and key; a run or a test points SERVER_URL at another server. */
    public static String SERVER_URL = "http://radio.example/";
    public static String API_KEY = "YOUR_API_KEY";

    /** Where playback comes from (2: the saved records), its list and the row played. */
    public static int type;
    /**
     * MainActivity looks up the station to play and to name here by index.
     */
    public static ArrayList<ItemRadio> item_radio = new ArrayList<>();
    public static int position2;
}
