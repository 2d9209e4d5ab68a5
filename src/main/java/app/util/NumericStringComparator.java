package app.util;

import java.util.Comparator;

public final class NumericStringComparator implements Comparator{
    @Override
    public int compare(Object obj, Object obj2) {
        String str = (String) obj;
        String str2 = (String) obj2;
        Double d = Double.parseDouble(str.replaceAll("[^-+\\d]", ""));
        return (int) (Double.valueOf(Double.parseDouble(str2.replaceAll("[^-+\\d]", ""))).doubleValue() - d.doubleValue());
    }
}
