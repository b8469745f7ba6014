// Stand-in for the device SDK's object.p2pipcam.system.SystemValue (part of the simulated device layer).
package object.p2pipcam.system;

public class SystemValue {

    public static boolean guideOpened;
}
