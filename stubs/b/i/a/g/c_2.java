// Stand-in for the obfuscated particle library (b.i.a), written from the app's calls.
// The original meaning of this modifier is unknown; this is a plain, harmless guess.
package b.i.a.g;

import b.i.a.f;

/** Constant acceleration in px/s^2 on x and y. */
public class c_2 implements b_2 {
    private final float ax;
    private final float ay;

    public c_2(float ax, float ay) {
        this.ax = ax;
        this.ay = ay;
    }

    @Override
    public void apply(f.Particle particle, long ageMillis) {
        particle.ax += ax;
        particle.ay += ay;
    }
}
