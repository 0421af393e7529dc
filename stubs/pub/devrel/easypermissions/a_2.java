// Stand-in for EasyPermissions' @AfterPermissionGranted (obfuscated a_2): marks a method, taking no
// arguments, that EasyPermissions.onRequestPermissionsResult runs once every permission of request code a()
// is granted.
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface a_2 {
    int a();
}
