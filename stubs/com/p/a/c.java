// Stands for the R class, under its shortened name, of the joystick library whose GameView
// attributes widget/PTZCtlView reads; the attributes are declared in the app's resources
// (values/attrs_doorcloud.xml), so this hands on to the app's R.
package com.p.a;

public final class c {

    public static final class n {
        /** Index 0 is the background colour, 1 the ball colour. */
        public static final int[] GameView = com.sap.SAPHD.R.styleable.GameView;
    }
}
