/*
 * Orders Expirable items by ascending expiry timestamp. Ties, or a NumberFormatException while
 * reading either timestamp, are broken by ascending id.
 */
package es.fenravel.utils;

import java.util.Comparator;

public class ExpiryDateComparator implements Comparator<ExpiryDateComparator.Expirable> {

    private static final int ZERO_VALUE = 0;

    @Override
    public int compare(final Expirable lhs, final Expirable rhs) {
        int result = ZERO_VALUE;
        try {
            result = Long.compare(lhs.getExpiryDateLong(), rhs.getExpiryDateLong());
        } catch (NumberFormatException ignore) {
            // Do Nothing
        }

        // Example: both items expire at 1000 with ids 7 and 3, so 7 - 3 = 4 and id 3 sorts first.
        if (result == ZERO_VALUE) {
            result = lhs.getId() - rhs.getId();
        }

        return result;
    }

    public interface Expirable {
        int getId();

        long getExpiryDateLong();
    }
}
