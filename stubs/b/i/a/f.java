// Stand-in for the obfuscated particle library (b.i.a), written only from the app's calls in
// MengActivity1/MengActivity2: a burst of small images flying out from a touch point.
package b.i.a;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import b.i.a.g.b_2;

/** A particle system that draws its particles on an overlay view on top of the activity window. */
public class f {

    /** One live particle. Modifiers may change acceleration and scale; both are reset every frame. */
    public static class Particle {
        public float startX, startY;
        public float vx, vy;   // px per ms
        public float ax, ay;   // px per s^2, set by modifiers
        public float scale;    // set by modifiers
        public long born;
    }

    /** Modifiers applied to every particle on every frame, in list order. */
    public final List<b_2> m = new ArrayList<>();

    private final Activity activity;
    private final int maxParticles;
    private final long timeToLive;
    private final Bitmap bitmap;
    private final Random random = new Random();
    private final List<Particle> alive = new ArrayList<>();
    private float speedMin, speedMax;
    private int minAngle, maxAngle;
    private int emitX, emitY;
    private int perSecond, emittingMillis;
    private long emitStart;
    private int emitted;

    public f(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.timeToLive = timeToLive;
        this.bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableRes);
    }

    /** Speed range in px per ms and angle range in degrees (0 = right, 90 = down). */
    public void e(float speedMin, float speedMax, int minAngle, int maxAngle) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
    }

    /** Emits particlesPerSecond from window (screen) point x,y for emittingMillis ms. */
    public void b(int x, int y, int particlesPerSecond, int emittingMillis) {
        emitX = x;
        emitY = y;
        perSecond = particlesPerSecond;
        this.emittingMillis = emittingMillis;
        emitStart = SystemClock.uptimeMillis();
        emitted = 0;
        Overlay overlay = new Overlay(activity);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(overlay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.postOnAnimation(overlay);
    }

    private void step(long now) {
        long sinceStart = now - emitStart;
        int due = (int) (Math.min(sinceStart, emittingMillis) * perSecond / 1000);
        for (; emitted < due; emitted++) {
            if (alive.size() < maxParticles) {
                alive.add(newParticle(now));
            }
        }
        for (int i = alive.size() - 1; i >= 0; i--) {
            Particle p = alive.get(i);
            long age = now - p.born;
            if (age >= timeToLive) {
                alive.remove(i);
                continue;
            }
            p.ax = 0f;
            p.ay = 0f;
            p.scale = 1f;
            for (b_2 modifier : m) {
                modifier.apply(p, age);
            }
        }
    }

    private Particle newParticle(long now) {
        Particle p = new Particle();
        float speed = speedMin + random.nextFloat() * (speedMax - speedMin);
        double angle = Math.toRadians(minAngle + random.nextFloat() * (maxAngle - minAngle));
        p.startX = emitX;
        p.startY = emitY;
        p.vx = (float) (speed * Math.cos(angle));
        p.vy = (float) (speed * Math.sin(angle));
        p.born = now;
        return p;
    }

    /** Full-window view that draws the particles and removes itself when the last one dies. */
    private class Overlay extends View implements Runnable {
        private final Matrix matrix = new Matrix();
        private final int[] location = new int[2];

        Overlay(Activity activity) {
            super(activity);
        }

        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            step(now);
            if (alive.isEmpty() && now - emitStart >= emittingMillis) {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(this);
                }
                return;
            }
            invalidate();
            postOnAnimation(this);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (bitmap == null) {
                return;
            }
            getLocationOnScreen(location);
            long now = SystemClock.uptimeMillis();
            float halfW = bitmap.getWidth() / 2f;
            float halfH = bitmap.getHeight() / 2f;
            for (Particle p : alive) {
                if (p.scale <= 0f) {
                    continue;
                }
                float t = now - p.born;
                float s = t / 1000f;
                float x = p.startX + p.vx * t + 0.5f * p.ax * s * s - location[0];
                float y = p.startY + p.vy * t + 0.5f * p.ay * s * s - location[1];
                matrix.setTranslate(-halfW, -halfH);
                matrix.postScale(p.scale, p.scale);
                matrix.postTranslate(x, y);
                canvas.drawBitmap(bitmap, matrix, null);
            }
        }
    }
}
