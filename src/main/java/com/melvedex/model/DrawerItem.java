package com.melvedex.model;

// One row of the Profile and Info lists
public class DrawerItem {

    private String itemName;
    private int imgResID;

    /**
     * Both values are set once here; the class has no setters.
     */
    public DrawerItem(String itemName, int imgResID) {
        this.itemName = itemName;
        this.imgResID = imgResID;
    }

    public String getItemName() { return itemName; }

    public int getImgResID() { return imgResID; }
}
