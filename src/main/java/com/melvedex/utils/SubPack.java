/*
 * An immutable pack with code, name and text, plus one static slot that holds the chosen pack for
 * any screen to read.
 */
package com.melvedex.utils;

// A subscription pack; getSubProduct() is the one the user chose
public class SubPack {

    /**
     * Shared across the whole process and null until setSubProduct is called.
     */
    private static SubPack subProduct;

    private final String pack;
    private final String name;
    private final String text;

    public SubPack(String pack, String name, String text) {
        this.pack = pack;
        this.name = name;
        this.text = text;
    }

    public static SubPack getSubProduct() { return subProduct; }

    public static void setSubProduct(SubPack product) { subProduct = product; }

    public String getPack() { return pack; }

    public String getName() { return name; }

    public String getText() { return text; }
}
