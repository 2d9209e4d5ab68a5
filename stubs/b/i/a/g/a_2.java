// Stand-in for the obfuscated particle library (b.i.a), written from the app's calls.
// The original meaning of this modifier is unknown; this is a plain, harmless guess.
package b.i.a.g;

import b.i.a.f;

/** Scale change from `from` to `to` between particle ages startMillis and endMillis. */
public class a_2 implements b_2 {
    private final float from;
    private final float to;
    private final int startMillis;
    private final int endMillis;

    public a_2(float from, float to, int startMillis, int endMillis) {
        this.from = from;
        this.to = to;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    @Override
    public void apply(f.Particle particle, long ageMillis) {
        if (ageMillis < startMillis) {
            return;
        }
        float scale = to;
        if (ageMillis < endMillis) {
            scale = from + (to - from) * (ageMillis - startMillis) / (endMillis - startMillis);
        }
        particle.scale *= scale;
    }
}
