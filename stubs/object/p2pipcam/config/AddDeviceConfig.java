// Stands in for the device SDK's add-device settings (object.p2pipcam.config): the hotspot name of the device being added.
package object.p2pipcam.config;

public class AddDeviceConfig {
    public static String extraParam;
}
