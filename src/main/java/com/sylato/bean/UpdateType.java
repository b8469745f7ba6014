/*
 * An empty class with no fields or methods.
 */
package com.sylato.bean;

public class UpdateType {
}
