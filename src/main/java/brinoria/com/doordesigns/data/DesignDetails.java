/*
 * Holds one design entry for OrmLite: an image URL, an image address and a nullable Boolean
 * favourite flag, each mapped to a column. Two column names contain spaces, so SQL written outside
 * OrmLite must quote them.
 */
package brinoria.com.doordesigns.data;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class DesignDetails implements Serializable {


    private static final long serialVersionUID = -222864131214757024L;

    @DatabaseField(columnName = "image url")
    public String imageurl;

    @DatabaseField(columnName = "image address")
    public String imageaddress;

    @DatabaseField(columnName = "fav")
    public Boolean fav;

    public DesignDetails() {
    }

    public DesignDetails(String imageurl, String imageaddress, Boolean fav) {
        this.imageurl = imageurl;
        this.imageaddress = imageaddress;
        this.fav = fav;

    }
}
