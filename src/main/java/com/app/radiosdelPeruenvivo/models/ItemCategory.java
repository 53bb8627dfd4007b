package com.app.radiosdelPeruenvivo.models;

/**
 * A category as the radio API sends it; Gson fills the fields by their names.
 */
public class ItemCategory {

    private String cid;
    private String category_name;

    public String getCid() {
        return cid;
    }

    public String getCategory_name() {
        return category_name;
    }
}
