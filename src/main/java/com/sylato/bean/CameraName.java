/*
 * Holds a single public name string, null until it is assigned.
 */
package com.sylato.bean;

public class CameraName {
    public String name;
}
