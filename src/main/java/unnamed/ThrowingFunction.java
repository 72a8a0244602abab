package unnamed;

/**
 * The function that may throw an exception.
 *
 */
public interface ThrowingFunction<TInput, TResult, TException extends Throwable> {

    /**
     * Apply the function to the input.
     * @param input
     *            The input
     * @return The result
     * @throws TException exception
     */
    TResult apply(TInput input) throws TException;
}
