/*
 * Orders strings by the number formed from their digits and sign characters, largest first. For
 * "a10" and "b3" it returns 3 - 10 = -7, so "a10" comes first, and dots are dropped too, so "1.5"
 * counts as 15. A string with no digits fails parseDouble with NumberFormatException.
 */
package app.util;

import java.util.Comparator;

public final class NumericStringComparator implements Comparator{
    @Override
    public int compare(Object first, Object second) {
        String firstText = (String) first;
        String secondText = (String) second;
        Double firstNumber = Double.parseDouble(firstText.replaceAll("[^-+\\d]", ""));
        return (int) (Double.valueOf(Double.parseDouble(secondText.replaceAll("[^-+\\d]", ""))).doubleValue() - firstNumber.doubleValue());
    }
}
