/*
 * Holds one station's id, name and stream address. FragmentCategoryDetail fills it from JSON
 * through Gson by field name, and DatabaseHandler fills it through the constructor from a record
 * row.
 */
package com.app.radiosdelPeruenvivo.models;

public class ItemRadio {

    private String radio_id;
    private String radio_name;
    private String radio_url;

    public ItemRadio(String radio_id, String radio_name, String radio_url) {
        this.radio_id = radio_id;
        this.radio_name = radio_name;
        this.radio_url = radio_url;
    }

    public String getRadio_id() {
        return radio_id;
    }

    public String getRadio_name() {
        return radio_name;
    }

    public String getRadio_url() {
        return radio_url;
    }
}
