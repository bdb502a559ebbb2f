/*
 * A mutable holder for one promoted item: content id, name, image location, free flag and category
 * code. It is filled through setters and read when the main screen shows and opens the promo.
 */
package com.melvedex.model;

// The home page's promoted content
public class PromoDataModel {

    private String contentId;
    private String name;
    private String imageLocation;
    /**
     * The free flag is kept as text and passed on unchanged when the promo is opened.
     */
    private String isFree;
    private String catCode;

    public String getContentId() { return contentId; }

    public void setContentId(String contentId) { this.contentId = contentId; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getImageLocation() { return imageLocation; }

    public void setImageLocation(String imageLocation) { this.imageLocation = imageLocation; }

    public String getIsFree() { return isFree; }

    public void setIsFree(String isFree) { this.isFree = isFree; }

    public String getCatCode() { return catCode; }

    public void setCatCode(String catCode) { this.catCode = catCode; }
}
