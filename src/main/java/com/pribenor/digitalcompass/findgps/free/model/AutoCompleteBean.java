/*
 * Holds one suggestion's text, the first address line that the adapter shows as the row.
 */
package com.pribenor.digitalcompass.findgps.free.model;

/**
 * One autocomplete suggestion.
 */
public class AutoCompleteBean {
    private final String description;

    public AutoCompleteBean(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
