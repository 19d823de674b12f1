/*
 * Holds a radio category parsed from JSON: its id, its name and its radios, each radio with its
 * own id and name. Gson fills the private fields, so the class has only getters.
 */
package com.selvanix.music.model;

import java.util.List;

public class RadioCategory {
    private int categoryId;
    private String categoryName;
    private List<Radio> radios;

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<Radio> getRadios() {
        return radios;
    }

    public static class Radio {
        private long radioId;
        private String radioName;

        public long getRadioId() {
            return radioId;
        }

        public String getRadioName() {
            return radioName;
        }
    }
}
