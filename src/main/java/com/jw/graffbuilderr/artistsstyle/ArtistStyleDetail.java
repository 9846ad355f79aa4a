/*
 * Plain bean that Jackson fills through its setters from a style's detail JSON, holding an id,
 * general lead and follow values and a map of distance exceptions. Any property absent from the
 * JSON stays null, so readers must allow for null at each field.
 */
package com.jw.graffbuilderr.artistsstyle;

import java.util.Map;

public class ArtistStyleDetail {
    private String id;
    /**
     * A Double per pair of string keys; a lookup can miss at either level and return null.
     */
    private Map<String, Map<String, Double>> distanceExceptions;
    private Double generalLead;
    private Double generalFollow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Map<String, Map<String, Double>> getDistanceExceptions() {
        return distanceExceptions;
    }

    public void setDistanceExceptions(Map<String, Map<String, Double>> distanceExceptions) {
        this.distanceExceptions = distanceExceptions;
    }

    public Double getGeneralLead() {
        return generalLead;
    }

    public void setGeneralLead(Double generalLead) {
        this.generalLead = generalLead;
    }

    public Double getGeneralFollow() {
        return generalFollow;
    }

    public void setGeneralFollow(Double generalFollow) {
        this.generalFollow = generalFollow;
    }
}
