/*
 * Declares a promotion's id, title, rules and type as private fields.
 */
package com.galroto.bean;

public class Promotions {

    private String id;
    private String title;
    private String rules;
    private int type;

}
