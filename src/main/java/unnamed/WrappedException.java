/*
 * Final AppException with message-only, message-with-cause and cause-only constructors, each
 * passing its arguments to the matching super constructor.
 */
package unnamed;

public final class WrappedException extends AppException {
    public WrappedException(String englishTemplate) {
        super(englishTemplate);
    }

    public WrappedException(String englishTemplate, Throwable throwable) {
        super(englishTemplate, throwable);
    }

    public WrappedException(Throwable throwable) {
        super(throwable);
    }
}
