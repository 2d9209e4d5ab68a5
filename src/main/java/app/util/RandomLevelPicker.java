/*
 * Draws a weighted random level: about 50% of draws give 1, 20% give 2, 11% give 3, 6% give 4, 10%
 * give 5, 2% give 10 and 1% give 50. A value on a boundary goes to the earlier branch, and -1 is
 * returned only for a draw that matches no range.
 */
package app.util;

public class RandomLevelPicker {

    public int pickLevel() {
        double p = Math.random();
        if (p >= 0 && p <= 0.5) {
            return 1;
        } else if (p >= 0.5 && p <= 0.7) {
            return 2;
        } else if (p >= 0.7 && p <= 0.8099999999999999) {
            return 3;
        } else if (p >= 0.8099999999999999 && p <= 0.8699999999999999) {
            return 4;
        } else if (p >= 0.8699999999999999 && p <= 0.9699999999999999) {
            return 5;
        } else if (p >= 0.9699999999999999 && p <= 0.9899999999999999) {
            return 10;
        } else if (p >= 0.9899999999999999 && p <= 0.9999999999999999) {
            return 50;
        } else {
            return -1;
        }
    }
}
