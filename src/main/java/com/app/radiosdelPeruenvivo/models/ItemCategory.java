/*
 * Holds a category's id and name, which are read only through the getters.
 */
package com.app.radiosdelPeruenvivo.models;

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
