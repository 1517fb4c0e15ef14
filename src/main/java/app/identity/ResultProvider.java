package app.identity;

import o2.r_2;

/**
 * Supplies a {@link r_2} task that completes with the result.
 */
public interface ResultProvider {
    /**
     * Returns an r_2 task; the result exists only once that task completes.
     */
    r_2 getResult();
}
