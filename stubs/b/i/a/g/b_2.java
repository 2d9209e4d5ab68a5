// Stand-in for the obfuscated particle library (b.i.a), written from the app's calls.
package b.i.a.g;

import b.i.a.f;

/** A particle modifier, applied to every live particle on every frame. */
public interface b_2 {

    /** Adjusts the particle; ageMillis is the time since the particle was emitted. */
    void apply(f.Particle particle, long ageMillis);
}
