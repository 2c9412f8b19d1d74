package welvedex.runchinaup.core.ycimpl.data;

/**
 * The envelope of every reply: errorCode 0 means success, otherwise message says what failed.
 */
public class YCResp {

    private int errorCode;
    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
