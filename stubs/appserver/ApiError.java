// Part of the app server stand-in (see AppServer): an error answered as errorCode and message.
package appserver;

class ApiError extends Exception {
    /** The token is missing or unknown: log in again. */
    static final int TOKEN_INVALID = 2001;
    static final int WRONG_PASSWORD = 2002;
    static final int NO_ACCOUNT = 2003;
    static final int ACCOUNT_EXISTS = 2004;
    static final int MISSING_FIELD = 2005;
    static final int NOT_FOUND = 2006;
    static final int PASSWORDS_DIFFER = 2007;
    static final int WRONG_CODE = 2009;
    static final int TOO_LARGE = 2010;

    final int code;

    ApiError(int code, String message) {
        super(message);
        this.code = code;
    }
}
