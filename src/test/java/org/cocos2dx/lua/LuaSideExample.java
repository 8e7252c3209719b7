/*
 * A JUnit entry point for playing scripted Lua calls against the real activity. After the same
 * permission grant as AppActivityTest.start, it reads the file named by the calls property line by
 * line and invokes the matching LuaJavaBridge methods by reflection. ShadowLog goes to standard
 * output, so everything pushed to Lua and every SDK call prints as the script runs. The main
 * looper is idled after each line, so posted answers and broadcasts appear before the next call.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the host and the Lua side. It launches AppActivity, allows both permissions it
 * asks for, then calls LuaJavaBridge as luaj does, once for each line of the file named by
 * -Dcalls: a method, a space, then its one argument as Lua passes it.
 */
@RunWith(RobolectricTestRunner.class)
public class LuaSideExample {

    @Test
    public void run() throws Exception {
        // Set before the activity is built, so startup logging prints as well.
        ShadowLog.stream = System.out;
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        activity.onRequestPermissionsResult(1, permissions, new int[]{0, 0});

        // Without -Dcalls, Paths.get receives null and throws. Lines are read as UTF-8.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank()) {
                continue;
            }
            // Splitting only at the first space keeps spaces inside the argument, so a JSON object
            // with spaces arrives whole.
            String[] call = line.trim().split(" ", 2);
            // Every public method with that name is invoked, and an unknown name does nothing.
            // getMethods also lists Object's instance methods, which fail when invoked with a null
            // receiver.
            for (Method method : LuaJavaBridge.class.getMethods()) {
                if (method.getName().equals(call[0])) {
                    // A method without parameters ignores any argument. A method with parameters
                    // gets only the first, converted from text, and a line with no argument then
                    // throws ArrayIndexOutOfBoundsException.
                    method.invoke(null, method.getParameterCount() == 0 ? new Object[0]
                            : new Object[]{luaArgument(method.getParameterTypes()[0], call[1])});
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Converts the text to the parameter's primitive type; for example, "checkCanPermission 7"
     * gives int 7. parseBoolean is true only for "true" in any case, and parseInt throws
     * NumberFormatException on text such as 7.5. String parameters get the text unchanged.
     */
    private static Object luaArgument(Class<?> type, String value) {
        if (type == int.class) {
            return Integer.parseInt(value);
        } else if (type == float.class) {
            return Float.parseFloat(value);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(value);
        }
        return value;
    }
}
