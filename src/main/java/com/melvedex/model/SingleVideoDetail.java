/*
 * Plain data holder for one video's details. The constructor fills every field except type and
 * performer, and each field is public and also has a getter and setter. Flags, positions and
 * counts are ints and everything else is a String; no value is converted or checked.
 */
package com.melvedex.model;

/**
 * Holds values exactly as given; no field is validated, so nulls and empty strings pass straight
 * through to callers.
 */
public class SingleVideoDetail {

    public String id;
    public String name;
    public String info;
    /**
     * Not set by the constructor; it stays null until setType is called.
     */
    public String type;
    public String length;
    /**
     * Not set by the constructor either; it stays null until setPerformer is called.
     */
    public String performer;
    public String genre;
    public String released;
    /**
     * Reached through getCatCode and setCatCode, whose casing differs from the field name.
     */
    public String catcode;
    public String url;
    public String urlpreview;
    public int showad;
    /**
     * Reached through getImage and setImage rather than accessors named after the field.
     */
    public String img_src;
    public int hd;
    public String urlhd;
    public int playposition;
    public int mylist;
    public int episode;
    public String serialname;
    public String episodelist;
    public String rating;
    public int freecontent;
    public String shareurl;
    public String cp;
    public String length2;
    public String cast;
    public String others;
    public String similar;


    /**
     * Parameters follow a different order from the field declarations, so callers must match this
     * signature position by position. For example, urlpreview and showad come after freecontent,
     * and released comes near the end after cast. Many String parameters sit side by side, so a
     * swapped pair still compiles.
     */
    public SingleVideoDetail(String id, String name, String info, String length, String genre,
                             String catcode, String url, String img_src, int playposition,
                             int mylist, int episode, String serialname, String episodelist,
                             String rating, int freecontent, String urlpreview, int showad,
                             String shareurl, int hd, String urlhd, String cp, String length2,
                             String cast, String released, String others, String similar) {

        // Each argument is stored as passed, with no copying and no defaults applied.
        this.id = id;
        this.name = name;
        this.info = info;
        this.length = length;
        this.genre = genre;
        this.catcode = catcode;
        this.url = url;
        this.img_src = img_src;
        this.playposition = playposition;
        this.mylist = mylist;
        this.episode = episode;
        this.serialname = serialname;
        this.episodelist = episodelist;
        this.rating = rating;
        this.freecontent = freecontent;
        this.urlpreview = urlpreview;
        this.showad = showad;
        this.shareurl = shareurl;
        this.hd = hd;
        this.urlhd = urlhd;
        this.cp = cp;
        this.length2 = length2;
        this.cast = cast;
        this.released = released;
        this.others = others;
        this.similar = similar;

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    /**
     * Returns null unless setType was called, because the constructor skips type.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getReleased() {
        return released;
    }

    public void setReleased(String released) {
        this.released = released;
    }

    /**
     * Returns null unless setPerformer was called, because the constructor skips performer.
     */
    public String getPerformer() {
        return performer;
    }

    public void setPerformer(String performer) {
        this.performer = performer;
    }

    public String getCatCode() {
        return catcode;
    }

    public void setCatCode(String catcode) {
        this.catcode = catcode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return img_src;
    }

    public void setImage(String img_src) {
        this.img_src = img_src;
    }

    public int getPlayPosition() {
        return playposition;
    }

    public void setPlayPosition(int playposition) { this.playposition = playposition; }

    public int getMyList() {
        return mylist;
    }

    public void setMyList(int mylist) { this.mylist = mylist; }

    public int getEpisode() {
        return episode;
    }

    public void setEpisode(int episode) { this.episode = episode; }

    public String getSerialName() {
        return serialname;
    }

    public void setSerialName(String serialname) { this.serialname = serialname; }

    /**
     * Returns the episode list as the raw String it was given; no parsing happens here.
     */
    public String getEpisodeList() { return episodelist; }

    public void setEpisodeList(String episodelist) { this.episodelist = episodelist; }

    public String getRating() { return rating; }

    public void setRating(String rating) { this.rating = rating; }

    /**
     * Returns the int exactly as stored; this class gives its values no meaning.
     */
    public int getFreeContent() {
        return freecontent;
    }

    public void setFreeContent(int freecontent) { this.freecontent = freecontent; }

    public String getUrlPreview() {
        return urlpreview;
    }

    public void setUrlPreview(String urlpreview) {
        this.urlpreview = urlpreview;
    }

    public int getShowAd() {
        return showad;
    }

    public void setShowAd(int showad) {
        this.showad = showad;
    }

    public String getShareUrl() {
        return shareurl;
    }

    public void setShareUrl(String shareurl) {
        this.shareurl = shareurl;
    }

    public int getHd() {
        return hd;
    }

    public void setHd(int hd) { this.hd = hd; }

    public String getUrlHd() {
        return urlhd;
    }

    public void setUrlHd(String urlhd) {
        this.urlhd = urlhd;
    }

    public String getCp() { return cp; }

    public void setCp(String cp) { this.cp = cp; }

    public String getLength2() { return length2; }

    public void setLength2(String length2) { this.length2 = length2; }

    public String getCast() { return cast; }

    public void setCast(String cast) { this.cast = cast; }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }

    /**
     * Returned as the raw String passed in, the same as cast and others.
     */
    public String getSimilar() {
        return similar;
    }

    public void setSimilar(String similar) {
        this.similar = similar;
    }

}
