/*
 * Holds one content item in public string fields, with one constructor per kind of item: row
 * content, similar content with info, episode, banner and series. Each constructor sets only its
 * own fields and leaves the rest null, so a getter for a field that kind lacks returns null;
 * getUrl on a banner is one example. Because every parameter is a String, the number of arguments
 * alone picks the constructor.
 */
package com.melvedex.model;

public class SingleVideoJson {

    public String id;
    public String name;
    public String info;
    public String image;
    public String duration;
    public String cp;
    public String genre;
    public String catcode;
    public String catname;
    public String hd;
    public String free;
    public String type;
    public String episodes;
    public String url;
    public String preview;

    // A content of a home row or a see-all page
    public SingleVideoJson(String id, String name, String image, String duration, String cp, String genre,
                           String catcode, String catname, String hd, String free) {
        // Delegates with info set to null, so this ten-string form differs from the eleven-string
        // one only by lacking info.
        this(id, name, null, image, duration, cp, genre, catcode, catname, hd, free);
    }

    // A similar content, with its info
    public SingleVideoJson(String id, String name, String info, String image, String duration, String cp,
                           String genre, String catcode, String catname, String hd, String free) {
        this.id = id;
        this.name = name;
        this.info = info;
        this.image = image;
        this.duration = duration;
        this.cp = cp;
        this.genre = genre;
        this.catcode = catcode;
        this.catname = catname;
        this.hd = hd;
        this.free = free;
    }

    // An episode of a series
    public SingleVideoJson(String id, String name, String image, String duration, String free, String url,
                           String preview) {
        // Seven strings pick the episode form, which sets url and preview and no category fields.
        // Here the fifth argument is free, whereas in the row form the fifth is cp.
        this.id = id;
        this.name = name;
        this.image = image;
        this.duration = duration;
        this.free = free;
        this.url = url;
        this.preview = preview;
    }

    // A banner
    public SingleVideoJson(String id, String name, String catcode, String image, String type, String free) {
        // Six strings pick the banner form, in which catcode comes third and type fifth; in the
        // row form the third argument is image.
        this.id = id;
        this.name = name;
        this.catcode = catcode;
        this.image = image;
        this.type = type;
        this.free = free;
    }

    // A series
    public SingleVideoJson(String id, String name, String image, String episodes, String free) {
        // Five strings pick the series form, which sets episodes, held as text rather than a
        // number.
        this.id = id;
        this.name = name;
        this.image = image;
        this.episodes = episodes;
        this.free = free;
    }

    public String getId() { return id; }

    public String getName() { return name; }

    public String getInfo() { return info; }

    public String getImage() { return image; }

    public String getDuration() { return duration; }

    public String getCp() { return cp; }

    public String getGenre() { return genre; }

    public String getCatCode() { return catcode; }

    public String getCatName() { return catname; }

    public String getHd() { return hd; }

    public String getFree() { return free; }

    public String getType() { return type; }

    public String getEpisodes() { return episodes; }

    public String getUrl() { return url; }

    public String getPreview() { return preview; }
}
