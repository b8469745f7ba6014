package com.sylato.bean;

/**
 * The fixed extra cell after the devices of the device grid.
 */
public class Fixation {
}
