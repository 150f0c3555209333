/*
 * Carries a code string and a message string, both package-private with no accessors.
 */
package com.lorlazo.keyanzhushou.model;

public class BaseMessage {

    String code;
    String message;

}
