/*
 * A mutable row description filled through setters. It holds a category code, header title,
 * content and view types, the values tc, dt and resolution, and the row's items as a list of
 * string maps.
 */
package com.melvedex.model;

import java.util.ArrayList;
import java.util.HashMap;

// One row of a page: a home section, a content's info or a list of similar contents or episodes
public class SectionDataModel {

    private String catCode;
    private String mainCategory;
    private String headerTitle;
    private String contentType;
    private int contentViewType;
    private int tc;
    private int dt;
    private int resolution;
    /**
     * Each map is one item keyed by field name. The list is stored as given, so later changes made
     * through the caller's reference show here too.
     */
    private ArrayList<HashMap<String, String>> sectionData;

    public String getCatCode() { return catCode; }

    public void setCatCode(String catCode) { this.catCode = catCode; }

    public void setMainCategory(String mainCategory) { this.mainCategory = mainCategory; }

    public String getHeaderTitle() { return headerTitle; }

    public void setHeaderTitle(String headerTitle) { this.headerTitle = headerTitle; }

    public String getContentType() { return contentType; }

    /**
     * Takes an int but keeps its decimal text, so getContentType returns "3" after
     * setContentType(3).
     */
    public void setContentType(int contentType) { this.contentType = String.valueOf(contentType); }

    public int getContentViewType() { return contentViewType; }

    public void setContentViewType(int contentViewType) { this.contentViewType = contentViewType; }

    public int getTc() { return tc; }

    public void setTc(int tc) { this.tc = tc; }

    public void setDt(int dt) { this.dt = dt; }

    public int getResolution() { return resolution; }

    public void setResolution(int resolution) { this.resolution = resolution; }

    public ArrayList<HashMap<String, String>> getSectionData() { return sectionData; }

    public void setSectionData(ArrayList<HashMap<String, String>> sectionData) { this.sectionData = sectionData; }
}
