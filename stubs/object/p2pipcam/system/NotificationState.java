// Stand-in for the device SDK's object.p2pipcam.system.NotificationState (part of the simulated device layer).
package object.p2pipcam.system;

public class NotificationState {

    public static int alarmCount;
}
