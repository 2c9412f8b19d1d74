/*
 * Checks an e-mail address against one precompiled pattern.
 */
package ixnebex.runchinaup.util.common;

import java.util.regex.Pattern;

/**
 * Checks of what the user typed.
 */
public class VerifyUtil {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    public static boolean verifyEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }
}
