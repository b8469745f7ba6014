/*
 * Holds only public static final constants and has no behaviour; nothing here runs or changes at
 * run time.
 */
package com.clj.fastble;

final public class b_2 {

    public static final boolean a = false;

    public static final String b = "com.clj.fastble";

    public static final String c = "release";

    public static final String d = "";
    public static final int e = 232;
    public static final String f = "2.3.2";

}
