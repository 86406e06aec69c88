/*
 * Holds the eight string fields of one program entry, set once in the constructor and read back
 * unchanged by the getters. The Gson annotations map JSON keys to fields; note that the gPlay
 * field uses the key "Gplay". MainActivity builds instances through the constructor from org.json
 * values, so the annotations play no part in that path.
 */
package com.ixbeza.sparkstore;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProgItem {

    // SerializedName maps each json key to its field.
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("progTitle")
    @Expose
    private String progTitle;
    @SerializedName("progCat")
    @Expose
    private String progCat;
    @SerializedName("progCover")
    @Expose
    private String progCover;
    @SerializedName("progContent")
    @Expose
    private String progContent;
    @SerializedName("progDate")
    @Expose
    private String progDate;
    @SerializedName("progLink")
    @Expose
    private String progLink;
    @SerializedName("Gplay")
    @Expose
    private String gPlay;

    /**
     * Arguments are stored in the same order as the fields; callers passing values positionally
     * must keep that order.
     */
    public ProgItem(String id,
                    String progTitle,
                    String progCat,
                    String progCover,
                    String progContent,
                    String progDate,
                    String progLink,
                    String gPlay) {

        this.id = id;
        this.progTitle = progTitle;
        this.progCat = progCat;
        this.progCover = progCover;
        this.progContent = progContent;
        this.progDate = progDate;
        this.progLink = progLink;
        this.gPlay = gPlay;
    }

    public String getId() {
        return id;
    }

    public String getProgTitle() {
        return progTitle;
    }

    public String getProgCat() {
        return progCat;
    }

    public String getProgCover() {
        return progCover;
    }

    public String getProgContent() {
        return progContent;
    }


    public String getProgDate() {
        return progDate;
    }

    public String getProgLink() {
        return progLink;
    }

    public String getgPlay() {
        return gPlay;
    }
}
