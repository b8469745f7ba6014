/*
 * Marker type with no methods; KannSkyDoorBellWorkModeCallback only stores an instance of it.
 */
package com.sylato.manager.callbackif;

public interface KannSkyDoorBellWorkModeInterface {
}
