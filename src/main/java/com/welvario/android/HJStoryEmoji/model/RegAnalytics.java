/*
 * Holds two string values named for a JSON column and an ID column, in package-private fields with
 * plain getters and setters.
 */
package com.welvario.android.HJStoryEmoji.model;

public class RegAnalytics {

    String JSON_COLOUMN, ID_COLOUMN;

    public String getJSON_COLOUMN() {
        return JSON_COLOUMN;
    }

    public void setJSON_COLOUMN(String JSON_COLOUMN) {
        this.JSON_COLOUMN = JSON_COLOUMN;
    }

    public String getID_COLOUMN() {
        return ID_COLOUMN;
    }

    public void setID_COLOUMN(String ID_COLOUMN) {
        this.ID_COLOUMN = ID_COLOUMN;
    }
}
