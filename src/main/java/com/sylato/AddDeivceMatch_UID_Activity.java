/*
 * Same UID entry screen under a second activity name, with nothing changed.
 */
package com.sylato;

public class AddDeivceMatch_UID_Activity extends AddDeivceMatchActivity {
}
