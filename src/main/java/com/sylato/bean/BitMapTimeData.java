/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.sylato.bean;

public class BitMapTimeData {
}
