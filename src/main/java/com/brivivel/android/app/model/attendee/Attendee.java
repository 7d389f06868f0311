/*
 * Attendee profile sent by the server and saved as JSON by ProfileReactiveDataset.
 */
package com.brivivel.android.app.model.attendee;

import java.util.ArrayList;
import java.util.List;

public class Attendee {
    public String id;
    public String name;
    public String email;
    public String position;
    public String company;
    public String avatar;
    public boolean emailVerified;
    public List<String> socialNetworks = new ArrayList<>();

    public String id() {
        return id;
    }

    public String positionAndCompany() {
        // Position "Lead" with company "Studio" gives "Lead, Studio"; with either null the other
        // is returned alone, and null when both are.
        return company == null ? position : position == null ? company : position + ", " + company;
    }
}
