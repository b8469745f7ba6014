/*
 * An empty class with no fields, constructors or methods.
 */
package com.sylato.fragment;

public class IconContextMenu {
}
