package welvedex.runchinaup.core.ycimpl.parser;

/**
 * Handles an error code that a listener did not handle itself.
 */
public interface YCErrCodeParser {
    void parser(Integer errorCode, String msg);
}
