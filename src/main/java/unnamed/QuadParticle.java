/*
 * Simulates one particle drawn as a rotated square in a shared vertex buffer. reset loads the
 * motion, size, rotation, alpha and colour values, with rates applied per unit of dt, and marks
 * the particle active. update then advances them each frame and writes the square's two triangles
 * into this particle's 12-float slot of coords. It also passes alpha and colour to the batch for
 * the same slot. An inactive or not-yet-started particle has its slot zeroed so it draws nothing,
 * and update returns true only on the frame its lifetime runs out.
 */
package unnamed;

public class QuadParticle
{
    public float posX, posY;
    public float velX, velY;
    public float accX, accY;
    public int vertexIndex;
    public float lifetime;
    public float radius;
    public float radiusRate;
    public float angle;
    public float angularVelocity;
    public float alpha;
    public float alphaRate;
    public float colorR, colorG, colorB;
    public float colorRRate, colorGRate, colorBRate;
    public final boolean flipX = false;
    public final boolean flipY = false;
    public float attractionX, attractionY;
    public float elapsed;
    /**
     * 0 means idle, as after construction; 1 means active after reset; -1 means expired. update
     * treats any value of zero or below as inactive.
     */
    public int state;
    public int elapsedFrames;
    
    /**
     * reset always sets state to 1, so the constructor sets it back to 0 afterwards to keep a new
     * particle hidden until a real reset.
     */
    public QuadParticle(final int vertexIndex) {
        this.state = 0;
        this.elapsedFrames = 0;
        this.reset(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, vertexIndex, 200.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);
        this.state = 0;
    }
    
    public void reset(final float posX, final float posY, final float velX, final float velY, final float accX, final float accY, final int vertexIndex, final float lifetime, final float radius, final float radiusRate, final float angle, final float angularVelocity, final float alpha, final float colorR, final float colorG, final float colorB, final float alphaRate, final float colorRRate, final float colorGRate, final float colorBRate) {
        this.posX = posX;
        this.posY = posY;
        this.velX = velX;
        this.velY = velY;
        this.accX = accX;
        this.accY = accY;
        this.vertexIndex = vertexIndex;
        this.lifetime = lifetime;
        this.radius = radius;
        this.radiusRate = radiusRate;
        this.angle = angle;
        this.angularVelocity = angularVelocity;
        this.alpha = alpha;
        this.alphaRate = alphaRate;
        this.colorR = colorR;
        this.colorRRate = colorRRate;
        this.colorG = colorG;
        this.colorGRate = colorGRate;
        this.colorB = colorB;
        this.colorBRate = colorBRate;
        this.elapsed = 0.0f;
        this.attractionX = 0.0f;
        this.attractionY = 0.0f;
        this.state = 1;
    }
    
    public boolean update(final float dt, final ParticleEmitter emitter, final PropParticleBatch batch, final float[] coords, final float[] texCoords, final float[] colors) {
        if (this.state <= 0) {
            // Zeroing all 12 coordinates collapses both triangles to a point, so the slot draws
            // nothing.
            for (int numCoords = 12, i = this.vertexIndex * numCoords, j = 0; j < numCoords; ++j, ++i) {
                coords[i] = 0.0f;
            }
            return false;
        }
        this.elapsed += dt;
        // While elapsed is below zero, the quad stays hidden and nothing else advances. Starting
        // from -0.5 with dt 0.2, it is hidden for two frames and first drawn on the third, at 0.1.
        if (this.elapsed < 0.0f) {
            for (int numCoords = 12, i = this.vertexIndex * numCoords, j = 0; j < numCoords; ++j, ++i) {
                coords[i] = 0.0f;
            }
            return false;
        }
        // Position moves with the velocity from before this frame's acceleration, which is added
        // afterwards.
        final float px = this.posX + this.velX * dt;
        final float py = this.posY + this.velY * dt;
        this.posX = px;
        this.posY = py;
        float ax = this.accX;
        float ay = this.accY;
        // Attraction works in a frame around the emitter centre. With n the unit vector from
        // centre to particle, a positive attractionX pulls toward the centre, and attractionY
        // pushes along n turned a quarter turn, (-ny, nx).
        if (this.attractionX != 0.0f || this.attractionY != 0.0f) {
            final float dx = px - emitter.centerX;
            final float dy = py - emitter.centerY;
            final float len = 1.0f / (float)Math.sqrt(dx * dx + dy * dy);
            final float nx = dx * len;
            final float ny = dy * len;
            ax = ax - nx * this.attractionX + -ny * this.attractionY;
            ay = ay - this.attractionX * ny + nx * this.attractionY;
        }
        this.velX += ax * dt;
        this.velY += ay * dt;
        this.radius += this.radiusRate * dt;
        final float radAngle = this.angle + this.angularVelocity * dt;
        this.angle = radAngle;
        this.alpha += this.alphaRate * dt;
        // Alpha and each colour channel are clamped to 0..1 after every step, so a rate stops them
        // at a bound instead of overshooting it.
        if (this.alpha < 0.0f) {
            this.alpha = 0.0f;
        }
        if (this.alpha > 1.0f) {
            this.alpha = 1.0f;
        }
        this.colorR += this.colorRRate * dt;
        if (this.colorR < 0.0f) {
            this.colorR = 0.0f;
        }
        if (this.colorR > 1.0f) {
            this.colorR = 1.0f;
        }
        this.colorG += this.colorGRate * dt;
        if (this.colorG < 0.0f) {
            this.colorG = 0.0f;
        }
        if (this.colorG > 1.0f) {
            this.colorG = 1.0f;
        }
        this.colorB += this.colorBRate * dt;
        if (this.colorB < 0.0f) {
            this.colorB = 0.0f;
        }
        if (this.colorB > 1.0f) {
            this.colorB = 1.0f;
        }
        // The angle is in degrees, and adding 45 turns the radius into a corner vector. With angle
        // 0 and radius 10, x and y are both about 7.07. That gives an axis-aligned square about
        // 14.14 wide, whose two triangles share the corners (posX-7.07, posY-7.07) and (posX+7.07,
        // posY+7.07).
        final double rad = (radAngle + 45.0f) / 180.0f * 3.1415927f;
        final float x = (float)Math.cos(rad) * this.radius;
        final float y = (float)Math.sin(rad) * this.radius;
        final int coordOffset = this.vertexIndex * 12;
        coords[coordOffset + 0] = this.posX - x;
        coords[coordOffset + 1] = this.posY + y;
        coords[coordOffset + 2] = this.posX - y;
        coords[coordOffset + 3] = this.posY - x;
        coords[coordOffset + 4] = this.posX + y;
        coords[coordOffset + 5] = this.posY + x;
        coords[coordOffset + 6] = this.posX + y;
        coords[coordOffset + 7] = this.posY + x;
        coords[coordOffset + 8] = this.posX - y;
        coords[coordOffset + 9] = this.posY - x;
        coords[coordOffset + 10] = this.posX + x;
        coords[coordOffset + 11] = this.posY - y;
        batch.applyColor(this.vertexIndex, this.alpha, this.colorR, this.colorG, this.colorB);
        // Expiry is checked after writing, so the last frame is still drawn; later calls take the
        // inactive branch and clear the slot.
        if (this.elapsed >= this.lifetime) {
            this.state = -1;
            return true;
        }
        return false;
    }
}
